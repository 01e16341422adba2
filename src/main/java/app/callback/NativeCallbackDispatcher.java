/*
 * Forwards SDK and platform events to the game by turning each one into a named call, with a
 * parameter map or list, on the current MainGameAct. Event methods get the act's GLSurfaceView and
 * queue a Runnable with queueEvent, so the game is called later on the GL rendering thread and its
 * string reply is thrown away. Most of them check the view first and drop the event when it is
 * null. Query methods such as the gold, game id, mini-game and socket calls skip the queue
 * instead: they call the game on the caller's thread and return its reply, parsed through
 * parseIntResult or parseBooleanResult where a number or flag is expected. Callers get the one
 * shared instance through getInstance.
 */
package app.callback;

import android.opengl.GLSurfaceView;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native回调分发器
 * 继承SdkCallbackBase，将Native层的回调通过MainGameAct转发到游戏层
 *
 * 回调大多通过GLSurfaceView.queueEvent放到GL线程中执行
 */
public class NativeCallbackDispatcher extends SdkCallbackBase {

    /**
     * Created lazily on the first getInstance call. It is volatile so that a thread which sees a
     * non-null reference in the unlocked check also sees a fully constructed object.
     */
    private static volatile NativeCallbackDispatcher instance = null;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check, made under the class lock, stops two threads that both saw null from each building a
     * dispatcher. The return type is the base class, so callers reach this object only through
     * SdkCallbackBase methods.
     */
    public static SdkCallbackBase getInstance(){
        if(instance == null){
            synchronized (NativeCallbackDispatcher.class){
                if(instance == null){
                    instance = new NativeCallbackDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a dispatcher and only one is ever built.
     */
    private NativeCallbackDispatcher(){
    }

    /**
     * 以列表参数回调到游戏层
     */
    public static String callCallbackWithList(final String methodName, final List<Map<String, String>> params) {
        // Looks up the current act on every call, so the receiver is whatever act is current when
        // this line runs, not when an event was queued. The cast requires that act to be a
        // MainGameAct: any other type throws ClassCastException, and a null act makes the next
        // line throw NullPointerException.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // Hands the list and the maps inside it to the game as given, with no copy, and returns
        // the game's string reply unchanged.
        return act.commonCallbackByList(methodName, params);
    }

    /**
     * 以Map参数回调到游戏层
     */
    public static String callCallbackWithMap(final String methodName, final HashMap<String,Object> params) {
        // Same lookup and cast as the list variant. params can arrive as null, as the background,
        // foreground, comment and interstitial-close events send, or as an empty map, as several
        // server-login events send. The game side has to accept both forms for calls without
        // arguments.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // Query methods parse this reply further down; the queued event methods ignore it.
        return act.commonCallbackByMap(methodName, params);
    }

    /**
     * 解析布尔值，"1"为true
     */
    private boolean parseBooleanResult(String before) {
        log("getBooleanResult---before:" + before);
        // Calling equals on the literal turns a null input into false instead of a
        // NullPointerException. Only the exact string "1" gives true, so "true", " 1" and "01" all
        // give false.
        boolean result = "1".equals(before);
        log("getBooleanResult---result:" + result);
        return result;
    }

    /**
     * 解析int，解析失败返回0
     */
    private int parseIntResult(String result) {
        // Stays 0 whenever parsing fails, so a failure looks just like a genuine 0 from the game.
        int iResult = 0;
        try {
            // For example, "42" gives 42 and "-3" gives -3. "abc", "", "4.5", a value outside the
            // int range, and null all make Integer.parseInt throw NumberFormatException, and each
            // ends as 0.
            iResult = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            // Prints the stack trace and carries on, so no exception ever reaches the query method
            // that asked.
            e.printStackTrace();
        }
        return iResult;
    }

    //===============以下是详细的业务逻辑=====================
    @Override
    public void onAppEnterBackground() {
        // This is the pattern most event methods follow. The act fetched here is used only to
        // reach its GLSurfaceView. The game call itself happens later inside the queued Runnable,
        // where callCallbackWithMap looks the act up again.
        log("onAppEnterBackground");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        // If the act has no surface view, the check below skips the event. Nothing is retried or
        // buffered, so only the log line shows the event ever arrived.
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            // queueEvent hands the Runnable to the GL thread and returns at once. This method
            // therefore finishes before the game is called, and the game's reply is dropped.
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Sends null instead of an empty map for this call, which has no arguments.
                    callCallbackWithMap("onAppEnterBackground", null);
                }
            });
        }
    }
    @Override
    public void onAppEnterForeground() {
        // Same flow as onAppEnterBackground; only the game method name differs.
        log("onAppEnterForeground");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callCallbackWithMap("onAppEnterForeground", null);
                }
            });
        }
    }
    @Override
    public void onBackKeyBoard() {
        // Calls queueEvent with no null check on the view, so this path needs the game's GL view
        // to exist already. The game method name is backKeyBoard, not the override's name.
        log("backKeyBoard");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callCallbackWithMap("backKeyBoard", null);
            }
        });
    }
    @Override
    public void onExchangeCodeConfirm(final String code, final String msg) {
        // code and msg are Strings here and go into the map as they are. Null values are stored
        // too, since HashMap accepts them.
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The map is built inside the Runnable, on the GL thread, so no map object is
                    // shared between the calling thread and the game.
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("exchangeCodeConfirm", params);
                }
            });
        }
    }
    @Override
    public void onExchangeCodeVerify(final String code, final String msg) {
        // Same shape as the confirm event, with the game method exchangeCodeVerify and the same
        // two String keys.
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("exchangeCodeVerify", params);
                }
            });
        }
    }
    @Override
    public void onLocation(final int type, final String country, final String state, final String city, final String subLocality,
                           final double lat, final double lng) {
        // Forwards a resolved location with its place names and coordinates in a single map under
        // locationCallback.
        log("locationCallback---type:" + type + ",country:" + country + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality + ",lat:" + lat + ",lng:" + lng);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    // Primitive arguments are autoboxed on their way into the Object-valued map.
                    // type becomes an Integer, and lat and lng become Double, so the game reads
                    // them back as those boxed types.
                    params.put("type", type);
                    params.put("country", country);
                    params.put("state", state);
                    params.put("city", city);
                    params.put("subLocality", subLocality);
                    params.put("lat", lat);
                    params.put("lng", lng);
                    callCallbackWithMap("locationCallback", params);
                }
            });
        }
    }
    @Override
    public void onScreenSizeChanged(final int width, final int height) {
        // The new size goes to the game as changeGlViewSize, with width and height boxed as
        // Integer.
        log("notifyScreenSizeChanged---width:" + width + ",height:" + height);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("width", width);
                    params.put("height", height);
                    callCallbackWithMap("changeGlViewSize", params);
                }
            });
        }
    }
    @Override
    public void onAfterVideoFailed(final int videoFlag) {
        // Uses queueEvent with no null check on the view, like the other video and interstitial
        // callbacks. The flag reaches the game as an Integer under videoFlag.
        log("afterVideoFailed---videoFlag:" + videoFlag);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("videoFlag", videoFlag);
                callCallbackWithMap("afterVideoFailed", params);
            }
        });
    }
    @Override
    public void onAfterVideo(final int videoFlag, final long rewardTime) {
        // Also queues with no null check on the view and sends a videoFlag map under afterVideo.
        log("afterVideo---videoFlag:" + videoFlag + ",rewardTime:" + rewardTime);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("videoFlag", videoFlag);
                callCallbackWithMap("afterVideo", params);
            }
        });
    }


    @Override
    public void onAfterComment() {
        // Needs no data, so the game receives null instead of a map; the view is used with no null
        // check.
        log("afterComment");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callCallbackWithMap("afterComment", null);
            }
        });
    }
    @Override
    public void onAfterShareApp(final int platType) {
        // platType is boxed as an Integer under the same key name, and the Runnable is queued with
        // no null check on the view.
        log("afterShareApp， platType：" + platType);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("platType", platType);
                callCallbackWithMap("afterShareApp", params);
            }
        });
    }
    @Override
    public void onImagePicked(final String path) {
        // The picked image's path string is sent unchanged as imagePickCallback.
        log("图片相册和拍照获取成功的回调, path:" + path);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("path", path);
                    callCallbackWithMap("imagePickCallback", params);
                }
            });
        }
    }
    @Override
    public void onCreateQrCode(final String path) {
        // Sends the generated image path under the game method createQRcodeCallback.
        log("获取二维码的回调, path:" + path);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("path", path);
                    callCallbackWithMap("createQRcodeCallback", params);
                }
            });
        }
    }
    @Override
    public void onCameraAlbumPermission(final boolean permission) {
        // The boolean is autoboxed to a Boolean in the map. It is not turned into the "1"/"0"
        // strings that parseBooleanResult reads on the query side.
        log("图片相册和拍照获取成功的回调, permission:" + permission);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("permission", permission);
                    callCallbackWithMap("cameraAlbumPermissionCallback", params);
                }
            });
        }
    }
    @Override
    public void onPayFailed(final String orderID, final String errorMsg) {
        // Uses logServer, the base-class logger applied here to order, account and server-login
        // events, instead of the plain log.
        logServer("payFailedCallback---orderId:" + orderID + ",errorMsg:" + errorMsg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    // All three purchase events share the game method buyProductCallBack and
                    // differ only in the Integer type. onStartNewOrder sends 2, onPlatSucceed
                    // sends 3 and this failure path sends 4, so the game must branch on that
                    // value.
                    params.put("type", 4);
                    params.put("orderID", orderID);
                    params.put("errorMsg", errorMsg);
                    callCallbackWithMap("buyProductCallBack", params);
                }
            });
        }
    }
    @Override
    public void onStartNewOrder(final String orderID) {
        logServer("startNewOrderCallback, orderId:" + orderID);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    // Type 2. errorMsg is set to an empty string so that the map has the same
                    // three keys as the success and failure variants.
                    params.put("type", 2);
                    params.put("orderID", orderID);
                    params.put("errorMsg", "");
                    callCallbackWithMap("buyProductCallBack", params);
                }
            });
        }
    }
    @Override
    public void onPlatSucceed(final String orderID, final String errorMsg) {
        logServer("platSucceedCallback---orderId:" + orderID + ",json:" + errorMsg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    // Type 3. The second argument, logged under the label json, reaches the game
                    // under the errorMsg key.
                    params.put("type", 3);
                    params.put("orderID", orderID);
                    params.put("errorMsg", errorMsg);
                    callCallbackWithMap("buyProductCallBack", params);
                }
            });
        }
    }

    @Override
    public void onCheckTestMode(final String code) {
        // The code string is forwarded as is under checkTestModeCallback.
        log("checkTestModeCallback---code:" + code);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    callCallbackWithMap("checkTestModeCallback", params);
                }
            });
        }
    }
    @Override
    public void onCheckSensitiveWord(final String word) {
        // Forwards the word string under checkSensitiveWordCallback.
        log("checkSensitiveWordCallback---word:" + word);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("word", word);
                    callCallbackWithMap("checkSensitiveWordCallback", params);
                }
            });
        }
    }
    @Override
    public void setVideoButtonStatus(final int status) {
        // Pushes a status value to the game through queueEvent with no null check on the view;
        // status is boxed as an Integer.
        log("nativeSetVideoButtonStatus---status:" + status);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("status", status);
                callCallbackWithMap("setVideoButtonStatus", params);
            }
        });
    }
    @Override
    public void onRanklistAddRankData(final int code, final String result) {
        // The four ranklist methods share one shape: an int code, boxed to Integer, plus a result
        // string, each sent under its own game method name.
        log("ranklistAddRankDataCallback---code:" + code + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("result", result);
                    callCallbackWithMap("ranklistAddRankDataCallback", params);
                }
            });
        }
    }
    @Override
    public void onRanklistQueryRank(final int code, final String result) {
        // Same shape as the add-rank event, sent under ranklistQueryRankCallback.
        log("ranklistQueryRankCallback---code:" + code + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("result", result);
                    callCallbackWithMap("ranklistQueryRankCallback", params);
                }
            });
        }
    }
    @Override
    public void onRanklistQueryRankList(final int code, final String result) {
        // Same shape again, sent under ranklistQueryRankListCallback.
        log("ranklistQueryRankListCallback---code:" + code + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("result", result);
                    callCallbackWithMap("ranklistQueryRankListCallback", params);
                }
            });
        }
    }
    @Override
    public void onRanklistQueryUserRankList(final int code, final String result) {
        // Same shape, sent under ranklistQueryUserRankListCallback.
        log("ranklistQueryUserRankListCallback---code:" + code + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("result", result);
                    callCallbackWithMap("ranklistQueryUserRankListCallback", params);
                }
            });
        }
    }
    @Override
    public void onRedeemOffCode(final String code, final String msg) {
        // The four redeem methods carry code as a String, unlike the int codes of the ranklist
        // group, so the game receives a String under code for these.
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("redeemOffCode", params);
                }
            });
        }
    }
    @Override
    public void onRedeemGetAllInfo(final String code, final String msg) {
        // Same String code and msg pair, sent under redeemGetAllInfo.
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("redeemGetAllInfo", params);
                }
            });
        }
    }
    @Override
    public void onRedeemGetCode(final String code, final String msg) {
        // Same pair, sent under redeemGetCode.
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("redeemGetCode", params);
                }
            });
        }
    }
    @Override
    public void onRedeemVerifyCode(final String code, final String msg) {
        // Same pair, sent under redeemVerifyCode.
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("redeemVerifyCode", params);
                }
            });
        }
    }
    @Override
    public int getTotalUserGold() {
        // Runs synchronously with no queueEvent: the game is called on whatever thread calls this
        // method, and the reply comes straight back. A missing or non-numeric reply reads as 0
        // gold.
        log("getTotalUserGold");
        int result = parseIntResult(callCallbackWithMap("getTotalUserGold", null));
        log("getTotalUserGold---result:" + result);
        return result;
    }
    @Override
    public int changeUserGold(final int number) {
        // number goes in as an Integer. A reply of "150" returns 150, while an unparsable reply
        // returns 0, the same as an actual zero balance.
        log("changeUserGold---number:" + number);
        HashMap<String,Object> params = new HashMap<>();
        params.put("number", number);
        int result = parseIntResult(callCallbackWithMap("changeUserGold", params));
        log("changeUserGold---result:" + result);
        return result;
    }
    @Override
    public int getGameId() {
        // Synchronous like the gold queries. The game method is spelled getGameID, and a failed
        // parse returns 0.
        log("getGameID");
        int result = parseIntResult(callCallbackWithMap("getGameID", null));
        log("getGameID---result:" + result);
        return result;
    }
    @Override
    public boolean isInstallVersion() {
        // Returns true only when the game answers exactly "1"; any other reply, including null,
        // gives false.
        log("isInstallVersion");
        boolean result = parseBooleanResult(callCallbackWithMap("isInstallVersion", null));
        log("isInstallVersion---result:" + result);
        return result;
    }
    @Override
    public int launchMiniGame(final int code, final String msg) {
        // Unlike the other code and msg pairs, this one runs on the calling thread and returns the
        // game's reply as an int, with 0 when parsing fails.
        log("launcherMiniGameCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> params = new HashMap<>();
        params.put("code", code);
        params.put("msg", msg);
        int result = parseIntResult(callCallbackWithMap("launcherMiniGameCallback", params));
        log("launcherMiniGameCallback---result:" + result);
        return result;
    }

    @Override
    public void onLoginUploadUserData(final int code, final String key) {
        // Reports the result of an upload: an Integer code and the key it concerned.
        log("loginUploadUserDataCallback---code:" + code + ",key:" + key);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("key", key);
                    callCallbackWithMap("loginUploadUserDataCallback", params);
                }
            });
        }
    }
    @Override
    public void onLoginGetUserData(final int code, final String key, final String value) {
        // value is logged with the label info but reaches the game under the key value.
        log("loginGetUserDataCallback---code:" + code + ",key:" + key + ",info:" + value);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("key", key);
                    params.put("value", value);
                    callCallbackWithMap("loginGetUserDataCallback", params);
                }
            });
        }
    }
    @Override
    public void onHongbaoThirdUserLogin(final int successOrFail, final String result) {
        // The five hongbao methods share one shape: an int successOrFail, boxed to Integer, plus a
        // result string, each sent under the method name with a Callback suffix.
        log("hongbaoThirdUserLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("successOrFail", successOrFail);
                    params.put("result", result);
                    callCallbackWithMap("hongbaoThirdUserLoginCallback", params);
                }
            });
        }
    }
    @Override
    public void onHongbaoLogin(final int successOrFail, final String result) {
        // Same shape, sent under hongbaoLoginCallback.
        log("hongbaoLoginCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("successOrFail", successOrFail);
                    params.put("result", result);
                    callCallbackWithMap("hongbaoLoginCallback", params);
                }
            });
        }
    }
    @Override
    public void onHongbaoGetUserRule(final int successOrFail, final String result) {
        // Same shape, sent under hongbaoGetUserRuleCallback.
        log("hongbaoGetUserRuleCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("successOrFail", successOrFail);
                    params.put("result", result);
                    callCallbackWithMap("hongbaoGetUserRuleCallback", params);
                }
            });
        }

    }
    @Override
    public void onHongbaoGetUserScore(final int successOrFail, final String result) {
        // Same shape, sent under hongbaoGetUserScoreCallback.
        log("hongbaoGetUserScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("successOrFail", successOrFail);
                    params.put("result", result);
                    callCallbackWithMap("hongbaoGetUserScoreCallback", params);
                }
            });
        }
    }
    @Override
    public void onHongbaoExchangeScore(final int successOrFail, final String result) {
        // Same shape, sent under hongbaoExchangeScoreCallback.
        log("hongbaoExchangeScoreCallback---successOrFail:" + successOrFail + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("successOrFail", successOrFail);
                    params.put("result", result);
                    callCallbackWithMap("hongbaoExchangeScoreCallback", params);
                }
            });
        }

    }
    @Override
    public void onCheckThirdSensitiveInfo(final String result) {
        // A single result string, sent under checkThirdSensitiveInfoCallback.
        log("checkThirdSensitiveInfoCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("result", result);
                    callCallbackWithMap("checkThirdSensitiveInfoCallback", params);
                }
            });
        }
    }

    @Override
    public void onLoginResult(final int code, final String userInfo) {
        // The login outcome reaches the game as loginCallback, with code as an Integer and
        // userInfo as a string.
        log("游戏登入回调, code:" + code + ",userInfo:" + userInfo);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("userInfo", userInfo);
                    callCallbackWithMap("loginCallback", params);
                }
            });
        }
    }
    @Override
    public void onLoginAppServer(final int code, final String userInfo) {
        // Same two keys as the login result, sent under loginAppServerCallback.
        log("loginAppServerCallback, code:" + code + ",userInfo:" + userInfo);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("userInfo", userInfo);
                    callCallbackWithMap("loginAppServerCallback", params);
                }
            });
        }
    }
    @Override
    public void onLoginGetUserInfo(final String userInfo) {
        // Only the userInfo string is forwarded.
        log("loginGetUserInfoCallback, userInfo:" + userInfo);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("userInfo", userInfo);
                    callCallbackWithMap("loginGetUserInfoCallback", params);
                }
            });
        }
    }
    @Override
    public void onLoginGetUserDataWithUserId(final int code, final String userId, final String key, final String value) {
        // Sends four keys, code, userId, key and value, to loginGetUserDataWithUserIdCallback;
        // value is logged with the label info.
        log("loginGetUserDataCallback, code:" + code + ",userId:" + userId + ",key:" + key + ",info:" + value);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("userId", userId);
                    params.put("key", key);
                    params.put("value", value);
                    callCallbackWithMap("loginGetUserDataWithUserIdCallback", params);
                }
            });
        }
    }

    @Override
    public void onLocationByIp(final String code, final String msg) {
        // code is a String here, not an int, and goes to the game as such, with msg beside it.
        log("locationByIpCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("locationByIpCallback", params);
                }
            });
        }
    }
    @Override
    public void onAigcAsk(final String code, final String msg) {
        // A String code and msg pair, sent under aigcAskCallback.
        log("aigcAskCallback---code:" + code + ",msg:" + msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("aigcAskCallback", params);
                }
            });
        }
    }
    @Override
    public void onShowGdprInApp(final int requestType, final int code, final String msg) {
        // Sends requestType and code as Integers and msg as a string, under the game method
        // showGDPRInAppCallback.
        log("showGDPRInAppCallback---requestType:" + requestType + ",code:" + code + ",msg:"+ msg);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("requestType", requestType);
                    params.put("code", code);
                    params.put("msg", msg);
                    callCallbackWithMap("showGDPRInAppCallback", params);
                }
            });
        }

    }
    @Override
    public void onSetInAppMsgUrl(final String clickUrl) {
        // The click URL string is passed through without any parsing or checks.
        log("setInAppMsgUrl---clickUrl:" + clickUrl);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("clickUrl", clickUrl);
                    callCallbackWithMap("setInAppMsgUrl", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLogin(final String state) {
        // The server no-UI login group logs through logServer and forwards a state string under
        // the matching CallBack name.
        logServer("serverNoUiLoginCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLoginCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLoginTokenInvalid() {
        // Has no arguments, but unlike the null-param events it sends an empty map.
        logServer("serverNoUiLoginTokenInvalidCallBack ");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    callCallbackWithMap("serverNoUiLoginTokenInvalidCallBack", params);
                }
            });
        }
    }
    @Override
    @Deprecated
    public void onNeedCertification(int result) {
        // Still forwards even though it is marked deprecated. result is not declared final but is
        // only read, so the anonymous Runnable can capture it as effectively final.
        log("needCertificationCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("result", result);
                    callCallbackWithMap("needCertificationCallback", params);
                }
            });
        }
    }
    @Override
    public void onGameServiceGetUserInfo(final int code, final String userInfo) {
        // An Integer code and a userInfo string, sent under gameServiceGetUserInfoCallback.
        log("gameServiceGetUserInfoCallback---code:"+code+",userInfo:"+userInfo);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("userInfo", userInfo);
                    callCallbackWithMap("gameServiceGetUserInfoCallback", params);
                }
            });
        }
    }
    @Override
    public void onDownloadGoogleAssetSchedule(String moduleName, long totalSize, long downloadSize) {
        // Reports download progress as raw byte counts boxed to Long; no ratio is worked out here.
        // For example, a module of 1000000 bytes that is half fetched arrives as totalSize 1000000
        // and downloadSize 500000. The log line carries no values.
        log("downloadGoogleAssetScheduleCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("moduleName", moduleName);
                    params.put("totalSize", totalSize);
                    params.put("downloadSize", downloadSize);
                    callCallbackWithMap("downloadGoogleAssetScheduleCallBack", params);
                }
            });
        }
    }
    @Override
    public void onDownloadGoogleAssetSuccess(String moduleName, String assetPath) {
        // Sends the module name and the asset path where it was stored.
        log("downloadGoogleAssetSuccessCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("moduleName", moduleName);
                    params.put("assetPath", assetPath);
                    callCallbackWithMap("downloadGoogleAssetSuccessCallBack", params);
                }
            });
        }
    }
    @Override
    public void onDownloadGoogleAssetFail(String moduleName, int errorCode) {
        // The failure code is boxed to an Integer under errorCode, next to moduleName.
        log("downloadGoogleAssetFailCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("moduleName", moduleName);
                    params.put("errorCode", errorCode);
                    callCallbackWithMap("downloadGoogleAssetFailCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLoginBind(final String state) {
        // A state string, sent under serverNoUiLoginBindCallBack.
        logServer("serverNoUiLoginBindCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLoginBindCallBack", params);
                }
            });
        }
    }



    @Override
    public void onServerNoUiLoginUnBind(final String state) {
        // A state string, sent under serverNoUiLoginUnBindCallBack.
        logServer("serverNoUiLoginUnBindCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLoginUnBindCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiUploadCustomServerData(String state, String key) {
        logServer("serverNoUiLoginAccountExitCallBack state:" + state + " key:" + key);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // Sends state and key under serverNoUiUploadCustomServerDataCallBack.
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    params.put("key", key);
                    callCallbackWithMap("serverNoUiUploadCustomServerDataCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiGetCustomServerData(String state, String key, String info) {
        // Forwards three strings, state, key and info, under
        // serverNoUiGetCustomServerDataCallBack.
        logServer("serverNoUiGetCustomServerDataCallBack state:" + state + " key:" + key + " info:" + info);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    params.put("key", key);
                    params.put("info", info);
                    callCallbackWithMap("serverNoUiGetCustomServerDataCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLoginGetUnionCode(final String state) {
        // A state string, sent under serverNoUiLoginGetUnionCodeCallBack.
        logServer("serverNoUiLoginGetUnionCodeCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLoginGetUnionCodeCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLoginUpdatePhoneMail(final String state) {
        // A state string, sent under serverNoUiLoginUpdatePhoneMailCallBack.
        logServer("serverNoUiLoginUpdatePhoneMailCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLoginUpdatePhoneMailCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLoginAccountExit() {
        // No data. An empty map is sent, not null.
        logServer("serverNoUiLoginAccountExitCallBack ");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    callCallbackWithMap("serverNoUiLoginAccountExitCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLogout(final String state) {
        // A state string, sent under serverNoUiLogoutCallBack.
        logServer("serverNoUiLogoutCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLogoutCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerNoUiLogoutCancel(final String state) {
        // A state string, sent under serverNoUiLogoutCancelCallBack.
        logServer("serverNoUiLogoutCancelCallBack state:" + state);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("serverNoUiLogoutCancelCallBack", params);
                }
            });
        }
    }
    @Override
    public void onInitWatchConnect(final int state) {
        // In the watch group the game method names differ from the override names. This one
        // reaches the game as initWatchConnectCallBack, with state as an Integer.
        log("initWatchConnect");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("initWatchConnectCallBack", params);
                }
            });
        }
    }
    @Override
    public void onWatchMessageSendResult(final int code) {
        // The send result reaches the game as sendMessageToWatchOnSendResultCallBack, with code as
        // an Integer.
        log("sendMessageToWatchSendResultCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    callCallbackWithMap("sendMessageToWatchOnSendResultCallBack", params);
                }
            });
        }
    }
    @Override
    public void onWatchMessageReceived(final String msg) {
        // The incoming message text is sent as receiveDataFromWatchOnMessageCallBack.
        log("receiveMessageFromWatchCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("msg", msg);
                    callCallbackWithMap("receiveDataFromWatchOnMessageCallBack", params);
                }
            });
        }
    }
    @Override
    public void onWatchFileSendResult(final int code) {
        // The file send result reaches the game as sendFileToWatchOnSendResultCallBack, with code
        // as an Integer.
        log("sendFileToWatchSendResultCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    callCallbackWithMap("sendFileToWatchOnSendResultCallBack", params);
                }
            });
        }
    }
    @Override
    public void onWatchFileSendProgress(final long progress) {
        // progress is a long and is boxed to Long in the map.
        log("querySendFileToWatchProgress");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("progress", progress);
                    callCallbackWithMap("querySendFileToWatchProgress", params);
                }
            });
        }
    }
    @Override
    public void onWatchFileReceived(final String filePath) {
        // The received file path goes to receiveDataFromWatchOnFileCallback. That name ends in a
        // lowercase "back", so the game side must match it exactly.
        log("receiveFileFromWatchCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("filePath", filePath);
                    callCallbackWithMap("receiveDataFromWatchOnFileCallback", params);
                }
            });
        }
    }
    @Override
    public void onWatchConnectStateChanged(final int state) {
        // The connection state is sent as an Integer under receiveDataFromWatchOnConnectCallback.
        log("receiveMessageConnectStateCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("state", state);
                    callCallbackWithMap("receiveDataFromWatchOnConnectCallback", params);
                }
            });
        }
    }
    @Override
    public void onCancelFileToWatchResult(final int code) {
        // The cancel result code is boxed to Integer under cancelFileToWatchCancelResultCallBack.
        log("cancelFileToWatchCancelResultCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    callCallbackWithMap("cancelFileToWatchCancelResultCallBack", params);
                }
            });
        }
    }
    @Override
    public void onFileSelected(final String path) {
        // The selected file path is sent as serverFileSelectorCallBack.
        log("serverFileSelectorCallBack path:" + path);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("path", path);
                    callCallbackWithMap("serverFileSelectorCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerLoginResult(final int type) {
        // type is boxed to an Integer and sent under serverLoginResultCallBack.
        logServer("serverLoginResultCallBack---type:" + type);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("type", type);
                    callCallbackWithMap("serverLoginResultCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerLoginUserOver() {
        // No data; sends an empty map under serverLoginUserOverCallBack.
        logServer("serverLoginUserOverCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    callCallbackWithMap("serverLoginUserOverCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerLoginUserCenterClose() {
        // No data; sends an empty map under serverLoginUserCenterCloseCallBack.
        logServer("serverLoginStateExitCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    callCallbackWithMap("serverLoginUserCenterCloseCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerLoginStateExit() {
        // No data; sends an empty map under serverLoginStateExitCallBack.
        logServer("serverLoginStateExitCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    callCallbackWithMap("serverLoginStateExitCallBack", params);
                }
            });
        }
    }



    @Override
    public void onServerLoginStateInvalid() {
        // No data; sends an empty map under serverLoginStateInvalidCallBack.
        logServer("serverLoginStateInvalidCallBack");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    callCallbackWithMap("serverLoginStateInvalidCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerLoginUploadData(final int code, final String key, final String value) {
        // Sends code as an Integer with key and value under the game method
        // serverLoginGetDataCallBack.
        logServer("serverLoginUploadDataCallBack code:" + code + " key:" + key  + " value:" + value);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("key", key);
                    params.put("value", value);
                    callCallbackWithMap("serverLoginGetDataCallBack", params);
                }
            });
        }
    }
    @Override
    public void onServerLoginUploadKey(final int code, final String key) {
        // Sends code and key under the game method serverLoginUploadDataCallBack.
        logServer("serverLoginUploadDataCallBack code:" + code + " key:" + key);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("key", key);
                    callCallbackWithMap("serverLoginUploadDataCallBack", params);
                }
            });
        }
    }
    @Override
    public void onAdsClick(final int adzType) {
        // The ad type is boxed to Integer under adzType and sent as adsClickCallback.
        log("onAdsClick---adzType: " + adzType);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("adzType", adzType);
                    callCallbackWithMap("adsClickCallback", params);
                }
            });
        }
    }
    @Override
    public void onGameOverBigAds(final int result) {
        // The result Integer goes to requestGameOverBigAdsCallback.
        log("requestGameOverBigAdsCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("result", result);
                    callCallbackWithMap("requestGameOverBigAdsCallback", params);
                }
            });
        }
    }
    @Override
    public void onInterstitialResult(final int result) {
        // Queues with no null check on the view. The result is sent as interstitialResultCallback.
        log("showInterstitialResultCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("result", result);
                callCallbackWithMap("interstitialResultCallback", params);
            }
        });
    }
    @Override
    public void onInterstitialClose() {
        // No check on the view either, and null is passed as the parameters.
        log("nativeInterstitialCloseCallback");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                callCallbackWithMap("interstitialCloseCallback", null);
            }
        });
    }

    @Override
    public void onCheckCertificationResult(int result) {
        // The result Integer is sent under the game method checkCertificationedCallback.
        log("checkCertificationedCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("result", result);
                    callCallbackWithMap("checkCertificationedCallback", params);
                }
            });
        }
    }
    @Override
    public void onCertificationResult(int result) {
        // The result Integer is sent under certificationCallback.
        log("certificationCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("result", result);
                    callCallbackWithMap("certificationCallback", params);
                }
            });
        }
    }
    @Override
    public void onOfferWallAdsReward(final String adsCode, final int reward) {
        // reward is boxed to an Integer alongside the adsCode string.
        log("offerWallAdsRewardCallback---adsCode:" + adsCode + ",reward:" + reward);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("adsCode", adsCode);
                    params.put("reward", reward);
                    callCallbackWithMap("offerWallAdsRewardCallback", params);
                }
            });
        }
    }
    @Override
    public void onOfferWallAdsPageClosed(final String adsCode) {
        // Only the adsCode string is forwarded.
        log("closedOfferWallAdsPageCallback---adsCode:" + adsCode);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("adsCode", adsCode);
                    callCallbackWithMap("closedOfferWallAdsPageCallback", params);
                }
            });
        }
    }

    @Override
    public String onGameSocketMessage(String socketMsg, String ip, short port) {
        // Synchronous, with no queueEvent. The game's reply string is returned to the caller
        // unparsed. port is a short, so it sits in the map as a Short, not an Integer.
        log("gameSocket---socketMsg:" + socketMsg + ",ip:" + ip + ",port:" + port);
        HashMap<String,Object> params = new HashMap<>();
        params.put("socketMsg", socketMsg);
        params.put("ip", ip);
        params.put("port", port);
        String result = callCallbackWithMap("gameSocket", params);
        log("gameSocket---result:" + result);
        return result;
    }
    @Override
    public void onCopy2SystemDcim(final int status) {
        // The copy status is boxed to Integer under copy2SystemDCIMCallback.
        log("copy2SystemDCIMCallback---status:" + status);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("status", status);
                    callCallbackWithMap("copy2SystemDCIMCallback", params);
                }
            });
        }
    }
    @Override
    public void onShowPhotoCameraAuthorization(final int first, final int second) {
        // Only logs. Neither argument is forwarded and the game gets no call.
        log("showPhotoCameraAuthorizationCallback, 暂无需求，暂不实现");
    }
    @Override
    public void onSetWallpaperResult(final boolean result) {
        // The boolean result is boxed to a Boolean under setWallpaperForResult.
        log("setWallpaperForResult---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("result", result);
                    callCallbackWithMap("setWallpaperForResult", params);
                }
            });
        }
    }

    @Override
    public void onGetCancelAccountStatus(final int code, final int status, final String result) {
        // code and status are boxed as Integers, and result goes as a string.
        log("getCancelAccountStatusCallback---code:" + code + ",status:" + status + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("status", status);
                    params.put("result", result);
                    callCallbackWithMap("getCancelAccountStatusCallback", params);
                }
            });
        }
    }

    @Override
    public void onCancelAccount(final int code, final int status, final String result) {
        // Same three keys as the status query, sent under cancelAccountCallback.
        log("cancelAccountCallback---code:" + code + ",status:" + status + ",result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("status", status);
                    params.put("result", result);
                    callCallbackWithMap("cancelAccountCallback", params);
                }
            });
        }
    }
    @Override
    public void onUnzipPathToPath(final int code, final String info) {
        // Sends the Integer code and the info string; the log line carries no values.
        log("unZipPathToPathCallback");
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("code", code);
                    params.put("info", info);
                    callCallbackWithMap("unZipPathToPathCallback", params);
                }
            });
        }
    }
    /**
     * Empty body: the list is dropped and the game is not called.
     */
    @Override
    public void onIgnoredListCallback(List<Map<String, String>> result) {
    }
    @Override
    public void onTrackPayResultToServer(String ordrID, String ordrStatus, String resMsg, long finishDate) {
        // finishDate is boxed to Long. The keys are spelled ordrID and ordrStatus, and the game
        // side must read those exact spellings.
        logServer("trackPayResultToServer, ordrID:" + ordrID + ",ordrStatus:" + ordrStatus + ", msg:" + resMsg + ", finishDate:" + finishDate);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("ordrID", ordrID);
                    params.put("ordrStatus", ordrStatus);
                    params.put("resMsg", resMsg);
                    params.put("finishDate", finishDate);
                    callCallbackWithMap("trackPayResultToServer", params);
                }
            });
        }
    }
    @Override
    public void onTrackPlatPayResultToServer(String ordrID, String ordrStatus, String resMsg, String platOrderID, long finishDate, String receipt) {
        // Forwards six keys, including platOrderID and receipt, with finishDate boxed to Long.
        logServer("trackPlatPayResultToServer---ordrID:" + ordrID + ",orderStatus:" + ordrStatus + ",resMsg:" + resMsg + ",platOrderID:" + platOrderID + ",finishDate:" + finishDate + ",receipt:" + receipt);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("ordrID", ordrID);
                    params.put("ordrStatus", ordrStatus);
                    params.put("resMsg", resMsg);
                    params.put("platOrderID", platOrderID);
                    params.put("finishDate", finishDate);
                    params.put("receipt", receipt);
                    callCallbackWithMap("trackPlatPayResultToServer", params);
                }
            });
        }
    }
    /**
     * Empty body; nothing is logged or forwarded.
     */
    @Override
    public void onIgnoredEvent() {
    }
    /**
     * Empty body; nothing is logged or forwarded.
     */
    @Override
    public void onIgnoredEventTwo() {
    }
    /**
     * Empty body; the order id is ignored.
     */
    @Override
    public void onIgnoredStringEvent(String orderID) {
    }
    @Override
    public void onFixOrdersByPlat(List<Map<String,String>> result) {
        // Uses the list variant. The list is captured by reference, with no copy made here, so any
        // change the caller makes before the Runnable runs on the GL thread is visible to the
        // game.
        logServer("getFixOrdersByPlatCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callCallbackWithList("fixOrdersByPlatCallback", result);
                }
            });
        }
    }
    @Override
    public void onFailedOrdersByPlat(List<Map<String, String>> result) {
        // Same list hand-off as the fix-orders event, sent under failedOrdersByPlatCallback.
        logServer("getFailedOrdersByPlatCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callCallbackWithList("failedOrdersByPlatCallback", result);
                }
            });
        }
    }
    @Override
    public void onSubscriptionResult(final String productId, final int status, final String expiresDate) {
        // The keys pProductID and iStatue are the names the game reads; status is boxed to an
        // Integer.
        logServer("getSubscriptionResultCallBack---pProductID:" + productId + ",iStatue:" + status + ",expiresDate:" + expiresDate);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("pProductID", productId);
                    params.put("iStatue", status);
                    params.put("expiresDate", expiresDate);
                    callCallbackWithMap("getSubscriptionResultCallBack", params);
                }
            });
        }
    }
    @Override
    public void onRefundProduct(List<Map<String, String>> result) {
        // Logs through log, not logServer, and passes the list by reference to
        // refundProductCallback.
        log("getRefundProductCallback---result:" + result);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        GLSurfaceView glSurfaceView = act.getGameGLSurfaceView();
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    callCallbackWithList("refundProductCallback", result);
                }
            });
        }
    }

    /**
     * Still forwards even though it is marked deprecated, and queues with no null check on the
     * view; videoFlag is boxed to Integer.
     */
    @Deprecated
    @Override
    public void onVideoShow(int videoFlag) {
        log("videoShow---videoFlag:" + videoFlag);
        final MainGameAct act = (MainGameAct) ActManager.getInstance().getCurrentAct();
        act.getGameGLSurfaceView().queueEvent(new Runnable() {
            @Override
            public void run() {
                HashMap<String,Object> params = new HashMap<>();
                params.put("videoFlag", videoFlag);
                callCallbackWithMap("videoShow", params);
            }
        });
    }
}
