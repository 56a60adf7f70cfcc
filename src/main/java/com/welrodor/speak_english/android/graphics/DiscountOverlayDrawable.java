/*
 * Draws a second drawable, loaded once from a resource, as a square in the top right of the
 * canvas's clip area on each draw. Alpha and colour filter are passed straight to that badge.
 */
package com.welrodor.speak_english.android.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Draws a discount badge into the top right corner of the view whose overlay holds it, without
 * changing the view's size or layout.
 */
public class DiscountOverlayDrawable extends Drawable {

    private final Drawable badge;

    public DiscountOverlayDrawable(Context context, int badgeResource) {
        this.badge = ContextCompat.getDrawable(context, badgeResource);
    }

    @Override
    public void draw(Canvas canvas) {
        // An overlay drawable gets no bounds of its own, so the view's area is taken from the
        // canvas.
        Rect area = canvas.getClipBounds();
        // The square side is the badge's own height, capped by the area height; a badge with no
        // intrinsic height fills the full height. E.g. a 200x120 clip and a 48-high badge gives
        // 48; a 30-high clip gives 30.
        int size = Math.min(area.height(), badge.getIntrinsicHeight() > 0 ? badge.getIntrinsicHeight() : area.height());
        // Anchored to the right and top edges: with clip (0,0,200,120) and size 48 the badge gets
        // (152,0,200,48).
        badge.setBounds(area.right - size, area.top, area.right, area.top + size);
        badge.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        badge.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        badge.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because only the corner is painted and the rest of the view
        // shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
