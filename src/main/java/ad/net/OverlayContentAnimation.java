/*
 * Custom Animation whose applyTransformation turns progress into a scale and alpha around the
 * target's centre.
 */
package ad.net;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Pulse of the overlay content: grows to 1.2x and back, fading with it.
 */
public final class OverlayContentAnimation extends Animation {
    private final View target;

    public OverlayContentAnimation(View target) {
        this.target = target;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        // Phase rises from 0 to 1 over the first half and falls back over the second. At t 0.25
        // the scale is 1.1 and alpha 0.8; at t 0.5 the scale is 1.2 and alpha 0.6.
        float phase = t < 0.5f ? t * 2f : (1f - t) * 2f;
        float scale = 1f + 0.2f * phase;
        float px = target.getWidth() / 2f;
        float py = target.getHeight() / 2f;
        transformation.getMatrix().setScale(scale, scale, px, py);
        transformation.setAlpha(1f - 0.4f * phase);
    }
}
