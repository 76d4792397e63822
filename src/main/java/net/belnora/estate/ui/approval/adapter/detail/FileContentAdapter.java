/*
 * Shows the file list for one child entry of a detail block, with an icon chosen by extension, the
 * file name and a formatted size. It sets no click handling of its own.
 * MultipleItemContentQuickAdapter adds a touch listener to the enclosing list and opens the tapped
 * file itself.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.utils.LocalFileUtils;

public class FileContentAdapter extends BaseQuickAdapter {

    public FileContentAdapter(List data) {
        super(R.layout.item_approval_detail_file, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFile(helper, (ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean.FilesBean) item);
    }

    protected void bindFile(BaseViewHolder helper, ApprovalDetailBean.ApprovalInfoBean.ContentBean.DetailsBean.ChildrenBean.FilesBean item) {
        // Uses the same icon rules as FileAdapter: matches are exact and case-sensitive, anything
        // else such as "zip" or "PDF" gets details_other, and a null extension throws.
        switch (item.getExtension()){
            case "pdf":
                helper.setImageResource(R.id.iv_icon,R.drawable.ic_pdf);
                break;
            case "docx":
            case "doc":
            case "dot":
                helper.setImageResource(R.id.iv_icon,R.drawable.ic_word);
                break;
            case "xlsx":
            case "xls":
                helper.setImageResource(R.id.iv_icon,R.drawable.ic_xlsx);
                break;
            case "png":
            case "jpg":
            case "jpeg":
                helper.setImageResource(R.id.iv_icon,R.drawable.ic_picture);
                break;
            default:
                helper.setImageResource(R.id.iv_icon,R.drawable.details_other);
                break;
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_size, LocalFileUtils.formatFileSize(Long.valueOf(item.getSize())));
    }
}
