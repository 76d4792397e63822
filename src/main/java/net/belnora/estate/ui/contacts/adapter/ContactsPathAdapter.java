package net.belnora.estate.ui.contacts.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;

/**
 * The department path as a row of crumbs. Every crumb but the last is followed by an arrow, and
 * the last one, the level shown, is drawn grey.
 */
public class ContactsPathAdapter extends BaseQuickAdapter<CompanyContactBean.NavTreeBean, BaseViewHolder> {

    public ContactsPathAdapter(List<CompanyContactBean.NavTreeBean> data) {
        super(R.layout.item_contacts_path, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyContactBean.NavTreeBean item) {
        bindPath(helper, item);
    }

    protected void bindPath(BaseViewHolder helper, CompanyContactBean.NavTreeBean item) {
        boolean last = helper.getAdapterPosition() - getHeaderLayoutCount() == getData().size() - 1;
        helper.setText(R.id.tv_path, item.getName());
        helper.setTextColor(R.id.tv_path, mContext.getResources().getColor(last ? R.color.text_normal_grey : R.color.text_blue));
        helper.setVisible(R.id.iv_path_arrow, !last);
    }
}
