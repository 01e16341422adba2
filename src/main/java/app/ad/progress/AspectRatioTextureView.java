/*
 * Sizes a TextureView so it keeps the aspect ratio of the video set through setVideoSize. Setting
 * a size stores both dimensions and requests a layout. onMeasure then fits that ratio into the
 * parent's measure specs, and keeps the default sizing while either dimension is zero.
 */
package app.ad.progress;

import android.content.Context;
import android.util.Log;
import android.view.TextureView;

public class AspectRatioTextureView extends TextureView {
    /**
     * Video dimensions in pixels. Both must be positive before onMeasure applies the ratio, so the
     * initial zeros leave the default sizing in place.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;

    public AspectRatioTextureView(Context context) {
        super(context);
    }

    /**
     * Stores the size and calls requestLayout so that onMeasure runs again with the new ratio.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;

        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starting values for when the video size is unknown: getDefaultSize yields the spec size
        // for AT_MOST and EXACTLY, and the passed size otherwise.
        int width = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.videoHeight, heightMeasureSpec);

        if ((this.videoWidth > 0) && ((this.videoHeight > 0))) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);//模式
            width = MeasureSpec.getSize(widthMeasureSpec);//宽度
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);//模式
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);//高度
            if ((widthSpecMode == MeasureSpec.EXACTLY) && (heightSpecMode == MeasureSpec.EXACTLY)) {//期望得到精确的宽度和高度
                // Comparing cross products avoids division. For a 1920x1080 video in an exact
                // 1000x1000 spec, heightOffset 1,920,000 exceeds widthOffset 1,080,000, so the
                // width stays 1000 and the height becomes 1,080,000 / 1920 = 562.
                int heightOffset = this.videoWidth * heightSpecSize;//宽度和高度比例对应的偏移值
                int widthOffset = width * this.videoHeight;//宽度和高度比例对应的偏移值

                if (heightOffset < widthOffset) {//按高度缩小宽度
                    width = heightOffset / this.videoHeight;
                    height = heightSpecSize;
                } else if (heightOffset > widthOffset) {//按宽度缩小高度
                    height = widthOffset / this.videoWidth;
                } else {
                    height = heightSpecSize;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {//保证宽度，不保证高度
                // Height follows the exact width by the video ratio, then is capped only when the
                // parent gives a smaller AT_MOST limit.
                height = width * this.videoHeight / this.videoWidth;
                if ((heightSpecMode == MeasureSpec.AT_MOST) && (height > heightSpecSize)) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {//保证高度，不保证宽度
                int scaledWidth = heightSpecSize * this.videoWidth / this.videoHeight;
                // The scaled width is taken unless the parent's AT_MOST limit is smaller, in which
                // case the spec width is kept.
                if ((widthSpecMode != MeasureSpec.AT_MOST) || (scaledWidth <= width)) {
                    width = scaledWidth;
                }
                height = heightSpecSize;
            } else{
                // Neither side is exact: start from the video's own size and shrink it to an
                // AT_MOST height. If it is still wider than an AT_MOST width, fit it to that width
                // and derive the height from the ratio.
                int scaledWidth = this.videoWidth;
                int scaledHeight = this.videoHeight;
                if ((heightSpecMode == MeasureSpec.AT_MOST) && (this.videoHeight > heightSpecSize)) {
                    scaledWidth = heightSpecSize * this.videoWidth / this.videoHeight;
                    scaledHeight = heightSpecSize;
                }
                if ((widthSpecMode == MeasureSpec.AT_MOST) && (scaledWidth > width)) {
                    height = this.videoHeight * width / this.videoWidth;
                } else {
                    width = scaledWidth;
                    height = scaledHeight;
                }
            }
        }
        Log.e("Size",width+"/"+height);
        setMeasuredDimension(width, height);
    }
}
