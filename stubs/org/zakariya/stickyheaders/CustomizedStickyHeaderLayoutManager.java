// Stand-in for the sticky headers library's layout manager: a vertical list of a SectioningAdapter's
// headers and items, in which the headers scroll with the items.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CustomizedStickyHeaderLayoutManager extends LinearLayoutManager {

    public CustomizedStickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
    }

    /**
     * The first visible view, or null when none is.
     */
    public View getTopmostChildView() {
        int position = findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : findViewByPosition(position);
    }

    /**
     * The last visible view, or null when none is.
     */
    public View getBottommostChildView() {
        int position = findLastVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : findViewByPosition(position);
    }
}
