/*
 * Hides the soft keyboard when the user touches outside the focused text field. init moves the
 * page's content views into a wrapper layout. The wrapper looks at each touch-down before the
 * children get it, then lets the touch continue, so the page's own touch handling is unchanged.
 */
package net.belnora.baselibrary.commonutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 点击输入框以外的区域时隐藏软键盘。
 * init时在页面内容外包一层，按下时判断位置，不拦截任何事件。
 */
public class HideUtil {

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // A content root that already has only a HideLayout means init ran before, so calling it
        // again does nothing.
        if (content == null || (content.getChildCount() == 1 && content.getChildAt(0) instanceof HideLayout)) {
            return;
        }
        HideLayout hideLayout = new HideLayout(activity);
        // Children are moved in their original order with their own LayoutParams. Each one must be
        // removed from content before it is added to the wrapper, since a view can have only one
        // parent.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            hideLayout.addView(child, params);
        }
        content.addView(hideLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static class HideLayout extends FrameLayout {

        private final Activity activity;

        HideLayout(Context context) {
            super(context);
            // The cast needs an Activity context; init always passes one.
            activity = (Activity) context;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Only touch-down is checked, so the keyboard hides once per gesture rather than on
            // every move.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View focus = activity.getCurrentFocus();
                // Nothing happens unless an EditText has focus; a touch inside that field's
                // visible area leaves the keyboard open.
                if (focus instanceof EditText && !isTouchInside(focus, ev)) {
                    KeyboardUtils.hideSoftInput(activity);
                }
            }
            // Returning false never takes the touch from the children, so taps and scrolls reach
            // them as usual.
            return false;
        }

        private boolean isTouchInside(View view, MotionEvent ev) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // Raw screen coordinates are used because the rectangle is in global coordinates, not
            // relative to this layout.
            return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
    }
}
