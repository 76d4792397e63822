package net.belnora.estate.visibility;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.estate.utils.DensityUtils;

/**
 * @Title: ViewVisibility
 * @Package net.belnora.estate.visibility
 * @Description: View一些可视相关方法
 */
public class ViewVisibility {
    /**
     * 判断view可视范围是否在屏幕高度范围内
     */
    public boolean isWithinScreenHeight(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int screenHeight = ScreenUtil.getScreenHeight(view.getContext());
        // A bottom edge exactly at the screen height counts as not within the screen.
        return rect.bottom < screenHeight;
    }

    /**
     * 找到一个view可以在屏幕内看见的最后一个view的位置
     */
    public int findLastVisiblePosition(RecyclerView recyclerView) {
        // Returns the child index just before the first child whose visible bottom reaches the
        // screen height. It returns the last child's index if no child reaches it, and -1 if the
        // first child already does or there is no child. This is an index among attached
        // children, not an adapter position.
        int visiblePosition = recyclerView.getLayoutManager().getChildCount() - 1;
        int screenHeight = ScreenUtil.getScreenHeight(recyclerView.getContext());
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (rect.bottom >= screenHeight) {
                visiblePosition = i - 1;
                break;
            }
        }
        return visiblePosition;
    }

    /**
     * 判断一个view底部是否在指定y坐标上面
     */
    public boolean isBottomAbove(View view, int otherY) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect.bottom < otherY;
    }

    /**
     * 判断两个view之间是否有间隔大于dpSize
     */
    public boolean hasRoomBetween(View view, View upView, View downView, int dpSize) {
        Rect rect = new Rect();
        upView.getGlobalVisibleRect(rect);
        int upY = rect.bottom;
        downView.getGlobalVisibleRect(rect);
        int downY = rect.top;
        // There must be room for view's own height plus the dp gap below upView. For example, upY
        // 100, height 40 and 8dp at density 2 give 156, so downY must exceed 156.
        int condition = upY + view.getHeight() + DensityUtils.dp2px(view.getContext(), dpSize);
        return condition < downY;
    }

    /**
     * 判断一个view底部是否在另一个view顶部上面
     */
    public boolean isAboveView(View view, View otherView) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int bottom = rect.bottom;
        otherView.getGlobalVisibleRect(rect);
        int topOther = rect.top;
        return bottom < topOther;
    }

}
