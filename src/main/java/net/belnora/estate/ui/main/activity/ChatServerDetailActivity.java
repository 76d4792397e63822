/*
 * Shows one chat session, chosen by the session_user_id intent extra, and sends new text, photo
 * and voice messages into it. History pages are requested from the presenter with loadChatHistory
 * and arrive in showServers, which fills chatList. The adapter and ChatHelper share that one list;
 * ChatHelper builds the outgoing bubbles and maps each bubble's result id to its row. A file
 * message is uploaded first with FileUploader and then posted with loadComplaints, and
 * showComplaints, showError or showFailure settle the bubble by the same result id. Pushed
 * messages arrive as EventBus event 139 and are inserted at the front of the list, with duplicates
 * skipped by id.
 */
package net.belnora.estate.ui.main.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

import cwj.imageselect.utils.b_2;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.hadcn.keyboard.media.a_2;
import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.ChatServerListBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.receiver.JPushChatBean;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.main.presenter.ChatPresenter;
import net.belnora.estate.ui.main.remote.ChatApiImpl;
import net.belnora.estate.ui.main.contract.ChatServerContract;
import net.belnora.estate.ui.suggest.adapter.SuggestChatItem;
import net.belnora.estate.ui.suggest.adapter.SuggestDetailMultipleItemAdapter;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.chat.ChatBean;
import net.belnora.estate.view.chat.ChatHelper;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipView;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides being the presenter's view, the activity receives the keyboard bar's send and recording
 * events, the media grid's taps through a(int), the adapter's load-more requests and global layout
 * passes of the keyboard panel.
 */
public class ChatServerDetailActivity extends BaseActivity<ChatPresenter, ChatApiImpl> implements ViewTreeObserver.OnGlobalLayoutListener, a_2.a_3, BaseQuickAdapter.RequestLoadMoreListener, ChatServerContract.ChatServerView, DetailLayout.OnChatKeyBoardListener, RecordLayout.OnChatKeyBoardListener {
    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    @Bind(R.id.rl_detail)
    RecyclerView rl_detail;
    @Bind(R.id.activity_suggest_detail)
    RelativeLayout ll_chat;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    private SuggestDetailMultipleItemAdapter adapter;
    private ChatHelper chatHelper;
    /**
     * The single list shared with the adapter and ChatHelper; index 0 is the bottom row on screen.
     * Older pages are appended at the end, and pushed messages are inserted at the front.
     */
    private List<SuggestChatItem> chatList = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private String pendingText;
    /**
     * Pixel height of the keyboard panel above which onGlobalLayout treats the emoticon or media
     * panel as open and scrolls to the lowest row.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;
    private String sessionUserId = "";
    private String username = "";
    /**
     * Absolute path of the file handed to the camera app. onActivityResult reads it back for
     * request 67 and compresses the photo from it.
     */
    private String imagePath;
    private String isPush = "";
    /**
     * Rebuilt on every image tap from all image items (content type 1) in chatList, and passed
     * whole to the preview screen.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * True while a page-1 load is pending. showServers then replaces chatList instead of appending
     * an older page.
     */
    private boolean isRefreshing = false;
    /**
     * The last page asked for. showServers overwrites it with the server's current_page and
     * compares totalPage against it to decide whether load-more stays on.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Count from the most recent upload success, or 1 for a text, handed to
     * chatHelper.sendSomeSuccess when the server confirms the message.
     */
    private int uploadCount;
    /**
     * Stays true until the first history page succeeds. While it is true, hideLoading swaps the
     * list for the retry view and closes the input.
     */
    private boolean isFirstLoad = true;
    private LinearLayoutManager layoutManager;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_detail;
    }

    @Override
    public void initPresenter() {
        // Hands this activity as the view and mModel as the data source to the presenter, whose
        // results come back through showServers, showComplaints, showUpload, showError and
        // showFailure.
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        title_right_tv.setVisibility(View.GONE);
        // RefreshHelper wraps the list. Its retry callback repeats the same page-1 refresh request
        // as the initial load further down.
        refreshHelper = new RefreshHelper(rl_detail);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                isRefreshing = true;
                currentPage = 1;
                HashMap<String, String> data = new HashMap<>();
                data.put("session_user_id", sessionUserId);
                data.put("page", String.valueOf(currentPage));
                mPresenter.loadChatHistory(data, true);
            }
        });
        // These extras identify the session. The same session_user_id is sent with every history
        // page and built into each outgoing message map.
        sessionUserId = getIntent().getStringExtra("session_user_id");
        username = getIntent().getStringExtra("username");
        isPush = getIntent().getStringExtra("is_push");
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText(username);

        keyboardLayout.showEmoticons();


        // The ids 0 and 1 given to these media items are the values that come back in a(int): 0
        // opens the camera and 1 opens the image picker.
        ArrayList<a_2> mediaItems = new ArrayList<>();
        mediaItems.add(new a_2(0, R.drawable.photograph_ic, "拍摄", this));
        mediaItems.add(new a_2(1, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(mediaItems);
        keyboardLayout.showRecord(this);
        keyboardLayout.setOnKeyBoardBarListener(this);
        layoutManager = new LinearLayoutManager(this);
        // Reverse layout draws adapter position 0 at the bottom, so chatList index 0 is the lowest
        // bubble. The layout listener added at the end of this method later switches
        // stack-from-end depending on whether the rows fill the list.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        rl_detail.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rl_detail.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new SuggestDetailMultipleItemAdapter(chatList);
        adapter.setOnLoadMoreListener(this);
        // Load-more stays off until showServers learns that there is more than one page.
        adapter.setEnableLoadMore(false);
        rl_detail.setAdapter(adapter);
        // ChatHelper gets the same chatList instance the adapter renders, so the row positions it
        // returns index chatList directly.
        chatHelper = new ChatHelper(chatList, adapter);
        chatHelper.setId(sessionUserId);
        // The hider's static hideOnTouch flag is switched off during recording in
        // onRecordingAction and switched back on afterwards.
        RecyclerKeyboardHider.attach(this, keyboardLayout, rl_detail);
        // Long-pressing a text bubble offers copy and forward; long-pressing an image offers only
        // forward. Both menus anchor inside ll_chat and are shifted down by the status bar height.
        rl_detail.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(final BaseQuickAdapter adapter, final View view,
                                                   final int position) {
                TipView.Builder tipViewBuilder;
                switch (view.getId()) {
                    case R.id.tv_content:
                        tipViewBuilder = new TipView
                                .Builder(
                                ChatServerDetailActivity.this,
                                ll_chat,
                                view)
                                .verticalOffestPx(ScreenUtil
                                        .getStatusHeight(ChatServerDetailActivity.this))
                                .tipToViewPaddingDp(ChatServerDetailActivity.this, 6)
                                .addItem(new TipItem("复制"))
                                .addItem(new TipItem("转发"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String item, int which) {
                                        switch (which) {
                                            case 0:
                                                ClipboardManager cm = (ClipboardManager)
                                                        getSystemService
                                                                (Context.CLIPBOARD_SERVICE);
                                                // Copies the text of the row that was pressed, read
                                                // from chatList, which the adapter shows one to one.
                                                cm.setText(chatList.get(position)
                                                        .getChatListBean()
                                                        .getContent()
                                                        .getText());

                                                break;
                                            case 1:
                                                Bundle bundle = new Bundle();
                                                // Forwarding text sends type "0" with an empty
                                                // file_id. The image menu below sends type "1" with
                                                // the image's URL and data id instead.
                                                bundle.putString("content", chatList.get(position)
                                                        .getChatListBean()
                                                        .getContent()
                                                        .getText());
                                                bundle.putString("type", "0");
                                                bundle.putString("file_id", "");
                                                startActivity
                                                        (TransInfoToContactsActivity
                                                                .class,

                                                                bundle);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                });
                        tipViewBuilder.create();
                        break;
                    case R.id.iv_content:
                        TipView.Builder tipBuilder = new TipView
                                .Builder(
                                ChatServerDetailActivity.this,
                                ll_chat,
                                view)
                                .verticalOffestPx(ScreenUtil
                                        .getStatusHeight(ChatServerDetailActivity.this))
                                .tipToViewPaddingDp(ChatServerDetailActivity.this, 6)
                                .addItem(new TipItem
                                        ("转发"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String item, int which) {
                                        switch (which) {
                                            case 0:
                                                Bundle bundle = new Bundle();
                                                bundle.putString("content",
                                                        chatList.get(position)
                                                                .getChatListBean().getContent()
                                                                .getUrl() + "");
                                                bundle.putString("file_id", chatList.get
                                                                (position)
                                                                .getChatListBean()
                                                                .getContent()
                                                                .getDataId() + "");
                                                bundle.putString("type", "1");
                                                startActivity(TransInfoToContactsActivity
                                                        .class, bundle);
                                                break;
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                });
                        tipBuilder.create();
                        break;
                    default:
                        break;
                }

            }
        });

        // A tap on a voice bubble plays it, a tap on an image opens the preview at that image, and
        // a tap on the fail icon resends a failed text.
        rl_detail.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int
                    position) {
                switch (view.getId()) {
                    case R.id.voice_content:
                        chatHelper.playRecord(position, false);

                        break;

                    case R.id.iv_content:
                        Intent intent = new Intent(ChatServerDetailActivity.this,
                                SuggestImagePreviewActivity.class);
                        // Example: with chatList types [0, 1, 1] and a tap at position 2,
                        // imageUrls holds the two image URLs and position becomes 1. The inner
                        // loop keeps the last matching index, so a duplicated URL opens at its
                        // later copy, and a URL that is not found leaves position unset.
                        imageUrls.clear();
                        for (int i = 0; i < chatList.size(); i++) {
                            if (chatList.get(i).getChatListBean().getContent().getType() == 1) {
                                imageUrls.add(chatList.get(i).getChatListBean().getContent()
                                        .getUrl());
                            }
                        }
                        for (int i = 0; i < imageUrls.size(); i++) {
                            if (chatList.get(position).getChatListBean().getContent().getUrl()
                                    .equals(imageUrls.get(i))) {
                                intent.putExtra("position", i);
                            }
                        }
                        intent.putExtra("FileInfo", imageUrls);
                        startActivity(intent);
                        break;
                    case R.id.iv_fail:
                        // Only text messages (type 0) are resent from here, with this chat's text
                        // parameters and the same result id.
                        if (chatList.get(position).getChatListBean().getContent().getType() == 0) {
                            // Turns the row position back into the result id the bubble was
                            // created with, so the retry updates that same bubble. uploadCount is
                            // reset to 1, as for a freshly sent text.
                            int result = chatHelper.getResultPosition(position);
                            uploadCount = 1;
                            mPresenter.loadComplaints(chatHelper.getTextServerMap(result, sessionUserId,
                                    (String) chatHelper.getTextFailed(position).get("text")), false, result);
                        }
                        break;
                }
            }
        });

        // Initial load: page 1 as a refresh, so showServers replaces chatList rather than
        // appending to it.
        isRefreshing = true;
        currentPage = 1;
        HashMap<String, String> data = new HashMap<>();
        data.put("session_user_id", sessionUserId);
        data.put("page", String.valueOf(currentPage));
        mPresenter.loadChatHistory(data, true);
        // The listener added here is the activity's own onGlobalLayout, which scrolls down
        // whenever the panel is taller than the threshold.
        keyboardLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);

        // After each layout, adds up the heights of the attached rows. Example: rows of 100, 120
        // and 90 px in a 400 px list sum to 310, so stack-from-end stays on; once the sum reaches
        // 400 it is turned off.
        rl_detail.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (rl_detail.getChildCount() > 0) {
                            LogUtils.loge("recyclerView多少子View：" + rl_detail.getChildCount());
                            int hight = 0;
                            for (int i = 0; i < rl_detail.getChildCount(); i++) {
                                LogUtils.loge("chile：：" + rl_detail.getChildAt(i).getHeight());
                                hight = hight + rl_detail.getChildAt(i).getHeight();
                            }
                            LogUtils.loge("item高度：：" + hight + "列表高度：：" + rl_detail.getHeight());
                            if (hight >= rl_detail.getHeight()) {
                                layoutManager.setStackFromEnd(false);
                            } else {
                                layoutManager.setStackFromEnd(true);
                            }
                        }
                    }
                });
    }

    /**
     * Posted with a 50 ms delay so that it runs after pending layout work. It scrolls smoothly to
     * position 0, which the reversed layout draws at the bottom. An empty list is skipped, and any
     * exception from the scroll is swallowed.
     */
    private void scrollToBottom() {

        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    try {
                        if (chatList.size() != 0) {
                            layoutManager.smoothScrollToPosition(rl_detail, null, 0);
                        }

                    } catch (Exception ex) {
                    }
                }
            }
        }, 50);
    }

    /**
     * The same delayed scroll as scrollToBottom, but it jumps to position 0 without animation;
     * with the reversed layout, that row is the lowest one.
     */
    private void scrollToTop() {

        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    try {
                        if (chatList.size() != 0) {
                            layoutManager.scrollToPosition(0);
                        }

                    } catch (Exception ex) {
                    }
                }
            }
        }, 50);
    }

    @Override
    public void onSendBtnClick(String msgContent) {
        keyboardLayout.clearInputArea();
        if (!TextUtils.isEmpty(msgContent)) {
            pendingText = msgContent;
            int result = chatHelper.addChat(new SuggestChatItem<>(1, chatHelper
                    .getChatText
                            (msgContent)));
            uploadCount = 1;
            HashMap<String, String> data = chatHelper.getTextServerMap(result, sessionUserId,
                    msgContent);
            mPresenter.loadComplaints(data, false, result);
        }
    }

    @Override
    public void onUserDefEmoticonClicked(String key, String id) {

    }

    @Override
    public void a(int id) {
        switch (id) {
            case 1:
                ArrayList<cwj.imageselect.a.a_2> imageItems = new ArrayList<>();
                ImageSelectorActivity.a((Activity) mContext, 9, 1, false, true, false,
                        imageItems);
                break;
            case 0:
                requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openCamera();
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 67) {
            LogUtils.loge("拍照路径：：：：" + imagePath);
            String fileName = String.valueOf(DateUtils.getCurrentMillis());
            String compressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName +
                    ".jpg";
            LocalFileUtils.compressImage(imagePath, compressPath);
            ChatBean chatBean = chatHelper.getChatImage(compressPath);
            int result = chatHelper.addChat(new SuggestChatItem<>(1, chatBean));
            List<String> fileList = chatHelper.getFileList(result, compressPath);
            // An empty file list only raises a toast; the upload below still runs.
            if (fileList == null || fileList.size() == 0) {
                ToastUitl.showShort("The fileUrl is empty");
                Throwable throwable = new Throwable("The fileUrl is empty");
            }
            List<FileInfo> uploadFiles = new ArrayList<>();
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFilePath(compressPath);
            fileInfo.setSuffix("jpg");
            fileInfo.setFileName(fileName);
            uploadFiles.add(fileInfo);
            uploadFiles(uploadFiles, result);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            ArrayList<String> imagePath = (ArrayList<String>) data.getSerializableExtra("outputList");
            LogUtils.loge("选择图片路径：：：：" + imagePath.size());
            // result ends up as the id of the last image added. uploadFiles gets only this id, so
            // on success the server message and sent status go to that bubble, and on error
            // uploadFiles steps back from it one id per file.
            int result = 0;
            List<FileInfo> uploadFiles = new ArrayList<>();
            for (int i = 0; i < imagePath.size(); i++) {
                String fileName = String.valueOf(DateUtils.getCurrentMillis());
                String compressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName +
                        ".jpg";
                LocalFileUtils.compressImage(imagePath.get(i), compressPath);
                ChatBean chatBean = chatHelper.getChatImage(compressPath);
                result = chatHelper.addChat(new SuggestChatItem<>(1, chatBean));
                List<String> fileList = chatHelper.getFileList(result, compressPath);
                if (fileList == null || fileList.size() == 0) {
                    ToastUitl.showShort("The fileUrl is empty");
                    Throwable throwable = new Throwable("The fileUrl is empty");
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFilePath(compressPath);
                fileInfo.setSuffix("jpg");
                fileInfo.setFileName(fileName);
                uploadFiles.add(fileInfo);
            }
            uploadFiles(uploadFiles, result);
            LogUtils.loge("选择图片路径：：：：" + imagePath.size());
        }
    }

    /**
     * On success the upload ids are joined with a comma after each, and only the first result's
     * URL is sent. The same result id links the server reply back to the bubble.
     */
    private void uploadFiles(final List<FileInfo> uploadFiles, final int result) {
        FileUploader uploader = new FileUploader(this, uploadFiles);
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> results) {
                StringBuilder sb = new StringBuilder();
                for (OssUploadResult uploadResult : results) {
                    sb.append(uploadResult.getId()).append(",");
                }
                // uploadCount becomes the number of uploaded files and is read later by
                // showComplaints. results.get(0) needs at least one result in the list.
                uploadCount = results.size();
                String fileUrl = results.get(0).getUrl();
                HashMap<String, String> data = chatHelper.getFileMapServer(result, fileUrl,
                        sessionUserId, sb.toString());
                mPresenter.loadComplaints(data, false, result);
                pendingText = null;
            }

            @Override
            public void onError(String errorMessage) {
                // Marks result, result - 1 and so on as failed, one bubble per file in the batch.
                // A single-file upload marks only the bubble for result.
                for (int i = 0; i < uploadFiles.size(); i++) {
                    chatHelper.sendFailed(chatHelper.getResultPosition(result - i));
                }
            }
        });
        uploader.startUpload(this);
    }

    public void openCamera() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app can take the picture. From API 24 the file is shared through
        // FileProvider, with the package name plus ".provider" as authority; older versions pass a
        // plain file Uri.
        if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
            File photofile = b_2.a(this);
            // Saved so that onActivityResult can find the photo. The result intent is not read for
            // request 67.
            imagePath = photofile.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            Uri imageUri = ((Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(this,
                    authority, photofile) : Uri.fromFile(photofile));
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            imageCaptureIntent.putExtra("android.intent.extra.videoQuality", 1);
            startActivityForResult(imageCaptureIntent, 67);
        }
    }

    @Override
    public void onRecordingAction(RecordLayout.RecordingAction action, String voicePath, int voiceTime) {
        // During recording the back icon is disabled, the input is hidden, touch-to-hide is
        // switched off and playback is paused. COMPLETE, CANCELED and RESTORE each undo the first
        // three.
        if (action == RecordLayout.RecordingAction.START) {
            LogUtils.loge("action录音开始" + voicePath);
            iv_title_back.setEnabled(false);
            keyboardLayout.hideInput();
            RecyclerKeyboardHider.hideOnTouch = false;
            chatHelper.onPause();
        } else if (action == RecordLayout.RecordingAction.COMPLETE) {
            LogUtils.loge("action录音完成" + voicePath);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            ChatBean chatBean = chatHelper.getChatVoice(voicePath, voiceTime);
            // The bubble is added and the list scrolled before the file check, so a missing file
            // leaves the bubble on screen with no upload.
            int result = chatHelper.addChat(new SuggestChatItem<>(1, chatBean));
            List<String> fileList = chatHelper.getFileList(result, voicePath);
            if (fileList == null || fileList.size() == 0) {
                ToastUitl.showShort("The voiceUrl is empty");
                Throwable throwable = new Throwable("The voiceUrl is empty");
            }
            scrollToBottom();
            File file = new File(voicePath);
            if (!file.exists()) {
                return;
            }
            // Takes the name between the last slash and the last dot: "/rec/v_12.aac" gives
            // "v_12". substring throws unless a dot follows the last slash.
            int index = voicePath.lastIndexOf("/");
            int end = voicePath.lastIndexOf(".");
            String fileName = voicePath.substring(index + 1, end);
            List<FileInfo> uploadFiles = new ArrayList<>();
            FileInfo fileInfo = new FileInfo();
            fileInfo.setSuffix("aac");
            fileInfo.setFilePath(voicePath);
            fileInfo.setFileName(fileName);
            fileInfo.setFileSize(voiceTime);
            uploadFiles.add(fileInfo);
            uploadFiles(uploadFiles, result);
        } else if (action == RecordLayout.RecordingAction.CANCELED) {
            LogUtils.loge("action录音取消" + voicePath);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        } else if (action == RecordLayout.RecordingAction.RESTORE) {
            LogUtils.loge("action录音太短，重新开始" + voicePath);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        }
    }

    @Override
    public void showServers(ChatServerListBean data) {
        isFirstLoad = false;
        refreshHelper.stopLoading();
        keyboardLayout.openInput();
        // Event 50 is posted only when the screen was opened with is_push set to "1".
        if (!TextUtils.isEmpty(isPush) && isPush.equals("1")) {
            EventBus.getDefault().post(new
                    EventCenter(50));
        }
        tv_title_middle.setText(data.getSession_user_name());
        currentPage = data.getPage().getCurrent_page();
        totalPage = data.getPage().getTotal();

        if (isRefreshing) {
            chatList.clear();
            chatHelper.setLoadCount(data.getItems().size());
        }

        // Items are appended from last to first. With the reversed layout, each page's first
        // server item ends up highest on screen, and every older page is appended above the rows
        // already loaded.
        for (int i = data.getItems().size() - 1; i >= 0; i--) {
            int type = data.getItems().get(i).getSend_type();
            chatList.add(new SuggestChatItem(type, data.getItems().get(i)));
        }

        if (isRefreshing) {
            adapter.setNewData(chatList);
            adapter.setEnableLoadMore(totalPage > currentPage);
        } else {
            chatHelper.addLoadCount(data.getItems().size());
            if (data.getItems().size() <= 0) {
                adapter.setEnableLoadMore(false);
            } else {
                // Example: with 10 rows loaded and a page of 3 arriving, chatList grows to 13 and
                // rows 10 to 12 are reported as inserted.
                adapter.notifyItemRangeInserted(chatList.size() - data.getItems().size(),
                        data.getItems().size());
                // If more pages remain, load-more is re-armed. If the last page was reached
                // through paging, the end footer is shown. If there was only ever one page,
                // load-more simply stops.
                if (totalPage > currentPage) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                } else {
                    if (currentPage > 1) {
                        adapter.loadMoreEnd();
                        adapter.setEnableLoadMore(false);
                    } else {
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void showError(String msg, int result) {
        chatHelper.sendFailed(chatHelper.getResultPosition(result));
    }

    @Override
    public void hideLoading() {
        adapter.loadMoreFail();
        if (isFirstLoad) {
            refreshHelper.startLoading();
            keyboardLayout.closeInput();
        }
    }

    @Override
    public void showComplaints(ComplaintChatBean data, int result) {
        // Stores the server id of the first returned item on the bubble for result. That id is
        // what onEventComming compares to skip a pushed copy of the same message.
        chatList.get(chatHelper.getResultPosition(result)).getChatListBean().setId(data.getItems
                ().get(0).getId());
        chatHelper.sendSomeSuccess(result, uploadCount);
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.loge("执行了多次次啊");
        EventBus.getDefault().post(new
                EventCenter(141));
    }

    @Override
    public void showUpload(UploadBean data, int result) {
        String url = data.getItems().get(0).getUrl();
        HashMap<String, String> map = chatHelper.getFileMapServer(result, url, sessionUserId, data
                .getItems().get(0).getId() + "");
        mPresenter.loadComplaints(map, false, result);
        pendingText = null;
    }

    @Override
    public void showFailure(String msg, int result) {
        chatHelper.sendFailed(chatHelper.getResultPosition(result));
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        if (eventCenter.getEventCode() == 139) {
            JPushChatBean jPushChatBean = (JPushChatBean) eventCenter.getData();
            // Only pushes for the open session are shown; the pushed id is compared as a string.
            if (sessionUserId.equals("" + jPushChatBean.getSession_user_id())) {
                OUTLOOP:
                for (ChatBean jPushChatItemBean : jPushChatBean.getChat_item()) {
                    // A message that is already in the list is skipped
                    for (SuggestChatItem suggestChatItem : chatList) {
                        // A row with an empty id never counts as a match.
                        if (!TextUtils.isEmpty(suggestChatItem.getChatListBean().getId())) {
                            if (suggestChatItem.getChatListBean().getId().equals
                                    (jPushChatItemBean.getId())) {
                                continue OUTLOOP;
                            }
                        }
                    }
                    // A new message goes to index 0, the bottom row. addPositions runs once per
                    // insertion and never for a skipped duplicate.
                    adapter.addData(0, new SuggestChatItem(jPushChatItemBean.getSend_type(),
                            jPushChatItemBean));
                    chatHelper.addPositions();
                    continue OUTLOOP;
                }
                // Runs after all pushed messages are handled. It then reports the session as read
                // via loadServers with module "chat".
                scrollToTop();
                HashMap<String, String> data = new HashMap<>();
                data.put("id", sessionUserId);
                data.put("module", "chat");
                mPresenter.loadServers(data);
            }
        }
    }

    @Override
    public void showResponse(CommonResponse info) {
        if (info.getCode() == 200) {

        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        chatHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayUtil.release();
        if (keyboardLayout != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                keyboardLayout.getMianLayout().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                keyboardLayout.getMianLayout().getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        }
        if (rl_detail != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rl_detail.getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                rl_detail.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        }
        if (chatHelper != null) {
            chatHelper.destory();
            chatHelper = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        int viewRectHeight = keyboardLayout.getMianLayout().getHeight();
        if (viewRectHeight > KEYBOARD_HEIGHT_THRESHOLD) {
            LogUtils.loge("表情键盘显示");
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            LogUtils.loge("表情键盘关闭");
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that creates it, which for an activity
     * field is the main thread. Message 2 is the only one handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    scrollToBottom();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isRefreshing = true;
        isFirstLoad = true;
        currentPage = 1;
        sessionUserId = getIntent().getStringExtra("session_user_id");
        isPush = getIntent().getStringExtra("is_push");
        chatHelper.setId(sessionUserId);
        HashMap<String, String> data = new HashMap<>();
        data.put("session_user_id", sessionUserId);
        data.put("page", String.valueOf(currentPage));
        mPresenter.loadChatHistory(data, true);
    }

    @Override
    public void onLoadMoreRequested() {
        isRefreshing = false;
        sessionUserId = getIntent().getStringExtra("session_user_id");
        HashMap<String, String> data = new HashMap<>();
        data.put("session_user_id", sessionUserId);
        data.put("page", String.valueOf(++currentPage));
        mPresenter.loadChatHistory(data, false);
    }

    public String getSessionUserId() {
        return sessionUserId;
    }
}
