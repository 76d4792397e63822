/*
 * Shows one community-joining conversation as a chat list and sends text and image messages to it.
 * Loading runs as a chain: initViewAndEvent, the retry listener, onNewIntent and event 69 call
 * loadInfo; showInfo stores the community and asks loadChat for page 1; showChat fills or extends
 * chatItems, the one list held by both the adapter and ChatHelper. An outgoing message is added to
 * the list first and posted with its position, and showPostChat or an error callback then updates
 * that entry through ChatHelper. Pushed messages arrive as event 74 and are merged at index 0,
 * which reverse layout draws at the bottom.
 */
package net.belnora.estate.ui.JoinCommunity.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

import cn.hadcn.keyboard.media.MediaItem;
import cwj.imageselect.bean.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.JoinCommunityChatBean;
import net.belnora.estate.bean.JoinCommunityInfoBean;
import net.belnora.estate.bean.JoinPostChatInfoBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.receiver.JPushJoinInfoBean;
import net.belnora.estate.ui.JoinCommunity.adapter.ChatItem;
import net.belnora.estate.ui.JoinCommunity.adapter.JoinComChatAdapter;
import net.belnora.estate.ui.JoinCommunity.contract.JoinCommunityContract;
import net.belnora.estate.ui.JoinCommunity.model.JoinCommunityModel;
import net.belnora.estate.ui.JoinCommunity.presenter.JoinCommunityPresenterImpl;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.utils.SoundPlayer;
import net.belnora.estate.view.PopJoinDetail;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.chat.ChatBean;
import net.belnora.estate.view.chat.ChatHelper;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.spinner.PopupInfo;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipView;

import org.greenrobot.eventbus.EventBus;

public class JoinCommunityDetailActivity extends BaseActivity<JoinCommunityPresenterImpl, JoinCommunityModel> implements ViewTreeObserver.OnGlobalLayoutListener, MediaItem.OnMediaClickListener, BaseQuickAdapter.RequestLoadMoreListener, JoinCommunityContract.JoinCommunityView, PopJoinDetail.ItemClickListenr, DetailLayout.OnChatKeyBoardListener, RecordLayout.OnChatKeyBoardListener {
    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;
    @Bind(R.id.tv_garden)
    ImageView tv_garden;
    @Bind(R.id.rl_detail_pop)
    RelativeLayout rl_detail_pop;
    @Bind(R.id.rl_join_detail)
    RecyclerView rl_detail;
    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    @Bind(R.id.activity_suggest_detail)
    RelativeLayout ll_chat;
    /**
     * Taken from the intent's "id" extra; sent as "id" in every load and post request, and
     * compared as text with the id of pushed communities.
     */
    private String communityId = "";
    private RefreshHelper refreshHelper;
    private PopJoinDetail detailPopup;
    private boolean popShowing = false;
    private List<ChatItem> chatItems = new ArrayList<>();
    private JoinComChatAdapter chatAdapter;
    private ChatHelper chatHelper;
    /**
     * Rebuilt on each image tap from every type-1 entry and handed to the preview activity as the
     * "FileInfo" extra.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Value of the "is_push" extra; while it equals "1", each showChat posts event 88.
     */
    private String pushFlag = "";

    private String pendingText;
    /**
     * Number of files in the last successful upload, or 1 for a text. showPostChat hands it to
     * sendSomeSuccess.
     */
    private int sentCount;
    /**
     * True when the next showChat must replace chatItems rather than append a page; every reload
     * path sets it, and only onLoadMoreRequested clears it.
     */
    private boolean refreshing = false;
    /**
     * Advanced before a page request in onLoadMoreRequested, then overwritten by the page number
     * the server returns in showChat.
     */
    private int currentPage = 1;
    private int totalPages = 1;
    /**
     * True until the first showChat after a load starts; while true, showError swaps the list for
     * the error view and closes the input.
     */
    private boolean initialLoad = true;
    private LinearLayoutManager layoutManager;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Status from the last showInfo; a push carrying another status triggers a full reload instead
     * of a merge.
     */
    private int communityStatus = 0;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    /**
     * popShowing still holds the state before the click when it goes to showPopWindow, so the
     * popup receives true while it is open; onCloseClickListener resets the flag when the popup
     * closes on its own. chatHelper.onPause is called first, as in onStop.
     */
    @OnClick(R.id.rl_detail_pop)
    void rl_detail_pop() {
        chatHelper.onPause();
        if (!popShowing) {
            tv_garden.setImageResource(R.mipmap.ic_pop_list_press);
        } else {
            tv_garden.setImageResource(R.mipmap.ic_nor_list_normal);
        }
        detailPopup.showPopWindow(rl_detail_pop, popShowing, communityInfo);
        popShowing = !popShowing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_community_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {

        // The helper lets showErrorView and restore swap the list for an error view; its retry
        // repeats the first-load request below.
        refreshHelper = new RefreshHelper(rl_detail);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Same reset as the first load, so the showChat that follows replaces the list.
                refreshing = true;
                initialLoad = true;
                currentPage = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("id", communityId);
                mPresenter.loadInfo(map);
            }
        });
        communityId = getIntent().getStringExtra("id");
        pushFlag = getIntent().getStringExtra("is_push");
        detailPopup = new PopJoinDetail(this);
        detailPopup.setOnItemClickListener(this);
        // The list icon stays hidden until showInfo succeeds.
        tv_garden.setVisibility(View.GONE);
        keyboardLayout.closeInput();
        SetStatusBarColor(R.color.white);
        keyboardLayout.showEmoticons();
        keyboardLayout.hidebtnVoice();
        // Ids 0 and 1 are the values onMediaItemClick switches on: 0 opens the camera, 1 the image
        // selector.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(new MediaItem(0, R.drawable.photograph_ic, "拍摄", this));
        mediaItems.add(new MediaItem(1, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(mediaItems);
        keyboardLayout.showRecord(this);
        keyboardLayout.setOnKeyBoardBarListener(this);
        // With reverse layout, index 0 is drawn at the bottom, so new messages go to index 0 and
        // scrolling to position 0 shows the newest one.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        rl_detail.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rl_detail.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerKeyboardHider.attach(this, keyboardLayout, rl_detail);
        // Load-more stays off until showChat finds more pages; the same chatItems list is passed
        // to the adapter and to ChatHelper below.
        chatAdapter = new JoinComChatAdapter(chatItems);
        chatAdapter.setOnLoadMoreListener(this);
        chatAdapter.setEnableLoadMore(false);
        rl_detail.setAdapter(chatAdapter);
        chatHelper = new ChatHelper<>(chatItems, chatAdapter);
        chatHelper.setId(communityId);
        // A long press on a text bubble offers one copy item, which copies the text of the entry
        // at the pressed position.
        rl_detail.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        new TipView.Builder(JoinCommunityDetailActivity.this, ll_chat, view)
                                .addItem(new TipItem("复制"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String label, int index) {
                                        if (index == 0) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cmb.setText(chatItems.get(position).getChatListBean().getContent().getText());
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                })
                                .create();
                        break;
                }
            }
        });

        // Image taps open the preview on all chat images; voice taps play the record; a tap on the
        // failure mark resends.
        rl_detail.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.iv_content:
                        Intent intent = new Intent(JoinCommunityDetailActivity.this, SuggestImagePreviewActivity.class);
                        imageUrls.clear();
                        for (int i = 0; i < chatItems.size(); i++) {
                            if (chatItems.get(i).getChatListBean().getContent().getType() == 1) {
                                imageUrls.add(chatItems.get(i).getChatListBean().getContent().getUrl());
                            }
                        }
                        // The loop has no break, so a URL listed twice gives the later index: URLs
                        // [u1, u2, u1] with u1 tapped send position 2.
                        for (int j = 0; j < imageUrls.size(); j++) {
                            if (chatItems.get(position).getChatListBean().getContent().getUrl().equals(imageUrls.get(j))) {
                                intent.putExtra("position", j);
                            }
                        }
                        intent.putExtra("FileInfo", imageUrls);
                        startActivity(intent);
                        break;
                    case R.id.voice_content:
                        chatHelper.playRecord(position, false);
                        break;
                    // Only text entries (type 0) are resent; the request is rebuilt from the
                    // failed entry, and its result position goes with it.
                    case R.id.iv_fail:
                        ChatItem item = chatItems.get(position);
                        if (item.getChatListBean().getContent().getType() == 0) {
                            sentCount = 1;
                            mPresenter.loadPostChat(chatHelper.getTextFailed(position), false, chatHelper.getResultPosition(position));
                        }
                        break;
                }
            }
        });

        // The input panel's height is checked on each layout pass (see onGlobalLayout) to scroll
        // the list when the panel grows.
        keyboardLayout.getMianLayout().getViewTreeObserver()
                .addOnGlobalLayoutListener(this);

        rl_detail.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Stack from the end only while the items do not fill the list
                        if (rl_detail.getChildCount() > 0) {
                            // Only attached child views are summed: children of 300 and 400 px
                            // give 700, which in a 1200 px list keeps stacking from the end, while
                            // 1300 px would turn it off.
                            int allHeight = 0;
                            for (int i = 0; i < rl_detail.getChildCount(); i++) {
                                View view = rl_detail.getChildAt(i);
                                allHeight += view.getHeight();
                            }
                            LogUtils.loge("item高度：：" + allHeight + "列表高度：：" + rl_detail.getHeight());
                            if (allHeight >= rl_detail.getHeight()) {
                                layoutManager.setStackFromEnd(false);
                            } else {
                                layoutManager.setStackFromEnd(true);
                            }
                        }
                    }
                });

        // First load: loadInfo leads to showInfo, which requests page 1 of the chat.
        refreshing = true;
        initialLoad = true;
        currentPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", communityId);
        mPresenter.loadInfo(map);
    }

    /**
     * Built with the thread that creates the activity; only message 2, sent from onGlobalLayout,
     * is handled.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    scrollToBottomDelayed();
                    break;
                }
            }
        }
    };

    /**
     * Under reverse layout, position 0 is the bottom of the screen, so this animates to the newest
     * message. The 50 ms delay lets pending layout finish; an empty list or any exception skips
     * the scroll.
     */
    private void scrollToBottomDelayed() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    try {
                        if (chatItems.size() == 0) return;
                        layoutManager.smoothScrollToPosition(rl_detail, null,
                                0);
                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }

    /**
     * Jumps without animation to position 0, the same end scrollToBottomDelayed reaches; called
     * after pushed messages are inserted at index 0.
     */
    private void scrollToTopDelayed() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (chatAdapter != null) {
                    try {
                        if (chatItems.size() == 0) return;
                        layoutManager.scrollToPosition(0);
                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }

    @Override
    public void onSendBtnClick(String msg) {
        keyboardLayout.clearInputArea();
        LogUtils.loge("要发送的内容:::" + msg);
        if (!TextUtils.isEmpty(msg)) {
            pendingText = msg;
            int position = chatHelper.addChat(new ChatItem(1, chatHelper.getChatText(msg)));
            sentCount = 1;
            HashMap map = chatHelper.getTextMap(position, communityId, msg);
            mPresenter.loadPostChat(map, false, position);
        }
    }

    @Override
    public void onMediaItemClick(int id) {
        switch (id) {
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
            case 1:
                ArrayList<ImageItem> mImageList = new ArrayList<>();
                ImageSelectorActivity.start((Activity) mContext, 9, 1, false, true, false, mImageList);
                break;
        }
    }

    private String photoPath;

    /**
     * Nothing happens when no app can take a picture.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = CameraFileUtils.createCameraFile(this);
            photoPath = photoFile.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            // From Android N on, a file URI passed to another app throws, so a FileProvider
            // content URI is used; the authority must match a provider declared under that name.
            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(this, authority, photoFile)
                    : Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 67 is the one onActivityResult reads as a camera result; photoPath
            // keeps the target file until then.
            startActivityForResult(intent, 67);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 67) {
            LogUtils.loge("拍照路径：：：：" + photoPath);
            // The photo is compressed into a new jpg in the imgtemp image folder, named after the
            // current millis, and that copy is what is shown and uploaded.
            String fileName = String.valueOf(DateUtils.getCurrentMillis());
            String filePath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName + ".jpg";
            LocalFileUtils.compressImage(photoPath, filePath);
            ChatBean bean = chatHelper.getChatImage(filePath);
            int position = chatHelper.addChat(new ChatItem(1, bean));
            List<FileInfo> fileUrlList = chatHelper.getFileList(position, filePath);
            if (fileUrlList == null || fileUrlList.size() == 0) {
                ToastUitl.showShort("The fileUrl is empty");
                new Throwable("The fileUrl is empty");
            }

            List<FileInfo> infos = new ArrayList<FileInfo>();
            FileInfo info = new FileInfo();
            info.setFilePath(filePath);
            info.setSuffix("jpg");
            info.setFileName(fileName);
            infos.add(info);
            uploadFiles(infos, position);
        }

        // Request code 66 carries the chosen paths in "outputList". Each image gets its own list
        // entry, but a single upload covers all of them and carries only the last entry's
        // position.
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> mImageList = (ArrayList<String>) data.getSerializableExtra("outputList");
            LogUtils.loge("选择图片路径：：：：" + mImageList.size());
            List<FileInfo> infos = new ArrayList<FileInfo>();
            int position = 0;
            for (int i = 0; i < mImageList.size(); i++) {
                String fileName = String.valueOf(DateUtils.getCurrentMillis());
                String filePath = DownFileUtils.getImagesDir(mContext, "imgtemp") + fileName + ".jpg";
                LocalFileUtils.compressImage(mImageList.get(i), filePath);
                ChatBean bean = chatHelper.getChatImage(filePath);
                position = chatHelper.addChat(new ChatItem(1, bean));
                List<FileInfo> fileUrlList = chatHelper.getFileList(position, filePath);
                if (fileUrlList == null || fileUrlList.size() == 0) {
                    ToastUitl.showShort("The fileUrl is empty");
                    new Throwable("The fileUrl is empty");
                }
                FileInfo info = new FileInfo();
                info.setFilePath(filePath);
                info.setSuffix("jpg");
                info.setFileName(fileName);
                infos.add(info);
            }
            uploadFiles(infos, position);
            LogUtils.loge("选择图片路径：：：：" + mImageList.size());
        }
    }

    /**
     * The upload result leads to one post request for the given position; a failure marks that
     * entry failed through showUploadError.
     */
    private void uploadFiles(List<FileInfo> fileInfos, final int position) {
        FileUploader fileUploader = new FileUploader(this, fileInfos);
        fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> result) {
                // File ids are joined with a trailing comma, so ids 5 and 6 give "5,6,"; only the
                // first result's URL goes into the post map.
                StringBuilder sb = new StringBuilder();
                for (OssUploadResult fileBean : result) {
                    sb.append(fileBean.getId()).append(",");
                }
                sentCount = result.size();
                String fileUrl = result.get(0).getUrl();
                HashMap fileMap = chatHelper.getFileMap(position, fileUrl, communityId, sb.toString());
                mPresenter.loadPostChat(fileMap, false, position);
                pendingText = null;
            }

            @Override
            public void onError(String message) {
                showUploadError(message, position);
            }
        });

        fileUploader.startUpload(JoinCommunityDetailActivity.this);

    }

    @Override
    public void onUserDefEmoticonClicked(String emoticonName, String emoticonCode) {

    }

    @Override
    public void onRecordingAction(RecordLayout.RecordingAction recordingAction, String filePath, int duration) {

    }

    JoinCommunityInfoBean communityInfo;

    @Override
    public void showInfo(JoinCommunityInfoBean data) {
        tv_garden.setVisibility(View.VISIBLE);
        refreshHelper.restore();
        communityStatus = data.getStatus();
        communityInfo = data;
        refreshing = true;
        currentPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", communityId);
        map.put("page", String.valueOf(currentPage));
        mPresenter.loadChat(map);

    }

    @Override
    public void showEmptyView() {
        tv_garden.setVisibility(View.GONE);
        keyboardLayout.closeInput();
        refreshHelper.showErrorView();
    }

    @Override
    public void showUploadResult(UploadBean file, int position) {
        String fileUrl = file.getItems().get(0).getUrl();
        HashMap fileMap = chatHelper.getFileMap(position, fileUrl, communityId, file.getItems().get(0).getId() + "");
        mPresenter.loadPostChat(fileMap, false, position);
        pendingText = null;
    }

    @Override
    public void showChat(JoinCommunityChatBean data) {
        initialLoad = false;
        LogUtils.loge("is_push:::::::::" + pushFlag);
        if (!TextUtils.isEmpty(pushFlag) && pushFlag.equals("1")) {
            EventBus.getDefault().post(new EventCenter(88));
        }
        if (data.getIs_can_chat() == 0) {
            keyboardLayout.closeInput();
        } else {
            keyboardLayout.openInput();
        }
        currentPage = data.getPage().getCurrent_page();
        totalPages = data.getPage().getTotal();
        if (refreshing) {
            // On a refresh the list is emptied, and ChatHelper's load count restarts at this
            // page's size.
            chatItems.clear();
            chatHelper.setLoadCount(data.getItems().size());
        }
        // Items are added in reverse of the response order: [a, b, c] is appended as c, b, a.
        // Appended entries sit at higher indices, so under reverse layout an older page appears
        // above the loaded ones.
        for (int i = data.getItems().size() - 1; i >= 0; i--) {
            chatItems.add(new ChatItem(data.getItems().get(i).getSend_type(), data.getItems().get(i)));
        }

        if (refreshing) {
            chatAdapter.setNewData(chatItems);
            chatAdapter.setEnableLoadMore(totalPages > currentPage);
        } else {
            chatHelper.addLoadCount(data.getItems().size());
            if (data.getItems().size() > 0) {
                // The insert starts after the old items plus the adapter's header views: 20
                // existing and 10 new give start 20 plus headers, count 10.
                chatAdapter.notifyItemRangeInserted(chatItems.size() - data.getItems().size() + chatAdapter.getHeaderLayoutCount(), data.getItems().size());

                // More pages left: keep load-more on. Last page reached by paging: show the end
                // marker. Only one page: finish and turn load-more off.
                if (totalPages > currentPage) {
                    chatAdapter.loadMoreComplete();
                    chatAdapter.setEnableLoadMore(true);
                } else {
                    if (currentPage > 1) {
                        chatAdapter.loadMoreEnd();
                        chatAdapter.setEnableLoadMore(false);
                    } else {
                        chatAdapter.loadMoreComplete();
                        chatAdapter.setEnableLoadMore(false);
                    }
                }
            } else {
                chatAdapter.setEnableLoadMore(false);
            }
        }

    }

    @Override
    public void showPostChat(JoinPostChatInfoBean data, int position) {
        chatItems.get(chatHelper.getResultPosition(position)).getChatListBean().setId(data.getItems().get(0).getId());
        chatHelper.sendSomeSuccess(position, sentCount);
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Code 69 reloads from loadInfo on; this activity also posts 69 itself when a push shows a
        // changed status.
        if (eventCenter.getEventCode() == 69) {
            refreshing = true;
            currentPage = 1;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", communityId);
            mPresenter.loadInfo(map);
        }
        if (eventCenter.getEventCode() == 74) {
            // Code 74 carries a pair whose second element is the pushed community; pushes for any
            // other community id are ignored.
            Pair<Integer, JPushJoinInfoBean> pair = (Pair<Integer, JPushJoinInfoBean>) eventCenter.getData();
            int joinId = pair.first;
            JPushJoinInfoBean infoBean = pair.second;
            if (communityId.equals("" + infoBean.getId())) {
                // Same status merges the pushed messages; a different status reloads everything
                // through event 69.
                if (communityStatus == infoBean.getStatus()) {
                    pushLoop:
                    for (int i = 0; i < infoBean.getChat_item().size(); i++) {
                        LogUtils.loge("推送过来的ID:::" + infoBean.getChat_item().get(i).getId() + "::列表是否包含::" + chatItems.contains(infoBean.getChat_item().get(i).getId()));
                        // Skip a pushed message that is already listed
                        for (ChatItem item : chatItems) {
                            // Ids are compared as strings; entries with an empty id never match.
                            if (!TextUtils.isEmpty(item.getChatListBean().getId()) && item.getChatListBean().getId().equals(infoBean.getChat_item().get(i).getId())) {
                                continue pushLoop;
                            }
                        }
                        ChatBean chatBean = new ChatBean();
                        chatBean.setId(infoBean.getChat_item().get(i).getId());
                        chatBean.setTitle(infoBean.getChat_item().get(i).getTitle());
                        chatBean.setTime(infoBean.getChat_item().get(i).getTime());
                        chatBean.setSend_type(infoBean.getChat_item().get(i).getSend_type());
                        chatBean.setAvatar_image(infoBean.getChat_item().get(i).getAvatar_image());
                        ChatBean.ContentBean contentBean = new ChatBean.ContentBean();
                        contentBean.setLength(infoBean.getChat_item().get(i).getContent().getLength());
                        contentBean.setText(infoBean.getChat_item().get(i).getContent().getText());
                        contentBean.setType(infoBean.getChat_item().get(i).getContent().getType());
                        contentBean.setUrl(infoBean.getChat_item().get(i).getContent().getUrl());
                        chatBean.setContent(contentBean);

                        // Each new message goes to index 0, the bottom under reverse layout, and
                        // addPositions is called once per insert.
                        chatAdapter.addData(0, new ChatItem<ChatBean>(chatBean.getSend_type(), chatBean));
                        chatHelper.addPositions();
                    }
                    scrollToTopDelayed();

                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", communityId);
                    map.put("module", "join_community");
                    // Runs after the merge. On code 200, showSubmitResult posts
                    // event 75 with this id.
                    mPresenter.submitJoin(map);
                } else {
                    EventBus.getDefault().post(new EventCenter(69));
                }
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // A taller input panel means the emoticon keyboard is open
        if (keyboardLayout.getMianLayout().getHeight() > KEYBOARD_MIN_HEIGHT) {
            LogUtils.loge("表情键盘显示");
            Message message = new Message();
            message.what = 2;
            uiHandler.sendMessage(message);
        } else {
            LogUtils.loge("表情键盘关闭");
        }
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onItemClickListener(int position, PopupInfo.ItemsBean itemsBean) {

    }

    @Override
    public void onCloseClickListener() {
        popShowing = false;
        tv_garden.setImageResource(R.mipmap.ic_nor_list_normal);
    }

    @Override
    public void showSubmitResult(CommonResponse data) {
        if (data.getCode() == 200) {
            EventBus.getDefault().post(new EventCenter(75, communityId));
        }
    }

    @Override
    public void showUploadError(String msg, int position) {
        chatHelper.sendFailed(chatHelper.getResultPosition(position));
    }

    @Override
    public void showPostChatError(String msg, int position) {
        chatHelper.sendFailed(chatHelper.getResultPosition(position));
    }

    @Override
    public void showError(String errorMsg) {
        chatAdapter.loadMoreFail();
        if (initialLoad) {
            tv_garden.setVisibility(View.GONE);
            refreshHelper.showErrorView();
            keyboardLayout.closeInput();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        communityId = "";
        communityId = getIntent().getStringExtra("id");
        pushFlag = getIntent().getStringExtra("is_push");
        refreshing = true;
        currentPage = 1;
        initialLoad = true;
        chatHelper.setId(communityId);
        tv_garden.setImageResource(R.mipmap.ic_nor_list_normal);
        detailPopup.showPopWindow(rl_detail_pop, true, communityInfo);
        popShowing = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", communityId);
        mPresenter.loadInfo(map);
    }

    @Override
    public void onLoadMoreRequested() {
        refreshing = false;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", communityId);
        currentPage += 1;
        map.put("page", String.valueOf(currentPage));
        mPresenter.loadChat(map);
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                keyboardLayout.getMianLayout().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                keyboardLayout.getMianLayout().getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        }
        if (rl_detail != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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

    /**
     * Pixel height of the input panel that onGlobalLayout compares against.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    /**
     * Plays notice 1 through the SoundPlayer singleton when run.
     */
    private class DelayedTask implements Runnable {
        @Override
        public void run() {
            SoundPlayer.getInstance().playNotice(1, 0);
        }
    }

    /**
     * Returns the id from the latest intent, which onNewIntent replaces.
     */
    public String getCommunityId() {
        return communityId;
    }
}
