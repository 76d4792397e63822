// Stand-in for the emoticon keyboard library (cn.hadcn.keyboard): the emoticon panel, pages of emoticon grids plus set tabs; a tap reports the emoticon.
package cn.hadcn.keyboard.emoticon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.hadcn.keyboard.a.g;
import cn.hadcn.keyboard.emoticon.b.c_2;
import cn.hadcn.keyboard.emoticon.b_2;

public class EmoticonLayout extends LinearLayout implements EmoticonsToolBarView.a_2 {

    public interface a_2 {
        void onEmoticonItemClicked(cn.hadcn.keyboard.emoticon.a_2 item);
    }

    private static final long EVENT_DELETE = 1L;

    private final ViewPager pager;
    private final EmoticonsToolBarView toolBar;
    private final List<Page> pages = new ArrayList<>();
    private final List<Integer> firstPageOfSet = new ArrayList<>();
    private a_2 listener;

    public EmoticonLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        toolBar = new EmoticonsToolBarView(context);
        toolBar.setOnToolBarItemClickListener(this);
        addView(toolBar, new LayoutParams(LayoutParams.MATCH_PARENT, g.a(context, 40f)));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                toolBar.setSelected(pages.get(position).setIndex);
            }
        });
    }

    /** Shows the sets of the builder, a page per line*row emoticons; taps go to l. */
    public void a(c_2 builder, a_2 l) {
        this.listener = l;
        pages.clear();
        firstPageOfSet.clear();
        List<b_2> sets = builder == null ? new ArrayList<b_2>() : builder.getEmoticonSetList();
        for (int s = 0; s < sets.size(); s++) {
            b_2 set = sets.get(s);
            firstPageOfSet.add(pages.size());
            int cells = Math.max(1, set.getLine() * set.getRow());
            int perPage = set.isShowDelBtn() ? Math.max(1, cells - 1) : cells;
            List<cn.hadcn.keyboard.emoticon.a_2> all = set.getEmoticonList();
            int from = 0;
            do {
                int to = Math.min(all.size(), from + perPage);
                List<cn.hadcn.keyboard.emoticon.a_2> items = new ArrayList<>(all.subList(from, to));
                if (set.isShowDelBtn()) {
                    while (items.size() < perPage) {
                        items.add(null);
                    }
                    items.add(new cn.hadcn.keyboard.emoticon.a_2(EVENT_DELETE, null, null, "", ""));
                }
                pages.add(new Page(set, s, items));
                from = to;
            } while (from < all.size());
        }
        toolBar.setSets(sets);
        pager.setAdapter(new PagesAdapter());
    }

    @Override
    public void onToolBarItemClick(int position) {
        if (position < firstPageOfSet.size()) {
            pager.setCurrentItem(firstPageOfSet.get(position), false);
        }
    }

    private static final class Page {
        final b_2 set;
        final int setIndex;
        final List<cn.hadcn.keyboard.emoticon.a_2> items;

        Page(b_2 set, int setIndex, List<cn.hadcn.keyboard.emoticon.a_2> items) {
            this.set = set;
            this.setIndex = setIndex;
            this.items = items;
        }
    }

    private final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Page page = pages.get(position);
            GridView grid = new GridView(getContext());
            grid.setNumColumns(Math.max(1, page.set.getRow()));
            grid.setVerticalSpacing(page.set.getVerticalSpacing());
            grid.setSelector(android.R.color.transparent);
            grid.setAdapter(new CellsAdapter(page));
            container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private final class CellsAdapter extends BaseAdapter {
        private final Page page;

        CellsAdapter(Page page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            return page.items.size();
        }

        @Override
        public Object getItem(int position) {
            return page.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final cn.hadcn.keyboard.emoticon.a_2 item = page.items.get(position);
            int lines = Math.max(1, page.set.getLine());
            int height = parent.getHeight() > 0
                    ? (parent.getHeight() - page.set.getVerticalSpacing() * (lines - 1)) / lines
                    : g.a(getContext(), 48f);
            View cell;
            if (item == null) {
                cell = new View(getContext());
            } else if (item.a() == EVENT_DELETE) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(android.R.drawable.ic_input_delete);
                // the framework's icon is white: dark grey on the white panel
                image.setColorFilter(Color.DKGRAY);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cell = image;
            } else {
                Drawable icon = cn.hadcn.keyboard.a.b_2.loadDrawable(getContext(), item.b());
                if (icon != null) {
                    ImageView image = new ImageView(getContext());
                    image.setImageDrawable(icon);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    cell = image;
                } else {
                    TextView text = new TextView(getContext());
                    text.setText(item.d());
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    // opaque, so the emoji are drawn in full colour
                    text.setTextColor(Color.BLACK);
                    text.setGravity(Gravity.CENTER);
                    cell = text;
                }
            }
            if (item != null) {
                // Each cell takes its own taps and reports its emoticon.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onEmoticonItemClicked(item);
                        }
                    }
                });
            }
            int pad = page.set.getItemPadding();
            cell.setPadding(pad, pad, pad, pad);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            return cell;
        }
    }
}
