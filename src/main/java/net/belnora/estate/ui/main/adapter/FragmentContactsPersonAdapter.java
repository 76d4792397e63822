/*
 * Shows contacts in a list: each row loads the person's avatar into iv_cover and writes a label
 * into tv_content. The library's convert callback hands every row to bindPerson, so a subclass can
 * override bindPerson to change the row without touching convert.
 */
package net.belnora.estate.ui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.ui.approval.db.PersonsBean;

public class FragmentContactsPersonAdapter extends BaseQuickAdapter<PersonsBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder holder, PersonsBean person) {
        bindPerson(holder, person);
    }

    public FragmentContactsPersonAdapter(List<PersonsBean> data) {
        super(R.layout.item_fragment_contacts_person, data);


    }

    protected void bindPerson(BaseViewHolder holder, PersonsBean person) {
        ImageLoader.getInstance().displayImage(mContext, person.getAvatar_image(), (ImageView) holder.getView(R.id.iv_cover));
        // An empty or null role leaves just the name; otherwise the role comes first, so role R
        // and name N read "R-N".
        if (TextUtils.isEmpty(person.getRole_name())) {
            holder.setText(R.id.tv_content, person.getName());
        } else {
            holder.setText(R.id.tv_content, person.getRole_name() + "-" + person.getName());
        }
    }


}
