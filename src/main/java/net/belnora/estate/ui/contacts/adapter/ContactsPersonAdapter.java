package net.belnora.estate.ui.contacts.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.filemanager.view.CheckBox;

/**
 * Persons to pick from, each with a check box that follows isCheck. A person with is_delete 1
 * (a default copy person) is drawn dimmed, as the screen will not let it be changed.
 */
public class ContactsPersonAdapter extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {

    public ContactsPersonAdapter(List<PersonsBean> data) {
        super(R.layout.item_contacts_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonsBean item) {
        bindPerson(helper, item);
    }

    protected void bindPerson(BaseViewHolder helper, PersonsBean item) {
        ImageLoader.getInstance().displayCircleImageView(mContext, item.getAvatar_image(), (ImageView) helper.getView(R.id.iv_cover));
        if (TextUtils.isEmpty(item.getRole_name())) {
            helper.setText(R.id.tv_content, item.getName());
        } else {
            helper.setText(R.id.tv_content, item.getRole_name() + "-" + item.getName());
        }
        ((CheckBox) helper.getView(R.id.cb_person)).setChecked(item.getIsCheck(), false);
        helper.getView(R.id.cb_person).setAlpha(item.getIs_delete() == 1 ? 0.4f : 1f);
    }
}
