/*
 * Captures the device log by starting a logcat child process and copying its output, line by line
 * on a background thread, into a timestamped text file in the app's external files directory.
 * Lines can be limited to those matching a case-insensitive tag filter, and each kept line goes to
 * an optional listener. One shared instance holds the filter, level, current file name, open
 * writer and running process. The filter and level must be set before startRecording, which builds
 * the command and regex, and saveLog then shares whichever file is current. A separate static
 * check reads a remote text file and reports whether any line is "1".
 */
package com.common.common.utils.logcat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.safedk.android.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public class LogcatManager {

    private static LogcatManager instance = null;
    private static String logTag = "LogcatFile";
    private Context context;
    private String fileName = "";
    private BufferedWriter writer = null;
    private String tagFilter = "";
    private String logLevel = "V";
    private Process process;


    /**
     * Private, so instances come only from getInstance, which keeps the context from the first
     * call.
     */
    private LogcatManager(Context context){
        this.context = context;
    }

    /**
     * The name is created lazily and kept, so saveLog reuses the file of the current recording;
     * writeLogStream clears it so each recording gets a new name.
     */
    private String getFileName(){
        log("getFileName");
        if(fileName.equals("")){
            generateFileName();
        }
        log("getFileName---fileName:"+fileName);
        return fileName;
    }
    /**
     * Only the first caller's context is stored; later calls ignore their argument and get the
     * same instance.
     */
    public static LogcatManager getInstance(Context context){
        if (instance == null) {
            synchronized (LogcatManager.class)
            {
                if(instance == null){
                    instance = new LogcatManager(context);
                }
            }
        }
        return instance;
    }

    private void log(String message){
        LogUtils.logDebugIfEnabled(logTag,message);
    }

    /**
     * The name is month, day and 24-hour time to the second plus "_log.txt", so two recordings
     * started in the same second get one name and the later FileOutputStream truncates the earlier
     * file.
     */
    private void generateFileName() {
        log("generateFileName");
        long timeMillis = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd_HH:mm:ss");
        String time = simpleDateFormat.format(new Date(Long.parseLong(String.valueOf(timeMillis))));
        fileName =time+"_log.txt";
    }


    /**
     * A writer left by the previous recording is closed first so its file is released before a new
     * one opens.
     */
    private void writeLogStream(final InputStream inputStream, final LogListener listener){
        log("saveLogToCache");
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
        // Clearing the field makes getFileName generate a fresh timestamped name for this
        // recording.
        fileName = "";

        // The filter text is built into a regex here, so later setTagFilter calls don't change
        // this recording, and regex metacharacters in it act as pattern syntax. For example,
        // filter "Ads" gives ".*Ads.*", which with CASE_INSENSITIVE finds any line containing
        // "ads" in any case.
        String regexStr = ".*"+tagFilter+".*";
        log("regex:"+regexStr);
        String fileName = getFileName();
        File logFile = context.getExternalFilesDir(null);
        final File file = new File(logFile,fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BufferedWriter out = null;
                try {
                    // 打开文件输出流
                    FileOutputStream outputStream = new FileOutputStream(file);
                    out = new BufferedWriter(new OutputStreamWriter(outputStream));
                    // Stored in the shared field so the next writeLogStream call can close it; a
                    // write after that close throws and ends this loop.
                    writer = out;

                    // 读取日志流并写入文件
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    // readLine returns null once the logcat process ends, for example after
                    // stopRecording destroys it, which lets the thread finish.
                    while ((line = reader.readLine()) != null) {
                        String regex = regexStr;
                        Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE); // 忽略大小写

                        // 设置了过滤标签时，只保留匹配的行
                        if(!TextUtils.isEmpty(tagFilter) &&!pattern.matcher(line).find()) continue;
                        out.write(line);
                        if (listener != null) {
                            listener.onLogLine(line);
                        }
                        // Flushing after every line keeps the file complete up to the last line
                        // even if the process is killed.
                        out.write("\r\n");
                        out.flush();
                    }
                } catch (Exception e) {
                    log("read logcat process failed. message: " + e.getMessage());
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                            // The shared field is cleared only if it still holds this writer,
                            // because a newer recording may already have replaced it.
                            if (writer == out) {
                                writer = null;
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * The work runs on a new thread, and the callback is called on that thread with "failed" if
     * any exception occurs; the callback must not be null.
     */
    public static void ping(String domainName, PingCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "failed";
                try {
                    URL url = new URL("https://devtest.example:9001/devTest.txt");
                    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Any line exactly equal to "1" sets success, and later lines never reset
                        // it.
                        if ("1".equals(line)) {
                            result = "success";
                        }
                    }
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onPingResult(result);
            }
        }).start();
    }

    /**
     * Null and "" both become "", which turns filtering off.
     */
    public void setTagFilter(String tagFilter) {
        if(TextUtils.isEmpty(tagFilter)){
            this.tagFilter = "";
        }else {
            this.tagFilter = tagFilter;
        }
    }

    /**
     * Any running capture is stopped and the log buffer is cleared before a new logcat process is
     * started with the current level and filter.
     */
    public void startRecording(LogListener listener){
        log("startRecord---logTag:"+tagFilter+",logLevel:"+logLevel);
        try {
            final List<String> cmds = new ArrayList<>();
            cmds.add("logcat");
            cmds.add("-v");
            cmds.add("time");
            // "*:" plus the level sets the minimum priority for every tag, so "*:W" keeps warning,
            // error and fatal entries.
            cmds.add("*:"+logLevel);

            final ArrayList<String> clearLogCommands = new ArrayList<>();
            clearLogCommands.add("logcat");
            clearLogCommands.add("-c");
            // The old process is destroyed before clearing so its reader thread ends and the new
            // file starts from an emptied buffer.
            stopRecording();
            Runtime.getRuntime().exec(clearLogCommands.toArray(new String[clearLogCommands.size()]));
            process = Runtime.getRuntime().exec(cmds.toArray(new String[cmds.size()]));
            InputStream in = process.getInputStream();
            writeLogStream(in,listener);
        } catch (IOException e) {
            log("startRecord---exception:"+e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Only the process is destroyed; the background thread closes the file when the stream ends,
     * and the process field keeps the destroyed process.
     */
    public void stopRecording(){
        if(process != null){
            process.destroy();
        }
    }
    /**
     * Only the first character is kept, so "Debug" becomes "D"; an empty or null value leaves the
     * previous level.
     */
    public void setLevel(String logLevel) {
        if(!TextUtils.isEmpty(logLevel)){
            this.logLevel = logLevel.substring(0,1);
        }
    }

    /**
     * The file name comes from getFileName, so before any recording this generates a new name
     * whose file may not exist yet.
     */
    public void saveLog() {
        log("shareLog");
        String fileName;
        fileName = getFileName();
        File logFile = context.getExternalFilesDir(null);
        final File file = new File(logFile, fileName);
        Uri uri = UserAppHelper.getFileUri(context, file);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, fileName);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // 创建选择器
        Intent chooser = Intent.createChooser(shareIntent, "");

        // 使用 try-catch 防止应用未找到异常
        try {
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, chooser);
        } catch (ActivityNotFoundException e) {
            // 在这里处理应用未找到的情况，例如显示 Toast
            UserAppHelper.showToast("No Share App Found");
        }
    }

    /**
     * Logs the call, then starts the activity; a null intent is ignored.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Called on the background reader thread for each kept line, after the line is written and
     * before its line break.
     */
    public interface LogListener{
        void onLogLine(String line);
    }

    public interface PingCallback {
        void onPingResult(String result); // result为"success"表示成功，"failed"表示失败
    }
}
