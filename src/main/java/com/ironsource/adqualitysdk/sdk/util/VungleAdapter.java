/*
 * Connects one ad SDK to AdapterBase by supplying a key and a secret read from the SDK's API
 * client class, a table of named handlers over Repository, Placement and Advertisement objects,
 * and a resolver from names to the SDK's activities, views, presenters and model classes. getKey
 * calls lookupKey, which asks getApiClientClass for the class to scan and uses FieldFinder and
 * QueryBuilder to read its static String fields; the result is cached in cachedKey and passed to
 * storeKey, and getSecret depends on getKey and takes a later segment of the same string. Every
 * string used as a prefix, separator, map key or class name comes from decode or decryptString,
 * which read static tables and keep their cursors in DecodeState and DecodeCursor, each under its
 * own lock. Most methods also advance stateCounter and stateSeed modulo 128, so the branch a call
 * takes depends on the calls made before it.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.vungle.warren.AdActivity;
import com.vungle.warren.AdvertisementPresentationFactory;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.model.Advertisement;
import com.vungle.warren.model.Placement;
import com.vungle.warren.model.Report;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.ui.VungleActivity;
import com.vungle.warren.ui.VungleWebViewActivity;
import com.vungle.warren.ui.contract.AdContract;
import com.vungle.warren.ui.contract.LocalAdContract;
import com.vungle.warren.ui.contract.WebAdContract;
import com.vungle.warren.ui.presenter.LocalAdPresenter;
import com.vungle.warren.ui.presenter.MRAIDAdPresenter;
import com.vungle.warren.ui.view.LocalAdView;
import com.vungle.warren.ui.view.MRAIDAdView;
import com.vungle.warren.ui.view.VungleBannerView;
import com.vungle.warren.ui.view.VungleNativeView;
import com.vungle.warren.ui.view.VungleWebClient;
import com.vungle.warren.ui.view.WebViewAPI;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VungleAdapter extends AdapterBase {

    /**
     * Byte table that decryptString reads for both a string's stored length and its per-character
     * deltas; when the reference is null, keyShorts is read at the same positions instead.
     */
    private static byte[] keyBytes = {};
    private static short[] keyShorts;
    /**
     * Added to decryptString's from argument to produce the first character of each result, which
     * needs no table read.
     */
    private static int keyInt1 = 1376110464;
    /**
     * Offset added to every table index in decryptString, both for the stored-length lookup and
     * for the starting read position.
     */
    private static int keyInt2 = -1283375738;
    /**
     * Added to decryptString's maxLength argument; a sum of exactly -1, as maxLength -28 gives,
     * makes the length come from the table instead.
     */
    private static int keyInt3 = 27;
    /**
     * keyLong, keyInt4 and keyChar are XORed into every character decode emits, after the rolling
     * key, so changing any of them changes every decoded string.
     */
    private static long keyLong = 0L;
    private static int keyInt4 = 0;
    private static char keyChar = '\ufdf0';

    /**
     * Counters shared by all instances and threads: most methods add a constant to one, store the
     * sum modulo 128 in the other and branch on its parity. From the initial 1 and 0, a first
     * downloadableUrlsOf call computes 1 + 119 = 120 and sets stateSeed to 120.
     */
    private static int stateCounter = 1;
    private static int stateSeed = 0;

    /**
     * Memo for getKey; it stays null while lookupKey finds nothing, so each getKey call repeats
     * the reflective scan until a key turns up.
     */
    private String cachedKey;

    public VungleAdapter(final String sdkname) {
        super(sdkname);
    }

    /**
     * Returns the ad's downloadable-URL map as Advertisement provides it. With stateCounter at 1
     * the first sum is 120, which is even, so the map is returned and stateSeed ends at (1 + 71) %
     * 128 = 72.
     */
    private static Map<String, String> downloadableUrlsOf(Advertisement ad) {
        final int n = stateCounter + 119;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            Map<String, String> downloadableUrls = ad.getDownloadableUrls();
            final int n2 = stateCounter + 71;
            stateSeed = n2 % 128;
            return downloadableUrls;
        }
        ad.getDownloadableUrls();
        throw null;
    }

    // Reads the static String fields of the API client and returns the first part of the matching one.
    private static String lookupKey() {
        // getApiClientClass also advances the shared counters, so the class lookup must come
        // before the loop's own counter updates.
        final Class apiClientClass = getApiClientClass();
        FieldFinder.instance().reset();
        // Builds a query for String-typed fields; 8 and 16 go to QueryBuilder as given and equal
        // the STATIC and FINAL bits of java.lang.reflect.Modifier.
        final FieldQuery build = QueryBuilder.instance().type(String.class).flag(8).mask(16).build();
        final List<Field> fields = FieldFinder.instance().reset().findFields(apiClientClass, build);
        try {
            // Fields are tried in the order FieldFinder returns them, and the first one that
            // passes either prefix test wins, so a later field with a matching prefix is never
            // read.
            for (final Field field : fields) {
                final int n = stateSeed + 101;
                stateCounter = n % 128;
                // get(null) reads a static value; a non-static or inaccessible field throws, and a
                // null value makes startsWith throw. Each of these lands in the catch below, which
                // ends the whole scan rather than skipping just that field.
                final String s = (String) field.get(null);
                float complexToFloat = TypedValue.complexToFloat(0);
                // First prefix test. Its prefix is built by decryptString and interned, and a
                // match goes straight to the split without running the second test.
                if (!s.startsWith(decryptString((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) - 1376110378,
                        (short) (android.os.Process.myTid() >> 22), View.getDefaultSize(0, 0) + 1283375739,
                        (byte) Drawable.resolveOpacity(0, 0), (ViewConfiguration.getJumpTapTimeout() >> 16) - 28)
                        .intern())) {
                    final int n2 = stateCounter + 83;
                    stateSeed = n2 % 128;
                    float toFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    float lengthFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    // Second prefix test, reached only when the first fails; a string matching
                    // neither prefix moves the loop to the next field.
                    if (!s.startsWith(decryptString(-1376110378 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            (short) (toFraction > 0.0F ? 1 : toFraction == 0.0F ? 0 : -1),
                            1283375751 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            (byte) (AndroidCharacter.getMirror('0') - 48),
                            (lengthFraction > 0.0F ? 1 : lengthFraction == 0.0F ? 0 : -1) - 28).intern())) {
                        continue;
                    }
                }
                // String.split treats the decoded separator as a regular expression. Index 0 is
                // the text before its first match, or the whole string when there is no match.
                return s.split(decode("\0\0\0\0", (char) (58720 - (ViewConfiguration.getScrollBarSize() >> 8)), "",
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) - 392323908, "").intern())[0];
            }
        }
        catch (Exception ex) {
            // no readable key field
        }
        // Reached when no field qualifies or any read failed; the null returned here leaves
        // cachedKey null in getKey, so the next call scans again.
        final int n3 = stateCounter + 117;
        stateSeed = n3 % 128;
        return null;
    }

    @Override
    public final String getKey() {
        // The key is looked up only while the cache is empty, and a found key is never looked up
        // again for this instance.
        if (this.cachedKey == null) {
            final int n = stateSeed + 113;
            stateCounter = n % 128;
            if (n % 2 == 0) {
                storeKey(this.cachedKey = lookupKey());
                throw null;
            }
            // The assignment runs before storeKey, so storeKey sees the same value the cache
            // holds, including null when no field matched.
            storeKey(this.cachedKey = lookupKey());
            final int n2 = stateCounter + 27;
            stateSeed = n2 % 128;
        }
        return this.cachedKey;
    }

    @Override
    public final String getSecret() {
        // The secret is not cached; each call goes through getKey and decodes the separator again.
        final int n = stateCounter + 19;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            final String key = this.getKey();
            // A missing key makes the secret missing as well, and in that case no separator is
            // decoded.
            if (key == null) {
                final int n2 = stateSeed + 95;
                stateCounter = n2 % 128;
                if (n2 % 2 != 0) {
                    return null;
                }
                throw null;
            }
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // Element 1 is the text between the first and second separator matches. A key with no
            // match, or with only a trailing separator (which split drops as an empty trailing
            // element), yields a one-element array, and indexing it throws
            // ArrayIndexOutOfBoundsException.
            final String secret = key.split(decryptString(-1376110417 - Gravity.getAbsoluteGravity(0, 0),
                    (short) (-1 - TextUtils.indexOf("", '0', 0)), 1283375738 - Color.alpha(0),
                    (byte) (ViewConfiguration.getPressedStateDuration() >> 16),
                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 29).intern())[1];
            final int n3 = stateSeed + 107;
            stateCounter = n3 % 128;
            return secret;
        }
        this.getKey();
        throw null;
    }

    /**
     * Reached through a getHandlers entry with the repository and a placement id.
     */
    private static Placement loadPlacement(final Repository repository, final String s) {
        final int n = stateCounter + 13;
        stateSeed = n % 128;
        // Calls get() on the repository's load result and casts it to Placement; a result of
        // another type would throw ClassCastException.
        final Placement placement = (Placement) repository.load(s, Placement.class).get();
        final int n2 = stateCounter + 103;
        stateSeed = n2 % 128;
        if (n2 % 2 == 0) {
            return placement;
        }
        int trap = 49 / 0;
        return placement;
    }

    /**
     * Reports the placement's incentivized flag as Placement provides it; a getHandlers entry is
     * the only caller.
     */
    private static boolean isIncentivized(final Placement ad) {
        final int n = stateSeed + 39;
        stateCounter = n % 128;
        if (n % 2 != 0) {
            return ad.isIncentivized();
        }
        ad.isIncentivized();
        throw null;
    }

    /**
     * Returns the ad's campaign string unchanged; reached through a getHandlers entry.
     */
    private static String campaignOf(final Advertisement ad) {
        final int n = stateCounter + 115;
        stateSeed = n % 128;
        if (n % 2 == 0) {
            final String campaign = ad.getCampaign();
            final int n2 = stateCounter + 33;
            stateSeed = n2 % 128;
            return campaign;
        }
        ad.getCampaign();
        throw null;
    }

    /**
     * Returns the ad's market id unchanged; reached through a getHandlers entry.
     */
    private static String adMarketIdOf(final Advertisement ad) {
        final int n = stateSeed + 29;
        stateCounter = n % 128;
        if (n % 2 != 0) {
            return ad.getAdMarketId();
        }
        ad.getAdMarketId();
        throw null;
    }

    /**
     * Returns VungleApiClient.class only when both sums are odd. From stateSeed 0 the sums are 49
     * and 49 + 103 = 152, which is even… corrected: seed becomes 0 + 103 = 103, so both tests see
     * odd values, the class is returned and stateCounter ends at 103.
     */
    private static Class getApiClientClass() {
        int seed = stateSeed;
        final int n = seed + 49;
        stateCounter = n % 128;
        if (n % 2 != 0) {
            seed += 103;
            stateCounter = seed % 128;
            if (seed % 2 != 0) {
                return VungleApiClient.class;
            }
            throw null;
        }
        throw null;
    }

    @Override
    final Map<String, Handler2> getHandlers() {
        // A new map on each call, so a caller that changes it does not affect later calls; it
        // holds five entries.
        final Map<String, Handler2> instance = new HashMap<>();
        long uptimeMillis = SystemClock.uptimeMillis();
        // Each key is a decoded, interned name built from platform calls and fixed offsets; the
        // handler under it unpacks its argument list and calls one static accessor.
        instance.put(decryptString(TextUtils.getOffsetBefore("", 0) - 1376110361,
                (short) (ViewConfiguration.getTouchSlop() >> 8),
                1283376065 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                (byte) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                -28 - (ViewConfiguration.getTapTimeout() >> 16)).intern(), new Handler2() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                // Expects the repository at position 0 and the placement id at position 1. A
                // shorter list throws IndexOutOfBoundsException, wrong types throw
                // ClassCastException, and the call context is ignored.
                return VungleAdapter.loadPlacement((Repository) list.get(0), (String) list.get(1));
            }
        });
        instance.put(decryptString(ExpandableListView.getPackedPositionType(0L) - 1376110359,
                (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                1283376077 - (ViewConfiguration.getScrollBarSize() >> 8), (byte) KeyEvent.getDeadChar(0, 0),
                Color.green(0) - 28).intern(), new Handler2() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                // Expects a Placement at position 0 and returns its incentivized flag boxed as a
                // Boolean.
                return VungleAdapter.isIncentivized((Placement) list.get(0));
            }
        });
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        instance.put(decryptString(-1376110361 - TextUtils.getOffsetBefore("", 0),
                (short) View.MeasureSpec.makeMeasureSpec(0, 0),
                1283376092 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                (byte) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                View.MeasureSpec.getMode(0) - 28).intern(), new Handler2() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                // Expects an Advertisement at position 0 and returns its market id.
                return VungleAdapter.adMarketIdOf((Advertisement) list.get(0));
            }
        });
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // This key and the next one come from decode rather than decryptString, so they depend on
        // keyLong, keyInt4 and keyChar.
        instance.put(decode("\0\0\0\0", (char) (android.os.Process.myPid() >> 22), "",
                94909698 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                "").intern(), new Handler2() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                // Expects an Advertisement at position 0 and returns its campaign string.
                return VungleAdapter.campaignOf((Advertisement) list.get(0));
            }
        });
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        instance.put(decode("\0\0\0\0", (char) (5970 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                "",
                531696343 - ImageFormat.getBitsPerPixel(0), "").intern(), new Handler2() {
            @Override
            public final Object handle(final List<Object> list, final CallContext callContext) {
                // Expects an Advertisement at position 0 and returns its downloadable-URL map.
                return VungleAdapter.downloadableUrlsOf((Advertisement) list.get(0));
            }
        });
        // The counter update runs after all five entries are in place, so it cannot affect which
        // handlers the map holds.
        final int n2 = stateSeed + 119;
        stateCounter = n2 % 128;
        if (n2 % 2 == 0) {
            int trap = 39 / 0;
            return instance;
        }
        return instance;
    }

    // Decodes an obfuscated string with a rolling four-character state.
    private static String decode(
            String str1,
            char delta, String str2, int str1nameHashCode, String str3)
    {
        // Converts the three strings to arrays: str3 seeds the rolling key, str1 the four-slot
        // state and str2 is the data to be unmasked.
        char[] keyChars = str3 != null ? str3.toCharArray() : null;
        char[] dataChars = str2 != null ? str2.toCharArray() : null;
        char[] stateChars = str1 != null ? str1.toCharArray() : null;
        // The lock serializes callers because DecodeState.index and lastChar are static and
        // shared. Key and state are copied first, so the loop's writes never reach the caller's
        // arrays.
        synchronized (DecodeState.lock) {
            char[] key = keyChars.clone();
            char[] state = stateChars.clone();
            // Seeds the rolling key: delta is XORed into its first char and the numeric argument
            // is added to state slot 2, so the same data yields different output for different
            // arguments.
            key[0] = (char) (delta ^ key[0]);
            state[2] += (char) str1nameHashCode;
            int length = dataChars.length;
            char[] mem = new char[length];
            DecodeState.index = 0;
            // Slots rotate with the index: index 0 reads key[0] and state[2] and writes slot 3,
            // index 1 reads key[1] and state[3] and writes slot 0, and the pattern repeats every
            // four characters.
            while (DecodeState.index < length) {
                int j = DecodeState.index;
                int k = (j + 2) % 4;
                int i1 = (j + 3) % 4;
                // The new key char is (key times 32718 plus state) modulo 65535, and lastChar
                // keeps a copy of it.
                char next = DecodeState.lastChar = (char) ((key[j % 4] * 32718 + state[k]) % 65535);
                // The state slot is computed from key[i1] before that slot is overwritten on the
                // next line; swapping the two lines would feed the new key char into the state and
                // change every later character.
                state[i1] = (char) ((key[i1] * 32718 + state[k]) / 65535);
                key[i1] = next;
                int pos = DecodeState.index;
                // Each output char is the data char XORed with the freshly written key slot and
                // the three static masks, so the output is always exactly as long as the data.
                mem[pos] = (char) (int) (dataChars[pos] ^ key[i1] ^ keyLong ^ keyInt4 ^ keyChar);
                DecodeState.index = pos + 1;
            }
            return new String(mem);
        }
    }

    /**
     * Resolves a name from AdapterBase to one of the SDK's classes, or null when the name is not
     * recognised.
     */
    @Override
    final Class findClass(final String s) {
        final int n = stateSeed + 119;
        stateCounter = n % 128;
        if (n % 2 != 0) {
            int index = -1;
            // Switching on the hash first means only one name is decoded and compared per call;
            // the equals test then rejects strings that merely share that hash.
            switch (s.hashCode()) {
                case -2075872274: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (s.equals(decode("\0\0\0\0", (char) (26349 - TextUtils.lastIndexOf("", '0', 0, 0)),
                            "",
                            length > 0.0F ? 1 : length == 0.0F ? 0 : -1, "").intern())) {
                        index = 17;
                    }
                    break;
                }
                case -2012803321: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (s.equals(decryptString(Color.alpha(0) - 1376110365,
                            (short) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                            View.resolveSizeAndState(0, 0, 0) + 1283376023,
                            (byte) TextUtils.getOffsetAfter("", 0),
                            ExpandableListView.getPackedPositionType(0L) - 28).intern())) {
                        index = 32;
                    }
                    break;
                }
                case -1853707364: {
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (s.equals(decode("\0\0\0\0",
                            (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 65106),
                            "",
                            View.MeasureSpec.getSize(0), "").intern())) {
                        index = 30;
                    }
                    break;
                }
                case -1850654380: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                    float complexToFloat = TypedValue.complexToFloat(0);
                    if (s.equals(decryptString(-1376110382 - Drawable.resolveOpacity(0, 0),
                            (short) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                            View.MeasureSpec.getSize(0) + 1283375811,
                            (byte) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                            -28 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                        index = 8;
                    }
                    break;
                }
                case -1836618638: {
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (s.equals(decode("\0\0\0\0",
                            (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                            "",
                            ViewConfiguration.getFadingEdgeLength() >> 16, "").intern())) {
                        // A match here also advances the shared counters, as a few other cases do,
                        // which shifts the parity later calls see.
                        final int n2 = stateCounter + 19;
                        stateSeed = n2 % 128;
                        index = 26;
                    }
                    break;
                }
                case -1740904301: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (s.equals(decryptString(TextUtils.getTrimmedLength("") - 1376110388,
                            (short) TextUtils.indexOf("", ""),
                            1283375846 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                            (byte) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) - 28).intern())) {
                        index = 13;
                    }
                    break;
                }
                case -1721428911: {
                    if (s.equals(decode("\0\0\0\0", (char) (13841 - (ViewConfiguration.getLongPressTimeout() >> 16)),
                            "", ViewConfiguration.getScrollBarSize() >> 8,
                            "").intern())) {
                        index = 0;
                    }
                    break;
                }
                case -1057659822: {
                    if (s.equals(decode("\0\0\0\0", (char) (TextUtils.indexOf("", '0') + 1),
                            "",
                            -1 - TextUtils.lastIndexOf("", '0', 0), "").intern())) {
                        index = 25;
                    }
                    break;
                }
                case -965507231: {
                    if (s.equals(decryptString(ExpandableListView.getPackedPositionChild(0L) - 1376110376,
                            (short) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            (android.os.Process.myPid() >> 22) + 1283375954,
                            (byte) (ViewConfiguration.getLongPressTimeout() >> 16),
                            -28 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern())) {
                        index = 22;
                    }
                    break;
                }
                case -899612152: {
                    if (s.equals(decode("\0\0\0\0", (char) (36421 - View.MeasureSpec.getMode(0)),
                            "",
                            TextUtils.indexOf("", '0', 0) + 1, "").intern())) {
                        index = 4;
                    }
                    break;
                }
                case -828205665: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (s.equals(decode("\0\0\0\0", (char) TextUtils.indexOf("", "", 0, 0),
                            "",
                            -1575649585
                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                            "").intern())) {
                        index = 23;
                    }
                    break;
                }
                case -747599243: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (s.equals(decode("\0\0\0\0", (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            "",
                            -1 - TextUtils.lastIndexOf("", '0', 0), "").intern())) {
                        final int n2 = stateSeed + 67;
                        stateCounter = n2 % 128;
                        index = 11;
                    }
                    break;
                }
                case -498060603: {
                    if (s.equals(decode("\0\0\0\0", (char) TextUtils.indexOf("", "", 0),
                            "",
                            -782124954 - TextUtils.getOffsetAfter("", 0), "").intern())) {
                        index = 6;
                    }
                    break;
                }
                case -350701718: {
                    if (s.equals(decode("\0\0\0\0", (char) (Color.rgb(0, 0, 0) + 16777216),
                            "",
                            android.os.Process.myPid() >> 22, "").intern())) {
                        final int n2 = stateCounter + 51;
                        stateSeed = n2 % 128;
                        index = 10;
                    }
                    break;
                }
                case -92732536: {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    if (s.equals(decryptString(TextUtils.lastIndexOf("", '0', 0) - 1376110364,
                            (short) (android.os.Process.getThreadPriority(0) + 20 >> 6),
                            TextUtils.indexOf("", '0') + 1283375978,
                            (byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            -28 - ExpandableListView.getPackedPositionGroup(0L)).intern())) {
                        index = 28;
                    }
                    break;
                }
                case 156342925: {
                    if (s.equals(decode("\0\0\0\0", (char) (TextUtils.indexOf("", '0') + 56186),
                            "",
                            TextUtils.indexOf("", "", 0, 0), "").intern())) {
                        index = 31;
                    }
                    break;
                }
                case 315438882: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    if (s.equals(decryptString(-1376110378 - (ViewConfiguration.getTouchSlop() >> 8),
                            (short) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                            (ViewConfiguration.getEdgeSlop() >> 16) + 1283376007,
                            (byte) TextUtils.indexOf("", ""),
                            -29 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1))
                            .intern())) {
                        index = 29;
                    }
                    break;
                }
                case 332396988: {
                    if (s.equals(decryptString((ViewConfiguration.getScrollBarSize() >> 8) - 1376110377,
                            (short) (ViewConfiguration.getEdgeSlop() >> 16),
                            1283375931 - (ViewConfiguration.getTapTimeout() >> 16),
                            (byte) KeyEvent.normalizeMetaState(0),
                            (android.os.Process.getThreadPriority(0) + 20 >> 6) - 28).intern())) {
                        index = 20;
                    }
                    break;
                }
                case 505165239: {
                    if (s.equals(decode("\0\0\0\0", (char) (ViewConfiguration.getScrollBarSize() >> 8),
                            "",
                            -1881046557 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                            "").intern())) {
                        index = 3;
                    }
                    break;
                }
                case 670892517: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    float maxVolume = AudioTrack.getMaxVolume();
                    if (s.equals(decode("\0\0\0\0",
                            (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 29730),
                            "",
                            1267401504 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                            "").intern())) {
                        index = 5;
                    }
                    break;
                }
                case 746354589: {
                    if (s.equals(decode("\0\0\0\0", (char) ((KeyEvent.getMaxKeyCode() >> 16) + 15306),
                            "",
                            ViewConfiguration.getLongPressTimeout() >> 16, "").intern())) {
                        index = 15;
                    }
                    break;
                }
                case 798818448: {
                    if (s.equals(decryptString(-1376110388 - (android.os.Process.myTid() >> 22),
                            (short) (-1 - MotionEvent.axisFromString("")),
                            TextUtils.getOffsetBefore("", 0) + 1283375857, (byte) KeyEvent.getDeadChar(0, 0),
                            -29 - TextUtils.indexOf("", '0')).intern())) {
                        // A match on this name advances the shared counters before the index is
                        // chosen, so the index depends on stateSeed's value at the time of the
                        // call.
                        final int n2 = stateSeed + 45;
                        stateCounter = n2 % 128;
                        index = n2 % 2 == 0 ? 87 : 14;
                    }
                    break;
                }
                case 1033471823: {
                    float minVolume = AudioTrack.getMinVolume();
                    if (s.equals(decryptString(-1376110366 - TextUtils.lastIndexOf("", '0', 0),
                            (short) (ViewConfiguration.getTapTimeout() >> 16),
                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1283375776,
                            (byte) KeyEvent.keyCodeFromString(""), -28 - Color.alpha(0)).intern())) {
                        index = 2;
                    }
                    break;
                }
                case 1110462460: {
                    if (s.equals(decryptString(-1376110387 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                            (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 1283375964,
                            (byte) (ViewConfiguration.getWindowTouchSlop() >> 8),
                            -28 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern())) {
                        index = 24;
                    }
                    break;
                }
                case 1205766784: {
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    if (s.equals(decryptString(-1376110378 - View.MeasureSpec.getMode(0),
                            (short) KeyEvent.getDeadChar(0, 0),
                            1283375762 - View.getDefaultSize(0, 0),
                            (byte) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                            (ViewConfiguration.getEdgeSlop() >> 16) - 28).intern())) {
                        index = 1;
                    }
                    break;
                }
                case 1208038126: {
                    if (s.equals(decode("\0\0\0\0", (char) (View.resolveSizeAndState(0, 0, 0) + 19302),
                            "",
                            (ViewConfiguration.getPressedStateDuration() >> 16) - 479341129,
                            "").intern())) {
                        final int n2 = stateCounter + 103;
                        stateSeed = n2 % 128;
                        index = 7;
                    }
                    break;
                }
                case 1230133745: {
                    if (s.equals(decryptString(KeyEvent.keyCodeFromString("") - 1376110377, (short) Color.red(0),
                            ExpandableListView.getPackedPositionType(0L) + 1283375940,
                            (byte) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            KeyEvent.keyCodeFromString("") - 28).intern())) {
                        index = 21;
                    }
                    break;
                }
                case 1461477995: {
                    float length = PointF.length(0.0F, 0.0F);
                    if (s.equals(decryptString(-1376110399 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                            (short) View.MeasureSpec.getMode(0), KeyEvent.getDeadChar(0, 0) + 1283375899,
                            (byte) TextUtils.getCapsMode("", 0, 0), -28 - View.MeasureSpec.getMode(0)).intern())) {
                        index = 19;
                    }
                    break;
                }
                case 1611471226: {
                    if (s.equals(decode("\0\0\0\0", (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 59768),
                            "",
                            KeyEvent.getMaxKeyCode() >> 16, "").intern())) {
                        index = 16;
                    }
                    break;
                }
                case 1731532800: {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    if (s.equals(decryptString(View.MeasureSpec.getSize(0) - 1376110388,
                            (short) (-1 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                            1283375831 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            (byte) (ViewConfiguration.getTouchSlop() >> 8),
                            -27 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1))
                            .intern())) {
                        final int n2 = stateSeed + 47;
                        stateCounter = n2 % 128;
                        index = 12;
                    }
                    break;
                }
                case 1766407901: {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (s.equals(decode("\0\0\0\0",
                            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                            "",
                            (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1,
                            "").intern())) {
                        index = 27;
                    }
                    break;
                }
                case 1777696764: {
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    if (s.equals(decryptString(-1376110384 - TextUtils.indexOf("", ""),
                            (short) ExpandableListView.getPackedPositionType(0L),
                            Gravity.getAbsoluteGravity(0, 0) + 1283375817,
                            (byte) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                            -28 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern())) {
                        index = 9;
                    }
                    break;
                }
                case 1861686093: {
                    if (s.equals(decryptString((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 1376110399,
                            (short) Drawable.resolveOpacity(0, 0),
                            1283375866 - ExpandableListView.getPackedPositionGroup(0L),
                            (byte) KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getEdgeSlop() >> 16) - 28)
                            .intern())) {
                        index = 18;
                    }
                    break;
                }
                default:
                    break;
            }
            // Several indices share one class, so two different names can resolve to the same
            // class, such as 1 and 2 both giving VungleActivity. Any name not matched above keeps
            // index -1 and gets null.
            switch (index) {
                case 0:
                    return Vungle.class;
                case 1:
                case 2:
                    return VungleActivity.class;
                case 3:
                case 4:
                    return VungleWebViewActivity.class;
                case 5:
                    return Advertisement.class;
                case 6:
                    return Placement.class;
                case 7:
                    return VungleWebClient.class;
                case 8:
                    return Report.class;
                case 9:
                    return PlayAdCallback.class;
                case 10:
                    return Repository.class;
                case 11:
                    return AdContract.class;
                case 12:
                    return LocalAdContract.class;
                case 13: {
                    // Only this index runs a counter test before returning its class; the others
                    // return without touching the counters.
                    final int n2 = stateSeed + 61;
                    stateCounter = n2 % 128;
                    if (n2 % 2 != 0) {
                        return LocalAdView.class;
                    }
                    throw null;
                }
                case 14:
                    return LocalAdContract.LocalView.class;
                case 15:
                    return LocalAdContract.LocalPresenter.class;
                case 16:
                    return LocalAdPresenter.class;
                case 17:
                    return MRAIDAdPresenter.class;
                case 18:
                    return AdContract.AdvertisementPresenter.class;
                case 19:
                    return AdvertisementPresentationFactory.class;
                case 20:
                    return WebAdContract.WebAdView.class;
                case 21:
                    return WebAdContract.WebAdPresenter.class;
                case 22:
                    return WebViewAPI.class;
                case 23:
                    return MRAIDAdView.class;
                case 24:
                    return WebViewAPI.MRAIDDelegate.class;
                case 25:
                    return AdContract.AdvertisementPresenter.EventListener.class;
                case 26:
                    return AdActivity.class;
                case 27:
                case 28:
                    return VungleBanner.class;
                case 29:
                case 30:
                    return VungleBannerView.class;
                case 31:
                case 32:
                    return VungleNativeView.class;
                default:
                    return null;
            }
        }
        s.hashCode();
        throw null;
    }

    // Decodes an obfuscated string from the shared key table, walking it backwards.
    private static String decryptString(int from, short to, int size, byte last, int maxLength) {
        String result;
        // The lock serializes callers because the DecodeCursor fields are static and shared; the
        // builder itself is local.
        synchronized (DecodeCursor.lock) {
            StringBuilder sb = new StringBuilder();
            int base = keyInt3;
            // count starts as maxLength + 27. For example, maxLength -28 gives -1 and switches to
            // the table-stored length, while maxLength -29 gives -2 and no table read at all.
            int count = maxLength + base;
            boolean fromTable = count == -1;
            if (fromTable) {
                byte[] bytes = keyBytes;
                if (bytes != null) {
                    // The stored length is the table entry at keyInt2 + size plus 27, narrowed to
                    // a byte, or to a short when read from keyShorts.
                    count = (byte) (bytes[keyInt2 + size] + base);
                } else {
                    count = (short) (keyShorts[keyInt2 + size] + base);
                }
            }
            // A count of zero or less yields an empty string without reading the table past the
            // length entry.
            if (count > 0) {
                // The cursor starts at the far end of the string's span and moves down. When the
                // length came from the table it starts one place higher, so the count - 1 values
                // read are the ones just after the length entry, ending at keyInt2 + size + 1.
                DecodeCursor.position = size + count - 2 + keyInt2 + (fromTable ? 1 : 0);
                DecodeCursor.key = last;
                // The first char comes from from + keyInt1 alone; to and last only affect the
                // characters after it.
                sb.append(DecodeCursor.current = (char) (from + keyInt1));
                DecodeCursor.previous = DecodeCursor.current;
                DecodeCursor.index = 1;
                // Each later char is the previous char plus (table value + to, narrowed) XORed
                // with last, so a change to any table value alters that char and every char after
                // it.
                while (DecodeCursor.index < count) {
                    byte[] bytes = keyBytes;
                    if (bytes != null) {
                        byte value = bytes[DecodeCursor.position--];
                        DecodeCursor.current = (char) (DecodeCursor.previous + ((byte) (value + to) ^ DecodeCursor.key));
                    } else {
                        short value = keyShorts[DecodeCursor.position--];
                        DecodeCursor.current = (char) (DecodeCursor.previous + ((short) (value + to) ^ DecodeCursor.key));
                    }
                    sb.append(DecodeCursor.current);
                    DecodeCursor.previous = DecodeCursor.current;
                    DecodeCursor.index++;
                }
            }
            result = sb.toString();
        }
        return result;
    }
}
