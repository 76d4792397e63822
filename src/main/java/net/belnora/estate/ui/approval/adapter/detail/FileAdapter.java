/*
 * Lists the attachments of an approval's main content, picks an icon from each file's extension,
 * and opens the file in SeeFuJianActivity when its row is tapped. The viewer takes
 * NoticeDetailBean.FilesBean objects, so each bind copies the whole list into that shape. The
 * click handler then picks the copy at the row's adapter position, which means list index and
 * adapter position must stay aligned.
 */
package net.belnora.estate.ui.approval.adapter.detail;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.webview.SeeFuJianActivity;
import net.belnora.estate.utils.LocalFileUtils;

public class FileAdapter extends BaseQuickAdapter {

    /**
     * Refers to the same list the base adapter displays, assigned in the constructor, so a
     * position in one is the same position in the other.
     */
    List<ApprovalDetailBean.ApprovalInfoBean.ContentBean.FilesBean> files =new ArrayList<>();
    public FileAdapter(List data) {
        super(R.layout.item_approval_detail_file, data);
        files=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFile(helper, (ApprovalDetailBean.ApprovalInfoBean.ContentBean.FilesBean) item);
    }

    protected void bindFile(final BaseViewHolder helper, ApprovalDetailBean.ApprovalInfoBean.ContentBean.FilesBean item) {
        // The match is exact and case-sensitive, so "PDF" or "Jpg" gets the generic icon. The
        // extension must be non-null, because a switch on a null String throws
        // NullPointerException.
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
        // This is rebuilt on every bind from all files, not just this one, so a list of 4 files
        // makes 4 copies each time a row is bound.
        final ArrayList<NoticeDetailBean.FilesBean> noticeFiles = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            NoticeDetailBean.FilesBean filesBean = new NoticeDetailBean.FilesBean();
            filesBean.setExt(files.get(i).getExtension());
            filesBean.setIs_preview(String.valueOf(files.get(i).getIs_preview()));
            filesBean.setName(files.get(i).getName());
            filesBean.setSize(files.get(i).getSize());
            filesBean.setUrl(files.get(i).getUrl());
            filesBean.setPreview_url(files.get(i).getPreview_url());
            noticeFiles.add(filesBean);
        }
        helper.setText(R.id.tv_name, item.getName());
        // The size is turned into a long and then formatted by LocalFileUtils for display.
        helper.setText(R.id.tv_size, LocalFileUtils.formatFileSize(Long.valueOf(item.getSize())));
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SeeFuJianActivity.class);
                // The position is read when the tap happens, so it matches the row's place at that
                // moment rather than when it was bound.
                intent.putExtra("file", (Parcelable) noticeFiles.get(helper.getAdapterPosition()));
                mContext.startActivity(intent);
            }
        });
    }
}
