// Stand-in for the sticky headers library's SectioningAdapter: a RecyclerView adapter whose data
// is given as sections, each an optional header followed by its items, laid out one after another
// in adapter positions. Footers are not laid out.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The number of sections.
     */
    public abstract int getNumberOfSections();

    /**
     * The number of items in the section.
     */
    public abstract int getNumberOfItemsInSection(int section);

    /**
     * Whether the section starts with a header.
     */
    public abstract boolean doesSectionHaveHeader(int section);

    /**
     * Whether the section ends with a footer. This adapter lays out no footers.
     */
    public abstract boolean doesSectionHaveFooter(int section);

    /**
     * Creates a header view holder.
     */
    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    /**
     * Creates an item view holder.
     */
    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    /**
     * Shows the header of the section.
     */
    public abstract void onBindHeaderViewHolder(HeaderViewHolder header, int section,
            int headerType);

    /**
     * Shows the item at itemOffset within the section.
     */
    public abstract void onBindItemViewHolder(ItemViewHolder item, int section, int itemOffset,
            int itemType);

    /**
     * Tells the list that the sections changed.
     */
    public void notifyAllSectionsDataSetChanged() {
        // Only notifies: positions are worked out from the sections on every call, while the
        // library rebuilds a cached section index here.
        notifyDataSetChanged();
    }

    /**
     * The adapter position of the item at itemOffset within the section.
     */
    public int getAdapterPositionForSectionItem(int section, int itemOffset) {
        int position = 0;
        for (int s = 0; s < section; s++) {
            position += (doesSectionHaveHeader(s) ? 1 : 0) + getNumberOfItemsInSection(s);
        }
        return position + (doesSectionHaveHeader(section) ? 1 : 0) + itemOffset;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += (doesSectionHaveHeader(s) ? 1 : 0) + getNumberOfItemsInSection(s);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type argument is always 0 here, whereas the library passes the user type that the
        // subclass gives for the header or item.
        return viewType == TYPE_HEADER
                ? onCreateHeaderViewHolder(parent, 0) : onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, place[0], 0);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, place[0], place[1], 0);
        }
    }

    /**
     * The section and the item offset within it of an adapter position; offset -1 is the header.
     */
    private int[] locate(int position) {
        int section = 0;
        while (true) {
            int start = doesSectionHaveHeader(section) ? 1 : 0;
            int size = start + getNumberOfItemsInSection(section);
            if (position < size) {
                return new int[]{section, position - start};
            }
            position -= size;
            section++;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
