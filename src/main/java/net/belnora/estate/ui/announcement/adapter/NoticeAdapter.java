/*
 * Binds NoticeBean.ItemsBean rows in one of two styles fixed at construction. The reader style
 * shows a bold title, add_time and an unread dot. The other style shows time and the approval
 * state. A pie chart of read versus unread counts is drawn into ll_add unless the reader style is
 * on and editable is false. Every branch sets both sides of each visibility or style, so recycled
 * rows do not keep stale state. Taps on the pie area are delivered as child clicks to the host.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.view.CustomWidgetTextView;
import net.belnora.estate.view.spinner.PieData;
import net.belnora.estate.view.spinner.PieView;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.ItemsBean, BaseViewHolder> {
    /**
     * Defaults to false. It only matters when readStyle is true, because the non-reader style
     * always shows the pie.
     */
    private boolean editable;
    private boolean readStyle;

    /**
     * readStyle is fixed here; the list may be null.
     */
    public NoticeAdapter(@Nullable List<NoticeBean.ItemsBean> data, boolean readStyle) {
        super(R.layout.ui_notice_item, data);
        this.readStyle = readStyle;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.ItemsBean item) {
        bindNotice(helper, item);
    }

    protected void bindNotice(BaseViewHolder viewholder, final NoticeBean.ItemsBean item) {
        // Bold is set explicitly in both branches because the view may be recycled from a row
        // bound in the other style.
        if (readStyle) {
            ((TextView) viewholder.getView(R.id.tv_character)).getPaint().setFakeBoldText(true);
        } else {
            ((TextView) viewholder.getView(R.id.tv_character)).getPaint().setFakeBoldText(false);
        }
        // The pie is hidden only for the reader style while not editable. Reader style with
        // editable true, or the non-reader style, shows it.
        if (readStyle && !editable) {
            viewholder.setVisible(R.id.rl_pie, false);
        } else {
            viewholder.setVisible(R.id.rl_pie, true);
            LinearLayout ll_add = viewholder.getView(R.id.ll_add);
            // When read_count equals count, everyone has read the notice: "全部人已阅读" is shown with a
            // data-less PieView carrying the ic_read_all background. Otherwise the text is the
            // unread count, for example "4人未读", with a two-slice pie of read and unread counts.
            if (item.getRead_detail().getRead_count() == item.getRead_detail().getCount()) {
                viewholder.setText(R.id.tv_num, "全部人已阅读");
                // ll_add is cleared before each add so that rebinding a recycled row never stacks
                // a second PieView.
                ll_add.removeAllViews();
                PieView pieView = new PieView(mContext);
                pieView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                pieView.setBackgroundResource(R.drawable.ic_read_all);
                ll_add.addView(pieView);
            } else {
                viewholder.setText(R.id.tv_num, item.getRead_detail().getUnread_count() + "人未读");
                ArrayList<PieData> datas = new ArrayList<>();
                PieData readCount = new PieData("已读数", item.getRead_detail().getRead_count());
                PieData unReadCount = new PieData("未读数", item.getRead_detail().getUnread_count());
                datas.add(readCount);
                datas.add(unReadCount);
                ll_add.removeAllViews();
                PieView pieView = new PieView(mContext);
                pieView.setData(datas);
                ll_add.addView(pieView);
            }
        }

        viewholder.setText(R.id.tv_character, item.getTitle());
        // The reader style shows add_time, and the other style shows time.
        viewholder.setText(R.id.tv_time, readStyle ? item.getAdd_time() : item.getTime());
        ((CustomWidgetTextView) viewholder.getView(R.id.tv_content)).setTextMsg(item.getText());
        // A positive file_count shows the attachment label, for example "附件(2)" for 2; zero or
        // less hides it.
        if (item.getFile_count() > 0) {
            viewholder.setVisible(R.id.tv_fujian, true);
            viewholder.setText(R.id.tv_fujian, "附件(" + item.getFile_count() + ")");
        } else {
            viewholder.setVisible(R.id.tv_fujian, false);
        }
        if (!readStyle) {
            // Status 1 shows ll_is_pass and hides the label. Status 0 shows "审核中" in yellow,
            // status 2 shows "已拒绝" in the refuse colour, and any other value shows an empty label.
            if (item.getApproval_status() == 1) {
                viewholder.setVisible(R.id.ll_is_pass, true);
                viewholder.setVisible(R.id.tv_status, false);
            } else {
                viewholder.setVisible(R.id.ll_is_pass, false);
                viewholder.setVisible(R.id.tv_status, true);
                if (item.getApproval_status() == 0) {
                    viewholder.setText(R.id.tv_status, "审核中");
                    ((TextView) viewholder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.text_yellow));
                } else if (item.getApproval_status() == 2) {
                    viewholder.setText(R.id.tv_status, "已拒绝");
                    ((TextView) viewholder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.approval_refuse));
                } else {
                    viewholder.setText(R.id.tv_status, "");
                }
            }
        } else {
            // In the reader style ll_is_pass is always shown. The dot is visible when is_read is 0
            // and INVISIBLE otherwise, so it keeps its space in the layout.
            viewholder.setVisible(R.id.ll_is_pass, true);
            viewholder.setVisible(R.id.tv_status, false);
            viewholder.getView(R.id.item_point).setVisibility(item.getIs_read()==0?View.VISIBLE:View.INVISIBLE);
        }
        viewholder.addOnClickListener(R.id.rl_pie);
    }

    public void setReadStyle(boolean readStyle) {
    }

    /**
     * Affects rows bound after the call, so the host must refresh the list for visible rows to
     * change.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
