/*
 * Shows only each person's avatar in a ui_select_person_show_item row. No name is bound and no
 * click targets are registered.
 */
package net.belnora.estate.ui.repair.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.PersonBean;

public class PersonAdapetr extends BaseQuickAdapter<PersonBean.DepartmentsBean.PersonsBean, BaseViewHolder> {


    public PersonAdapetr(List<PersonBean.DepartmentsBean.PersonsBean> data) {
        super(R.layout.ui_select_person_show_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonBean.DepartmentsBean.PersonsBean item) {
        // The avatar comes from getAvatar_img, a different getter from the getAvatar_image used by
        // the PersonsBean adapters.
        ImageLoader.getInstance().displayImage(mContext,item.getAvatar_img(),(ImageView) helper.getView(R.id.iv_image));
    }


}
