/*
 * A floating debug overlay for an Activity: a draggable logo button is added to the content view,
 * and tapping it shows or hides a panel that lists log lines from LogcatManager. Nearly every
 * state change goes through LogHandler as an integer message (the codes are in the comment above
 * LogHandler), so drag updates, taps, button clicks and recorded lines are all applied one at a
 * time on the handler's thread. Call start() to measure the screen and place the button, and
 * stop() to stop recording and detach both views. The button position is kept in shared
 * preferences under logcat_button_x and logcat_button_y, so it survives restarts.
 */
package com.common.common.utils.logcat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ToastHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The context must be an Activity, because both views are attached with a cast to Activity and
 * addContentView; any other Context throws ClassCastException.
 */
public class LogcatView {
    private static String TAG = LogcatView.class.getSimpleName();

    // 默认值
    private final int defaultButtonWidthDp = 60;
    private final int defaultButtonHeightDp = 60;
    private final int defaultButtonXPx = 100;
    private final int defaultButtonYPx = 100;
    private final int defaultLogViewHeightDp = 400;

    // 按钮信息
    private int buttonWidth;
    private int buttonHeight;
    private int buttonX;
    private int buttonY;

    /**
     * Top margin of the log panel, derived from buttonY. The panel goes below the button unless
     * less than logViewHeight is left there, in which case it goes above.
     */
    private int logViewHeight;
    private int logViewY;

    /**
     * screenHeight already excludes statusBarHeight, so the clamps in the drag handler work in
     * content coordinates.
     */
    private int statusBarHeight;
    private int screenWidth;
    private int screenHeight;
    private int touchSlop;

    /**
     * Where the finger landed inside the button on ACTION_DOWN, so dragging keeps the same grip
     * point instead of jumping the corner to the finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;

    /**
     * pressTime is the low 32 bits of the clock. The difference taken on release is still correct
     * for short presses because both ends are truncated the same way.
     */
    private int lastTouchX;
    private int lastTouchY;
    private int pressTime;

    // 日志内容
    private List<String> logLines = new ArrayList<>();
    private LogcatAdapter logAdapter;

    /**
     * Cleared when the user scrolls the list upward. Set again by scrollToEnd or by starting a
     * recording.
     */
    private boolean autoScroll = true;
    private boolean logViewShowing;

    private Context context;
    private WindowManager windowManager;
    private ImageView logoView;
    private LinearLayout logView;

    private RecyclerView recyclerView;
    private CheckBox recordCheckBox;
    private Handler handler;

    /**
     * The handler binds to the Looper of the calling thread, so the constructor must run on a
     * thread that has one.
     */
    public LogcatView(Context context) {
        this.context = context;
        handler = new LogHandler(this);
    }

    // 消息: 1 隐藏日志窗, 2 显示日志窗, 3 刷新位置, 4 点击按钮, 5 新日志,
    // 6 开始记录, 7 停止记录, 8 保存日志, 9 滚动至底部
    private static class LogHandler extends Handler {
        /**
         * A weak reference, so queued messages do not keep the overlay alive. Messages that arrive
         * after it is collected are dropped.
         */
        private WeakReference<LogcatView> owner;

        public LogHandler(LogcatView view) {
            this.owner = new WeakReference(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogcatView logcatView = owner.get();
            if (logcatView == null) {
                return;
            }

            switch (msg.what) {
                case 5: {
                    String line = (String) msg.obj;
                    logcatView.appendLine(line);
                    break;
                }
                case 4:
                    logcatView.toggleLogView();
                    break;
                // appendLine with an empty string adds no line. It is used only for its side
                // effect of reapplying the button and panel layout params after a drag.
                case 3:
                    logcatView.appendLine("");
                    break;
                case 2:
                    logcatView.showLogView();
                    break;
                case 1:
                    logcatView.hideLogView();
                    break;
                case 7:
                    logcatView.stopRecording();
                    break;
                case 6:
                    logcatView.startRecording();
                    break;
                case 8:
                    logcatView.saveLog();
                    break;
                case 9:
                    logcatView.scrollToEnd();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }


    // 分享
    private Button shareButton;
    /**
     * The spinner position indexes this array, and the chosen name is passed to
     * LogcatManager.setLevel.
     */
    private String[] levelNames = {"Verbose", "Debug", "Info", "Warn", "Error"};
    /**
     * The first entry means no filter: when the tag spinner writes it into filterInput,
     * afterTextChanged clears the text, so the filter becomes empty.
     */
    private String[] tagNames = {"全日志", "PayManager", "DAU-DEBUG", "StatisticHelper", "Unity", "jswrapper", "Login"};
    private Spinner levelSpinner;

    private Spinner tagSpinner;
    private ImageView clearButton;
    private EditText filterInput;

    // 开始/停止记录
    private boolean recording = false;
    // 滚动至底部
    private Button scrollButton;

    private void log(String text) {
        LogUtils.d(TAG, text);
    }

    /**
     * This can run before the panel exists, for example from stop(), because the checkbox is
     * null-checked for state 7.
     */
    private void stopRecording() {
        log("stopRecord");
        updateRecordState(7);
        LogcatManager.getInstance(context).stopRecording();
    }

    /**
     * Needs the panel to be inflated, since state 6 uses recordCheckBox without a null check; the
     * callers here are listeners on that panel. Each recorded line is posted as message 5, so
     * appendLine runs on the handler's thread.
     */
    private void startRecording() {
        log("startRecord");
        updateRecordState(6);
        LogcatManager.getInstance(context).startRecording(text -> {
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.obj = text;

            handler.sendMessage(msg);
        });
    }

    /**
     * Does nothing until showLogView has created the adapter.
     */
    private void clearLogs() {
        if (logLines != null && logAdapter != null) {
            logLines.clear();
            logAdapter.notifyDataSetChanged();
        }
    }

    private void toggleLogView() {
        log("click");

        if (logViewShowing) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Any earlier logo view is detached first, so calling start twice does not stack two buttons.
     * The drawable is found by name through CtUrlHelper.
     */
    private void addLogoButton() {
        titleView = new TextView(context);
        titleView.setText("日志调试");
        titleView.setTextColor(Color.RED);
        titleView.setBackgroundColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);

        if (logoView != null) {
            ViewGroup parentView = (ViewGroup) logoView.getParent();
            if (parentView != null) {
                parentView.removeView(logoView);
            }
        }

        logoView = new ImageView(context);
        int redPackageDrawableId = CtUrlHelper.getIdByName("drawable", "logcat_logo");
        logoView.setImageResource(redPackageDrawableId);

        // The leftMargin and topMargin of the FrameLayout params are what place the button at
        // buttonX and buttonY.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);

        params.leftMargin = buttonX;
        params.topMargin = buttonY;

        ((Activity) context).addContentView(logoView, params);

        logoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        pressTime = (int) System.currentTimeMillis();
                        lastTouchX = (int) event.getRawX();
                        lastTouchY = (int) event.getRawY();

                        touchOffsetX = (int) event.getX();
                        touchOffsetY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        int time = (int) System.currentTimeMillis() - pressTime;
                        // A release counts as a tap only if it comes within 200 ms and moves less
                        // than touchSlop on both axes. Every release, tap or drag, saves the
                        // current position.
                        if (time < 200
                                && Math.abs(event.getRawX() - lastTouchX) < touchSlop
                                && Math.abs(event.getRawY() - lastTouchY) < touchSlop) {
                            handler.sendEmptyMessage(4);
                        }

                        savePosition();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 拖动按钮：限制在屏幕内，日志窗放在按钮下方，空间不够时放在上方
                        if (Math.abs(event.getRawX() - lastTouchX) > 0
                                || Math.abs(event.getRawY() - lastTouchY) > 0) {
                            // Raw coordinates are screen-based, so the grip offset and the status
                            // bar are subtracted to get a content margin; for example, rawY 600
                            // with offset 40 and status bar 60 gives buttonY 500.
                            buttonX = (int) (event.getRawX() - touchOffsetX);
                            buttonY = (int) (event.getRawY() - touchOffsetY) - statusBarHeight;

                            // Clamps the button to the content area; for example, with screenWidth
                            // 1080 and buttonWidth 165, a computed x of 1000 becomes 915.
                            if (buttonX < 0) {
                                buttonX = 0;
                            } else if (buttonX + buttonWidth > screenWidth) {
                                buttonX = screenWidth - buttonWidth;
                            }

                            if (buttonY < 0) {
                                buttonY = 0;
                            } else if (buttonY + buttonHeight > screenHeight) {
                                buttonY = screenHeight - buttonHeight;
                            }

                            // Same placement rule as initSizes; for example, screenHeight 1800,
                            // buttonY 1500, buttonHeight 150 and logViewHeight 1000 leave 150
                            // below, so logViewY = 1500 - 1000 = 500.
                            if (screenHeight - buttonY - buttonHeight < logViewHeight) {
                                logViewY = buttonY - logViewHeight;
                            } else {
                                logViewY = buttonY + buttonHeight;
                            }

                            lastTouchX = (int) event.getRawX();
                            lastTouchY = (int) event.getRawY();
                            // The new position only reaches the views when message 3 is handled.
                            handler.sendEmptyMessage(3);
                        }
                        break;
                }
                return true;
            }
        });

    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // Hides the soft keyboard for the window that holds the given view, if the input service
        // is available.
        InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Recording is stopped before the views are detached. logView is kept, so a later start can
     * show it again.
     */
    public void stop() {
        stopRecording();
        recording = false;
        hideLogView();
        removeLogoButton();
    }

    private void initSizes() {
        // The status bar height is looked up by its framework resource name. If it is not found,
        // it stays 0 and no offset is applied.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight() - statusBarHeight;

        // The system touch slop in pixels, the movement allowed before a press stops counting as a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        buttonWidth = CommonUtil.dip2px(context, defaultButtonWidthDp);
        buttonHeight = CommonUtil.dip2px(context, defaultButtonHeightDp);
        logViewHeight = CommonUtil.dip2px(context, defaultLogViewHeightDp);

        // The saved position from the last drag, or 100,100 px the first time.
        buttonX = SharedPreferencesUtil.getInstance().getInt(context, "logcat_button_x", defaultButtonXPx); // 默认值
        buttonY = SharedPreferencesUtil.getInstance().getInt(context, "logcat_button_y", defaultButtonYPx);

        if (screenHeight - buttonY - buttonHeight < logViewHeight) {
            logViewY = buttonY - logViewHeight;
        } else {
            logViewY = buttonY + buttonHeight;
        }

        log("statusBarHeight:" + statusBarHeight);
        log("buttonX:" + buttonX + ",buttonY:" + buttonY);
        log("buttonWidth:" + buttonWidth + ",buttonHeight:" + buttonHeight);
        log("logViewY:" + logViewY + ",logViewHeight:" + logViewHeight);
    }

    private TextView titleView;

    /**
     * The first call inflates the panel and wires its controls. Later calls reattach the same
     * panel at the current logViewY. It is detached first because adding a view that already has a
     * parent throws IllegalStateException.
     */
    private void showLogView() {
        log("showLogView");
        if (logView != null) {
            ViewGroup parentView = (ViewGroup) logView.getParent();
            if (parentView != null) {
                parentView.removeView(logView);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    logViewHeight);
            params.leftMargin = 0;
            params.topMargin = logViewY;
            logView.setLayoutParams(params);

            ((Activity) context).addContentView(logView, params);
        } else {
            // Layout and view ids are resolved by name through CtUrlHelper rather than through R
            // constants.
            logView = (LinearLayout) ((Activity) context).getLayoutInflater()
                    .inflate(CtUrlHelper.getIdByName("layout", "layout_logcat"), null, false);

            int recyclerViewId = CtUrlHelper.getIdByName("id", "recyclerView");
            recyclerView = logView.findViewById(recyclerViewId);
            logAdapter = new LogcatAdapter(context, logLines);
            recyclerView.setAdapter(logAdapter);

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            logView.setGravity(Gravity.CENTER);

            // Touching the list drops focus from the filter field and hides the keyboard.
            // Returning false lets the list still scroll.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    filterInput.clearFocus();
                    hideKeyboard(filterInput);
                    return false;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // A negative dy means the list moved toward older lines, so following new
                    // lines is switched off.
                    if (dy < 0) {
                        autoScroll = false;
                    }
                }
            });

            // 开始/停止记录
            int startId = CtUrlHelper.getIdByName("id", "start");
            int shareId = CtUrlHelper.getIdByName("id", "share");
            int levelId = CtUrlHelper.getIdByName("id", "level");
            int tagId = CtUrlHelper.getIdByName("id", "tag");
            int closeId = CtUrlHelper.getIdByName("id", "close");
            int filterId = CtUrlHelper.getIdByName("id", "filter");
            // 滚动至底部
            int scrollId = CtUrlHelper.getIdByName("id", "scroll");

            recordCheckBox = logView.findViewById(startId);
            levelSpinner = logView.findViewById(levelId);
            tagSpinner = logView.findViewById(tagId);
            clearButton = logView.findViewById(closeId);
            shareButton = logView.findViewById(shareId);
            scrollButton = logView.findViewById(scrollId);
            filterInput = logView.findViewById(filterId);

            // The click is sent as message 6 or 7 based on the recording flag, not on the
            // checkbox's own checked state.
            recordCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!recording) {
                        handler.sendEmptyMessage(6);
                    } else {
                        handler.sendEmptyMessage(7);
                    }
                }
            });
            int layoutId = CtUrlHelper.getIdByName("layout", "layout_logcat_level_view");
            int listId = CtUrlHelper.getIdByName("layout", "layout_logcat_level_list");
            ArrayAdapter adapter = new ArrayAdapter(context, layoutId, levelNames);
            adapter.setDropDownViewResource(listId);
            levelSpinner.setAdapter(adapter);
            levelSpinner.setDropDownVerticalOffset(5);
            // Changing the level stops recording, clears the list and starts again, so the list
            // only shows lines at the new level. A Spinner also reports its initial selection once
            // it is laid out, so this also runs when the panel first appears.
            levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    log("onItemSelected---position:" + position);
                    LogcatManager.getInstance(context).setLevel(levelNames[position]);
                    stopRecording();
                    clearLogs();
                    startRecording();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    log("onNothingSelected");
                }
            });

            // While the field has focus, the hint is cleared and the clear button is shown. On
            // blur both are restored.
            filterInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        filterInput.setHint("");
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        filterInput.setHint("筛选tag");
                        clearButton.setVisibility(View.GONE);
                    }
                }
            });

            filterInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if ("全日志".equals(s.toString())) {
                        s.clear();
                    }

                    LogcatManager.getInstance(context).setTagFilter(s.toString());
                    stopRecording();
                    clearLogs();
                    startRecording();
                }
            });
            // Clearing the text fires afterTextChanged, which removes the filter.
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterInput.clearFocus();
                    hideKeyboard(filterInput);
                    filterInput.setText("");
                }
            });
            int tagViewId = CtUrlHelper.getIdByName("layout", "layout_logcat_tag_view");
            ArrayAdapter tagAdapter = new ArrayAdapter(context, tagViewId, tagNames);
            tagAdapter.setDropDownViewResource(listId);
            tagSpinner.setAdapter(tagAdapter);
            tagSpinner.setDropDownVerticalOffset(5);
            // Picking a tag only writes it into filterInput. The filter itself is applied by the
            // text watcher.
            tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    log("onItemSelected---position:" + position);
                    filterInput.setText(tagNames[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    log("onNothingSelected");
                }
            });

            // Both messages go to the same handler, so recording stops before saveLog runs.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(7);
                    handler.sendEmptyMessage(8);
                }
            });
            scrollButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast says the log is already at the bottom; nothing is sent in that
                    // case.
                    if (autoScroll) {
                        ToastHelper.getInstance().showToast("日志已经滚动到底部");
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    logViewHeight);
            params.topMargin = logViewY;
            params.leftMargin = 0;

            ((Activity) context).addContentView(logView, params);
        }

        logViewShowing = true;
    }

    /**
     * Writing the log is left entirely to LogcatManager.saveLog.
     */
    private void saveLog() {
        log("saveLog");
        LogcatManager.getInstance(context).saveLog();
    }

    /**
     * The panel is only detached, so its lines and listeners stay in place for the next
     * showLogView.
     */
    private void hideLogView() {
        log("hideLogView");
        if (logView != null) {
            ViewGroup parentView = (ViewGroup) logView.getParent();
            if (parentView != null) {
                parentView.removeView(logView);
            }
        }
        logViewShowing = false;
    }

    /**
     * The checkbox shows checked while stopped and unchecked while recording. Starting a recording
     * also turns auto-scroll back on.
     */
    private void updateRecordState(int newState) {
        switch (newState) {
            case 6:
                recording = true;
                recordCheckBox.setChecked(false);
                autoScroll = true;
                break;
            case 7:
                recording = false;
                if (recordCheckBox != null) {
                    recordCheckBox.setChecked(true);
                }
                break;
        }
    }

    /**
     * Only sets the flag. The actual scroll happens in the next appendLine, when a message 5 or 3
     * arrives.
     */
    private void scrollToEnd() {
        log("scrollToEnd");
        autoScroll = true;
    }

    /**
     * logoView is set to null so that a later addLogoButton makes a fresh one.
     */
    private void removeLogoButton() {
        if (logoView != null) {

            ViewGroup parentView = (ViewGroup) logoView.getParent();
            if (parentView != null) {
                parentView.removeView(logoView);
            }
            logoView = null;
        }
    }

    /**
     * Called on every ACTION_UP, so the last dragged position is what initSizes reads next time.
     */
    private void savePosition() {
        log("savePosition---buttonX:" + buttonX + ",buttonY:" + buttonY);
        SharedPreferencesUtil.getInstance().setInt(context, "logcat_button_x", buttonX);
        SharedPreferencesUtil.getInstance().setInt(context, "logcat_button_y", buttonY);
    }

    /**
     * Empty lines, and any lines that arrive while not recording, are not stored, but the layout
     * refresh below always runs. That is why message 3 uses an empty string.
     */
    private void appendLine(String line) {
        if (!TextUtils.isEmpty(line) && recording) {
            logLines.add(line);
        }

        if (logoView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
            params.leftMargin = buttonX;
            params.topMargin = buttonY;

            logoView.setLayoutParams(params);
        }

        if (logView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    logViewHeight);
            params.leftMargin = 0;
            params.topMargin = logViewY;
            logView.setLayoutParams(params);

            logAdapter.notifyDataSetChanged();

            // Scrolls to the last index only while auto-scroll is on, so a user reading older
            // lines is not pulled down.
            if (autoScroll) {
                recyclerView.scrollToPosition(logAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * initSizes must run first, because addLogoButton uses the button size and the saved position
     * it loads.
     */
    public void start() {
        initSizes();
        addLogoButton();
    }

}
