package net.belnora.estate.view.tipview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * TipView for a plain TextView on a screen: same bubble, same entries, same callbacks.
 */
public class TipViewCommon {

    private TipViewCommon() {
    }

    public interface OnItemClickListener extends TipView.OnItemClickListener {
    }

    public static class Builder extends TipView.Builder {
        public Builder(Context context, RelativeLayout container, TextView anchor) {
            super(context, container, anchor);
        }
    }
}
