/*
 * Binds a flat list of folder rows and file rows, choosing each layout from the FileItemEntity's
 * item type. Folder rows show only a name and a fixed folder icon. File rows add size, time,
 * checked state and a type icon chosen from the file name.
 */
package net.belnora.estate.ui.filemanager.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.ui.filemanager.scan.FileIconHelper;
import net.belnora.estate.ui.filemanager.view.CheckBox;
import net.belnora.estate.utils.LocalFileUtils;

public class MultipleItemQuickAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every list item must be a FileItemEntity, or this cast fails when the row is bound.
        bindItem(helper, (FileItemEntity) item);
    }

    public MultipleItemQuickAdapter(List data) {
        super(data);
        addItemType(FileItemEntity.TYPE_FOLDER, R.layout.item_fold);
        addItemType(FileItemEntity.TYPE_FILE, R.layout.item_file);
    }

    /**
     * bind full_item view
     */
    protected void bindItem(BaseViewHolder helper, FileItemEntity item) {

        helper.setText(R.id.tv_file_name,item.getFileInfo().getFileName());
        // Folder rows skip the size, time and checkbox views entirely.
        if (item.getItemType() == FileItemEntity.TYPE_FOLDER) {
            RequestOptions optionsFolder = new RequestOptions().fitCenter();
            Glide.with(mContext)
                    .load(R.drawable.rc_ad_list_folder_icon)
                    .apply(optionsFolder)
                    .into((ImageView) helper.getView(R.id.iv_file));
        } else {


            helper.setText(R.id.tv_file_size,LocalFileUtils.formatFileSize(item.getFileInfo().getFileSize()));
            helper.setText(R.id.tv_file_time, item.getFileInfo().getTime());

            // Both checked states are set explicitly because a recycled row keeps whatever state
            // its previous item left.
            if (item.getFileInfo().getIsCheck()) {
                ((CheckBox) helper.getView(R.id.cb_file)).setChecked(true, false);
            } else {
                ((CheckBox) helper.getView(R.id.cb_file)).setChecked(false, false);
            }

            RequestOptions optionsPhoto = new RequestOptions().fitCenter();
            Glide.with(mContext)
                    .load(FileIconHelper.getFileIconResId(mContext, item.getFileInfo().getFileName()))
                    .apply(optionsPhoto)
                    .into((ImageView) helper.getView(R.id.iv_file));
        }
    }

}
