package com.welrodor.speak_english.android.components.dashboard.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.welrodor.speak_english.android.R;

public class DashboardMenuButton_ViewBinding implements Unbinder {
    private DashboardMenuButton target;

    /**
     * Fills the title, icon and circle views that the button's constructor then styles from its
     * attributes.
     */
    public DashboardMenuButton_ViewBinding(DashboardMenuButton target, View source) {
        this.target = target;
        target.titleView = a_2.b(source, R.id.title, "field 'titleView'", TextView.class);
        target.iconView = a_2.b(source, R.id.icon, "field 'iconView'", ImageView.class);
        target.circleView = a_2.b(source, R.id.circle, "field 'circleView'", ImageView.class);
    }
}
