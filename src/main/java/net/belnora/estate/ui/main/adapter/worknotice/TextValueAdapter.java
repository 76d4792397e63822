/*
 * Binds each name/value row of a work notice into the item_work_notice_text_value layout.
 * WorkNoticeMultipleItemAdapter nests it inside approval and task cards.
 */
package net.belnora.estate.ui.main.adapter.worknotice;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.WorkNoticeBean;

public class TextValueAdapter extends BaseQuickAdapter<WorkNoticeBean.NoticeBean.RowsBean, BaseViewHolder> {

    public TextValueAdapter(List<WorkNoticeBean.NoticeBean.RowsBean> data) {
        super(R.layout.item_work_notice_text_value, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkNoticeBean.NoticeBean.RowsBean item) {
        // A full-width colon is appended to the name, so a null name would show as "null：".
        helper.setText(R.id.tv_name,item.getName()+"：");
        helper.setText(R.id.tv_value,item.getVal());
    }

}
