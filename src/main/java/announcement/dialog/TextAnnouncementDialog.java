/*
 * Text announcement dialog. It shows the title and the HTML content from the response in a window
 * sized from the screen. setupTextLayout, run from onCreate on the first show, sets up the window
 * and fills the views. It then calls linkifyLinks, which replaces the URL spans made by
 * Html.fromHtml with a clickable span that opens the link through a view intent. Taps on the click
 * view go to the base handler, and setResponse must be called before show or the title and content
 * stay empty.
 */
package announcement.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.safedk.android.utils.Logger;

public class TextAnnouncementDialog extends AnnouncementBaseDialog {

    public TextAnnouncementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    private void setupTextLayout(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(context.getResources().getIdentifier(
                "layout_announcement_text_dialog", "layout", context.getPackageName()));
        // Back presses and outside taps do not close it; only the click behavior does.
        setCancelable(false);


        // 设置窗口属性
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 获取屏幕宽度
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int dialogWidth = CommonUtil.dip2px(context, 300);
        int dialogHeight = CommonUtil.dip2px(context, 400);



        // In landscape the dialog is 1.27 times as wide as it is tall.
        float targetRatio = 1.27f / 1.0f;


        // Portrait example: width 1080 gives dialogWidth 896 and dialogHeight 896 / 0.75 = 1194.
        // Landscape example: height 1080 gives a height of 896 and a width of 896 × 1.27 = 1137.
        if (width <= height && width > 0) {
            dialogWidth = (int) (displayMetrics.widthPixels * 0.83);
            dialogHeight = (int) (dialogWidth / 0.75f);
        }else if(height <= width && height > 0) {
            dialogHeight = (int) (displayMetrics.heightPixels * 0.83);
            dialogWidth = (int) (dialogHeight * targetRatio);
        }

        // Example: on a square 1000x1000 screen the portrait branch gives 830x1106, so the height
        // is clamped to 1000.
        if(dialogWidth > width){
            dialogWidth = width;
        }
        if(dialogHeight > height){
            dialogHeight = height;
        }

        // 设置窗口大小和重力
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.dimAmount = 0.8f; // 设置蒙版透明度
        window.setAttributes(params);

        window.setGravity(Gravity.CENTER);

        // 获取标题、内容和点击区域的视图
        int titleId = context.getResources().getIdentifier(
                "announcement_title", "id", context.getPackageName());
        int contentId = context.getResources().getIdentifier(
                "announcement_content", "id", context.getPackageName());
        int clickId = context.getResources().getIdentifier(
                "announcement_click", "id", context.getPackageName());

        TextView titleView = findViewById(titleId);
        TextView textView = findViewById(contentId);

        String title = "";
        String contentStr = "";
        // Without a response both strings stay empty; with one, its data and info object must be
        // non-null.
        if(getResponse()!=null){
            title = getResponse().getData().getAnnouncementInfoDTO().getAnnouncementTitle();
            contentStr = getResponse().getData().getAnnouncementInfoDTO().getAnnouncementContent();
        }
        // Parsing turns anchor tags into URLSpan ranges, which linkifyLinks replaces below.
        Spanned content = Html.fromHtml(contentStr);
        titleView.setText(title);
        textView.setText(content);
        // Runs after setText, because it reads the text back from the view.
        linkifyLinks(context, textView);

        // An empty or null title hides the title view, so the content moves up.
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        }

        View tapView = findViewById(clickId);

        tapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
    }


    public void linkifyLinks(Context context,TextView textView) {
        // Setting a movement method first makes the view store its text as Spannable, which the
        // instanceof check below depends on. It also lets clickable spans receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable spannable = (Spannable) text;

            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            // The copy keeps the characters, but clearSpans removes every span, not only URL
            // spans, so HTML styling is dropped too.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ssb.clearSpans(); // 清除已有的 URLSpan
            for (URLSpan urlSpan : urlSpans) {
                String url = urlSpan.getURL();
                UrlClickableSpan clickableSpan = new UrlClickableSpan(url,context);
                // Offsets come from the original text, which match the copy because no characters
                // changed. EXCLUSIVE_INCLUSIVE lets the span grow over text inserted at its end.
                ssb.setSpan(clickableSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(ssb);
        }
    }

    /**
     * Static nested class, so it holds no reference to the dialog, only the URL and the context it
     * is given.
     */
    private static class UrlClickableSpan extends ClickableSpan {
        private String url;
        private Context context;

        UrlClickableSpan(String url,Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Links that no installed activity can handle are ignored, because resolveActivity
            // then returns null.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                safeStartActivity(context, intent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setColor(paint.linkColor); // 设置链接颜色
            paint.setUnderlineText(false); // 取消下划线
        }

        /**
         * Logs a fixed marker through Logger before starting; a null intent is ignored.
         */
        public static void safeStartActivity(Context context, Intent intent) {
            String DexBridge = "SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V";
            Logger.d(DexBridge);
            if (intent == null) {
                return;
            }
            context.startActivity(intent);
        }
    }

    /**
     * The layout is built on the first show, so setResponse must come before show.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTextLayout(getContext());
    }
}
