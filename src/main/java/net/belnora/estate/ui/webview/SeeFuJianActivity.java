/*
 * Shows one attachment from the "file" intent extra and lets the user download, resume, preview or
 * open it. initViewAndEvent picks a local path, either the attachment's own URL or a cache name
 * built from an MD5 of id plus URL. It shows the open button if that file already exists and
 * prepares a DownloadTask otherwise. Click handlers start and pause the task and route previews by
 * extension to PreviewImageActivity or PreFileActivity, while the shared downloadListener moves
 * the progress bar and swaps the visible controls. progress and lastReadLength carry state between
 * these callbacks and the cancel handler.
 */
package net.belnora.estate.ui.webview;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.cwj.security.securitylib.MD5Utils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.download.DownloadListener;
import net.belnora.baselibrary.commonwidget.download.DownloadManager;
import net.belnora.baselibrary.commonwidget.download.DownloadTask;
import net.belnora.estate.R;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.view.imgDownload.DownFileUtils;

public class SeeFuJianActivity extends BaseActivity {
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.number_progress_bar)
    NumberProgressBar number_progress_bar;
    @Bind(R.id.rl_download)
    RelativeLayout rl_download;
    @Bind(R.id.iv_type)
    ImageView mType;
    @Bind(R.id.iv_cancle)
    ImageView iv_cancle;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_size)
    TextView tv_size;
    @Bind(R.id.tv_text)
    TextView tv_text;
    @Bind(R.id.tv_pre)
    TextView tv_pre;
    @Bind(R.id.tv_download)
    TextView tv_download;
    @Bind(R.id.tv_see)
    TextView tv_see;
    private NoticeDetailBean.FilesBean fileInfo;
    private DownloadManager downloadManager;
    /**
     * Last whole percentage from updateProgress, shown in the resume label by the cancel and error
     * handlers.
     */
    private int progress=0;
    DownloadTask downloadTask;
    /**
     * Path the file is read from or downloaded to; the open button hands it to
     * LocalFileUtils.openFile.
     */
    File localFile;
    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_see_fujian;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("查看附件");
        //接收
        fileInfo = getIntent().getParcelableExtra("file");
        // fileInfo and its is_preview value must be non-null; "0" hides the preview button and its
        // text, and any other value shows them.
        if (fileInfo.getIs_preview().equals("0")) {
            tv_pre.setVisibility(View.GONE);
            tv_text.setVisibility(View.GONE);
        } else {
            tv_pre.setVisibility(View.VISIBLE);
            tv_text.setVisibility(View.VISIBLE);
        }
        String urlPath;
        // A non-empty URL that contains neither the API address nor "estate-bucket" is taken as a
        // file already on the device and is used as the path.
        if (!TextUtils.isEmpty(fileInfo.getUrl()) && !fileInfo.getUrl().contains("https://pm.example/api/")
                && !fileInfo.getUrl().contains("estate-bucket")) {
            //本地预览的文件
            urlPath = fileInfo.getUrl();
        } else {
            // Otherwise the file is cached under the "download" images dir as MD5(id + url)
            // followed by "." and the extension, so the same id and URL map to the same name on
            // later visits.
            urlPath = DownFileUtils.getImagesDir(this, "download") + MD5Utils.md5Data(fileInfo.getId() +
                    fileInfo.getUrl()) + "." + fileInfo.getExt();
        }
        localFile = new File(urlPath);
        LogUtils.loge("文件存储地址：："+localFile);
        if (localFile.exists()) {
            rl_download.setVisibility(View.GONE);
            tv_download.setVisibility(View.GONE);
            tv_see.setVisibility(View.VISIBLE);
        } else {
            // The manager and task exist only in this branch; the download row and button that use
            // them stay hidden when the file is already there.
            downloadManager = DownloadManager.getInstance();
            downloadTask = new DownloadTask(fileInfo.getUrl());
            downloadTask.setSavePath(localFile.getAbsolutePath());
            downloadTask.setListener(downloadListener);
            if (!downloadTask.getBaseUrl().contains("https://pm.example/api/")) {
                downloadTask.setBaseUrl("https://pm.example/api/");
            }
        }
        // Matching is case-sensitive, so "PDF" gets the generic icon, whereas the preview click
        // below lowercases the extension first.
        switch (fileInfo.getExt()) {
            case "doc":
            case "docx":
            case "dot":
                mType.setImageResource(R.drawable.ic_word);
                break;

            case "pdf":
                mType.setImageResource(R.drawable.ic_pdf);
                break;
            case "xls":
            case "xlsx":
                mType.setImageResource(R.drawable.ic_xlsx);
                break;
            case "png":
            case "jpg":
                mType.setImageResource(R.drawable.ic_picture);
                break;


            default:
                mType.setImageResource(R.drawable.preview_other);
                break;
        }
        tv_name.setText(fileInfo.getName());
        // getSize must hold a decimal number, or Long.valueOf throws NumberFormatException.
        tv_size.setText(LocalFileUtils.formatFileSize(Long.valueOf(fileInfo.getSize())));
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_download.setVisibility(View.GONE);
                rl_download.setVisibility(View.VISIBLE);
                downloadManager.startDownload(downloadTask);
            }
        });
        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image extensions open PreviewImageActivity with the remote URL; anything else
                // opens PreFileActivity with preview_url and no "id" extra, so that activity loads
                // the URL directly.
                String ext = fileInfo.getExt().toLowerCase();
                if (ext.equals("png") || ext.equals("jpg")||ext.equals("jpeg")||ext.equals("gif")||ext.equals("bmp")||ext.equals("wbmp")||ext.equals("webp")) {
                    Intent intent = new Intent(SeeFuJianActivity.this, PreviewImageActivity.class);
                    intent.putExtra("string", fileInfo.getUrl());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(SeeFuJianActivity.this,PreFileActivity.class);
                    intent.putExtra("url", fileInfo.getPreview_url());
                    intent.putExtra("title", fileInfo.getName());
                    startActivity(intent);
                }
            }
        });
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only before 100 percent: it pauses the task and brings back the download
                // button as a resume label, e.g. "继续下载(42%)"; tapping that button calls
                // startDownload on the same task.
                if (progress != 100){
                    tv_download.setVisibility(View.VISIBLE);
                    rl_download.setVisibility(View.GONE);
                    tv_see.setVisibility(View.GONE);
                    tv_download.setText("继续下载(" + progress + "%" + ")");
                    downloadManager.pauseDownload(downloadTask);
                }

            }
        });
        tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalFileUtils.openFile(SeeFuJianActivity.this,localFile);
            }
        });
    }
    /**
     * Byte count from the previous updateProgress call, compared so that the bar only moves when
     * more has been read.
     */
    int lastReadLength=0;
    DownloadListener<DownloadTask> downloadListener = new DownloadListener() {
        public void onNext(Object t) {
            logFileInfo((DownloadTask) t);
        }

        public void logFileInfo(DownloadTask downloadTask) {
            Log.e("HttpDownManager", "文件信息：：" + downloadTask.toString());
        }

        @Override
        public void onStart() {
            Log.e("HttpDownManager", "onStart");
        }

        @Override
        public void onComplete() {
            Log.e("HttpDownManager", "onComplete");
            rl_download.setVisibility(View.GONE);
            tv_see.setVisibility(View.VISIBLE);
            tv_text.setText("文件暂不支持预览，请用其他应用打开");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            Log.e("HttpDownManager", "onError:" + e.getMessage());
            // Falls back to the resume label with the last percentage, as the cancel handler does.
            tv_download.setVisibility(View.VISIBLE);
            rl_download.setVisibility(View.GONE);
            tv_download.setText("继续下载(" + progress + "%" + ")");
        }

        @Override
        public void onPuase() {
            super.onPuase();
            Log.e("HttpDownManager", "onPause");
        }

        @Override
        public void onStop() {
            super.onStop();
            Log.e("HttpDownManager", "onStop");
        }



        @Override
        public void updateProgress(long readLength, long countLength) {
            Log.e("HttpDownManager", "updateProgress:::" + "countLength::" + (int) countLength + "::readLength::" + (int) readLength);
            if (lastReadLength<(int) readLength) {
                // Multiplies in long before dividing, e.g. 512 of 2048 bytes gives 51200 / 2048 =
                // 25; countLength must be above zero here, or the division throws
                // ArithmeticException.
                progress = (int) (readLength * 100 / countLength);
                number_progress_bar.setProgress(progress);
            }
            // Stored on every call, even when the count is smaller, so a count that restarts low
            // is compared against its own previous value.
            lastReadLength=(int) readLength;
        }
    };
}
