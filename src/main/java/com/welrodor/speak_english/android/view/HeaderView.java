/*
 * Custom view that decodes a drawable once per instance and, on each draw, repeats it from left to
 * right along the view's bottom edge, reusing one matrix to place each copy.
 */
package com.welrodor.speak_english.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.welrodor.speak_english.android.R;

public class HeaderView extends View {

  /**
   * Field initializers run after the superclass constructor, so resources are available here.
   */
  private final Bitmap headerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.header);
  private int bitmapWidth = headerBitmap.getWidth();
  private int bitmapHeight = headerBitmap.getHeight();

  private final Matrix matrix = new Matrix();

  public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public HeaderView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HeaderView(Context context) {
    this(context, null);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.save();
    try {
      int width = getWidth();
      int height = getHeight();

      // Tile the header bitmap along the bottom edge, mirroring every other tile horizontally.
      int tileIndex = 0;
      // A width of 250 with 100-pixel tiles draws at x = 0, 100 and 200, and the last tile is
      // clipped.
      for (int x = 0; x < width; x += bitmapWidth, tileIndex++) {
        matrix.reset();
        if (tileIndex % 2 == 1) {
          // Scaling by -1 maps x in [0, w] onto [-w, 0]; the next translate shifts it back to [0,
          // w], mirrored in place.
          matrix.postScale(-1, 1);
          matrix.postTranslate(bitmapWidth, 0);
        }
        // A bitmap taller than the view gets a negative y, so its top is cut off.
        matrix.postTranslate(x, height - bitmapHeight);
        canvas.drawBitmap(headerBitmap, matrix, null);
      }
    } finally {
      canvas.restore();
    }
  }

}
