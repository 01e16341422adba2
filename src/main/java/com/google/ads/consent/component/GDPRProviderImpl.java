/*
 * Decides whether and how to show a GDPR consent flow. When the remote setting use_ump_gdpr is 1,
 * it hands everything to UmpHelper; otherwise it runs its own dialog pages. On the launcher path,
 * ConsentInformation reports whether the user is in the EEA. The GDPR_Control remote string then
 * picks page 1, page 4 or no dialog, and declining moves from page 1 to page 2 to page 3. The
 * in-app path opens page 3 directly, or the privacy policy when setUp is 1. Each confirmation
 * writes two consent flags to GDPRStateSingleton, reports a result code to the stored launcher or
 * game delegate, and logs statistics. init must run first because getContext throws before it.
 */
package com.google.ads.consent.component;

import com.common.ui.customAlert.SdkList;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.BaseActivityHelper;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.LogUtils;
import com.common.route.privacy.GDPRDelegate;
import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.ui.customAlert.GdprPage3Alert;
import com.common.ui.customAlert.GdprPage4Alert;
import com.common.ui.customAlert.BaseAlertPage;
import com.common.ui.customAlert.GdprPage1Alert;
import com.common.ui.customAlert.GdprPage2Alert;
import com.common.ui.customAlert.GdprAlert;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.GDPRHelper;
import com.google.ads.consent.GDPRStateSingleton;
import com.google.ads.consent.UmpHelper;
import com.common.common.net.NetworkUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privacy.PrivacyGate;
import webview.WebViewLauncher;

/**
 * All flow state lives in instance fields, so the delegates, request source and cached remote
 * settings are shared between the launcher and in-app entry points of one instance.
 */
public class GDPRProviderImpl implements GDPRProvider {

    public static final String EVENT_ID = "GDPRProviderImpl";
    public static final String ONLINE_CONFIG_UMP = "use_ump_gdpr";

    /**
     * Values written under the requestType key of every statistics event, telling whether the flow
     * started from the launcher or from inside the app.
     */
    private static final String REQUEST_TYPE_LAUNCHER = "FROM_LAUNCHER";
    private static final String REQUEST_TYPE_GAME = "FROM_APP_INNER";
    public static final String EVENT_GDPR_DIALOG_EVENT = "new_gdpr_dialog";
    public static final String EVENT_KEY_DLG = "gdpr_dlg";
    public static final String EVENT_VALUE_DLG_NAME_LAUNCHER = "launcher";
    public static final String EVENT_KEY_EEA = "gdpr_eea";
    public static final String EVENT_KEY_RESULT = "gdpr_result";
    public static final String EVENT_VALUE_RESULT_AGREE = "agree";
    public static final String EVENT_VALUE_RESULT_DISAGREE = "disagree";

    /**
     * Callback for the launcher flow. It is assigned at the end of the non-UMP branch of
     * showGDPRInLauncher and read later when the user confirms a page, always with request type 0.
     */
    private NewGDPRDelegate launchDelegate;
    
    /**
     * Held weakly so the provider does not keep the Activity alive; get() may then return null
     * once it is collected, and callers pass that null on.
     */
    private WeakReference<Context> weakRefContext;
    private Context getContext() {
        // Fails fast when init has not run, because every state lookup here needs a Context.
        if (weakRefContext == null) throw new RuntimeException("GDPR getContext 调用前初始化init");
        return this.weakRefContext.get();
    }

    /**
     * Caller-supplied request type from showGDPRInApp, echoed back as the first argument of every
     * gameDelegate result.
     */
    private int requestType = 0;

    private GDPRBean gdprBean;
    /**
     * Holds the four underscore-separated parts of GDPR_Control in order; other code reads the
     * fields directly as well as through the getters.
     */
    static class GDPRBean { // 服务器下发的GDPR配置
        // 是否弹出GDPR页面
        String switcher;
        // 弹窗样式
        String page;
        // setUp字段，为1时直接打开隐私政策
        String setUp;
        // 颜色
        String color;

        public GDPRBean(String switcher, String page, String setUp, String color) {
            this.switcher = switcher;
            this.page = page;
            this.setUp = setUp;
            this.color = color;
        }

        public String getColor() {
            return color;
        }

        public String getPage() {
            return page;
        }

        public String getSetUp() {
            return setUp;
        }

        public String getSwitcher() {
            return switcher;
        }
    }

    /**
     * Page numbers recorded in the page field of statistics events; page 4 is the alternate first
     * launcher page chosen when the page part of GDPR_Control is 2.
     */
    private static final String PAGE_TYPE_1 = "1";
    private static final String PAGE_TYPE_2 = "2";
    private static final String PAGE_TYPE_3 = "3";
    private static final String PAGE_TYPE_4 = "4";

    /**
     * Action and result values written to the type and agreeResult fields of statistics events.
     */
    private static final String TYPE_SHOW = "show";
    private static final String TYPE_CONFIRMATION = "confirmation";
    private static final String TYPE_GO_BACK = "goBack";
    private static final String TYPE_GO_FORWARD = "goForward";
    private static final String TYPE_ALLOW_BOTH = "TYPE_ALLOW_BOTH";
    private static final String TYPE_ALLOW_PA_ONLY = "TYPE_ALLOW_PA_ONLY";
    private static final String TYPE_ALLOW_DATA_COLLECTION = "TYPE_ALLOW_DATA_COLLECTION";
    private static final String TYPE_NOT_ALLOW_ALL = "NOT_ALLOW_BOTH";

    @Override
    public void showGDPRInApp(Context activity, int requestType, String userAgreementContent, NewGDPRDelegate gdprCompelete) {
        // With UMP on, the platform's privacy options form replaces the custom flow and the given
        // delegate is never called.
        if (isUseUmp()){
            UmpHelper.getInstance().showPrivacyOptionsForm(activity);
            return;
        }

        LogUtils.d("GDPRProvider", "call showGDPRInApp method ");
        LogUtils.d("GDPRProvider", "即将开始展示GDPR弹框");

        // A setUp of 1 sends the user straight to the privacy policy instead of any dialog; setUp
        // is never null here because parseOnlineParam only builds the bean from four split parts.
        parseOnlineParam();
        if (gdprBean != null){
            if (gdprBean.setUp.equals("1")){
                showPrivacyLicense(activity);
                return;
            }
        }

        // Only EEA or unknown-location users get page 3. The request source, request type and
        // delegate are stored first because the page callbacks read them later.
        if (locationInEeaOrUnknown()) {
            requestType_For_Upload = REQUEST_TYPE_GAME;
            this.requestType = requestType;
            this.gameDelegate = gdprCompelete;
            showGDPRPage3(activity, userAgreementContent, true);
            return;
        }

        LogUtils.d("GDPRProvider", "未在GDPR限制区域，不弹框");
    }

    private NewGDPRDelegate gameDelegate;
    private String requestType_For_Upload;
    /**
     * Builds one new_gdpr_dialog event. requestType is the source last set by either entry point
     * and is put even while still null, whereas type and agreeResult are left out when null.
     */
    void logToStatistic(String page, String type, String agreeResult) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("page", page);
        event.put("requestType", requestType_For_Upload);
        if (type!=null) event.put("type", type);
        if (agreeResult !=null ) event.put("agreeResult", agreeResult);
        PurchaseStatistics.onEvent(EVENT_GDPR_DIALOG_EVENT, event, 1);
    }

    // 从形如 ca-app-pub-xxx~yyy 的应用ID中截取 pub-xxx
    private static String getPublisherId(String rule) {
        // Example: ca-app-pub-123~456 gives from 7 and end 14, so the result is pub-123. When
        // there is no tilde, end is -1, from is at least -1, and the result is empty.
        int from = rule.indexOf("pub");
        int end = rule.indexOf("~");
        if (from < end) return rule.substring(from, end);
        return "";
    }

    public static void showWebView(Activity mContext, String companyName, String link, String iconUrl) {
        // Does nothing when the Activity is missing or already finishing, so a click that arrives
        // while the screen closes opens nothing.
        if (mContext == null || mContext.isFinishing()) return;

        WebViewLauncher.open(mContext, link, companyName);
    }

    private void showPrivacyLicense(Context mContext) {
        // The cast requires the Context to be an Activity; both callers pass the Context their
        // dialog was built with.
        PrivacyGate.gotoPrivacyPolicyStatic((Activity) mContext);
    }

    @Override
    public boolean isSatisfiedGDPREngagement() {
        LogUtils.d("GDPRProvider", "call isSatisfiedGDPREngagement method ");
        // True when at least one of the two consent checks fails, and false only when both pass.
        // In UMP mode or outside the EEA both checks return true, so the result there is false.
        return ! (canCollectDataInEEA(getContext()) && canUsePrivacyDataInEEA(getContext()));
    }

    private static final int REQUEST_TYPE_APP_LAUNCH = 0;

    /**
     * Set true only when page 1 opens, and cleared by any confirming click on pages 1 to 4.
     */
    private boolean isShowingGDPRDG = false;
    @Override
    public boolean isShowingGDPRDialog() {
        LogUtils.d("GDPRProvider", "call isShowingGDPRDialog method ");
        return isShowingGDPRDG;
    }

    @Override
    public boolean isAlreadyAgreedGDPR() {
        LogUtils.d("GDPRProvider", "call isAlreadyAgreedGDPR method ");
        // State code 12 is the same value the dialogs report when both consents were granted.
        return GDPRStateSingleton.getInstance().getGDPRStateCode(getContext()) == 12;
    }

    @Override
    public void init(Context activity) {
        // Must be called before any method that uses getContext; calling it again replaces the
        // stored Context.
        this.weakRefContext = new WeakReference<>(activity);
        LogUtils.d("GDPRProvider", "call init method");
    }

    @Override
    public boolean locationInEeaOrUnknown() {
        LogUtils.d("GDPRProvider", "call locationInEeaOrUnknown method ");
        // With UMP the region comes from UmpHelper, otherwise from GDPRHelper, both using the
        // Context given to init.
        if (isUseUmp()){
            return UmpHelper.getInstance().isLocationInEur(getContext());
        }else
            return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(getContext());
    }

    /**
     * Unlike the no-argument version, this overload always asks GDPRHelper and ignores the UMP
     * setting.
     */
    public boolean locationInEeaOrUnknown(Context activity) {
        return GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(activity);
    }

    @Override
    public boolean canUsePrivacyDataInEEA(final Context activity) {// NewGDPR接口
        LogUtils.d("GDPRProvider", "call canUsePrivacyDataInEEA method ");
        // In UMP mode consent is handled by UmpHelper, so this check never blocks.
        if (isUseUmp()){
            return true;
        }else
        if (locationInEeaOrUnknown()) {
            // Inside the EEA, GDPRHelper.needInitSDK decides for the given Context, although the
            // region test itself uses the Context from init.
            return GDPRHelper.getInstance().needInitSDK(activity);
        }
        // 非GDPR区域一定会提供隐私数据
        return true;
    }

    @Override
    public boolean canCollectDataInEEA(final Context activity) {// NewGDPR接口
        LogUtils.d("GDPRProvider", "call canCollectDataInEEA method ");
        if (isUseUmp()){
            return true;
        }else
        if (locationInEeaOrUnknown()) {
            // Codes 0, 2 and 3 block collection. Page 3 reports these same numbers when the flag
            // saved through saveCollectionState is false, and reports 12 and 13 when it is true.
            int code = getGDPRStateCode(activity);
            boolean cannot =  code == 0 ||
                    code == 2 ||
                    code == 3;

            if (cannot) {

                LogUtils.d("GDPRProvider", "不可进行数据收集初始化");
            }

            return !cannot;
        }
        // 非GDPR区域一定会收集数据
        return true;
    }

    /**
     * First launcher page. A click whose second argument is 1 grants both consents and reports 12
     * through launchDelegate; any other click opens page 2. runOnUiThread builds the dialog on the
     * UI thread whatever thread calls this.
     */
    private void showGDPRPage1(Context activity) {
        // The flag is raised before posting to the UI thread, so isShowingGDPRDialog already
        // reports true while the dialog is still being built.
        isShowingGDPRDG = true;
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprPage1Alert xdzonconfig = new GdprPage1Alert(activity, true, true, new BaseAlertPage.PageCallback() {
                    @Override
                    public boolean itemClick(int type, int color) {
                        if (color == 1) {
                            // Both flags and the launcher shown flag are saved before the delegate
                            // is notified, so a delegate that queries state sees the new values.
                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), true);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), true);
                            isShowingGDPRDG = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(activity);
                            LogUtils.d("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            if (launchDelegate != null) {
                                launchDelegate.onComplete(0, 12, null);
                            }
                            logToStatistic(PAGE_TYPE_1, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);
                        }else {
                            logToStatistic(PAGE_TYPE_1, TYPE_GO_FORWARD, null);
                            showGDPRPage2(activity);
                        }

                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                }, new GdprPage1Alert.StateChangeListener() {
                    @Override
                    public void stateChange(int color1, boolean color2) {

                    }
                });
                xdzonconfig.show();

                logToStatistic(PAGE_TYPE_1, TYPE_SHOW, null);
            }
        });
    }

    /**
     * Second launcher page with the same accept behaviour as page 1. Declining opens page 3 in
     * launcher mode, where both switches start on and back returns here.
     */
    private void showGDPRPage2(Context activity) {
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprPage2Alert xdzonconfig = new GdprPage2Alert(activity, new BaseAlertPage.PageCallback() {
                    @Override
                    public boolean itemClick(int type,int color) {
                        if (color == 1) {

                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), true);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), true);
                            isShowingGDPRDG = false;
                            GDPRHelper.getInstance().saveLauncherActShowFlag(activity);
                            if (launchDelegate!= null){
                                launchDelegate.onComplete(0, 12,  null);
                            }
                            LogUtils.d("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            logToStatistic(PAGE_TYPE_2, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);
                        }else {
                            logToStatistic(PAGE_TYPE_2, TYPE_GO_FORWARD, null);
                            showGDPRPage3(activity, null, false);
                        }

                        return true;
                    }

                    @Override
                    public void viewDismiss() {
                    }
                });
                xdzonconfig.show();
                logToStatistic(PAGE_TYPE_2, TYPE_SHOW, null);
            }
        });
    }

    /**
     * Detailed choice page shared by both flows. It lists companies from the GDPR.json asset and
     * shows two switches, then turns the clicked code into two saved flags and a result code for
     * the game or launcher delegate.
     */
    private void showGDPRPage3(Context activity, String engagementString, boolean enterFromGame) {
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SdkList.SdkAdapter.SdkItem> ctviews = new ArrayList();
                JSONArray jsonarray = null;
                // Any read or parse failure, including a missing asset, leaves the array null and
                // the page shows an empty company list.
                try {
                    String json =getGDPRJson();
                    jsonarray = new JSONObject(json).getJSONArray("companies");
                    Log.d("","");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (jsonarray!=null) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jo = null;
                        try {
                            // Each entry needs company_name and policy_url; an entry missing
                            // either throws JSONException and is skipped, while the remaining
                            // entries are still listed.
                            jo = (JSONObject) jsonarray.get(i);
                            String company_name = (String) jo.get("company_name");
                            String policy_url = (String) jo.get("policy_url");
                            SdkList.SdkAdapter.SdkItem ctview = new SdkList.SdkAdapter.SdkItem();
                            ctview.setName(company_name);
                            ctview.setUrl(policy_url);
                            ctviews.add(ctview);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Launcher mode starts both switches on; in-app mode preloads them from the two
                // current consent checks.
                boolean alreadyAgree2Collect = true;
                boolean alreadyAgree2Personalized = true;

                if (enterFromGame) {
                    alreadyAgree2Collect = canUsePrivacyDataInEEA(activity);
                    alreadyAgree2Personalized = canCollectDataInEEA(activity);
                }
                
                GdprPage3Alert xdzonconfig = new GdprPage3Alert(activity, alreadyAgree2Collect, alreadyAgree2Personalized, engagementString, ctviews, new BaseAlertPage.PageCallback() {
                    @Override
                    public boolean itemClick(int action, int data) {
                        // Code 1000 is the license link: it opens the privacy policy and returns
                        // false without saving anything.
                        if (data == 1000) {
                            // 点击license
                            showPrivacyLicense(activity);
                            return false;
                        }
                        // 点击返回键或者Back
                        if (data != 0 && data < 10) {

                            if (enterFromGame) {
                                if (gameDelegate!=null) gameDelegate.onComplete(requestType, 4, null);
                                logToStatistic(PAGE_TYPE_3, TYPE_GO_BACK, null);
                            } else {
                                logToStatistic(PAGE_TYPE_3, TYPE_GO_BACK, null);
                                showGDPRPage2(activity);
                            }
                            return true;
                        }

                        // 点击确认
                        boolean allow_persionalized = data % 100 == 10;
                        boolean allow_collect = data / 100 == 1;


                        // allow_persionalized is stored through saveCollectionState and
                        // allow_collect through savePrivacyState.
                        GDPRStateSingleton.getInstance().saveCollectionState(getContext(), allow_persionalized);
                        GDPRStateSingleton.getInstance().savePrivacyState(getContext(), allow_collect);
                        isShowingGDPRDG = false;

                        // Result codes: 12 both true, 13 allow_persionalized only, 2 allow_collect
                        // only, 3 neither. The game delegate gets the stored requestType, the
                        // launcher delegate gets 0.
                        if (enterFromGame) {
                            if (gameDelegate!=null){
                                if (!allow_persionalized) {
                                    if (!allow_collect) {
                                        gameDelegate.onComplete(requestType, 3,  null);
                                    } else {
                                        gameDelegate.onComplete(requestType, 2,  null);
                                    }
                                } else {
                                    if (!allow_collect) {
                                        gameDelegate.onComplete(requestType, 13,  null);
                                    } else {
                                        gameDelegate.onComplete(requestType, 12,  null);
                                    }
                                }
                            }
                        } else {
                            // Only the launcher flow records the launcher shown flag.
                            GDPRHelper.getInstance().saveLauncherActShowFlag(activity);
                            if (launchDelegate!= null){
                                if (!allow_persionalized) {
                                    if (!allow_collect) {
                                        launchDelegate.onComplete(0, 3,  null);
                                    } else {
                                        launchDelegate.onComplete(0, 2,  null);
                                    }
                                } else {
                                    if (!allow_collect) {
                                        launchDelegate.onComplete(0, 13, null);
                                    } else {
                                        launchDelegate.onComplete(0, 12,  null);
                                    }
                                }
                            }
                        }
                        LogUtils.d("GDPRProvider", String.format(Locale.ENGLISH, "用户保存GDPR设置 Allow Collect Data == %s, Allow Ads Personalized == %s.", allow_persionalized ? "true" : "false", allow_collect ? "true" : "false"));

                        // Statistic labels: allow_persionalized alone logs
                        // TYPE_ALLOW_DATA_COLLECTION, and allow_collect alone logs
                        // TYPE_ALLOW_PA_ONLY.
                        if (allow_persionalized && allow_collect) {
                            logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);
                        } else {
                            if (allow_persionalized) {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_ALLOW_DATA_COLLECTION);
                            } else if (allow_collect) {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_ALLOW_PA_ONLY);
                            } else {
                                logToStatistic(PAGE_TYPE_3, TYPE_CONFIRMATION, TYPE_NOT_ALLOW_ALL);
                            }
                        }

                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                }, new GdprPage1Alert.StateChangeListener() {
                    @Override
                    public void stateChange(int color1, boolean color2) {

                    }
                }, new GdprPage3Alert.ItemClickListener() {
                    @Override
                    public void itemClick(SdkList.SdkAdapter.SdkItem ctview, int position) {
                        LogUtils.d("GDPRProvider", "Company == " + ctview.getName() + ",Link == " + ctview.getUrl());
                        // Opens the company's policy URL in a web view titled with its name,
                        // unless the Activity is finishing.
                        showWebView((Activity) activity, ctview.getName(), ctview.getUrl(), ctview.getUrl());
                    }
                });
                xdzonconfig.show();

                logToStatistic(PAGE_TYPE_3, TYPE_SHOW, null);
            }
        });
    }

    /**
     * Reads the GDPR.json asset through the init Context and joins its lines without separators.
     * It throws IOException when the asset cannot be opened. Page 3 expects an object with a
     * companies array.
     */
    public String getGDPRJson()  throws IOException {

        StringBuilder str = new StringBuilder();
        String line = null;
        AssetManager am = getContext().getAssets();
        BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("GDPR.json")));// 读取json的路径
        while ((line = reader.readLine()) != null) {
            str.append(line);
        }

        return str.toString();

    }


    /**
     * Alternate single-page launcher dialog chosen when the page part of GDPR_Control is 2. Only a
     * click with value 1 saves both consents and reports 12; any other click returns true without
     * saving or reporting.
     */
    private void showGDPRPage4(Context activity) {
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GdprPage4Alert xdzonconfig = new GdprPage4Alert(activity, new BaseAlertPage.PageCallback() {
                    @Override
                    public boolean itemClick(int type, int color) {
                        if (color == 1) {
                            GDPRStateSingleton.getInstance().saveCollectionState(getContext(), true);
                            GDPRStateSingleton.getInstance().savePrivacyState(getContext(), true);
                            LogUtils.d("GDPRProvider", "用户保存GDPR设置 Allow Collect Data == true, Allow Ads Personalized == true.");
                            isShowingGDPRDG = false;

                            GDPRHelper.getInstance().saveLauncherActShowFlag(activity);
                            if (launchDelegate!= null){
                                launchDelegate.onComplete(0, 12, null);
                            }
                            logToStatistic(PAGE_TYPE_4, TYPE_CONFIRMATION, TYPE_ALLOW_BOTH);

                        }
                        return true;
                    }

                    @Override
                    public void viewDismiss() {

                    }
                });
                xdzonconfig.show();

                logToStatistic(PAGE_TYPE_4, TYPE_SHOW, null);
                
            }
        });
    }

    /**
     * 解析线上参数 GDPR_Control，格式为 switcher_page_setUp_color，
     * 只在格式正确（4段）时生效。
     */
    private void parseOnlineParam() {

        // Parses only until a valid bean exists. A missing or malformed value leaves gdprBean
        // null, so the next call reads the remote config again.
        if (gdprBean != null){
            return;
        }

        String GDPR_CONTROL = BaseActivityHelper.getOnlineConfigParams("GDPR_Control");
        String confingValue = PriceFormatUtil.parseString(GDPR_CONTROL, null);
        LogUtils.d("GDPRProvider", "【GDPR_Control】【RemoteConfig】" + confingValue);

        if (!TextUtils.isEmpty(confingValue)) {
            // Example: 1_2_0_#4159EB gives switcher 1, page 2, setUp 0 and color #4159EB.
            // String.split drops trailing empty parts, so 1_2_0_ yields three parts and is
            // rejected.
            String[] strings = confingValue.split("_");
            if (strings.length == 4) {
                gdprBean = new GDPRBean(strings[0], strings[1], strings[2], strings[3]);
                // The theme color goes into a static field of GdprAlert, so it applies to every
                // dialog built afterwards.
                GdprAlert.buttonColor = getThemeColor();

            } else {
                LogUtils.d("GDPRProvider", "【bad】【GDPR_Control】wrong format.");
            }
        } else {
            LogUtils.d("GDPRProvider", "【NO】【GDPR_Control】 config.");
        }

    }

    /**
     * default color is #4159EB
     */
    private String getThemeColor() {
        // default color
        String tempValue = "#4159EB";
        // Accepts #RRGGBB or the short #RGB form. For example #abc passes, while #abcd or a bare
        // name falls back to the default.
        if (gdprBean != null) {
            String color = gdprBean.color;
            if (!TextUtils.isEmpty(color) && color.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{3})$")) {
                LogUtils.d("GDPRProvider", "【GDPR_Control】color颜色生效，使用在线主题颜色 " + color);
                return color;
            } else {
                LogUtils.d("GDPRProvider", "【GDPR_Control】【bad】color颜色值格式有问题， 有问题的颜色 " + color);
            }

        }

        return tempValue;
    }

    private boolean isUseUmp() {
        LogUtils.d("GDPRProvider", " umpConfig111 " + umpConfig);
        // -1 means not read yet, so the remote value is read once with 0 as the fallback. Only 1
        // turns UMP on, and the cached value then stays fixed for this instance.
        if(umpConfig == -1){
            String online = BaseActivityHelper.getOnlineConfigParams(GDPRProviderImpl.ONLINE_CONFIG_UMP);
            umpConfig = PriceFormatUtil.parseInt(online, 0);
            LogUtils.d("GDPRProvider", " umpConfig " + umpConfig);
        }
        return umpConfig == 1;
    }

    // 是否采用谷歌一键式授权协议
    private int umpConfig = -1;

    /**
     * Asks ConsentInformation for the user's region and maps the answer to delegate codes: 2 in
     * the EEA, 1 outside, and 0 when the Activity is gone or the update fails.
     */
    private void startReuqest(Context context, final GDPRDelegate delegate) {

        final Activity act = (Activity) context;
        final String appId = "ca-app-pub-0000000000000000~0000000000";

        String publisherId = getPublisherId(appId);
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = {publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(boolean locationInEea) {
                LogUtils.d("GDPRProvider", "初始GDPR成功，是否为欧盟地区:" + locationInEea);
                {
                    // The Activity is checked because the answer arrives through a callback, by
                    // which point the screen may be finishing.
                    if (act != null && !act.isFinishing()) {
                        if (!locationInEea) {
                            if (delegate != null) {
                                delegate.onComplete(1, "非欧盟地区");
                            }
                            return;
                        }

                        delegate.onComplete(2, "");
                    } else {
                        if (delegate != null) {
                            delegate.onComplete(0, "Activity 为空");
                        }
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                if (delegate != null) {
                    delegate.onComplete(0, errorDescription);
                }
            }
        });
    }

    @Override
    public void showGDPRInLauncher(final Context context, NewGDPRDelegate gdprCompelete) {
        LogUtils.d("GDPRProvider", "call showGDPRInLauncher method ");
        // A null Context reports code 0 at once, before any UMP or network work.
        if (context == null) {
            if (gdprCompelete != null) {
                gdprCompelete.onComplete(0, 0, "Context 为空");
            }
            return;
        }

        if (isUseUmp()){
            // UMP mode hands the whole launcher flow, delegate included, to UmpHelper;
            // launchDelegate is not set on this path.
            UmpHelper.getInstance().showGDPRInLauncher(context, gdprCompelete);
        }else {

            // Marks later statistics events as launcher-originated.
            requestType_For_Upload = REQUEST_TYPE_LAUNCHER;

            /**
             * 是否已经初始化GDPR，没初始化的需要加载GDPR界面
             * 判断Activity是否存在
             */
            if (GDPRHelper.getInstance().needRequestGDPRInfo(context)) {
                // The region request starts only when the network is available; otherwise the
                // caller gets code 0 below.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    LogUtils.d("GDPRProvider", "开始请求GDPR");
                    startReuqest(context, new GDPRDelegate() {
                        @Override
                        public void onComplete(int code, String msg) {
                            // 0 没开启GDPR也没取到是否是欧盟用户的信息或其他
                            // 1 非欧盟用户
                            // 2 是欧盟用户
                            if (code == 2) {
                                // An EEA user sees a dialog only when checkCanShowDialog allows
                                // it; otherwise code becomes 0 and is reported below.
                                if (GDPRStateSingleton.getInstance().checkCanShowDialog(context)) {
                                    // 解析线上 参数
                                    parseOnlineParam();
                                    // switch 开关  判断是否启用
                                    if (gdprBean != null && gdprBean.switcher.equals("0")) {
                                        // A switcher of 0 ends the flow with code 0. A missing or
                                        // malformed GDPR_Control leaves gdprBean null, which falls
                                        // through to the default page 1.
                                        LogUtils.d("GDPRProvider", "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                        if (gdprCompelete != null) gdprCompelete.onComplete(0, 0, "【GDPR_Control】switch开关生效，不开启GDPR弹框");
                                        return;
                                    } else {

                                        // page 判断是否走样式2流程
                                        if (gdprBean != null && gdprBean.page.equals(PAGE_TYPE_2)) {
                                            LogUtils.d("GDPRProvider", "【GDPR_Control】page开关生效，进入GDPR样式2弹框");
                                            showGDPRPage4(context);
                                        }else {
                                            showGDPRPage1(context);
                                        }

                                        // When a dialog is shown, the caller is not notified here;
                                        // it hears the result later through launchDelegate when
                                        // the user confirms.
                                        return;
                                    }

                                } else {
                                    LogUtils.d("GDPRProvider", "不满足NewGDPR 弹窗条件，重置请求状态为0");
                                    code = 0;
                                }
                            }

                            // Code 1 (outside the EU) and code 0 (failure or not eligible) reach
                            // the caller here, when a callback was given.
                            if (gdprCompelete != null) gdprCompelete.onComplete(0, code, msg);
                        }
                    });
                } else {
                    if (gdprCompelete != null) {
                        LogUtils.d("GDPRProvider", "网络连接失败，状态码 0");
                        gdprCompelete.onComplete(0, 0, "网络连接失败");
                    }
                }
            } else {
                // When no region request is needed, the caller always gets code 1, whether the
                // user is outside the EEA or has already answered; only the log line differs.
                if (gdprCompelete != null) {
                    if (GDPRStateSingleton.getInstance().checkCanShowDialog(context)) {
                        LogUtils.d("GDPRProvider", "不需要初始化GDPR，地址不在欧盟区域");
                    } else {
                        LogUtils.d("GDPRProvider", "不需要初始化GDPR，已经初始化过GDPR");
                    }
                    gdprCompelete.onComplete(0, 1, "不需要初始化GDPR，直接返回.");
                }
            }
            // Stored after the request has started, for the page callbacks to use; it is stored
            // even when no dialog is shown.
            launchDelegate = gdprCompelete;
            
        }

    }

    @Override
    public boolean isAllowShowPersonalAds(Context context) {
        LogUtils.d("GDPRProvider", "call isAllowShowPersonalAds method ");

        if (isUseUmp()){
            // With UMP, personal ads follow UmpHelper's consent result; otherwise GDPRHelper
            // decides.
            return UmpHelper.getInstance().getUserConsent(context);
        }else
            return GDPRHelper.getInstance().isAllowShowPersonalAds(context);
    }

    @Override
    public int getGDPRStateCode(final Context activity) {
        LogUtils.d("GDPRProvider", "call getGDPRStateCode method ");
        if (isUseUmp()){
            // -1 marks UMP mode, which keeps no custom state code; it is none of the codes 0, 2,
            // 3, 12 or 13 used elsewhere here.
            return -1;
        }else
        return GDPRStateSingleton.getInstance().getGDPRStateCode(activity);
    }
}
