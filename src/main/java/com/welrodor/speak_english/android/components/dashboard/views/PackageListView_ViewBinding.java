package com.welrodor.speak_english.android.components.dashboard.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.welrodor.speak_english.android.R;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

public class PackageListView_ViewBinding implements Unbinder {
    private PackageListView target;

    /**
     * content and titleContainer are plain views. Their heights drive the collapse and expand
     * animations.
     */
    public PackageListView_ViewBinding(PackageListView target, View source) {
        this.target = target;
        target.content = a_2.a(source, R.id.content, "field 'content'");
        target.titleContainer = a_2.a(source, R.id.title_container, "field 'titleContainer'");
        target.starContainer = a_2.b(source, R.id.star_container, "field 'starContainer'", LinearLayout.class);
        target.title = a_2.b(source, R.id.title, "field 'title'", TextView.class);
        target.packageList = a_2.b(source, R.id.package_list, "field 'packageList'", ExpandableLinearLayout.class);
    }
}
