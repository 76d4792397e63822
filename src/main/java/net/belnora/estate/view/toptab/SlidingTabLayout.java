/*
 * Builds a horizontal strip of equal-width tabs for a ViewPager and draws an underline that slides
 * between tabs as the pager scrolls. setViewPager registers a page-change listener and then builds
 * one inflated tab per adapter page, so there are no tabs before it is called. The listener writes
 * currentTab and currentOffset for onDraw to interpolate the underline, and onPageSelected
 * recolours the titles. Tab clicks move the pager and report a select or a reselect to the
 * listener. showMsg and hideMsg show or hide a per-tab badge by index.
 */
package net.belnora.estate.view.toptab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.belnora.estate.R;

/**
 * Tab strip over a ViewPager: one equal-width tab per page, titled from the adapter's page titles,
 * with a line under the current tab that follows the pager's scrolling. Each tab can show an
 * unread badge (showMsg / hideMsg).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Holds one child per page, in page order; onDraw, updateTabSelection and the badge methods
     * all index it by page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Converts dp to pixels for the underline's 40 dp maximum width and 2 dp height.
     */
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * currentTab and currentOffset are the page the pager reports during scrolling and the
     * fraction scrolled toward the next page; onPageScrolled writes them and onDraw reads them.
     */
    private int currentTab;
    private float currentOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Stretches the container to at least the scroll view's width, so the weighted tabs share
        // the full width instead of collapsing.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.text_blue));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager vp) {
        this.viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While scrolling from page 1 toward page 2, position stays 1 and positionOffset
                // rises from 0 toward 1.
                currentTab = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Titles are recoloured only when a page becomes selected, not continuously during
                // a swipe.
                updateTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The tabs come from the adapter the pager has now, so the adapter must be set on the
        // pager before this call; otherwise no tabs are built.
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A null adapter gives zero tabs and an empty strip.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.layout_sliding_tab, tabsContainer, false);
            TextView title = (TextView) tab.findViewById(R.id.tv_tab_title);
            CharSequence pageTitle = adapter.getPageTitle(i);
            title.setText(pageTitle == null ? "" : pageTitle);
            tab.findViewById(R.id.tv_tab_msg).setVisibility(GONE);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against the pager's current item rather than currentTab, because
                    // currentTab follows in-progress scrolling.
                    if (viewPager.getCurrentItem() != position) {
                        // When the item changes, the pager calls onPageSelected on the listener
                        // registered in setViewPager, and that updates the title colours.
                        viewPager.setCurrentItem(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; for example, 3 tabs in 900 px
            // are 300 px each.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Syncs the underline and colours with the pager's item before any scroll event arrives.
        currentTab = viewPager.getCurrentItem();
        updateTabSelection(currentTab);
    }

    /**
     * Sets both the selected state and an explicit colour; a position outside the tab range leaves
     * every title gray and unselected.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) tabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            boolean selected = i == position;
            title.setSelected(selected);
            title.setTextColor(getResources().getColor(selected ? R.color.text_blue : R.color.text_gray_view));
        }
    }

    /**
     * Does not call the listener directly and does nothing before setViewPager.
     */
    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Shows num on the tab's badge, as "99+" from 100 on.
     */
    public void showMsg(int position, int num) {
        // A position at or past the tab count is ignored, so a badge set before the tabs are built
        // has no effect.
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        TextView msg = (TextView) tabsContainer.getChildAt(position).findViewById(R.id.tv_tab_msg);
        msg.setVisibility(VISIBLE);
        // For example, 5 shows "5", 99 shows "99", and 100 shows "99+".
        msg.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    public void hideMsg(int position) {
        if (position >= tabsContainer.getChildCount()) {
            return;
        }
        tabsContainer.getChildAt(position).findViewById(R.id.tv_tab_msg).setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until tabs exist, or while currentTab points past the last tab.
        if (tabsContainer.getChildCount() == 0 || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Moves both edges toward the next tab by the scroll fraction: with tab 0 at 0..300 and
        // tab 1 at 300..600, an offset of 0.5 gives 150..450.
        if (currentOffset > 0 && currentTab < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentTab + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        // Caps the line at 40 dp and centres it: with 150..450 at density 3, the width is min(300,
        // 120) = 120, drawn from 240 to 360.
        float indicatorWidth = Math.min(right - left, 40 * density);
        float center = (left + right) / 2;
        float height = 2 * density;
        canvas.drawRect(center - indicatorWidth / 2, getHeight() - height, center + indicatorWidth / 2, getHeight(), indicatorPaint);
    }
}
