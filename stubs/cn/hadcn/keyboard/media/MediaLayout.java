// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the media panel, a grid of icon+label entries; a tap reports the entry's id.
package cn.hadcn.keyboard.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.hadcn.keyboard.a.g;

public class MediaLayout extends LinearLayout {
    private static final int COLUMNS = 4;

    public MediaLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = g.a(context, 12f);
        setPadding(pad, pad, pad, pad);
    }

    public void setContents(List<? extends a_2> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(cell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // keep the last row's cells as wide as the others
        int rest = items.size() % COLUMNS;
        for (int i = rest == 0 ? COLUMNS : rest; i < COLUMNS; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
        }
    }

    private View cell(final a_2 item) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = g.a(getContext(), 6f);
        cell.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(getContext());
        if (item.iconRes != 0) {
            icon.setImageResource(item.iconRes);
        }
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int size = g.a(getContext(), 56f);
        cell.addView(icon, new LayoutParams(size, size));
        TextView label = new TextView(getContext());
        label.setText(item.label);
        label.setTextColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        cell.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.listener != null) {
                    item.listener.a(item.id);
                }
            }
        });
        return cell;
    }
}
