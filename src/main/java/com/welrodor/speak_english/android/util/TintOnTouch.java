/*
 * Darkens an ImageView while it is pressed by setting a color filter on touch down and clearing it
 * on up or cancel.
 */
package com.welrodor.speak_english.android.util;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TintOnTouch implements View.OnTouchListener
{
	/**
	 * Black at alpha 64 of 255, roughly a quarter opacity.
	 */
	public static final int DEFAULT_COLOR = Color.argb(64, 0, 0, 0);
	public static final TintOnTouch DEFAULT = new TintOnTouch(DEFAULT_COLOR);

	private final int color;

	public TintOnTouch(int color)
	{
		this.color = color;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		final ImageView imageView = ImageView.class.cast(view);
		switch (motionEvent.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				imageView.setColorFilter(color);
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				imageView.setColorFilter(null);
				break;

			default:
				break;
		}

		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
