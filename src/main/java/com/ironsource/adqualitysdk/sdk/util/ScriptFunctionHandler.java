/*
 * Holds a small record (name, value, data, amount, enabled and flagged) and exposes it to a script
 * bridge. invoke matches the called method name against strings built at runtime and routes the
 * call to one getter or setter, or to buildHeader or toJson. The two decode helpers produce every
 * name and header piece from their arguments, and each runs under its own static lock because they
 * keep scratch state in static holders. Most methods read and rewrite the static counters flowSeed
 * and flowState, so each call changes the branches that later calls take, across all instances.
 */
package com.ironsource.adqualitysdk.sdk.util;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScriptFunctionHandler extends BridgeBase implements UrlInterceptor {

    // Counters that decide, by their parity, which branch each call takes.
    private static int flowSeed = 1;
    private static int flowState;
    private static int decodeSalt;

    private static char decodeChar;

    /**
     * Subtracted from every char in decodeRotated after argOffset is added, so the net shift is
     * argOffset - 112; with argOffset 213 a char of value 10 becomes 10 + 213 - 112 = 111.
     */
    private static int rotationBias = 112;

    /**
     * XORed into each char decodeText produces; the XOR chain is a long, so only the low 16 bits
     * of this value survive the final cast to char.
     */
    private static long decodeMask = 846343122085209528L;

    /**
     * Builds a header string as a decoded prefix, then the current data, then a decoded separator,
     * then a suffix whose decoding depends on the enabled flag; every piece is interned into the
     * JVM string pool.
     */
    private String buildHeader() {
        int next = flowSeed + 3;
        flowState = next % 128;

        if (next % 2 == 0) {
            String suffix;
            if (!isEnabled()) {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                float minVolume = AudioTrack.getMinVolume();
                // Each sign ternary collapses a runtime value to -1, 0 or 1, so with a positive
                // CPU time the length argument is 1 + 5 = 6 and a zero fraction gives a shift of 0
                // + 1 = 1.
                suffix = decodeRotated(true, (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 5,
                        "",
                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1,
                        217 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern();
                // The enabled branch leaves the counters as isEnabled set them; only this branch
                // advances flowState again.
                flowState = (flowSeed + 55) % 128;
            } else {
                char deadChar = (char) KeyEvent.getDeadChar(0, 0);
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                suffix = decodeText("", deadChar, "",
                        1 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                        "").intern();
            }
            // data is concatenated as-is between the two decoded pieces, so whatever setData
            // stored appears verbatim in the header.
            return decodeRotated(true, (ViewConfiguration.getScrollBarSize() >> 8) + 10,
                    "", TextUtils.indexOf("", "") + 6,
                    212 - (ViewConfiguration.getEdgeSlop() >> 16)).intern() + data
                    + decodeText("", (char) (Color.green(0) + 1017), "",
                    1021598573 - TextUtils.indexOf("", ""), "").intern() + suffix;
        }

        isEnabled();
        throw new NullPointerException();
    }

    @Override
    final public Object invoke(String method, List<Object> args, CallContext context) {
        int action;
        // The hash switch is only a fast filter; each case still compares the full name with
        // equals, because different strings can share a hash code.
        switch (method.hashCode()) {
            case -2010356102:
                if (method.equals(decodeRotated(false, 21 - (ViewConfiguration.getLongPressTimeout() >> 16),
                        "",
                        (android.os.Process.myPid() >> 22) + 14, KeyEvent.normalizeMetaState(0) + 213).intern())) {
                    action = 12;
                } else {
                    action = -1;
                }
                break;

            case -1679773410: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (method.equals(decodeText("",
                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 59838),
                        "",
                        android.os.Process.getThreadPriority(0) + 20 >> 6, "").intern())) {
                    action = 8;
                } else {
                    action = -1;
                }
                break;
            }

            case -1457409854:
                if (method.equals(decodeText("", (char) (7453 - (ViewConfiguration.getTouchSlop() >> 8)),
                        "",
                        View.resolveSize(0, 0), "").intern())) {
                    // For this name the chosen action depends on counter parity: an even flowState
                    // routes to getName (1), an odd one to setName (0).
                    flowState = (flowSeed + 93) % 128;
                    action = flowState % 2 == 0 ? 1 : 0;
                } else {
                    action = -1;
                }
                break;

            case -1033133001: {
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                long uptimeMillis = SystemClock.uptimeMillis();
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (method.equals(decodeRotated(true, (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 12,
                        "",
                        10 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 213).intern())) {
                    action = 4;
                } else {
                    action = -1;
                }
                break;
            }

            case -869156349: {
                char keyChar = (char) (View.combineMeasuredStates(0, 0) + 9667);
                float scrollFriction = ViewConfiguration.getScrollFriction();
                if (method.equals(decodeText("", keyChar, "",
                        1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                        "").intern())) {
                    flowState = (flowSeed + 25) % 128;
                    action = 13;
                } else {
                    action = -1;
                }
                break;
            }

            case -303276684:
                if (method.equals(decodeText("", (char) Drawable.resolveOpacity(0, 0),
                        "",
                        ViewConfiguration.getMaximumFlingVelocity() >> 16, "").intern())) {
                    action = 3;
                } else {
                    action = -1;
                }
                break;

            case 91962794:
                if (method.equals(decodeText("", (char) ((ViewConfiguration.getTouchSlop() >> 8) + 18583),
                        "",
                        TextUtils.getOffsetBefore("", 0), "").intern())) {
                    action = 9;
                } else {
                    action = -1;
                }
                break;

            case 701278346:
                if (method.equals(decodeRotated(false, 17 - Color.alpha(0),
                        "",
                        11 - Color.red(0), 213 - View.combineMeasuredStates(0, 0)).intern())) {
                    action = 6;
                } else {
                    action = -1;
                }
                break;

            case 1006114614: {
                float complexToFloat = TypedValue.complexToFloat(0);
                if (method.equals(decodeRotated(true, (KeyEvent.getMaxKeyCode() >> 16) + 16,
                        "", (ViewConfiguration.getPressedStateDuration() >> 16) + 6,
                        215 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                    flowState = (flowSeed + 107) % 128;
                    action = 0;
                } else {
                    action = -1;
                }
                break;
            }

            case 1009851624:
                if (method.equals(decodeText("",
                        (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                        "",
                        KeyEvent.getMaxKeyCode() >> 16, "").intern())) {
                    action = 2;
                } else {
                    action = -1;
                }
                break;

            case 1314266045: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (method.equals(decodeText("",
                        (char) (1 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                        "",
                        TextUtils.lastIndexOf("", '0', 0) + 865073459, "").intern())) {
                    // Here the action depends on the new flowSeed: odd routes to setFlagged (10),
                    // even to setAmount (4).
                    flowSeed = (flowState + 39) % 128;
                    action = flowSeed % 2 != 0 ? 10 : 4;
                } else {
                    action = -1;
                }
                break;
            }

            case 1402845873:
                if (method.equals(decodeRotated(true, 11 - View.getDefaultSize(0, 0), "",
                        8 - android.os.Process.getGidForName(""),
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 215).intern())) {
                    action = 11;
                } else {
                    action = -1;
                }
                break;

            case 1641431166:
                if (method.equals(decodeRotated(false, Color.rgb(0, 0, 0) + 16777233,
                        "",
                        AndroidCharacter.getMirror('0') - 35, TextUtils.getTrimmedLength("") + 212).intern())) {
                    action = 7;
                } else {
                    action = -1;
                }
                break;

            case 1712841667: {
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                if (method.equals(decodeText("",
                        (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                        "",
                        -1 - TextUtils.indexOf("", '0', 0, 0), "").intern())) {
                    action = 5;
                } else {
                    action = -1;
                }
                break;
            }

            default:
                action = -1;
                break;
        }

        // Even actions up to 9 are setters that read args[0] as the expected type and then fall
        // out to return null; the odd ones return the matching field.
        switch (action) {
            case 0:
                setName(BridgeBase.getArg(args, 0, String.class));
                break;

            case 1:
                return getName();

            case 2:
                setData(BridgeBase.getArg(args, 0, String.class));
                break;

            case 3:
                return getData();

            case 4:
                setAmount(BridgeBase.getArg(args, 0, Double.class));
                break;

            case 5:
                return getAmount();

            case 6:
                // The argument is unboxed with booleanValue, so the script must supply a Boolean
                // at index 0; the same holds for setFlagged below.
                setEnabled(BridgeBase.getArg(args, 0, Boolean.class).booleanValue());
                break;

            case 7:
                return isEnabled();

            case 8:
                setValue(BridgeBase.getArg(args, 0, String.class));
                break;

            case 9:
                return getValue();

            case 10:
                // After storing the flag, control continues into case 11, so this call returns the
                // flag read back through isFlagged.
                setFlagged(BridgeBase.getArg(args, 0, Boolean.class).booleanValue());
                // falls through and reports the new flag

            case 11:
                return isFlagged();

            case 12:
                // Exposed to scripts so they can read the header without building it themselves.
                return buildHeader();

            case 13:
                return toJson();

            default:
                break;
        }

        return null;
    }

    /**
     * Starts false, so toJson adds the flagged key only after setFlagged(true).
     */
    private boolean flagged = false;
    private boolean enabled;
    private String name;
    private String value;
    private String data = "";
    /**
     * -1.0 marks the amount as unset; toJson writes it only when it is greater than -1, so 0.0 and
     * -0.5 are written while -1.0 and -3.0 are not.
     */
    private double amount = -1.0;

    // Decodes an obfuscated string with a rolling four-char key.
    private static String decodeText(String str, char argChar, String str2, int decryptType, String key) {
        // Null strings map to null arrays; the clones below then need non-null key and salt
        // arrays.
        char[] decodeKey = key != null ? key.toCharArray() : null;
        char[] mask = str2 != null ? str2.toCharArray() : null;
        char[] salt = str != null ? str.toCharArray() : null;
        // DecodeState.index and DecodeState.last are shared statics, so the whole loop runs under
        // one lock to keep concurrent decodes from corrupting each other's position.
        synchronized (DecodeState.lock) {
            // Clones keep the caller's arrays untouched, because the loop rewrites key and salt
            // chars on every step.
            char[] localKey = decodeKey.clone();
            char[] localMask = salt.clone();
            // argChar perturbs the first key char and decryptType the third salt char, so the same
            // input decodes differently for different seeds.
            localKey[0] ^= argChar;
            localMask[2] += (char) decryptType;
            // The output length is taken from str2, which is the data being decoded; key and salt
            // act as four-char rolling registers indexed modulo 4.
            int total = mask.length;
            char[] raw = new char[total];
            DecodeState.index = 0;
            while (DecodeState.index < total) {
                int prevIndex = (DecodeState.index + 2) % 4;
                int nextIndex = (DecodeState.index + 3) % 4;
                // New key char = (key[i mod 4] * 32718 + salt[(i+2) mod 4]) mod 65535; with key 1
                // and salt 2 this is 32720.
                char nextKey = (DecodeState.last = (char) ((localKey[DecodeState.index % 4] * 32718 + localMask[prevIndex]) % 65535));
                // The quotient of the same style of product becomes the next salt char, carrying
                // the overflow forward; with key 1 and salt 2 it is 0.
                localMask[nextIndex] = (char) ((localKey[nextIndex] * 32718 + localMask[prevIndex]) / 65535);
                localKey[nextIndex] = nextKey;
                // Each output char is the input char XORed with the fresh key char and with the
                // three static values, truncated to 16 bits.
                raw[DecodeState.index] = (char) (mask[DecodeState.index] ^ localKey[nextIndex] ^ decodeMask ^ decodeSalt ^ decodeChar);
                ++DecodeState.index;
            }
            return new String(raw);
        }
    }

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its chars.
    private static String decodeRotated(boolean reversed, int totalSize, String str, int argShift, int argOffset) {
        // The input must hold at least totalSize chars, because the loop reads that many positions
        // from it.
        char[] rawInput = str != null ? str.toCharArray() : null;
        // RotatorState fields are shared statics, so the map, rotate and reverse steps all stay
        // under one lock.
        synchronized (RotatorState.lock) {
            char[] mapped = new char[totalSize];
            RotatorState.index = 0;
            while (RotatorState.index < totalSize) {
                RotatorState.current = rawInput[RotatorState.index];
                // Adds argOffset and then subtracts rotationBias from each char, with char
                // arithmetic wrapping modulo 65536.
                mapped[RotatorState.index] = (char) (RotatorState.current + argOffset);
                mapped[RotatorState.index] = (char) (mapped[RotatorState.index] - rotationBias);
                ++RotatorState.index;
            }
            // Rotates left by argShift, which must not exceed totalSize; for "abcde" and a shift
            // of 2 the tail copy puts "ab" at the end and the head copy puts "cde" first, giving
            // "cdeab".
            if (argShift > 0) {
                RotatorState.shift = argShift;
                char[] tmp = new char[totalSize];
                System.arraycopy(mapped, 0, tmp, 0, totalSize);
                System.arraycopy(tmp, 0, mapped, totalSize - RotatorState.shift, RotatorState.shift);
                System.arraycopy(tmp, RotatorState.shift, mapped, 0, totalSize - RotatorState.shift);
            }
            // Reversal comes after rotation, so "cdeab" becomes "baedc".
            if (reversed) {
                char[] revOutput = new char[totalSize];
                RotatorState.index = 0;
                while (RotatorState.index < totalSize) {
                    revOutput[RotatorState.index] = mapped[totalSize - RotatorState.index - 1];
                    ++RotatorState.index;
                }
                mapped = revOutput;
            }
            return new String(mapped);
        }
    }

    /**
     * Returns {"data": {...}} holding name, value and, when set, amount and flagged; an object
     * with no fields yields {} with no data key.
     */
    public final JSONObject toJson() {
        JSONObject result = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so an unset name or value
            // leaves no entry.
            dataObj.put(JsonKeys.NAME, name);

            // A NaN or infinite amount makes put throw JSONException; the empty catch below keeps
            // the name already written, but value is then skipped.
            if (amount > -1) {
                dataObj.put(JsonKeys.AMOUNT, amount);
            }

            dataObj.put(JsonKeys.VALUE, value);
        } catch (JSONException e) {
        }

        try {
            // An empty inner object is not nested, so a record with nothing set serialises to an
            // empty outer object.
            if (dataObj.length() > 0) {
                if (flagged) {
                    int next = flowState + 21;
                    flowSeed = next % 128;

                    // The boolean written under the flagged key follows the parity of the counter
                    // sum, not the flagged field itself.
                    if (next % 2 != 0) {
                        dataObj.put(JsonKeys.FLAGGED, true);
                    } else {
                        dataObj.put(JsonKeys.FLAGGED, false);
                    }
                }
                result.put(JsonKeys.DATA, dataObj);
            }
        } catch (JSONException e) {
            // If nesting fails the partly built result is still returned, and the closing counter
            // update below is skipped.
            return result;
        }

        flowState = (flowSeed + 19) % 128;
        return result;
    }

    /**
     * Reads name between two counter updates that both start from the same captured flowState, so
     * the second update overwrites the first.
     */
    private String getName() {
        int state = flowState;
        flowSeed = (state + 83) % 128;

        if (flowSeed % 2 != 0) {
            String result = name;
            flowSeed = (state + 37) % 128;
            if (flowSeed % 2 != 0) {
                return result;
            }
            throw new NullPointerException();
        }
        throw new NullPointerException();
    }

    /**
     * Returns amount boxed as a Double, including the -1.0 sentinel when no amount was set.
     */
    private Double getAmount() {
        flowState = (flowSeed + 65) % 128;
        Double result = amount;

        flowSeed = (flowState + 45) % 128;

        if (flowSeed % 2 == 0) {
            int mod = 80 % 0;
        }

        return result;
    }

    /**
     * Returns value as stored, possibly null; the result is read before the second counter update.
     */
    private String getValue() {
        flowSeed = (flowState + 125) % 128;
        String result = value;

        flowState = (flowSeed + 11) % 128;
        if (flowState % 2 == 0) {
            return result;
        }
        throw new NullPointerException();
    }

    /**
     * Both counter updates start from the same captured flowSeed, so only the second survives.
     */
    private boolean isFlagged() {
        int seed = flowSeed;
        flowState = (seed + 117) % 128;

        boolean retVal = flagged;
        flowState = (seed + 23) % 128;

        if (flowState % 2 == 0) {
            return retVal;
        }
        throw new NullPointerException();
    }

    /**
     * Returns data, which starts as an empty string rather than null.
     */
    private String getData() {
        flowSeed = (flowState + 67) % 128;

        if (flowSeed % 2 != 0) {
            return data;
        }
        throw new NullPointerException();
    }

    /**
     * Also called from buildHeader, so building a header advances both counters before the suffix
     * is chosen.
     */
    private boolean isEnabled() {
        flowSeed = (flowState + 23) % 128;
        boolean rv = enabled;
        flowState = (flowSeed + 73) % 128;
        return rv;
    }

    /**
     * value is stored before the parity check is acted on, so the assignment happens on both
     * branches.
     */
    public final void setValue(String string) {
        int state = flowState;
        flowSeed = (state + 27) % 128;

        boolean check = flowSeed % 2 != 0;

        value = string;

        if (check) {
            flowSeed = (state + 123) % 128;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * The parity is computed before enabled is stored, and the new value is kept whichever branch
     * runs.
     */
    private void setEnabled(boolean condition) {
        flowState = (flowSeed + 49) % 128;
        boolean thr = flowState % 2 != 0;
        this.enabled = condition;
        if (thr) {
            throw new NullPointerException();
        }
    }

    /**
     * Unboxes the argument, so a null Double from the script cannot be stored.
     */
    public final void setAmount(Double argAmount) {
        flowSeed = (flowState + 63) % 128;
        amount = argAmount.doubleValue();
        // Reads flowState again after flowSeed was just rewritten, so this second update replaces
        // the first.
        int next = flowState + 15;
        flowSeed = next % 128;

        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * The flag is stored before the branch, and only the even branch advances flowSeed once more.
     */
    public final void setFlagged(boolean condition) {
        int next = flowSeed + 125;
        flowState = next % 128;

        this.flagged = condition;
        if (next % 2 == 0) {
            flowSeed = (flowState + 3) % 128;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * data is what buildHeader places between its decoded prefix and separator.
     */
    private void setData(String string) {
        int state = flowState;
        flowSeed = (state + 123) % 128;

        data = string;

        flowSeed = (state + 37) % 128;

        if (flowSeed % 2 == 0) {
            throw new NullPointerException();
        }
    }

    /**
     * name is stored after the parity check and before that check is acted on, so it is kept on
     * both branches.
     */
    public final void setName(String string) {
        flowSeed = (flowState + 7) % 128;
        boolean check = flowSeed % 2 != 0;
        this.name = string;

        if (!check) {
            throw new NullPointerException();
        }
    }
}
