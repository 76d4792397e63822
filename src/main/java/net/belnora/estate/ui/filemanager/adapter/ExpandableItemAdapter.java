/*
 * Shows a two-level picker list: header rows expand or collapse their group, and file rows toggle
 * selection. Selection is kept in two places at once, the FileInfo's isCheck flag and the FileInfo
 * table reached through FileDao. A tap updates both, rebinds the row and posts an EventBus event.
 * The selection limit is checked against the table's row count, so every row already stored counts
 * against maxSelectCount. Photo mode changes the row layout, loads the file itself as the
 * thumbnail and hides the checkbox until the item is chosen.
 */
package net.belnora.estate.ui.filemanager.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.ui.filemanager.bean.FileDao;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.filemanager.bean.SubItem;
import net.belnora.estate.ui.filemanager.scan.FileIconHelper;
import net.belnora.estate.ui.filemanager.view.CheckBox;
import net.belnora.estate.utils.LocalFileUtils;

import org.greenrobot.eventbus.EventBus;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter {

    /**
     * View type ids; each must be given a layout in the constructor before rows of that type can
     * be bound.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CONTENT = 1;

    /**
     * Fixed at construction; it picks the content layout, the thumbnail source and how the
     * checkbox is shown.
     */
    private boolean isPhotoMode = false;
    /**
     * Held as text and parsed with Integer.valueOf on every tap, so it must hold a plain integer
     * or the tap throws NumberFormatException.
     */
    private String maxSelectCount;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every list item must implement MultiItemEntity; the view type then decides whether it is
        // cast further to SubItem or FileInfo.
        bindItem(helper, (MultiItemEntity) item);
    }


    public ExpandableItemAdapter(List<MultiItemEntity> data,boolean isPhotoMode,String maxSelectCount) {
        super(data);

        this.isPhotoMode = isPhotoMode;
        this.maxSelectCount = maxSelectCount;

        addItemType(TYPE_HEAD, R.layout.item_head);

        // The content layout is chosen once here, so one adapter never mixes photo rows and file
        // rows.
        if (isPhotoMode){
            addItemType(TYPE_CONTENT, R.layout.item_content_photo);
        }else {
            addItemType(TYPE_CONTENT, R.layout.item_content);
        }


    }

    /**
     * bind full_item view
     */
    protected void bindItem(final BaseViewHolder helper, MultiItemEntity item) {

        // Dispatches on the view type the library took from the item's getItemType, so a header
        // must be a SubItem and a content row must be a FileInfo.
        switch (helper.getItemViewType()) {
            case TYPE_HEAD:
                final SubItem subItem = (SubItem) item;


                // A null child list counts as empty and shows 0, so size() is never called on
                // null.
                if (subItem.getSubItems() == null || subItem.getSubItems().size() == 0) {
                    helper.setText(R.id.tv_count, mContext.getString(R.string.count, "0"));
                } else {
                    helper.setText(R.id.tv_count, mContext.getString(R.string.count, "" + subItem.getSubItems().size()));
                }

                helper.setText(R.id.tv_title, subItem.getTitle());
                // The arrow shows the expansion state as it was when the row was bound.
                helper.setImageResource(R.id.expanded_menu, subItem.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_keyboard_arrow_right);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // The position is read at tap time, not bind time, because expanding or
                        // collapsing other groups inserts and removes rows and shifts it.
                        int pos = helper.getAdapterPosition();

                        if (subItem.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;

            case TYPE_CONTENT:
                final FileInfo fileInfo = (FileInfo) item;
                // The label is built as name, dot, suffix, so an item with an empty suffix still
                // shows a trailing dot.
                helper.setText(R.id.tv_content, fileInfo.getFileName() + "." + fileInfo.getSuffix())
                        .setText(R.id.tv_size, LocalFileUtils.formatFileSize(fileInfo.getFileSize()))
                        .setText(R.id.tv_time, fileInfo.getTime());

                // Photo mode decodes the image at the file's path as the cover; otherwise a type
                // icon resource chosen from the path is drawn fit-center.
                if (isPhotoMode){
                    Glide.with(mContext)
                            .load(fileInfo.getFilePath())
                            .into((ImageView) helper.getView(R.id.iv_cover));
                }else {
                    RequestOptions optionsPhoto = new RequestOptions().fitCenter();
                    Glide.with(mContext)
                            .load(FileIconHelper.getFileIconResId(mContext, fileInfo.getFilePath()))
                            .apply(optionsPhoto)
                            .into((ImageView) helper.getView(R.id.iv_cover));
                }


                //加载选中状态
                if (isPhotoMode) {
                    // Rows are recycled, so both branches set visibility and checked state
                    // explicitly; in photo mode an unchecked box is INVISIBLE and still keeps its
                    // space in the layout.
                    if (fileInfo.getIsCheck()) {
                        ((CheckBox) helper.getView(R.id.cb_file)).setVisibility(View.VISIBLE);
                        ((CheckBox) helper.getView(R.id.cb_file)).setChecked(true, false);
                    } else {
                        ((CheckBox) helper.getView(R.id.cb_file)).setVisibility(View.INVISIBLE);
                        ((CheckBox) helper.getView(R.id.cb_file)).setChecked(false, false);
                    }
                } else {
                    if (fileInfo.getIsCheck()) {
                        ((CheckBox) helper.getView(R.id.cb_file)).setChecked(true, false);
                    } else {
                        ((CheckBox) helper.getView(R.id.cb_file)).setChecked(false, false);
                    }
                }


                helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        LogUtils.loge("FileDao.queryAll().size():::"+ FileDao.queryAll().size()+":::Integer.valueOf(size):::"+Integer.valueOf(maxSelectCount)
                        );

                        // The checkbox state, not the FileInfo flag, decides whether this tap is a
                        // deselect that the limit check lets through.
                        boolean checkbox = ((CheckBox) helper.getView(R.id.cb_file)).isChecked();

                        // Blocks only new selections once the stored count reaches the limit. With
                        // maxSelectCount "9" and 9 stored rows, 9 > 8 refuses a tenth pick, while
                        // a tap on an already checked item passes this check.
                        if (FileDao.queryAll().size() > Integer.valueOf(maxSelectCount) - 1 && !checkbox) {
                            if (isPhotoMode) ToastUitl.showShort("图片选择数量已上限");
                            else ToastUitl.showShort("文件选择数量已上限");
                        } else {

                            if (isPhotoMode) {

                                boolean isPhoto = fileInfo.getIsPhoto();
                                fileInfo.setIsPhoto(!isPhoto);

                            } else {
                                fileInfo.setIsPhoto(false);

                            }

                            //再改变其状态
                            if (isPhotoMode) {

                                fileInfo.setIsPhoto(true);

                                // The flag is toggled first, then its new value is copied into the
                                // table and the checkbox, so storage and view agree.
                                boolean isCheck = fileInfo.getIsCheck();
                                fileInfo.setIsCheck(!isCheck);

                                if (fileInfo.getIsCheck()) {
                                    FileDao.insertFile(fileInfo);
                                    ((CheckBox) helper.getView(R.id.cb_file)).setVisibility(View.VISIBLE);
                                    ((CheckBox) helper.getView(R.id.cb_file)).setChecked(true, true);
                                } else {
                                    FileDao.deleteFile(fileInfo);
                                    ((CheckBox) helper.getView(R.id.cb_file)).setVisibility(View.INVISIBLE);
                                    ((CheckBox) helper.getView(R.id.cb_file)).setChecked(false, true);
                                }
                            } else {


                                // Files over 3 * 1024 * 1024 = 3,145,728 bytes are refused before
                                // any state changes, so a 4,000,000-byte file is never stored or
                                // checked.
                                if (fileInfo.getFileSize() > 3 * 1024 * 1024) {
                                    ToastUitl.showShort("单个文件大小不能超过3MB");
                                } else {
                                    boolean isCheck = fileInfo.getIsCheck();
                                    fileInfo.setIsCheck(!isCheck);

                                    fileInfo.setIsPhoto(false);

                                    if (fileInfo.getIsCheck()) {
                                        FileDao.insertFile(fileInfo);
                                        ((CheckBox) helper.getView(R.id.cb_file)).setChecked(true, true);
                                    } else {
                                        FileDao.deleteFile(fileInfo);
                                        ((CheckBox) helper.getView(R.id.cb_file)).setChecked(false, true);
                                    }
                                }
                            }

                            // Rebinds this row from the updated FileInfo so the view reflects the
                            // new state.
                            notifyItemChanged(helper.getAdapterPosition());

                            // Announces the selection change to EventBus subscribers, carrying the
                            // photo-mode flag.
                            EventBus.getDefault().post(new EventCenter(1,isPhotoMode));

                        }

                    }
                });


                break;
        }
    }


}
