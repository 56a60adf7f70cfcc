// Stand-in for the expandable layout library's ExpandableLinearLayout: a LinearLayout that shows
// (expands) or hides (collapses) its children, at once or by animating its height, and tells its
// listener when an animated change has finished.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    private boolean expanded = true;
    /**
     * The part of the full height shown, from 0 to 1; below 1 only while animating.
     */
    private float shown = 1;
    private ValueAnimator animator;
    private ExpandableLayoutListenerAdapter listener;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ExpandableLayoutListenerAdapter listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        stopAnimation();
        this.expanded = expanded;
        shown = 1;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * Whether the layout is expanded, or expanding.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expands at once.
     */
    public void expand() {
        // Switches at once, with no animation and no listener call, where the library's
        // no-argument expand() animates.
        setExpanded(true);
    }

    /**
     * Collapses at once.
     */
    public void collapse() {
        // Likewise collapses at once, without the library's animation.
        setExpanded(false);
    }

    /**
     * Expands by growing the height over the duration; the listener's onOpened() follows.
     */
    public void expand(long duration, TimeInterpolator interpolator) {
        stopAnimation();
        expanded = true;
        setVisibility(VISIBLE);
        animateShown(0, 1, duration, interpolator);
    }

    /**
     * Collapses by shrinking the height over the duration; the listener's onClosed() follows.
     */
    public void collapse(long duration, TimeInterpolator interpolator) {
        stopAnimation();
        expanded = false;
        animateShown(getVisibility() == GONE ? 0 : shown, 0, duration, interpolator);
    }

    private void animateShown(float from, float to, long duration, TimeInterpolator interpolator) {
        shown = from;
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                shown = 1;
                setVisibility(expanded ? VISIBLE : GONE);
                requestLayout();
                if (listener != null) {
                    if (expanded) {
                        listener.onOpened();
                    } else {
                        listener.onClosed();
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Stops a running animation without its end callbacks.
     */
    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (shown < 1) {
            setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * shown));
        }
    }
}
