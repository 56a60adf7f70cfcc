/*
 * A titled, star-rated list of package rows that can fold down to its title bar. addPackage adds
 * each row, colours it by position, gives it an icon and subtitle chosen by package id, and
 * records its checkmark so showCheckmark and showAllCheckmarks can reveal it later. Folding is a
 * two-stage animation. collapse shrinks content to the title container's height and then opens the
 * inner ExpandableLinearLayout. expand closes that inner layout and then grows content back to the
 * height saved by collapse. A weakly held PackageListCallback receives row taps, can veto animated
 * folding, and is told when each fold finishes.
 */
package com.welrodor.speak_english.android.components.dashboard.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.R;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class PackageListView extends LinearLayout {

    @BindView(R.id.package_list)
    ExpandableLinearLayout packageList;

    @BindView(R.id.content)
    View content;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.star_container)
    LinearLayout starContainer;

    @BindView(R.id.title_container)
    View titleContainer;

    /**
     * Held weakly so this view does not keep the callback alive; every use goes through
     * hasCallback, and once it is collected, taps do nothing and every fold is allowed.
     */
    private WeakReference<PackageListCallback> callback;
    /**
     * Read only from XML in the constructor; it decides whether tapping content folds the list and
     * whether resetExpansion leaves the inner list open.
     */
    private boolean collapsible = false;
    /**
     * Number of package rows added since the last clearPackages; it is also the colour index of
     * the next row.
     */
    private int itemCount = 0;
    /**
     * Maps each package id to its row's checkmark view; adding the same id again replaces the
     * earlier entry.
     */
    private WeakHashMap<String, View> checkmarkViews = new WeakHashMap<>();
    private int[] itemColors;
    /**
     * Height of content captured when collapse starts, which expand animates back to; it stays 0
     * until collapse has run once.
     */
    private int expandedHeight;

    public PackageListView(Context context) {
        super(context, null);
    }

    public PackageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.component_package_list, this);
        ButterKnife.bind(this);
        // Without attrs, the title stays as inflated, no stars are added, and the list is treated
        // as non-collapsible.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.PackageListView,
                    0, 0);

            try {
                // The title attribute is read as a string resource id with default 0, not as
                // literal text.
                title.setText(a.getResourceId(R.styleable.PackageListView_packageListTitle, 0));
                // The star count defaults to one star when the attribute is absent.
                addStars(a.getInt(R.styleable.PackageListView_packageListStars, 1));
                collapsible = a.getBoolean(
                        R.styleable.PackageListView_packageListCollapsible, false);
            } finally {
                a.recycle();
            }
        }
        // Loaded before any row can be added, because colorForIndex indexes this array.
        itemColors = getResources().getIntArray(R.array.packageListItemColors);

        if (collapsible) {
            // Content acts as the toggle: when the inner list is open, which is the folded state
            // left by collapse, a tap calls expand; otherwise it calls collapse.
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (packageList.isExpanded()) {
                        expand(true);
                    } else {
                        collapse(true);
                    }
                }
            });
            packageList.setExpanded(false);
        } else {
            // Non-collapsible lists disable taps on content and start with the inner list open.
            content.setEnabled(false);
            packageList.setExpanded(true);
        }
    }

    private void addStars(int starCount) {
        // Each star is 60dp by 51dp converted to pixels for the screen density (at density 2 that
        // is 120 by 102 px), has weight 1 so the stars share the row width, and is tinted with the
        // primary text colour.
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = new ImageView(getContext());

            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                            getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 51,
                                    getResources().getDisplayMetrics()),
                            1);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(R.drawable.ic_category_star);
            imageView.setColorFilter(getResources().getColor(R.color.textColorPrimary));
            starContainer.addView(imageView);
        }
    }

    private boolean hasCallback() {
        return callback != null && callback.get() != null;
    }

    /**
     * Closing the inner list and then reopening it for non-collapsible lists returns it to its
     * starting state: closed if collapsible, open otherwise.
     */
    public void resetExpansion() {
        packageList.collapse();
        if (!collapsible) {
            packageList.expand();
        }
    }

    /**
     * Ids that were never added are ignored; this only ever makes a checkmark visible, never hides
     * one.
     */
    public void showCheckmark(String packageId) {
        View checkmark = checkmarkViews.get(packageId);
        if (checkmark != null) {
            checkmark.setVisibility(VISIBLE);
        }
    }

    public void addPackage(final String packageId,
                           final String packageTitle,
                           final String packageSubtitle,
                           boolean showCheckmark) {
        final LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as parent only to get layout params; the row is attached to
        // packageList, not to this view.
        final View packageItem = inflater.inflate(R.layout.item_package, this, false);

        // The post-increment gives the first row index 0, the second 1, and so on; indexes past
        // the end of itemColors reuse the last colour.
        packageItem.setBackgroundColor(colorForIndex(itemCount++));

        ImageView iconView = (ImageView) packageItem.findViewById(R.id.icon);
        // Both resource lookups throw RuntimeException for an id outside the fourteen known ones,
        // before the row is added to the list.
        iconView.setImageResource(iconResource(packageId));
        TextView titleView = (TextView) packageItem.findViewById(R.id.title);
        titleView.setText(packageTitle);
        TextView subtitleView = (TextView) packageItem.findViewById(R.id.subtitle);
        // The subtitle text is taken from a string resource chosen by package id.
        subtitleView.setText(subtitleResource(packageId));
        // The checkmark keeps its visibility from the layout unless showCheckmark is true.
        View checkmarkView = ImageView.class.cast(packageItem.findViewById(R.id.checkmark));
        if (showCheckmark) {
            checkmarkView.setVisibility(View.VISIBLE);
        }
        packageList.addView(packageItem);
        // Registered after the row is added; a later row with the same id takes over the mapping,
        // so checkmark calls reach only the newest row.
        checkmarkViews.put(packageId, checkmarkView);
        packageItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is checked on each tap rather than when the listener is set, so a
                // callback set after the row was added still gets the tap.
                if (hasCallback()) {
                    callback.get().onPackageSelected(packageId);
                }
            }
        });
    }

    public void expand(boolean animated) {
        // animated=false only skips the callback veto; the same timed animations below still run.
        if (!animated || canExpand()) {
            // The listener is set before packageList.collapse starts, so its onClosed() callback is
            // in place when invoked.
            packageList.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onClosed() {
                    // restore the content height saved by collapse()
                    ValueAnimator va = ValueAnimator.ofInt(content.getHeight(), expandedHeight).setDuration(195);
                    va.setInterpolator(new LinearInterpolator());
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (Integer) animation.getAnimatedValue();
                            // The layout height is set on every frame and layout is requested, so
                            // the parent remeasures and the views below move along with it.
                            content.getLayoutParams().height = value;
                            content.requestLayout();
                        }
                    });
                    va.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (hasCallback()) {
                                callback.get().onExpanded(PackageListView.this);
                            }
                        }
                    });
                    va.start();
                }
            });

            // First stage: closes the inner list in 195 ms, and its onClosed then starts the
            // height animation.
            packageList.collapse(195, new LinearInterpolator());
        }
    }

    public void addCloseItem() {
        final LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View closeItem = inflater.inflate(R.layout.item_close_package_list, this, false);
        // Uses itemCount + 1, so after three rows (itemCount 3) the close item takes colour index
        // 4, or the last colour if the array is shorter.
        closeItem.setBackgroundColor(colorForIndex(itemCount + 1));

        packageList.addView(closeItem);
        // A tap on the close item runs an animated expand, so it is still subject to the
        // callback's canExpand.
        closeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand(true);
            }
        });
    }

    private int colorForIndex(int index) {
        // Indexes at or past the end clamp to the last colour: with five colours, index 7 returns
        // itemColors[4].
        return index >= itemColors.length ? itemColors[itemColors.length - 1] : itemColors[index];
    }

    public void collapse(boolean animated) {
        if (!animated || canCollapse()) {
            // The height is saved before anything moves, so a collapse started during an expand
            // saves the partly grown height.
            expandedHeight = content.getHeight();
            ValueAnimator va = ValueAnimator.ofInt(content.getHeight(),
                    titleContainer.getHeight()).setDuration(225);
            va.setInterpolator(new LinearInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    content.getLayoutParams().height = value;
                    content.requestLayout();
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Second stage: once content has shrunk, the inner list opens in 195 ms, and
                    // its onOpened then reports onCollapsed.
                    packageList.expand(195, new LinearInterpolator());
                }
            });

            // The listener is set before the animation starts, so its onOpened() callback is in place
            // to report onCollapsed.
            packageList.setListener(new ExpandableLayoutListenerAdapter() {
                @Override
                public void onOpened() {
                    if (hasCallback()) {
                        callback.get().onCollapsed(PackageListView.this);
                    }
                }
            });

            va.start();
        }
    }

    private boolean canExpand() {
        // With no live callback, both checks allow the animation.
        return !hasCallback() || callback.get().canExpand(this);
    }

    private boolean canCollapse() {
        return !hasCallback() || callback.get().canCollapse(this);
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void showAllCheckmarks() {
        // This walks every recorded id, including ids whose rows clearPackages has already
        // removed.
        for (Map.Entry<String, View> entry : checkmarkViews.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Restarts the color sequence at 0. checkmarkViews keeps its entries until the same ids are
     * added again.
     */
    public void clearPackages() {
        // removeAllViews also removes any close item, so callers that want one must add it again
        // after the new rows.
        itemCount = 0;
        packageList.removeAllViews();
    }

    /**
     * Maps each of the fourteen known ids to its icon drawable; any other id, including one that
     * differs only in case, throws RuntimeException naming it, and a null id throws
     * NullPointerException from the string switch.
     */
    private static int iconResource(String packageId) {
        switch (packageId) {
            case "firststeps": {
                return R.drawable.ic_package_firststeps;
            }
            case "smalltalk": {
                return R.drawable.ic_package_smalltalk;
            }
            case "numbers": {
                return R.drawable.ic_package_numbers;
            }
            case "aroundthehouse": {
                return R.drawable.ic_package_aroundthehouse;
            }
            case "customerservice": {
                return R.drawable.ic_package_customerservice;
            }
            case "flirting": {
                return R.drawable.ic_package_flirting;
            }
            case "jobinterview": {
                return R.drawable.ic_package_jobinterview;
            }
            case "sales": {
                return R.drawable.ic_package_sales;
            }
            case "traveling": {
                return R.drawable.ic_package_traveling;
            }
            case "presentations": {
                return R.drawable.ic_package_presentations;
            }
            case "pronunciation1": {
                return R.drawable.ic_package_pronunciation1;
            }
            case "pronunciation2": {
                return R.drawable.ic_package_pronunciation2;
            }
            case "pronunciation3": {
                return R.drawable.ic_package_pronunciation3;
            }
            case "pronunciation4": {
                return R.drawable.ic_package_pronunciation4;
            }
            default: {
                throw new RuntimeException(String.format("Invalid packageId '%s'", packageId));
            }
        }
    }

    /**
     * Accepts the same fourteen ids as iconResource, mapped to subtitle strings; both switches
     * have to change together when a package id is added.
     */
    private static int subtitleResource(String packageId) {
        switch (packageId) {
            case "firststeps": {
                return R.string.package_subtitle_firststeps;
            }
            case "smalltalk": {
                return R.string.package_subtitle_smalltalk;
            }
            case "numbers": {
                return R.string.package_subtitle_numbers;
            }
            case "aroundthehouse": {
                return R.string.package_subtitle_aroundthehouse;
            }
            case "customerservice": {
                return R.string.package_subtitle_customerservice;
            }
            case "flirting": {
                return R.string.package_subtitle_flirting;
            }
            case "jobinterview": {
                return R.string.package_subtitle_jobinterview;
            }
            case "sales": {
                return R.string.package_subtitle_sales;
            }
            case "traveling": {
                return R.string.package_subtitle_traveling;
            }
            case "presentations": {
                return R.string.package_subtitle_presentations;
            }
            case "pronunciation1": {
                return R.string.package_subtitle_pronunciation1;
            }
            case "pronunciation2": {
                return R.string.package_subtitle_pronunciation2;
            }
            case "pronunciation3": {
                return R.string.package_subtitle_pronunciation3;
            }
            case "pronunciation4": {
                return R.string.package_subtitle_pronunciation4;
            }
            default: {
                throw new RuntimeException(String.format("Invalid packageId '%s'", packageId));
            }
        }
    }

    /**
     * Stored weakly, so the caller must keep its own strong reference or taps and fold
     * notifications stop once the callback is collected.
     */
    public void setOnPackageSelectedCallback(PackageListCallback callback) {
        this.callback = new WeakReference<>(callback);
    }

    /**
     * canCollapse and canExpand veto only animated requests; onCollapsed fires when the inner list
     * finishes opening, and onExpanded fires when the content height animation ends.
     */
    public interface PackageListCallback {

        void onPackageSelected(String packageId);

        boolean canCollapse(PackageListView packageListView);

        void onCollapsed(PackageListView packageListView);

        boolean canExpand(PackageListView packageListView);

        void onExpanded(PackageListView packageListView);

    }
}
