package com.my.target.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.common.models.IAdLoadingError;

import standin.AdPlaceholder;

/**
 * Stand-in for myTarget's banner view (the SDK is not here). A load of a slot puts a placeholder
 * banner in the view and reports it loaded (no slot: no ad); it reports shown when it is on
 * screen and a click when tapped. There is no refresh.
 */
public class MyTargetView extends FrameLayout {
    public static final class AdSize {
        public static final AdSize ADSIZE_320x50 = new AdSize(320, 50);

        private final int width;
        private final int height;

        private AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(IAdLoadingError error, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private int slotId;
    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    /**
     * The size is ignored here and the placeholder banner fills this view, whereas myTarget's
     * banner takes its size from this call.
     */
    public void setAdSize(AdSize adSize) {
    }

    /**
     * Ignored: this stub never reloads its banner, while in myTarget this turns the banner's
     * automatic rotation on or off.
     */
    public void setRefreshAd(boolean refresh) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (slotId <= 0) {
                    listener.onNoAd(new LoadingError("no slot id"), MyTargetView.this);
                    return;
                }
                removeAllViews();
                View banner = AdPlaceholder.bannerView(getContext(), "myTarget", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(MyTargetView.this);
                        }
                    }
                });
                addView(banner, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                AdPlaceholder.onFirstAttach(banner, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onShow(MyTargetView.this);
                        }
                    }
                });
                listener.onLoad(MyTargetView.this);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
