/*
 * Renders each company from the login result as one row, showing the company name and a checkbox
 * that mirrors the bean's check flag. The dialog owns the selection: it only flips those flags and
 * then asks for a rebind.
 */
package net.belnora.estate.ui.login.dialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.ui.filemanager.view.CheckBox;

public class CompanySelectAdapter extends BaseQuickAdapter<PasswordLoginBean.CompanyListBean, BaseViewHolder> {

    public CompanySelectAdapter(List<PasswordLoginBean.CompanyListBean> data) {
        super(R.layout.item_dialog_company_select, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PasswordLoginBean.CompanyListBean companyListBean) {
        bindCompany(baseViewHolder, companyListBean);
    }

    /**
     * Both branches set the checkbox explicitly, so a recycled row never keeps the tick from the
     * company it showed before.
     */
    protected void bindCompany(BaseViewHolder baseViewHolder, PasswordLoginBean.CompanyListBean companyListBean) {
        baseViewHolder.setText(R.id.tv_company, companyListBean.getCompany_name());
        if (companyListBean.isCheck()) {
            ((CheckBox) baseViewHolder.getView(R.id.cb_company)).setChecked(true, false);
        } else {
            ((CheckBox) baseViewHolder.getView(R.id.cb_company)).setChecked(false, false);
        }
    }
}
