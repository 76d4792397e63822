/*
 * Hosts a ViewPager of fragments with a row of dot indicators and one selected dot that slides
 * over them. The constructor inflates the layout, reads the styled attributes and swaps in a
 * scroller with a custom duration. setFragments must then be called to build the dots, attach the
 * adapter and register this view as the page listener. Page callbacks move the selected dot and
 * are forwarded to a PageEventListener. Selecting the last page while the pager is idle notifies a
 * LastPageListener. A long leftward swipe on the last page calls OnToMainListener.onToMain(0).
 */
package net.belnora.estate.ui.guide.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youth.banner.BannerScroller;
import com.youth.banner.view.BannerViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;

public class FragmentBanner extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener
{

    private Context context;
    private BannerViewPager viewPager;

    private ImageView selectedIndicator;
    private RelativeLayout indicatorLayout;
    /**
     * Starts at -1, so no selection counts as idle until the pager reports its first scroll state.
     */
    private int lastScrollState = -1;
    /**
     * The pager item recorded at the last scroll-state change; onPageSelected compares against it
     * to decide whether the dot must jump.
     */
    private int currentPage;

    // attributes
    private int scrollDuration;
    private int selectedIndicatorRes;
    private int unselectedIndicatorRes;
    private int indicatorWidth;
    private int indicatorHeight;
    private int indicatorSpacing;
    private int bottomMargin;
    private boolean indicatorEnabled = true;
    private float touchDownX;
    private float touchDownY;
    /**
     * The adapter reads this list live; setFragments replaces it.
     */
    List<? extends Fragment> fragments;

    PageEventListener pageChangeListener;
    OnToMainListener toMainListener;
    private BannerPagerAdapter pagerAdapter;

    private LastPageListener lastPageListener;

    public FragmentBanner(Context context)
    {
        this(context, null);
    }

    public FragmentBanner(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public FragmentBanner(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        fragments = new ArrayList<>();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {
        fragments.clear();
        View view = LayoutInflater.from(context).inflate(R.layout.view_banner, this, true);
        viewPager = (BannerViewPager) view.findViewById(R.id.vp_banner);
        indicatorLayout = (RelativeLayout) view.findViewById(R.id.indicator_layout);
        viewPager.setOnTouchListener(this);
        readAttributes(context, attrs);
        // Runs after readAttributes because the scroller needs scrollDuration.
        applyScroller();
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FragmentBanner);
        // Attributes are read by index in the styleable's order 0 to 6. Defaults are 800 for the
        // duration and 10dp (converted to pixels) for each size; dimensions are truncated to int.
        scrollDuration = ta.getInt(0, 800);
        selectedIndicatorRes = ta.getResourceId(1, R.drawable.shape_experience_selected);
        unselectedIndicatorRes = ta.getResourceId(2, R.drawable.shape_experience_unselected);
        indicatorWidth = (int) ta.getDimension(3, ScreenUtil.dp2px(AppApplication.getAppContext(), 10.0F));
        indicatorHeight = (int) ta.getDimension(4, ScreenUtil.dp2px(AppApplication.getAppContext(), 10.0F));
        indicatorSpacing = (int) ta.getDimension(5, ScreenUtil.dp2px(AppApplication.getAppContext(), 10.0F));
        bottomMargin = (int) ta.getDimension(6, ScreenUtil.dp2px(AppApplication.getAppContext(), 10.0F));
        ta.recycle();
        // Called during construction, while indicatorEnabled still has its default of true, so the
        // bottom margin is always applied here.
        updateIndicatorMargin();
    }

    private void applyScroller()
    {
        try
        {
            // Replaces the private mScroller of ViewPager by reflection so page changes animate at
            // scrollDuration; if this fails, the stack trace is printed and the default scroller
            // stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            BannerScroller scroller = new BannerScroller(viewPager.getContext());
            scroller.setDuration(scrollDuration);
            field.set(viewPager, scroller);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public FragmentBanner setIndicatorEnabled(boolean enabled)
    {
        // createIndicators and the page callbacks read this flag, so disabling the dots only takes
        // effect if it is set before setFragments.
        indicatorEnabled = enabled;
        return this;
    }

    public FragmentBanner setScrollDuration(int duration)
    {
        // The scroller already got its duration in init, so this only updates the field.
        scrollDuration = duration;
        return this;
    }


    private FragmentBanner updateIndicatorMargin()
    {
        if (indicatorEnabled)
        {
            LayoutParams layoutParams = (LayoutParams) indicatorLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            indicatorLayout.setLayoutParams(layoutParams);
        }
        return this;
    }


    class BannerPagerAdapter extends FragmentPagerAdapter
    {
        public BannerPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // Count and items come from the current fragments field, so a reused adapter sees the
            // list given to the latest setFragments.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i)
        {
            return fragments.get(i);
        }
    }


    public FragmentBanner setFragments(List<? extends Fragment> fragments, FragmentManager fm)
    {
        // Removes the old dots before rebuilding them; an offscreen limit equal to the page count
        // keeps every page's fragment alive.
        indicatorLayout.removeAllViews();
        this.fragments = fragments;
        viewPager.setOffscreenPageLimit(fragments.size());
        createIndicators();
        setData(fm);
        return this;
    }



    public void setCurrentItem(int index)
    {
        viewPager.setCurrentItem(index, true);
    }


    public int getCurrentItem()
    {
        return viewPager.getCurrentItem();
    }



    private void createIndicators()
    {
        if (indicatorEnabled)
        {
            LayoutParams layoutParams = (LayoutParams) indicatorLayout.getLayoutParams();
            // Each dot takes its width plus spacing on both sides; for example, 4 pages with width
            // 10 and spacing 10 give 30 * 4 = 120 px.
            layoutParams.width = (indicatorWidth + (indicatorSpacing * 2)) * fragments.size();
            indicatorLayout.setLayoutParams(layoutParams);
            ImageView imageView;
            LayoutParams params;
            for (int i = 0; i < fragments.size(); i++)
            {
                imageView = new ImageView(context);
                imageView.setImageResource(unselectedIndicatorRes);
                params = new LayoutParams(indicatorWidth, indicatorHeight);
                // Places dot i at spacing + 30 * i with the numbers above, giving lefts of 10, 40,
                // 70 and 100.
                params.leftMargin = indicatorSpacing + ((indicatorSpacing * 2) + indicatorWidth) * i;
                params.rightMargin = indicatorSpacing;
                indicatorLayout.addView(imageView, params);
            }

            // Added last so it draws above the unselected dots; it has no left margin and is
            // placed with setX in the page callbacks.
            selectedIndicator = new ImageView(context);
            selectedIndicator.setImageResource(selectedIndicatorRes);
            params = new LayoutParams(indicatorWidth, indicatorHeight);
            params.rightMargin = indicatorSpacing;
            indicatorLayout.addView(selectedIndicator, params);
        }
    }


    private void setData(FragmentManager fm)
    {
        // The adapter is created on the first call and reused after that.
        if (pagerAdapter == null)
            pagerAdapter = new BannerPagerAdapter(fm);
        viewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        viewPager.setCurrentItem(currentPage);
        // Removing before adding keeps a single registration when setFragments is called again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageScrollStateChanged2(state);
        }
        lastScrollState = state;
        currentPage = viewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
        }
        if (indicatorEnabled)
        {
            // Tracks the finger smoothly; for example, position 1 with offset 0.5 gives 30 * 1.5 +
            // 10 = 55, halfway between the dots at 40 and 70.
            int width = (indicatorSpacing * 2) + indicatorWidth;
            selectedIndicator.setX(width * (position + positionOffset) + indicatorSpacing);
        }
    }

    @Override
    public void onPageSelected(int position)
    {
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageSelected2(position);
        }
        // Fires only when the last page is selected while the last reported scroll state is idle;
        // selections made during a drag or settle do not trigger it.
        if (position == fragments.size() - 1 && lastScrollState == ViewPager.SCROLL_STATE_IDLE && lastPageListener != null)
        {
            lastPageListener.onLastPageReached();
        }
        // Jumps the dot when the selection differs from the page recorded at the last state
        // change; for example, page 3 gives 30 * 3 + 10 = 100.
        if (indicatorEnabled && position != currentPage)
        {
            int x = (indicatorSpacing * 2) + indicatorWidth;
            selectedIndicator.setX(x * position + indicatorSpacing);
        }
    }


    public void setOnPageChangeListener(PageEventListener listener)
    {
        pageChangeListener = listener;
    }

    public void setOnToMainListener(OnToMainListener toMainListener)
    {
        this.toMainListener = toMainListener;
    }

    public void setOnLastPageListener(LastPageListener listener)
    {
        this.lastPageListener = listener;
    }

    /**
     * Mirrors the three ViewPager callbacks under names ending in 2; each is forwarded before this
     * view does its own handling.
     */
    public interface PageEventListener
    {
        void onPageSelected2(int position);

        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged2(int state);
    }


    public interface LastPageListener
    {
        void onLastPageReached();

        void onLastPageLeft();
    }

    /**
     * In the shown code, from is 0 for the swipe handled here and 1 for the guide fragment's
     * button.
     */
    public interface OnToMainListener
    {
        void onToMain(int from);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // This local variable shadows the field and reads the pager's item directly.
        int currentPage = getCurrentItem();
        if (currentPage == fragments.size() - 1)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 在最后一页向左滑动超过屏幕宽度的30%时进入主页
                    if ((touchDownX - event.getX()) > (touchDownY - event.getY()) && (touchDownX - event.getX()) > ScreenUtil.getScreenWidth(AppApplication.getAppContext()) * 0.3F)
                    {
                        if (toMainListener != null)
                            toMainListener.onToMain(0);
                    }
                    break;
            }
        }
        // Returns false so the pager still receives every touch and swipes normally.
        return false;
    }
}
