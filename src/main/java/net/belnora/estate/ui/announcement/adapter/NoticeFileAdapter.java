/*
 * Binds file entries into rows of a single layout, in one of two modes fixed at construction.
 * Local files get an icon chosen by extension and a size from getSize. Remote files load the icon
 * from their url and take the size from getLength. The right-hand icon is hidden for remote files;
 * when it is shown, it is either a delete button or an arrow.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.baselibrary.commonutils.ImageLoader;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.filemanager.scan.FileIconHelper;
import net.belnora.estate.utils.LocalFileUtils;

public class NoticeFileAdapter extends BaseQuickAdapter {
    /**
     * Only the two-argument constructor sets this flag. The one-argument constructor leaves it
     * false, so its rows always render as local files.
     */
    private boolean remote;

    public NoticeFileAdapter(List<NoticeDetailBean.FilesBean> data, boolean remote) {
        super(R.layout.ui_notice_file_item, data);
        this.remote = remote;
    }


    public NoticeFileAdapter(List data) {
        super(R.layout.ui_notice_file_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The raw adapter passes items as Object, so every item must be a FilesBean or this cast
        // throws.
        bindFile(helper, (NoticeDetailBean.FilesBean) item);
    }

    protected void bindFile(BaseViewHolder helper, NoticeDetailBean.FilesBean item) {

        //本地文件按扩展名显示icon,否则按url加载图片
        if (!remote) {
            helper.setImageResource(R.id.iv_icon, FileIconHelper.getFileIconResId(mContext, item.getExt()));
        } else {
            ImageLoader.getInstance().displayImage(mContext, item.getUrl(), (ImageView) helper.getView(R.id.iv_icon));
        }
        helper.setVisible(R.id.iv_right, !remote);

        helper.setText(R.id.tv_name, item.getName());
        // The size comes from a different field in each mode, is converted with Long.valueOf, and
        // is then formatted by LocalFileUtils.formatFileSize.
        helper.setText(R.id.tv_size, LocalFileUtils.formatFileSize(Long.valueOf(remote ? item.getLength() : item.getSize())));


        /**
         * iv_right 的作用 可删除时为删除按钮 否则为右箭头
         */
        if (item.isCanDelete()) {
            // Only deletable rows register a click on iv_right. So the adapter's child-click
            // callback fires for the delete icon but never for the arrow.
            helper.addOnClickListener(R.id.iv_right);
            helper.setImageResource(R.id.iv_right, R.drawable.ic_delete);
        } else {
            helper.setImageResource(R.id.iv_right, R.drawable.ic_arrow_right);
        }

    }
}
