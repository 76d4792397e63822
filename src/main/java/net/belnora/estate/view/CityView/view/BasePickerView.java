package net.belnora.estate.view.CityView.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import net.belnora.estate.R;
import net.belnora.estate.view.CityView.listener.OnDismissListener;

/**
 * Base of the pickers that slide up from the bottom of an activity. The picker's panel goes into
 * contentContainer; show() lays rootView over the activity's content, dismiss() takes it away and
 * reports to the OnDismissListener. A tap on the dimmed area around the panel dismisses it while
 * the picker is cancelable. The context must be an Activity.
 */
public class BasePickerView {

    protected final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

    protected Context context;
    protected ViewGroup contentContainer;
    protected ViewGroup decorView;
    protected ViewGroup rootView;
    protected boolean isDismissing;

    private OnDismissListener onDismissListener;
    private boolean cancelable = true;

    public BasePickerView(Context context) {
        this.context = context;
        initViews();
    }

    protected void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(params);
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(200);
        contentContainer.startAnimation(in);
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        if (rootView.getParent() != null) {
            decorView.removeView(rootView);
        }
        isDismissing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Whether a tap beside the panel closes the picker.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }
}
