// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): a layout that tracks the soft keyboard and shows a panel ("auto view") at the keyboard's height in its place.
package cn.hadcn.keyboard.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class SoftHandleLayout extends RelativeLayout {
    /** Nothing shown below the input. */
    private static final int STATE_NONE = 100;
    /** The panel shown, the soft keyboard hidden. */
    private static final int STATE_FUNC = 101;
    /** The soft keyboard shown (the panel, if shown, sits under it). */
    private static final int STATE_KEYBOARD = 102;

    protected int mKeyboardState = STATE_NONE;

    private View mAutoView;
    private int mAutoViewHeight;
    private boolean mSoftKeyboardShown;
    private boolean mCloseRequested;
    private int mHiddenBaseline = -1;
    private final Rect mVisibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkSoftKeyboard();
                }
            };

    public SoftHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAutoViewHeight = (int) (250 * context.getResources().getDisplayMetrics().density);
    }

    /** The panel that takes the soft keyboard's place; it starts hidden. */
    public void setAutoHeightLayoutView(View view) {
        mAutoView = view;
        applyAutoViewHeight();
        mAutoView.setVisibility(GONE);
    }

    public void showAutoView() {
        if (mAutoView != null) {
            applyAutoViewHeight();
            mAutoView.setVisibility(VISIBLE);
        }
        mKeyboardState = mSoftKeyboardShown ? STATE_KEYBOARD : STATE_FUNC;
    }

    public void hideAutoView() {
        if (mAutoView != null) {
            mAutoView.setVisibility(GONE);
        }
        mKeyboardState = mSoftKeyboardShown ? STATE_KEYBOARD : STATE_NONE;
    }

    public void openSoftKeyboard(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
        mKeyboardState = STATE_KEYBOARD;
    }

    public void closeSoftKeyboard(EditText et) {
        mCloseRequested = true;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && et != null) {
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
        mKeyboardState = isAutoViewShown() ? STATE_FUNC : STATE_NONE;
    }

    /** The soft keyboard came up, height px tall: the panel takes that height and stays under it. */
    public void OnSoftKeyboardPop(int height) {
        if (height > 0 && height != mAutoViewHeight) {
            mAutoViewHeight = height;
            applyAutoViewHeight();
        }
        if (mAutoView != null) {
            mAutoView.setVisibility(VISIBLE);
        }
        mKeyboardState = STATE_KEYBOARD;
    }

    /** The soft keyboard went away; closed by the user (not through closeSoftKeyboard) it takes the panel along. */
    public void OnSoftKeyboardClose() {
        if (!mCloseRequested && mAutoView != null) {
            mAutoView.setVisibility(GONE);
        }
        mCloseRequested = false;
        mKeyboardState = isAutoViewShown() ? STATE_FUNC : STATE_NONE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        super.onDetachedFromWindow();
    }

    private boolean isAutoViewShown() {
        return mAutoView != null && mAutoView.getVisibility() == VISIBLE;
    }

    private void applyAutoViewHeight() {
        if (mAutoView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mAutoView.getLayoutParams();
        if (params != null && params.height != mAutoViewHeight) {
            params.height = mAutoViewHeight;
            mAutoView.setLayoutParams(params);
        }
    }

    /** The part of the window the keyboard hides, less what is always hidden (e.g. the navigation bar). */
    private void checkSoftKeyboard() {
        View root = getRootView();
        int rootHeight = root.getHeight();
        if (rootHeight == 0) {
            return;
        }
        root.getWindowVisibleDisplayFrame(mVisibleFrame);
        int hidden = Math.max(0, rootHeight - mVisibleFrame.bottom);
        if (hidden > rootHeight / 4) {
            int height = hidden - Math.max(0, mHiddenBaseline);
            if (!mSoftKeyboardShown || height != mAutoViewHeight) {
                mSoftKeyboardShown = true;
                OnSoftKeyboardPop(height);
            }
        } else {
            mHiddenBaseline = hidden;
            if (mSoftKeyboardShown) {
                mSoftKeyboardShown = false;
                OnSoftKeyboardClose();
            }
        }
    }
}
