/*
 * Builds a bottom bar of equal-width tabs, one per ViewPager page, from a list of tab entities,
 * and keeps their icons, title colours and selected state in step with paging. setViewPager must
 * be called before setTabData, because building the tabs reads the pager's adapter and current
 * item, and a later setViewPager removes the built tabs. While the user scrolls, an internal pager
 * listener stores the page position and scroll offset and asks for a redraw. onDraw then blends
 * the icon and title colour of the current tab and the next tab by that offset. When a page is
 * selected, every tab snaps to its fully selected or unselected look, and each event is then
 * passed on to an optional outside listener.
 */
package net.belnora.estate.view.bottomtab;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;

public class MainBottomTabLayout extends LinearLayout {

    /**
     * Holds its own copy of the entities from setTabData, looked up by page index, so it needs at
     * least as many entries as the adapter has pages.
     */
    private ArrayList<BaseTabEntity> mTabEntitys = new ArrayList<>();
    /**
     * Inflated tab roots in page order, one per adapter page; the badge methods and onPageSelected
     * find child views through it, so populateTabLayout must have run first.
     */
    private View[] mIconLayouts;
    private Context mContext;
    /**
     * Title colours for unselected and selected tabs, read once in init; they are the two ends of
     * the colour blend in onDraw.
     */
    int mTextNormalColor;
    int mTextSelectedColor;

    /**
     * Fraction of the scroll from mSelectedPosition toward the next page, as reported by
     * onPageScrolled; onDraw blends only while it is above zero.
     */
    private float mSelectionOffset;
    private ArgbEvaluator mColorEvaluator;
    private ViewPager mViewPager;
    /**
     * Optional outside listener that gets each pager event after this bar has handled it.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;


    public MainBottomTabLayout(Context context) {
        this(context, null);
    }

    public MainBottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors pass through here, so init runs once for every instance.
     */
    public MainBottomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        mColorEvaluator = new ArgbEvaluator();
        mTextNormalColor = getResources().getColor(R.color.main_bottom_tab_textcolor_normal);
        mTextSelectedColor = getResources().getColor(R.color.text_blue);
    }

    /**
     * Clears existing tab views and registers the internal listener only when both the pager and
     * its adapter are non-null; tabs are not rebuilt here, so setTabData must follow.
     */
    public void setViewPager(ViewPager vp) {
        this.removeAllViews();
        this.mViewPager = vp;

        if (this.mViewPager != null && vp.getAdapter() != null) {
            // This replaces any listener already set on the pager, so outside code should register
            // through this class's setOnPageChangeListener to keep getting events.
            this.mViewPager.setOnPageChangeListener(new InternalViewPagerListener());
        }
    }

    /**
     * Throws IllegalStateException for a null or empty list; otherwise it replaces the stored
     * entities and the tab views and rebuilds them all.
     */
    public void setTabData(ArrayList<BaseTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.mTabEntitys.clear();
        this.removeAllViews();
        this.mTabEntitys.addAll(tabEntitys);
        populateTabLayout();
    }

    private void populateTabLayout() {
        // Needs a pager with an adapter from setViewPager; the tab count comes from the adapter,
        // not from the entity list.
        PagerAdapter adapter = mViewPager.getAdapter();

        OnClickListener tabClickListener = new TabClickListener();

        mIconLayouts = new View[adapter.getCount()];

        for (int i = 0; i < adapter.getCount(); i++) {

            // Passing this as parent with attachToRoot false gives the view LinearLayout params
            // that can be changed before addView.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_mainbottom_tab, MainBottomTabLayout.this, false);

            mIconLayouts[i] = tabView;

            TabIconView icon = (TabIconView) tabView.findViewById(R.id.main_bottom_tab_icon);

            // Remote icons are used only when both URLs are present, otherwise the local drawables
            String unselectedUrl = mTabEntitys.get(i).getTabUnselectedUrl();
            String selectedUrl = mTabEntitys.get(i).getTabSelectedUrl();
            if (!TextUtils.isEmpty(unselectedUrl) && !TextUtils.isEmpty(selectedUrl)) {
                icon.init(unselectedUrl, selectedUrl);
            } else {
                icon.init(mTabEntitys.get(i).getTabUnselectedIcon(), mTabEntitys.get(i).getTabSelectedIcon());
            }

            TextView text = (TextView) tabView.findViewById(R.id.main_bottom_tab_text);
            String title = mTabEntitys.get(i).getTabTitle();
            text.setText(title);

            if (null == tabView) {
                throw new IllegalStateException("tabView is null.");
            }
            // Zero width with weight 1 splits the bar evenly; for example, five tabs each take a
            // fifth of the width.
            LayoutParams lp = (LayoutParams) tabView.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;

            // The middle tab is not clickable
            if (i == 2) {
                tabView.setEnabled(false);
            } else {
                tabView.setEnabled(true);
            }
            // Every tab shares one listener, which finds the tab's index by comparing the clicked
            // view with each child.
            tabView.setOnClickListener(tabClickListener);

            addView(tabView);

            // Only the pager's current tab gets the selected look here; transformPage(0) is the
            // value this class uses for the selected state.
            if (i == mViewPager.getCurrentItem()) {
                icon.transformPage(0);
                tabView.setSelected(true);
                text.setTextColor(mTextSelectedColor);
            }

        }

    }


    private int mSelectedPosition;
    private int mLastPosition;

    /**
     * Called on every scroll callback; invalidate requests a redraw so onDraw can apply the new
     * offset.
     */
    private void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        // mLastPosition changes only once the scroll has settled at offset 0 on a different page.
        if (positionOffset == 0f && mLastPosition != mSelectedPosition) {
            mLastPosition = mSelectedPosition;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Blends only in the middle of a scroll (offset above 0) and only when a tab exists to the
        // right; the last tab has none.
        if (getChildCount() > 0 && mSelectionOffset > 0 && mSelectedPosition < (getChildCount() - 1)) {
            View currentChild = getChildAt(mSelectedPosition);
            View nextChild = getChildAt(mSelectedPosition + 1);

            // Relies on each tab root being a RelativeLayout with the icon as child 0 and the
            // title as child 1.
            RelativeLayout rl_curr = (RelativeLayout) currentChild;
            RelativeLayout rl_next = (RelativeLayout) nextChild;

            View icon0 = rl_curr.getChildAt(0);
            View icon1 = rl_next.getChildAt(0);

            View text0 = rl_curr.getChildAt(1);
            View text1 = rl_next.getChildAt(1);

            // As the offset grows, the current icon moves toward 1 (unselected) and the next one
            // toward 0 (selected); for example, offset 0.25 gives 0.25 and 0.75.
            if (icon0 instanceof TabIconView && icon1 instanceof TabIconView) {
                ((TabIconView) icon0).transformPage(mSelectionOffset);
                ((TabIconView) icon1).transformPage(1 - mSelectionOffset);
            }

            // Blend the title colours of the two tabs while scrolling
            Integer color0 = (Integer) mColorEvaluator.evaluate(mSelectionOffset, mTextSelectedColor, mTextNormalColor);
            // ArgbEvaluator interpolates each ARGB channel linearly; at offset 0.3, color0 is 30%
            // of the way from the selected colour to the normal one, while color1 is 70% of the
            // way, so the next title sits 30% toward selected.
            Integer color1 = (Integer) mColorEvaluator.evaluate(1 - mSelectionOffset, mTextSelectedColor, mTextNormalColor);

            if (text0 instanceof TextView && text1 instanceof TextView) {
                ((TextView) text0).setTextColor(color0);
                ((TextView) text1).setTextColor(color1);
            }

        }
    }

    /**
     * Changes only the tab at position, and other loop passes do nothing. A count of -1 shows a
     * dot, a positive count shows a number, and zero or any other negative count hides the number.
     */
    public void setBottomTabNum(int position, int bottomTabNum) {
        for (int i = 0; i < mIconLayouts.length; i++) {
            TextView tab_item_num = (TextView) mIconLayouts[i].findViewById(R.id.tab_item_num);
            TextView tab_item_point = (TextView) mIconLayouts[i].findViewById(R.id.tab_item_point);
            if (position == i && bottomTabNum == -1) {
                // -1 shows a dot instead of a number
                tab_item_num.setVisibility(GONE);
                tab_item_point.setVisibility(VISIBLE);
            } else if (position == i) {
                // The badge width grows with the digit count: 1 to 9 gives 15dp, 10 to 99 gives
                // 20dp, and 100 or more shows "99+" at 23dp.
                if (bottomTabNum > 0) {
                    tab_item_num.setVisibility(VISIBLE);
                    tab_item_num.setText(bottomTabNum >= 100 ? "99+" : String.valueOf(bottomTabNum));
                    if (bottomTabNum >= 10 && bottomTabNum < 100) {
                        ViewGroup.LayoutParams layoutParams = tab_item_num.getLayoutParams();
                        layoutParams.width = ScreenUtil.dp2px(mContext, 20);
                        tab_item_num.setLayoutParams(layoutParams);
                    } else if (bottomTabNum >= 100) {
                        ViewGroup.LayoutParams layoutParams = tab_item_num.getLayoutParams();
                        layoutParams.width = ScreenUtil.dp2px(mContext, 23);
                        tab_item_num.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = tab_item_num.getLayoutParams();
                        layoutParams.width = ScreenUtil.dp2px(mContext, 15);
                        tab_item_num.setLayoutParams(layoutParams);
                    }
                } else {
                    tab_item_num.setVisibility(GONE);
                }
            }
        }
    }

    public void clearBottomTabNum(int position) {

        // Does no bounds check; position must be a valid index into mIconLayouts.
        TextView tab_item_num = (TextView) mIconLayouts[position].findViewById(R.id.tab_item_num);
        TextView tab_item_point = (TextView) mIconLayouts[position].findViewById(R.id.tab_item_point);
        tab_item_point.setText("");
        tab_item_num.setText("");
        tab_item_point.setVisibility(GONE);
        tab_item_num.setVisibility(GONE);

    }

    /**
     * Applies the same reset as clearBottomTabNum to every tab.
     */
    public void clearAllBottomTabNum() {
        for (int i = 0; i < mIconLayouts.length; i++) {
            TextView tab_item_num = (TextView) mIconLayouts[i].findViewById(R.id.tab_item_num);
            TextView tab_item_point = (TextView) mIconLayouts[i].findViewById(R.id.tab_item_point);
            tab_item_point.setText("");
            tab_item_num.setText("");
            tab_item_point.setVisibility(GONE);
            tab_item_num.setVisibility(GONE);
        }
    }


    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest state from onPageScrollStateChanged, which onPageSelected reads to tell whether a
         * scroll is still under way.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Updates local state before forwarding, so an outside listener sees the bar already
            // redrawn.
            onViewPagerPageChanged(position, positionOffset);
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Sets each tab to its final state, overriding any partial blend onDraw left behind;
            // assumes the child count matches the length of mIconLayouts.
            for (int i = 0; i < getChildCount(); i++) {
                TabIconView v = (TabIconView) mIconLayouts[i].findViewById(R.id.main_bottom_tab_icon);
                v.transformPage(position == i ? 0 : 1);
                TextView tv = (TextView) mIconLayouts[i].findViewById(R.id.main_bottom_tab_text);
                tv.setTextColor(position == i ? mTextSelectedColor : mTextNormalColor);
            }

            // When no scroll is in progress, position and offset are set directly so onDraw does
            // not keep blending with a stale offset.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                onViewPagerPageChanged(position, 0f);
            }

            final int tabCount = getChildCount();
            for (int i = 0; i < tabCount; i++) {
                // Marks only the chosen tab as selected and clears the flag on all the others.
                getChildAt(i).setSelected(position == i);
            }

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    // Passing false switches the page without a smooth scroll animation.
                    mViewPager.setCurrentItem(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Passing null stops forwarding; otherwise the listener gets every pager event after this
     * bar's own handling.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.mViewPagerPageChangeListener = pageChangeListener;
    }

}
