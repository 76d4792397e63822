package net.belnora.estate.view.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.view.FixPopupWindow;

/**
 * Filter bar of drop-down columns (garden, status, category). Each column shows a title and an
 * unread badge; tapping it opens its entries in a drop-down under the bar, and picking one is
 * reported to ItemClickListenr. The entries carry unread item ids, from which the badges are kept
 * up to date as items are read.
 */
public class SpinnerView extends LinearLayout {

    private static final int COLUMN_PROJECT = 0;
    private static final int COLUMN_STATUS = 1;
    private static final int COLUMN_VALID = 2;

    private final List<TextView> titleViews = new ArrayList<>();
    private final List<TextView> countViews = new ArrayList<>();
    private final List<Integer> counts = new ArrayList<>();
    private final List<List<PopupInfo.ItemsBean>> columns = new ArrayList<>();
    private final List<PopupInfo.ItemsBean> shownItems = new ArrayList<>();

    private FixPopupWindow popupWindow;
    private PopupWindowAdapter adapter;
    private View outsideView;
    private int openColumn = -1;
    private boolean titleCanClicked = true;
    private boolean popupOutsideClickable = true;
    private ItemClickListenr listener;

    public SpinnerView(Context context) {
        this(context, null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnItemClickListener(ItemClickListenr listener) {
        this.listener = listener;
    }

    /**
     * Builds one column per title.
     */
    public void addTitles(List<String> titles) {
        removeAllViews();
        titleViews.clear();
        countViews.clear();
        counts.clear();
        for (int i = 0; i < titles.size(); i++) {
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_title, this, false);
            LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            TextView title = (TextView) cell.findViewById(R.id.tv_title);
            TextView count = (TextView) cell.findViewById(R.id.tv_count);
            title.setText(titles.get(i));
            count.setVisibility(GONE);
            final int column = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleCanClicked) {
                        peformClickItem(column);
                    }
                }
            });
            addView(cell, lp);
            titleViews.add(title);
            countViews.add(count);
            counts.add(0);
        }
    }

    public void setDatas(List<PopupInfo.ItemsBean> projects, List<PopupInfo.ItemsBean> statuses, List<PopupInfo.ItemsBean> valids) {
        columns.clear();
        columns.add(projects);
        columns.add(statuses);
        columns.add(valids);
    }

    public void setTitles(int column, String title) {
        if (column < titleViews.size()) {
            titleViews.get(column).setText(title);
        }
    }

    /**
     * Shows count on the column's badge; zero or less hides it.
     */
    public void setCount(int column, int count) {
        if (column >= countViews.size()) {
            return;
        }
        counts.set(column, count);
        TextView badge = countViews.get(column);
        if (count > 0) {
            badge.setVisibility(VISIBLE);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            badge.setVisibility(GONE);
        }
    }

    /**
     * The badge count of the first column.
     */
    public int getCount() {
        return counts.isEmpty() ? 0 : counts.get(COLUMN_PROJECT);
    }

    /**
     * Opens the column's drop-down as a tap on its title would; a second call for the open column
     * closes it.
     */
    public void peformClickItem(int column) {
        if (column >= columns.size()) {
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            boolean same = openColumn == column;
            dismissPopup();
            if (same) {
                setCheckFalse();
                if (listener != null) {
                    listener.onCloseClickListener();
                }
                return;
            }
        }
        showPopup(column);
    }

    private void showPopup(int column) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_list_view, null);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup);
            outsideView = contentView.findViewById(R.id.v_outside);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new MyItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_popup_view));
            adapter = new PopupWindowAdapter(shownItems);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PopupInfo.ItemsBean item = shownItems.get(position);
                    dismissPopup();
                    if (listener != null) {
                        listener.onItemClickListener(position, item);
                    }
                }
            });
            outsideView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupOutsideClickable) {
                        close();
                        if (listener != null) {
                            listener.onCloseClickListener();
                        }
                    }
                }
            });
            popupWindow = new FixPopupWindow(getContext());
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
        }
        shownItems.clear();
        if (columns.get(column) != null) {
            shownItems.addAll(columns.get(column));
        }
        adapter.notifyDataSetChanged();
        setCheckFalse();
        openColumn = column;
        titleViews.get(column).setSelected(true);
        titleViews.get(column).setTextColor(getResources().getColor(R.color.text_blue));
        popupWindow.showAsDropDown(this);
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        openColumn = -1;
    }

    /**
     * Closes an open drop-down and unmarks the titles.
     */
    public void close() {
        dismissPopup();
        setCheckFalse();
    }

    /**
     * Shows every title as not selected.
     */
    public void setCheckFalse() {
        for (TextView title : titleViews) {
            title.setSelected(false);
            title.setTextColor(getResources().getColor(R.color.text_gray_view));
        }
    }

    public void setTitleCanClicked(boolean titleCanClicked) {
        this.titleCanClicked = titleCanClicked;
    }

    /**
     * False makes taps beside the open drop-down do nothing.
     */
    public void setPopupOutsideClickable(boolean popupOutsideClickable) {
        this.popupOutsideClickable = popupOutsideClickable;
    }

    public void updataProjectCount(List<PopupInfo.ItemsBean> items) {
        replaceColumn(COLUMN_PROJECT, items);
    }

    public void updataRedPoint(List<PopupInfo.ItemsBean> items) {
        replaceColumn(COLUMN_STATUS, items);
    }

    public void updataValidRedPoint(List<PopupInfo.ItemsBean> items) {
        replaceColumn(COLUMN_VALID, items);
    }

    private void replaceColumn(int column, List<PopupInfo.ItemsBean> items) {
        while (columns.size() <= column) {
            columns.add(new ArrayList<PopupInfo.ItemsBean>());
        }
        columns.set(column, items);
        refreshOpenColumn();
    }

    private void refreshOpenColumn() {
        if (openColumn >= 0 && adapter != null) {
            shownItems.clear();
            shownItems.addAll(columns.get(openColumn));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new unread item arrived in the garden projectId.
     */
    public void AddPopupData(int projectId) {
        for (PopupInfo.ItemsBean item : column(COLUMN_PROJECT)) {
            if (item.getId() == projectId) {
                item.setUnread_count(item.getUnread_count() + 1);
            }
        }
        refreshOpenColumn();
    }

    /**
     * One unread item of the garden projectId was read.
     */
    public void removePopupData(int projectId) {
        for (PopupInfo.ItemsBean item : column(COLUMN_PROJECT)) {
            if (item.getId() == projectId && item.getUnread_count() > 0) {
                item.setUnread_count(item.getUnread_count() - 1);
            }
        }
        refreshOpenColumn();
    }

    /**
     * Item id was read while the status filter statusFilter was chosen (0 unhandled, 1 handling,
     * -1 awaiting the owner, 2 completed, 3 rated); it leaves that status entry's unread ids.
     */
    public void removeStatusPopupData(int id, int statusFilter) {
        int index;
        switch (statusFilter) {
            case 0:
                index = 0;
                break;
            case 1:
                index = 1;
                break;
            case -1:
                index = 2;
                break;
            case 2:
                index = 3;
                break;
            case 3:
                index = 4;
                break;
            default:
                return;
        }
        List<PopupInfo.ItemsBean> statuses = column(COLUMN_STATUS);
        if (index < statuses.size()) {
            removeId(statuses.get(index), id);
        }
        refreshOpenColumn();
    }

    /**
     * Item id was read; valid 2 means the "all" entry, any other value the valid or invalid entry
     * that holds the id.
     */
    public void removeValidPopupData(int id, int valid) {
        List<PopupInfo.ItemsBean> valids = column(COLUMN_VALID);
        if (valid == 2) {
            if (!valids.isEmpty()) {
                removeId(valids.get(0), id);
            }
        } else {
            for (int i = 1; i < valids.size(); i++) {
                removeId(valids.get(i), id);
            }
        }
        refreshOpenColumn();
    }

    private static void removeId(PopupInfo.ItemsBean item, int id) {
        if (item.getStatusIDs().remove(Integer.valueOf(id))) {
            item.setUnread_count(item.getStatusIDs().size());
        }
    }

    /**
     * Unread items over all status entries.
     */
    public int getStatusAllCount() {
        int total = 0;
        for (PopupInfo.ItemsBean item : column(COLUMN_STATUS)) {
            total += item.getUnread_count();
        }
        return total;
    }

    /**
     * Unread items under the "all" category entry.
     */
    public int getValidAllCount() {
        List<PopupInfo.ItemsBean> valids = column(COLUMN_VALID);
        return valids.isEmpty() ? 0 : valids.get(0).getUnread_count();
    }

    private List<PopupInfo.ItemsBean> column(int column) {
        if (column < columns.size() && columns.get(column) != null) {
            return columns.get(column);
        }
        return new ArrayList<>();
    }

    public interface ItemClickListenr {
        void onItemClickListener(int position, PopupInfo.ItemsBean itemsBean);

        void onCloseClickListener();
    }
}
