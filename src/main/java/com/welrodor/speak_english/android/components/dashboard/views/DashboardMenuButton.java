/*
 * A dashboard menu button: a LinearLayout that inflates its own icon, coloured circle and title,
 * then fills them from XML attributes. Only the two-argument constructor, the one used when
 * inflating from layout XML, inflates the layout and binds the views. The one-argument constructor
 * passes null attrs to the superclass and does neither.
 */
package com.welrodor.speak_english.android.components.dashboard.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.R;

public class DashboardMenuButton extends LinearLayout {

    @BindView(R.id.icon)
    ImageView iconView;

    @BindView(R.id.circle)
    ImageView circleView;

    @BindView(R.id.title)
    TextView titleView;

    public DashboardMenuButton(Context context) {
        super(context, null);
    }

    public DashboardMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_dashboard_menu_button, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            // Attributes are resolved through the theme with no default style; the TypedArray has
            // to be recycled, which the finally block guarantees even if setting a value throws.
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.DashboardMenuButton,
                    0, 0);

            try {
                titleView.setText(a.getString(R.styleable.DashboardMenuButton_menuButtonTitle));
                // A missing icon attribute yields resource id 0, and a missing circle colour falls
                // back to 0xFF00FF00, opaque green in ARGB.
                iconView.setImageResource(
                        a.getResourceId(R.styleable.DashboardMenuButton_menuButtonIcon, 0));
                circleView.setColorFilter(a.getColor(
                        R.styleable.DashboardMenuButton_menuButtonCircleColor, 0xFF00FF00));
            } finally {
                a.recycle();
            }
        }
    }
}
