// Stand-in for the Play services banner view: a plain frame showing a small "Ad" label. There is
// no ad network here, so a load brings no ad and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the SDK's view, this one adds a fixed label and ignores ad attributes.
        TextView label = new TextView(context);
        label.setText("Ad");
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
