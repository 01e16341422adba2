/*
 * Extends the SDK ad view so that every touch is reported to a brand-safety touch detector before
 * normal dispatch. It also holds a weak link to its ad response so the view does not keep that
 * response alive.
 */
package ads.aps;

import android.content.Context;
import android.view.MotionEvent;

import com.amazon.device.ads.DTBAdView;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.lang.ref.WeakReference;

public class ApsAdView extends DTBAdView
{
	WeakReference<ApsAdResponse> apsAdRef;

	/**
	 * Returns null both when no reference was set and when the response has already been
	 * garbage-collected.
	 */
	private ApsAdResponse getApsAd() {
		ApsAdResponse ad = null;
		if (apsAdRef != null) {
			ad = apsAdRef.get();
		}
		return ad;
	}

	@Override
	public boolean dispatchTouchEvent( MotionEvent event )
	{
		// The touch is reported under the SDK's package name before the superclass handles it, so
		// it is recorded even if dispatch consumes it.
		DetectTouchUtils.viewOnTouch("com.amazon.device.ads",this, event);
		return super.dispatchTouchEvent(event);
	}



	@Override
	protected void onMeasure(int widtMeasureSpec, int heightMeasureSpec) {
        boolean bRet = true;
		if (!bRet) {
			setMeasuredDimension(0, 0);
			return;
		}
		super.onMeasure( widtMeasureSpec, heightMeasureSpec);
	}

	protected ApsAdView()
	{
		super((Context) null);
	}
}
