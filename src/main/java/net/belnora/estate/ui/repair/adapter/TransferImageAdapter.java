/*
 * Lists files with two row layouts. Type 0 rows show any file with an icon chosen by extension,
 * its name and its formatted size. Type 1 rows show a voice clip with a duration-based width.
 * Tapping a file row opens image extensions in PreviewImageActivity, and opens other extensions in
 * SeeFuJianActivity only while allowOpenFile is false. Voice rows and the delete icon only
 * register child clicks, so their handling goes to the adapter's child-click listener. Playing,
 * loading and deletable state are all read from RepairFileItem.getFile() on each bind.
 */
package net.belnora.estate.ui.repair.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.filemanager.scan.FileIconHelper;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.webview.SeeFuJianActivity;
import net.belnora.estate.utils.DensityUtils;
import net.belnora.estate.utils.LocalFileUtils;

public class TransferImageAdapter extends BaseMultiItemQuickAdapter<RepairFileItem, BaseViewHolder> {
    public static final int ITEM_TYPE_IMAGE = 0;
    public static final int ITEM_TYPE_VOICE = 1;
    /**
     * When true, tapping a non-image file does nothing. When false, it opens SeeFuJianActivity.
     * Image files open the preview in both cases.
     */
    private boolean allowOpenFile = false;

    public TransferImageAdapter(List<RepairFileItem> data, boolean allowOpenFile) {
        super(data);
        this.allowOpenFile = allowOpenFile;
        addItemType(ITEM_TYPE_IMAGE, R.layout.ui_transfer_image_item);
        addItemType(ITEM_TYPE_VOICE, R.layout.ui_transfer_voice_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, RepairFileItem item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, final RepairFileItem item) {
        if (item.getItemType() == ITEM_TYPE_IMAGE) {
            // Type 0 is used for every non-voice file, not only images, so the icon comes from the
            // file's extension.
            helper.setImageResource(R.id.iv_icon, FileIconHelper.getFileIconResId(mContext, item.getFile().getExtension()));
            helper.setText(R.id.tv_name, item.getFile().getName());
            // getLength is a String here and is parsed with Long.valueOf, so a non-numeric value
            // throws NumberFormatException during binding.
            helper.setText(R.id.tv_size, LocalFileUtils.formatFileSize(Long.valueOf(item.getFile().getLength())));

            // A plain click listener is set anew on each bind so it captures this row's item
            // instead of one from a recycled row.
            helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //根据文件的后缀名作判断
                    String contentTypeFor = null;
                    // The extension is compared in lower case, so "JPG" and "jpg" both count as
                    // images.
                    String extension = item.getFile().getExtension();
                    if (!TextUtils.isEmpty(extension)) {
                        contentTypeFor = extension.toLowerCase();
                    }
                    // A null or empty extension skips both branches, so the tap does nothing.
                    if (!TextUtils.isEmpty(contentTypeFor)) {
                        if (contentTypeFor.equals("png") || contentTypeFor.equals("jpg") || contentTypeFor.equals("jpeg")
                                || contentTypeFor.equals("gif") || contentTypeFor.equals("bmp") || contentTypeFor.equals("wbmp")
                                || contentTypeFor.equals("webp")) {
                            //打开图片查看器
                            ArrayList<String> strPath = new ArrayList<>();
                            // The preview receives a one-element path list holding this file's URL
                            // and starts at index 0.
                            strPath.add(item.getFile().getUrl());
                            Intent intent = new Intent(mContext, PreviewImageActivity.class);
                            intent.putExtra("position", 0);
                            intent.putStringArrayListExtra("strPath", strPath);
                            mContext.startActivity(intent);
                        } else {
                            if (!allowOpenFile) {
                                // Copies the file's fields into a FilesBean with is_preview set to
                                // "0" and passes it as a Parcelable extra; the cast requires
                                // FilesBean to implement Parcelable.
                                NoticeDetailBean.FilesBean filesBean = new NoticeDetailBean.FilesBean();
                                filesBean.setUrl(item.getFile().getUrl());
                                filesBean.setSize(item.getFile().getLength());
                                filesBean.setName(item.getFile().getName());
                                filesBean.setIs_preview("0");
                                filesBean.setExt(item.getFile().getExtension());
                                filesBean.setId(item.getFile().getId());

                                Intent intent = new Intent(mContext, SeeFuJianActivity.class);
                                intent.putExtra("file", (android.os.Parcelable) filesBean);
                                mContext.startActivity(intent);
                            }


                        }
                    }
                }
            });
        } else {
            // For voice rows the length is a duration shown with a trailing double quote, so "30"
            // reads 30".
            helper.setText(R.id.chat_tv_voice_len, item.getFile().getLength() + "\"");

            //根据语音时长调整宽度
            if (Integer.parseInt(item.getFile().getLength())!=0) {
                // Width depends on the parsed duration: 1 to 15 gives 90 dp, 60 or more gives 200
                // dp, and any other non-zero value (including 16 to 59 and negatives) gives 150
                // dp. For example, 30 gives 150 dp. A duration of 0 leaves whatever width the
                // recycled view already had.
                if (Integer.parseInt(item.getFile().getLength())>0&&Integer.parseInt(item.getFile().getLength()) <= 15) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                    params.width = DensityUtils.dpToPx(mContext, 90);
                    helper.getView(R.id.voice_layout).setLayoutParams(params);
                } else if (Integer.parseInt(item.getFile().getLength()) >= 60) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                    params.width = DensityUtils.dpToPx(mContext, 200);
                    helper.getView(R.id.voice_layout).setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) helper.getView(R.id.voice_layout).getLayoutParams();
                    params.width = DensityUtils.dpToPx(mContext, 150);
                    helper.getView(R.id.voice_layout).setLayoutParams(params);
                }
            }
            // progress_status 0 hides the spinner and enables the voice bubble. Any other value
            // shows the spinner and disables the bubble.
            if (item.getFile().getProgress_status() == 0) {
                helper.setVisible(R.id.spin_kit, false);
                helper.getView(R.id.voice_layout).setEnabled(true);
            } else {
                helper.setVisible(R.id.spin_kit, true);
                helper.getView(R.id.voice_layout).setEnabled(false);
            }

            helper.addOnClickListener(R.id.voice_layout);
            // Both branches run so a recycled row stops any animation left over from another item.
            if (item.getFile().isPlay()) {
                startVoiceAnim(helper);
            } else {
                stopVoiceAnim(helper);
            }
        }

        // The delete icon is visible only when isCanDelete is true, and this runs for both row
        // types, so both layouts must contain iv_right.
        if (item.getFile().isCanDelete()) {
            helper.setVisible(R.id.iv_right, true);
        } else {
            helper.setVisible(R.id.iv_right, false);
        }

        helper.addOnClickListener(R.id.iv_right);
    }


    //播放动作
    public void startVoiceAnim(BaseViewHolder helper) {
        // The icon view's background must be an AnimationDrawable, or the cast throws
        // ClassCastException.
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.VISIBLE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.GONE);
        ((AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground()).start();
    }

    //停止播发
    public void stopVoiceAnim(BaseViewHolder helper) {
        // Restores the static icon and stops the animation; stopping one that is not running has
        // no effect.
        helper.getView(R.id.iv_voice_image_anim).setVisibility(View.GONE);
        helper.getView(R.id.iv_voice_image).setVisibility(View.VISIBLE);
        ((AnimationDrawable) helper.getView(R.id.iv_voice_image_anim).getBackground()).stop();
    }
}
