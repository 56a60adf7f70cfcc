/*
 * Binds a PackageListView's content, title container, star row, title and inner list views, and
 * clears them on unbind. content and titleContainer are required, so binding fails if either is
 * missing. The other three use optional lookups and stay null when absent. unbind works once, and
 * a second call throws IllegalStateException.
 */
package com.welrodor.speak_english.android.components.dashboard.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrodor.speak_english.android.R;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

public class PackageListView_ViewBinding implements Unbinder {
    private PackageListView target;

    public PackageListView_ViewBinding(PackageListView target, View source) {
        this.target = target;
        target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
        target.titleContainer = Utils.findRequiredView(source, R.id.title_container, "field 'titleContainer'");
        // Optional lookups still fail if a view with the id exists but has a different type than
        // the one requested.
        target.starContainer = Utils.findOptionalViewAsType(source, R.id.star_container, "field 'starContainer'", LinearLayout.class);
        target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.packageList = Utils.findOptionalViewAsType(source, R.id.package_list, "field 'packageList'", ExpandableLinearLayout.class);
    }

    @Override
    public void unbind() {
        PackageListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.content = null;
        target.titleContainer = null;
        target.starContainer = null;
        target.title = null;
        target.packageList = null;
    }
}
