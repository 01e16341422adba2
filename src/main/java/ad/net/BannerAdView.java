/*
 * Frame layout that takes its height, and its children's heights, from an AdSize while passing on
 * the incoming width spec. The two- and three-argument constructors default the size to 320 by 50
 * dp converted to pixels, while the four-argument one sets height 0. setAdSize swaps the size and
 * requests a new layout.
 */
package ad.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adui.DensityUtils;

public class BannerAdView extends FrameLayout {

  private AdSize mAdSize;

  /**
   * The one-argument constructor leaves mAdSize null, so onMeasure throws NullPointerException
   * until setAdSize is called.
   */
  public BannerAdView(@NonNull Context context) {
    super(context);
  }

  public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mAdSize = new AdSize(DensityUtils.dpToPx(context, 320.0F), DensityUtils.dpToPx(context, 50.0F));
  }

  public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mAdSize = new AdSize(DensityUtils.dpToPx(context, 320.0F), DensityUtils.dpToPx(context, 50.0F));
  }

  @SuppressLint("NewApi")
  public BannerAdView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    mAdSize = new AdSize(DensityUtils.dpToPx(context, 320.0F), 0);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measures every child first and returns only after the last one, by setting this view's own
    // size.
    for (int i = 0; ; i++) {
      if (i >= getChildCount()) {
        // 1073741824 is MeasureSpec.EXACTLY. The view's own measured height is the raw
        // mAdSize.height in pixels, whatever heightMeasureSpec asked for.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, 1073741824),
            mAdSize.height);
        return;
      }
      // Each child gets an exact height of mAdSize.height. With the default 50 dp on a density of
      // 2, that means exactly 100 px.
      measureChild(getChildAt(i), View.MeasureSpec.makeMeasureSpec(widthMeasureSpec, 1073741824),
          View.MeasureSpec.makeMeasureSpec(mAdSize.height, 1073741824));
    }
  }

  public void setAdSize(AdSize adSize) {
    mAdSize = adSize;
    requestLayout();
  }
}
