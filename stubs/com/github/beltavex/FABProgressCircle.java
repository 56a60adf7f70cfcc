// Stand-in for FABProgressCircle: a frame around a floating action button that shows a spinning
// progress ring behind the button while show() is in effect.
package com.github.beltavex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class FABProgressCircle extends FrameLayout {

    private ProgressBar ring;

    public FABProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the progress ring.
     */
    public void show() {
        if (ring == null) {
            ring = new ProgressBar(getContext());
            ring.setIndeterminate(true);
            addView(ring, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ring.setVisibility(VISIBLE);
    }

    /**
     * Hides the progress ring.
     */
    public void hide() {
        if (ring != null) {
            ring.setVisibility(GONE);
        }
    }
}
