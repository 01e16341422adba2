/*
 * Plays sound effects through a SoundPool, loading each sound by path from an absolute file, an
 * open expansion zip or the app assets. Sound IDs are cached per path, and stream IDs are tracked
 * per path so that pause, resume, stop and volume changes reach every stream of a sound. On the
 * first play of a path, play loads the sound, parks a PendingPlay keyed by sound ID and waits
 * briefly for the load-complete callback to start it. A master volume, read from the system music
 * stream or set by setVolume, scales each play's gain and pan. release rebuilds the pool and
 * clears all caches.
 */
package com.common.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.common.common.UserApp;
import com.common.common.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPlayer {

    private SoundPool soundPool;
    private final Context context;
    /**
     * Static, so it is shared by all instances; each initSoundPool reassigns it, and it stays null
     * if no expansion zip was ever opened.
     */
    private static com.android.vending.expansion.zipfile.ZipResourceFile expansionFile;
    /**
     * Master volume in 0..1, multiplied into every stream started by playSound.
     */
    private float rightVolume;
    private float leftVolume;

    public SoundPlayer(Context context) {
        this.context = context;
        initSoundPool();
    }

    public static com.android.vending.expansion.zipfile.ZipResourceFile getExpansionFile() {
        return expansionFile;
    }

    /**
     * Sets the given levels directly on every tracked stream, replacing the pan and gain computed
     * at play time.
     */
    private void applyVolume(float leftVolume, float rightVolume) {
        synchronized (lock) {
            if (!playingStreams.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : playingStreams.entrySet()) {
                    ArrayList<Integer> streams = entry.getValue();
                    for (int streamId : streams) {
                        soundPool.setVolume(streamId, leftVolume, rightVolume);
                        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    }
                }
            }
        }
    }

    /**
     * Holds the arguments of a play requested before its sound finished loading; streamId stays -1
     * until the load callback plays it.
     */
    private class PendingPlay {
        String path;
        boolean loop;
        float rate;
        float leftVolume;
        float rightVolume;
        int streamId;

        PendingPlay(String path, boolean loop, float rate, float leftVolume, float rightVolume) {
            this.path = path;
            this.loop = loop;
            this.rate = rate;
            this.leftVolume = leftVolume;
            this.rightVolume = rightVolume;
            streamId = -1;
        }
    }

    public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

        @Override
        public void onLoadComplete(SoundPool soundPool, int id, int status) {
            // Status 0 is success. The callback plays the parked request, then wakes play(), which
            // waits on the same PendingPlay object.
            if (status == 0) {
                PendingPlay play = pendingLoads.get(id);
                if (play != null) {
                    play.streamId = playSound(play.path, id, play.loop, play.rate, play.leftVolume, play.rightVolume);
                    synchronized (play) {
                        play.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Paths starting with "/" load as files; otherwise the expansion zip is used if open, else
     * assets. Any exception or a returned ID of 0 becomes -1, so callers only need to check -1.
     */
    private int loadSound(String path) {
        int soundId = -1;
        try {
            if (path.startsWith("/")) {
                soundId = soundPool.load(path, 0);
            } else if (SoundPlayer.getExpansionFile() != null) {
                AssetFileDescriptor assetFileDescriptor = SoundPlayer.getExpansionFile().getAssetFileDescriptor(path);
                soundId = soundPool.load(assetFileDescriptor, 0);
            } else {
                soundId = soundPool.load(context.getAssets().openFd(path), 0);
            }
        } catch (Exception e) {
            LogUtils.logErrorIfEnabled("Cocos2dxSound", "error: " + e.getMessage());
            soundId = -1;
        }
        if (soundId == 0)
            soundId = -1;
        return soundId;
    }

    /**
     * leftVolume is the pan and rightVolume the gain. Example: master 0.8, gain 0.5, pan 0.4 gives
     * left 0.8*0.5*0.6 = 0.24 and right 0.8*0.5*1 = 0.4; a negative pan lowers the right channel
     * instead.
     */
    private synchronized int playSound(String path, int soundId, boolean loop, float rate, float leftVolume, float rightVolume) {
        // Until setVolume is called, the master volume is refreshed from the system level before
        // each play.
        if (!volumeSet)
            updateVolume();
        // leftVolume acts as the pan and rightVolume as the gain here
        float leftStreamVolume = this.leftVolume * rightVolume * (1.f - clamp(leftVolume, 0, 1));
        float rightStreamVolume = this.rightVolume * rightVolume * (1.f - clamp(-leftVolume, 0, 1));

        float playRate = clamp(rate * 1.f, 0.5f, 2.f);
        // A loop count of -1 makes SoundPool repeat until stopped; the rate is held to SoundPool's
        // 0.5 to 2 range.
        int streamID = soundPool.play(soundId, clamp(leftStreamVolume, 0, 1), clamp(rightStreamVolume, 0, 1), 1, loop ? -1 : 0, playRate);

        // The stream is recorded under its path so that the bulk pause, resume, stop and unload
        // calls can reach it.
        synchronized (lock) {
            ArrayList<Integer> streams = playingStreams.get(path);
            if (streams == null) {
                streams = new ArrayList<>();
                playingStreams.put(path, streams);
            }
            streams.add(streamID);
        }
        return streamID;
    }

    private boolean enabled = true;

    private boolean volumeSet = false;

    /**
     * Maps a path to its started stream IDs; every access holds lock.
     */
    private final HashMap<String, ArrayList<Integer>> playingStreams = new HashMap<>();

    private final Object lock = new Object();

    /**
     * Maps a path to its loaded sound ID; a path is only present after a successful load.
     */
    private final HashMap<String, Integer> soundIds = new HashMap<>();

    /**
     * Keyed by sound ID; written by play and read by the load callback.
     */
    private ConcurrentHashMap<Integer, PendingPlay> pendingLoads = new ConcurrentHashMap<>();

    private void initSoundPool() {
        // Devices whose model string contains this name get 30 streams and all others get 50.
        // Below API 21 the older constructor is used; later versions use the builder with the
        // music legacy stream type.
        if (Build.MODEL.contains("GT-I9100")) {
            if (Build.VERSION.SDK_INT < 21) {
                soundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 5);
            } else {
                AudioAttributes.Builder audioAttributeBuilder = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC);
                AudioAttributes audioAttributes = audioAttributeBuilder.build();
                SoundPool.Builder builder = new SoundPool.Builder()
                        .setMaxStreams(30)
                        .setAudioAttributes(audioAttributes);
                soundPool = builder.build();
            }
        } else {
            if (Build.VERSION.SDK_INT < 21) {
                soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 5);
            } else {
                AudioAttributes.Builder audioAttributeBuilder = new AudioAttributes.Builder()
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC);
                AudioAttributes audioAttributes = audioAttributeBuilder.build();
                SoundPool.Builder builder = new SoundPool.Builder()
                        .setMaxStreams(50)
                        .setAudioAttributes(audioAttributes);
                soundPool = builder.build();
            }
        }
        // The listener is installed before any load so that every completion can find its pending
        // play.
        soundPool.setOnLoadCompleteListener(new SoundLoadListener());
        updateVolume();
        try {
            // Opens the expansion zip for the app's version code with patch version 0; an
            // IOException leaves the previous value in place.
            expansionFile = com.android.vending.expansion.zipfile.APKExpansionSupport.getAPKExpansionZipFile(context, UserApp.getVersionCode(context), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The level is the music stream volume over its maximum, e.g. 7/15 ≈ 0.47. A zero is raised to
     * 0.1 so that sounds still get some gain, and an exception keeps the previous values.
     */
    private void updateVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            leftVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            rightVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (leftVolume == 0)
            leftVolume = 0.1f;
        if (rightVolume == 0)
            rightVolume = 0.1f;
    }

    private float clamp(float f, float min, float max) {
        return Math.max(min, Math.min(f, max));
    }

    /**
     * All cached sound and stream IDs belong to the old pool, so they are cleared. The 0.5 reset
     * is then overwritten by updateVolume inside initSoundPool.
     */
    public void release() {
        soundPool.release();
        synchronized (lock) {
            playingStreams.clear();
        }

        soundIds.clear();
        pendingLoads.clear();

        leftVolume = 0.5f;
        rightVolume = 0.5f;
        volumeSet = false;
        initSoundPool();
    }

    /**
     * The value goes straight to SoundPool.pause, which takes a stream ID.
     */
    public void pause(int soundId) {
        soundPool.pause(soundId);
    }

    public float getVolume() {
        return (leftVolume + rightVolume) / 2f;
    }

    /**
     * A failed load is not cached, so it is retried on the next call and returns -1.
     */
    public int getSoundId(String path) {
        Integer id = soundIds.get(path);
        if (id == null) {
            id = loadSound(path);
            if (id != -1) {
                soundIds.put(path, id);
            }
        }
        return id;
    }

    public void resumeAll() {
        synchronized (lock) {
            if (!playingStreams.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : playingStreams.entrySet()) {
                    ArrayList<Integer> streams = entry.getValue();
                    for (int streamId : streams) {
                        soundPool.resume(streamId);
                    }
                }
            }
        }
    }

    /**
     * The value is clamped to 0..1 and stored as the master volume. While disabled it is only
     * stored, and setEnabled(true) applies it later.
     */
    public void setVolume(float volume) {
        if (volume < 0)
            volume = 0;
        if (volume > 1)
            volume = 1;
        leftVolume = rightVolume = volume;
        volumeSet = true;
        if (!enabled) {
            return;
        }
        applyVolume(volume, volume);
    }


    /**
     * Stops and forgets every stream of the path, then unloads its sound so the next play reloads
     * it.
     */
    public void unload(String path) {
        synchronized (lock) {
            ArrayList<Integer> streamIds = playingStreams.get(path);
            if (streamIds != null) { // stop all sounds
                for (int streamId : streamIds) {
                    soundPool.stop(streamId);
                }
            }
            playingStreams.remove(path);
        }

        Integer id = soundIds.get(path);
        if (id != null) {
            soundPool.unload(id);
            soundIds.remove(path);
        }
    }

    public void resume(int soundId) {
        soundPool.resume(soundId);
    }

    public void pauseAll() {
        synchronized (lock) {
            if (!playingStreams.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : playingStreams.entrySet()) {
                    ArrayList<Integer> streams = entry.getValue();
                    for (int streamId : streams) {
                        soundPool.pause(streamId);
                    }
                }
            }
        }
    }

    public void stopAll() {
        synchronized (lock) {
            if (!playingStreams.isEmpty()) {
                for (Map.Entry<String, ArrayList<Integer>> entry : playingStreams.entrySet()) {
                    ArrayList<Integer> streams = entry.getValue();
                    for (int streamId : streams) {
                        soundPool.stop(streamId);
                    }
                }
            }
            // The map is cleared after stopping, so later bulk calls ignore these streams.
            playingStreams.clear();
        }
    }

    /**
     * Only the first path whose list holds the stream is updated. Removal goes by index because
     * passing the int directly would select the remove(int index) overload.
     */
    public void stop(int streamId) {
        soundPool.stop(streamId);
        synchronized (lock) {
            for (String s : playingStreams.keySet()) {
                if (playingStreams.get(s).contains(streamId)) {
                    playingStreams.get(s).remove(playingStreams.get(s).indexOf(streamId));
                    break;
                }
            }
        }
    }

    /**
     * Disabling sets every tracked stream to 0 but keeps the stored master volume, which enabling
     * restores.
     */
    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        applyVolume(enabled ? leftVolume : 0, enabled ? rightVolume : 0);
    }

    /**
     * @return the stream ID; 0 or -1 if playing failed.
     */
    public int play(String path, boolean loop, float rate, float leftVolume, float rightVolume) {
        // A sound that is already loaded plays at once, without waiting.
        Integer soundId = soundIds.get(path);
        if (soundId != null) {
            return playSound(path, soundId, loop, rate, leftVolume, rightVolume);
        } else {
            soundId = getSoundId(path);
            if (soundId == -1) {      // load sound failed.
                return -1;
            }

            PendingPlay pendingPlay = new PendingPlay(path, loop, rate, leftVolume, rightVolume);
            pendingLoads.putIfAbsent(soundId, pendingPlay);
            synchronized (pendingPlay) {
                try {
                    // Waits up to 500 ms for the load callback. On timeout streamId is still -1,
                    // and removing the entry afterwards means a later completion finds nothing to
                    // play.
                    pendingPlay.wait(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }

            int streamId = pendingPlay.streamId;
            pendingLoads.remove(soundId);    // remove after pending play finish.
            return streamId;
        }
    }
}
