/*
 * Looks up a DashboardMenuButton's title, icon and circle views by id and clears them on unbind.
 * All three lookups are optional, so a missing view leaves its field null instead of failing.
 * unbind can run once, and a second call throws IllegalStateException.
 */
package com.welrodor.speak_english.android.components.dashboard.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;

public class DashboardMenuButton_ViewBinding implements Unbinder {
    private DashboardMenuButton target;

    public DashboardMenuButton_ViewBinding(DashboardMenuButton target, View source) {
        this.target = target;
        // An optional lookup still fails if a view with this id exists but is not of the requested
        // type.
        target.titleView = Utils.findOptionalViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.iconView = Utils.findOptionalViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
        target.circleView = Utils.findOptionalViewAsType(source, R.id.circle, "field 'circleView'", ImageView.class);
    }

    @Override
    public void unbind() {
        DashboardMenuButton target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.iconView = null;
        target.circleView = null;
    }
}
