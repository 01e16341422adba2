/*
 * Image announcement dialog. It loads a saved PNG from the app's external files directory and
 * sizes its window to the picture's aspect ratio plus a fixed extra height. It then shows the
 * window centered over an 0.8 dim. The layout is built in onCreate, which runs on the first show,
 * so the image path and the response must be set before show. Taps on the click view go to the
 * base class handler.
 */
package announcement.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.InterstitialListener;

import java.io.File;

public class ImageAnnouncementDialog extends AnnouncementBaseDialog {
    /**
     * Base name of the downloaded file, relative to the external files directory; ".png" is
     * appended when the file is loaded.
     */
    private String imagePath;
    public ImageAnnouncementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setupImageLayout(Context context) {

        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(context.getResources().getIdentifier(
                "layout_announcement_image_dialog", "layout", context.getPackageName()));
        // Back presses and outside taps do not close it, so the user closes it only through the
        // tap area's click behavior.
        setCancelable(false);

        File externalFilesDir = context.getExternalFilesDir(null);


        File videoFile = new File(externalFilesDir, imagePath+".png");

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Decoding through bitmapOptions also fills outWidth and outHeight, which the ratio below
        // reads.
        Bitmap bitmap = BitmapFactory.decodeFile(videoFile.getPath(),bitmapOptions);

        // Width over height of the decoded image, so a value below 1 means a tall picture.
        float targetRatio = Double.valueOf(InterstitialListener.divide(bitmapOptions.outWidth,bitmapOptions.outHeight,2).doubleValue()).floatValue();


        // 设置窗口属性，使其宽度根据图片比例自适应
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        // 获取屏幕宽度
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Fallback sizes, used only when neither screen dimension is positive; otherHeight is the
        // height added beyond the picture.
        int dialogWidth = CommonUtil.dip2px(context, 300);
        int dialogHeight = CommonUtil.dip2px(context, 400);
        int otherHeight = CommonUtil.dip2px(context, 60);

        // Portrait example: width 1080 gives dialogWidth 896; with ratio 0.67, 896 / 0.67 is 1337,
        // plus otherHeight. Landscape example: height 1080 gives dialogHeight 896, and (896 −
        // otherHeight) × ratio gives the width.
        if (width <= height && width > 0) {
            dialogWidth = (int) (width * 0.83);
            dialogHeight = (int) (dialogWidth / targetRatio) + otherHeight;
        }else if(height <= width && height > 0) {
            dialogHeight = (int) (height * 0.83);
            dialogWidth = (int) ((dialogHeight-otherHeight) * targetRatio);
        }

        // Clamping keeps the window inside the screen, but it can change the proportions computed
        // above.
        if(dialogWidth > width){
            dialogWidth = width;
        }

        if(dialogHeight > height){
            dialogHeight = height;
        }

        log("width:"+width+",height:"+height+",dialogWidth:"+dialogWidth+",dialogHeight:"+dialogHeight+",otherHeight:"+otherHeight);
        // 设置窗口大小和重力
        params.width = dialogWidth;
        params.height = dialogHeight;
        params.dimAmount = 0.8f; // 设置蒙版透明度
        window.setAttributes(params);

        window.setGravity(Gravity.CENTER);

        // 获取图片和点击区域的视图
        int imageId = context.getResources().getIdentifier(
                "announcement_image", "id", context.getPackageName());
        int clickId = context.getResources().getIdentifier(
                "announcement_click", "id", context.getPackageName());

        // Views are found by resource name, so the layout must define announcement_image and
        // announcement_click or these lookups return null.
        ImageView imageView = findViewById(imageId);


        imageView.setImageBitmap(bitmap);

        View tapView = findViewById(clickId);

        tapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
    }

    /**
     * Must be called before the first show, since onCreate reads it.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * onCreate runs once, on the first show, so the window size comes from the screen metrics at
     * that moment.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupImageLayout(getContext());
    }
}
