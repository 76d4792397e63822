// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the row of emoticon-set tabs under the emoticon pages.
package cn.hadcn.keyboard.emoticon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.hadcn.keyboard.a.g;
import cn.hadcn.keyboard.emoticon.b_2;

public class EmoticonsToolBarView extends HorizontalScrollView {

    public interface a_2 {
        void onToolBarItemClick(int position);
    }

    private final LinearLayout container;
    private a_2 listener;

    public EmoticonsToolBarView(Context context) {
        this(context, null);
    }

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(Color.parseColor("#F5F5F5"));
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnToolBarItemClickListener(a_2 listener) {
        this.listener = listener;
    }

    public void setSets(List<b_2> sets) {
        container.removeAllViews();
        int width = g.a(getContext(), 56f);
        for (int i = 0; i < sets.size(); i++) {
            final int position = i;
            b_2 set = sets.get(i);
            Drawable icon = cn.hadcn.keyboard.a.b_2.loadDrawable(getContext(), set.getIconUri());
            View tab;
            if (icon != null) {
                ImageView image = new ImageView(getContext());
                image.setImageDrawable(icon);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int pad = g.a(getContext(), 8f);
                image.setPadding(pad, pad, pad, pad);
                tab = image;
            } else {
                TextView text = new TextView(getContext());
                text.setText(set.getName());
                text.setTextColor(Color.DKGRAY);
                text.setGravity(Gravity.CENTER);
                tab = text;
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelected(position);
                    if (listener != null) {
                        listener.onToolBarItemClick(position);
                    }
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setSelected(0);
    }

    public void setSelected(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setBackgroundColor(i == position ? Color.parseColor("#DDDDDD") : Color.TRANSPARENT);
        }
    }
}
