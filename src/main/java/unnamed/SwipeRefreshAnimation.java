package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshAnimation extends Animation {

    public final SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshAnimation(SwipeRefreshLayout srl) {
        swipeRefreshLayout = srl;
    }

    /**
     * Scales the refresh circle with interpolated time, from 0 to full size; at 0.5 it is drawn at
     * half size.
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        swipeRefreshLayout.mCircleView.setScaleX(interpolatedTime);
        swipeRefreshLayout.mCircleView.setScaleY(interpolatedTime);
    }

}
