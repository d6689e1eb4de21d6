package unnamed;

import android.animation.ValueAnimator;

/**
 * Per animation frame: recolors, then reshapes the ring, then invalidates so the next draw shows
 * both changes.
 */
public class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ProgressDrawable.RingState ring;
    public final ProgressDrawable drawable;

    public ProgressAnimatorListener(final ProgressDrawable drawable, final ProgressDrawable.RingState ring) {
        this.drawable = drawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        // The value is cast straight to float, so the animator must be built with float values.
        final float value = (float) animation.getAnimatedValue();
        drawable.updateRingColor(value, ring);
        drawable.updateRing(value, ring, false);
        drawable.invalidateSelf();
    }
}
