/*
 * Shows recipients of a notice as an expandable two-level list. Head rows are ReadUnReadItem
 * groups showing a housing name, counts and a group checkbox; content rows are ClientsBean
 * entries, one per client. Tapping a head expands or collapses it through the base adapter. Its
 * checkbox copies the group's new check flag onto every sub item, and tapping a client toggles
 * that client alone when checking is enabled. Check state lives in the beans, not the views, so
 * each change refreshes the whole list and posts an EventCenter over EventBus carrying items, from
 * which listeners read the selection.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.ReadUnReadBean;
import net.belnora.estate.ui.filemanager.view.CheckBox;

import org.greenrobot.eventbus.EventBus;

public class NoticeDetailUnReadAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Mode 1 shows read/sent in head rows, and any other value shows unread/sent.
     */
    public int readMode = 1;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Holds the list passed to the constructor, and it is this list that is posted with code 127
     * on every check change.
     */
    public List<MultiItemEntity> items = new ArrayList<>();

    public NoticeDetailUnReadAdapter(List<MultiItemEntity> data, int readMode) {
        super(data);
        this.items = data;
        this.readMode = readMode;
        // Head rows report TYPE_HEAD (0) and client rows TYPE_CONTENT (1), and the layouts are
        // registered under those numbers.
        addItemType(TYPE_HEAD, R.layout.ui_notice_read_item_head);
        addItemType(TYPE_CONTENT, R.layout.ui_notice_item_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        bindUnread(helper, item);
    }

    protected void bindUnread(final BaseViewHolder viewholder, MultiItemEntity item) {

        switch (viewholder.getItemViewType()) {
            case TYPE_HEAD:
                // Head rows must be ReadUnReadItem instances, and any other class throws a
                // ClassCastException here.
                ReadUnReadItem readItem = (ReadUnReadItem) item;
                // GONE rather than INVISIBLE is used, so a hidden checkbox also frees its space in
                // the head row.
                if (((ReadUnReadItem) item).getItem().isShowCheck()) {
                    viewholder.getView(R.id.cb_all).setVisibility(View.VISIBLE);
                } else {
                    viewholder.getView(R.id.cb_all).setVisibility(View.GONE);
                }
                // A checked group is drawn with a bg_blue background and an unchecked one with
                // white, and the checkbox is set to match.
                if (((ReadUnReadItem) item).getItem().isCheck()) {
                    viewholder.getView(R.id.rl_head).setBackgroundResource(R.color.bg_blue);
                    ((CheckBox) viewholder.getView(R.id.cb_all)).setChecked(true, false);
                } else {
                    viewholder.getView(R.id.rl_head).setBackgroundResource(R.color.white);
                    ((CheckBox) viewholder.getView(R.id.cb_all)).setChecked(false, false);
                }
                if (readMode == 1) {
                    // With read_count 3 and send_count 10, mode 1 shows "3/10" and any other mode
                    // shows "7/10".
                    viewholder.setText(R.id.tv_count, ((ReadUnReadItem) item).getItem().getRead_count() + "/" + ((ReadUnReadItem) item).getItem().getSend_count());
                } else {
                    viewholder.setText(R.id.tv_count, (((ReadUnReadItem) item).getItem().getSend_count() - ((ReadUnReadItem) item).getItem().getRead_count() +
                            "/" + (((ReadUnReadItem) item).getItem().getSend_count())));
                }
                viewholder.setText(R.id.tv_title, ((ReadUnReadItem) item).getItem().getHousing_name());
                // The arrow follows the group's expanded flag, pointing down when open and right
                // when closed.
                viewholder.setImageResource(R.id.expanded_menu, ((ReadUnReadItem) item).isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_keyboard_arrow_right);
                final ReadUnReadItem finalReadItem = readItem;
                final ReadUnReadItem finalReadItem1 = readItem;
                // The position is read when the click happens, not at bind time, so it stays
                // correct after other groups expand or collapse and shift rows.
                viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = viewholder.getAdapterPosition();
                        if (finalReadItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                viewholder.getView(R.id.cb_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the group flag and then writes the same value into every sub item.
                        // Sub items must be ClientsBean, or the cast in the loop throws.
                        finalReadItem1.getItem().setCheck(!finalReadItem1.getItem().isCheck());
                        if (finalReadItem1.getItem().isCheck()) {
                            ((CheckBox) viewholder.getView(R.id.cb_all)).setChecked(true, false);
                        } else {
                            ((CheckBox) viewholder.getView(R.id.cb_all)).setChecked(false, false);
                        }
                        // A null or empty sub-item list skips the loop, so only the group flag
                        // changes.
                        if (finalReadItem1.getSubItems() != null && finalReadItem1.getSubItems().size() != 0) {
                            for (Iterator iterator = finalReadItem1.getSubItems().iterator(); iterator.hasNext(); ) {
                                ReadUnReadBean.ItemsBean.ClientsBean bean = (ReadUnReadBean.ItemsBean.ClientsBean) iterator.next();
                                bean.setCheck(finalReadItem1.getItem().isCheck());
                            }
                        }
                        // A full refresh is used so that already expanded client rows redraw with
                        // the new check state before listeners are told.
                        notifyDataSetChanged();
                        //通知勾选状态变化
                        EventBus.getDefault().post(new EventCenter(127, items));
                    }
                });
                break;
            case TYPE_CONTENT:
                // Content rows must be ClientsBean instances for this cast to succeed.
                final ReadUnReadBean.ItemsBean.ClientsBean bean = (ReadUnReadBean.ItemsBean.ClientsBean) item;
                ImageLoader.getInstance().displayImage(mContext, bean.getAvatar_url(), (ImageView) viewholder.getView(R.id.iv_cover));
                // The row text joins the room name and the client name with a hyphen.
                viewholder.setText(R.id.tv_content, bean.getRoom_name() + "-" + bean.getClient_name());
                if (bean.isShowCheck()) {
                    viewholder.setVisible(R.id.cb_file, true);
                } else {
                    viewholder.setVisible(R.id.cb_file, false);
                }
                // As for groups, a checked client gets the bg_blue background and an unchecked one
                // gets white.
                if (bean.isCheck()) {
                    ((CheckBox) viewholder.getView(R.id.cb_file)).setChecked(true, false);
                    viewholder.getView(R.id.rl_content).setBackgroundResource(R.color.bg_blue);
                } else {
                    ((CheckBox) viewholder.getView(R.id.cb_file)).setChecked(false, false);
                    viewholder.getView(R.id.rl_content).setBackgroundResource(R.color.white);
                }
                viewholder.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing while checking is hidden. Toggling one client does not
                        // change its group's check flag.
                        if (bean.isShowCheck()) {
                            boolean check = bean.isCheck();
                            bean.setCheck(!check);
                            if (bean.isCheck()) {
                                ((CheckBox) viewholder.getView(R.id.cb_file)).setChecked(true, false);
                            } else {
                                ((CheckBox) viewholder.getView(R.id.cb_file)).setChecked(false, false);
                            }
                            // After the full refresh, two events are posted in order: code 334
                            // with no payload, then code 127 with items.
                            notifyDataSetChanged();
                            //通知子项勾选状态变化
                            EventBus.getDefault().post(new EventCenter(334));
                            EventBus.getDefault().post(new EventCenter(127, items));
                        }
                    }
                });

                break;
            default:
                break;
        }
    }
}
