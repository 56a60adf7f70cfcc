/*
 * Displays a round badge: an oval tinted with a given color that holds an icon, which fades and
 * scales in on show() and fades out on hide(). The constructor only inflates the layout. Padding,
 * background and icon are applied on the first onMeasure, since the padding depends on the
 * measured width. show() makes the view visible as its animation starts and tells the one listener
 * when it ends. hide() waits the delay, fades out and sets the view GONE. Every touch on the view
 * is consumed.
 */
package com.github.beltavex.completefab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Setup waits for the first measure, because the padding needs the measured width.
 */
public class CompleteFABView extends FrameLayout {

    /**
     * Delay in milliseconds before the hide fade begins, that is 3 seconds.
     */
    private final int hideDelay = 3 * 1000;

    /**
     * Tint for the oval background, applied in setUpBackground with SRC_ATOP.
     */
    private int arcColor;
    /**
     * False until the first onMeasure has applied padding, background and icon.
     */
    private boolean setUpDone;
    /**
     * Icon shown in the badge; when null, setIcon uses the bundled ic_done drawable.
     */
    private Drawable iconDrawable;
    /**
     * The single receiver of the show-finished callback; null means nobody is told.
     */
    private CompleteFABListener listener;

    /**
     * Only inflates here; the views get their look on the first measure, so a badge that is never
     * measured has no padding, background or icon.
     */
    public CompleteFABView(Context context, Drawable drawable, int color) {
        super(context);
        this.iconDrawable = drawable;
        this.arcColor = color;
        inflateView();
    }

    /**
     * Show fades child 0 to opaque in 300 ms, scales the icon from 0 to 1 in 250 ms, and runs the
     * caller's set alongside. Hide only fades out after the delay. animatorSet is used only when
     * showing, so hide() may pass null.
     */
    private void animate(AnimatorSet animatorSet, boolean inverse) {
        // The first child, which the inflated layout added to this view, is the one that fades.
        View rootView = getChildAt(0);
        ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", inverse ? 0F : 1F);
        alphaAnimator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        // Only the icon is scaled; the background fades but keeps its size.
        View iconView = findViewById(com.github.beltavex.R.id.completeFabIcon);
        ValueAnimator xAnimator = ObjectAnimator.ofFloat(iconView, "scaleX", 0F, 1F);
        ValueAnimator yAnimator = ObjectAnimator.ofFloat(iconView, "scaleY", 0F, 1F);
        LinearInterpolator interpolator = new LinearInterpolator();
        xAnimator.setDuration(250).setInterpolator(interpolator);
        yAnimator.setDuration(250).setInterpolator(interpolator);
        AnimatorSet completeFabAnimatorSet = new AnimatorSet();
        if (inverse) {
            completeFabAnimatorSet.playTogether(alphaAnimator);
        } else {
            completeFabAnimatorSet.playTogether(alphaAnimator, animatorSet, xAnimator, yAnimator);
        }
        // A hide set carries only the inverse listener, so a finished hide never notifies the
        // listener.
        completeFabAnimatorSet.addListener(inverse ? getInverseAnimatorListener() : getAnimatorListener());
        if (inverse) {
            // Only the hide waits. The show starts at once.
            completeFabAnimatorSet.setStartDelay(hideDelay);
        }
        completeFabAnimatorSet.start();
    }

    private void inflateView() {
        inflate(getContext(), com.github.beltavex.R.layout.complete_fab, this);
    }

    private void setUpBackground() {
        Drawable content = getResources().getDrawable(com.github.beltavex.R.drawable.oval_complete);
        // SRC_ATOP recolors only the oval's painted pixels, so its shape is kept.
        content.setColorFilter(arcColor, PorterDuff.Mode.SRC_ATOP);
        View rootView = findViewById(com.github.beltavex.R.id.completeFabRoot);
        rootView.setBackgroundDrawable(content);
    }

    private void setIcon() {
        ImageView imageView = (ImageView) findViewById(com.github.beltavex.R.id.completeFabIcon);
        // Falls back to the bundled ic_done icon when no drawable was given.
        imageView.setImageDrawable(iconDrawable != null ? iconDrawable : getResources().getDrawable(com.github.beltavex.R.drawable.ic_done));
    }

    private void setUpContentPadding() {
        // getDimension gives pixels as a float; the cast drops the fraction.
        int contentSize = (int) getResources().getDimension(com.github.beltavex.R.dimen.fab_content_size);
        // Centers the content. For example, a width of 56 with content of 24 gives padding 16 on
        // each side.
        int padding = (getChildAt(0).getMeasuredWidth() - contentSize) / 2;
        // The same padding goes on all four sides, which keeps the content square when child 0 is
        // square.
        getChildAt(0).setPadding(padding, padding, padding, padding);
    }

    private Animator.AnimatorListener getAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at start so the fade-in can be seen.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The callback is optional and is notified only after the show finishes.
                if (listener != null) {
                    listener.onCompleteFABAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
    }

    private Animator.AnimatorListener getInverseAnimatorListener() {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // GONE after fading out, so the view no longer takes layout space.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
    }

    /**
     * Returns at once; the fade-out starts after hideDelay, and the view becomes GONE when the
     * fade ends.
     */
    public void hide() {
        animate(null, true);
    }

    /**
     * animatorSet plays together with the fade and the scale, so the caller can add its own
     * animations to the show.
     */
    public void show(AnimatorSet animatorSet) {
        animate(animatorSet, false);
    }

    /**
     * Replaces any earlier listener; passing null stops the notification.
     */
    public void setListener(CompleteFABListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so child 0 has a measured width when the padding is
        // computed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setUpDone keeps setup to the first measure. Later measures would otherwise reapply the
        // padding and drawables.
        if (!setUpDone) {
            setUpContentPadding();
            setUpBackground();
            setIcon();
            setUpDone = true;
        }
    }

    /**
     * Returning true keeps touches from reaching views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consume every touch event
        return true;
    }
}
