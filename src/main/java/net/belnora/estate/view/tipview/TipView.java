package net.belnora.estate.view.tipview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;

/**
 * Dark bubble of actions (copy, forward...) over a long-pressed view. It is laid over the given
 * container: the bubble sits centred above the anchor, or below it when there is no room above.
 * Tapping an entry reports onItemClick(title, index) and closes the bubble; any close, including a
 * tap beside it, reports dismiss().
 */
public class TipView extends FrameLayout {

    private final ViewGroup container;
    private final View anchor;
    private final List<TipItem> items;
    private final OnItemClickListener listener;
    private final int tipToViewPadding;
    private final LinearLayout bubble;

    protected TipView(Context context, ViewGroup container, View anchor, List<TipItem> items,
                      OnItemClickListener listener, int tipToViewPadding) {
        super(context);
        this.container = container;
        this.anchor = anchor;
        this.items = items;
        this.listener = listener;
        this.tipToViewPadding = tipToViewPadding;

        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.HORIZONTAL);
        bubble.setBackgroundResource(R.drawable.bg_tip_view);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                bubble.addView(line, new LinearLayout.LayoutParams((int) density, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView item = new TextView(context);
            item.setText(items.get(i).getTitle());
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            int ph = (int) (14 * density);
            int pv = (int) (8 * density);
            item.setPadding(ph, pv, ph, pv);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TipView.this.listener != null) {
                        TipView.this.listener.onItemClick(TipView.this.items.get(index).getTitle(), index);
                    }
                    remove();
                }
            });
            bubble.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(bubble, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void attach() {
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bubble.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int[] anchorLocation = new int[2];
        int[] containerLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        container.getLocationOnScreen(containerLocation);
        int anchorLeft = anchorLocation[0] - containerLocation[0];
        int anchorTop = anchorLocation[1] - containerLocation[1];

        float x = anchorLeft + (anchor.getWidth() - bubble.getMeasuredWidth()) / 2f;
        x = Math.max(0, Math.min(x, container.getWidth() - bubble.getMeasuredWidth()));
        float y = anchorTop - tipToViewPadding - bubble.getMeasuredHeight();
        if (y < 0) {
            y = anchorTop + anchor.getHeight() + tipToViewPadding;
        }
        bubble.setX(x);
        bubble.setY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            remove();
        }
        return true;
    }

    private void remove() {
        if (getParent() != null) {
            container.removeView(this);
            if (listener != null) {
                listener.dismiss();
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String title, int index);

        void dismiss();
    }

    public static class Builder {
        private final Context context;
        private final ViewGroup container;
        private final View anchor;
        private final List<TipItem> items = new ArrayList<>();
        private OnItemClickListener listener;
        private int tipToViewPadding;
        private int verticalOffset;

        public Builder(Context context, ViewGroup container, View anchor) {
            this.context = context;
            this.container = container;
            this.anchor = anchor;
        }

        public Builder addItem(TipItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Gap between the bubble and the anchor, in dp.
         */
        public Builder tipToViewPaddingDp(Context context, int dp) {
            this.tipToViewPadding = (int) (dp * context.getResources().getDisplayMetrics().density);
            return this;
        }

        /**
         * Height of what sits above the container on screen (the status bar). The bubble is
         * placed from the anchor's and the container's own screen positions, which already
         * include it.
         */
        public Builder verticalOffestPx(int px) {
            this.verticalOffset = px;
            return this;
        }

        public TipView create() {
            TipView tipView = new TipView(context, container, anchor, items, listener, tipToViewPadding);
            tipView.attach();
            return tipView;
        }
    }
}
