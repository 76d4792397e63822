/*
 * Lists people from PersonBean departments for search results, each row showing the person's
 * avatar and name and a CheckBox styled as selected or unchecked.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.PersonBean;

public class SearchPersonAdapter extends BaseQuickAdapter<PersonBean.DepartmentsBean.PersonsBean,BaseViewHolder> {

    public SearchPersonAdapter(List<PersonBean.DepartmentsBean.PersonsBean> personsBeans){
        super(R.layout.ui_search_person_item,personsBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean.DepartmentsBean.PersonsBean item) {
       bindPersonItem(helper, item);
    }
    protected void bindPersonItem(BaseViewHolder holder, PersonBean.DepartmentsBean.PersonsBean personsBean){
        ImageLoader.getInstance().displayImage(mContext,personsBean.getAvatar_img(), ((ImageView) holder.getView(R.id.iv_cover)));
        holder.setText(R.id.tv_content,personsBean.getName());
        // Selection is drawn by swapping the CheckBox background from the bean's isCheck flag, not
        // by the box's checked state. After changing the flag the row must be rebound to show it.
        if (personsBean.isCheck())
            ((CheckBox)holder.getView(R.id.cb_file)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_selected));
        else
            ((CheckBox)holder.getView(R.id.cb_file)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_unchecked));
    }
}
