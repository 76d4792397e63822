/*
 * Shows the chat thread of one repair ticket, lets the user send text, photos and voice notes, and
 * offers ticket actions from a title-bar popup menu. The first load, the retry listener, event 37
 * and onNewIntent each request page 1, and load-more requests the next page. showRepairDetail
 * either rebuilds or extends chatItems, builds the menu from the handler and completion flags, and
 * opens or closes the input bar. An outgoing message is first added to the list through
 * ChatHelper, which returns a position; that position goes with the presenter or upload request,
 * so the reply can mark that item sent or failed. Pushed messages arrive through EventBus and are
 * inserted at the top after a duplicate-id check.
 */
package net.belnora.estate.ui.repair.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

import cn.hadcn.keyboard.media.MediaItem;
import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.HideUtil;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.receiver.JPushSuggestInfoBean;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.repair.adapter.RepairDetailMultipleItemAdapter;
import net.belnora.estate.ui.repair.adapter.ChatMessageItem;
import net.belnora.estate.ui.repair.contract.RepairDetailContract;
import net.belnora.estate.ui.repair.presenter.RepairPresenter;
import net.belnora.estate.ui.repair.repository.RepairDetailRepository;
import net.belnora.estate.ui.suggest.activity.CustomerServiceActivity;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.utils.SoundPlayer;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.chat.ChatBean;
import net.belnora.estate.view.chat.ChatHelper;
import net.belnora.estate.view.dialog.AlertDialog;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.popupmenu.PopupItem;
import net.belnora.estate.view.popupmenu.PopupItemUtil;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipView;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view callback target, the click target of the two media items, the
 * adapter's load-more listener, the keyboard bar's send and recording listener, and the global
 * layout listener of the keyboard's main layout.
 */
public class RepairDetailActivity extends BaseActivity<RepairPresenter, RepairDetailRepository> implements ViewTreeObserver.OnGlobalLayoutListener, MediaItem.OnMediaClickListener,
        BaseQuickAdapter.RequestLoadMoreListener, RepairDetailContract.RepairDetailView, DetailLayout.OnChatKeyBoardListener, RecordLayout.OnChatKeyBoardListener {
    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.tv_title_middle_tip)
    TextView tv_title_middle_tip;
    /**
     * Combined input bar holding text entry, emoticons, the two media items and the record button;
     * its main layout's height drives onGlobalLayout.
     */
    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.rl_detail)
    RecyclerView rl_detail;
    /**
     * Root layout of the screen, used as the container for the copy tip shown on a long press.
     */
    @Bind(R.id.activity_suggest_detail)
    RelativeLayout ll_chat;
    private LinearLayoutManager layoutManager;
    /**
     * chatItems is the same list instance given to the adapter and to ChatHelper, so every add or
     * clear here is seen by both; because the layout is reversed, index 0 is the newest message.
     */
    private RepairDetailMultipleItemAdapter adapter;
    private List<ChatMessageItem> chatItems = new ArrayList<>();
    /**
     * Pixel height of the keyboard main layout above which the panel counts as open and a scroll
     * to the newest message is queued.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;
    /**
     * How many items the next successful send reply marks as sent: 1 for a new or retried text,
     * and the number of upload results for files.
     */
    private int sendingCount;
    private String pendingText;
    private int pendingPosition = -1;
    /**
     * Rebuilt on every image tap from all type 1 items, in list order, and handed to the preview
     * screen.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    private ChatHelper chatHelper;
    /**
     * Entries of the title-bar popup; onMenuItemClick chooses the action by comparing their text,
     * so each label added in showRepairDetail and onEventComming must match the string compared
     * there exactly.
     */
    List<PopupItem> menuItems = new ArrayList<>();
    private PopupItemUtil menuPopup;
    /**
     * Status from the launching intent; only the value "0" lets showRepairDetailType post event
     * 35.
     */
    private String repairStatus = "";
    /**
     * Ensures event 35 is posted at most once per ticket; onNewIntent clears it.
     */
    private boolean hasSentStatusEvent = false;
    /**
     * Intent extras: is_push "1" makes every successful load post event 57, and position is sent
     * back with the ticket id in showCommonResult.
     */
    private String isPush = "", position = "";
    /**
     * isOk is set when a reply or push reports is_ok 1, and then event 98 only shows a toast
     * instead of the finish dialog; isRefreshing tells showRepairDetail whether to replace the
     * list or append an older page.
     */
    private boolean isOk = false, isRefreshing = false;
    /**
     * Page last returned by the server and the page total it reported; load-more asks for
     * currentPage + 1 and stays enabled while totalPages is greater.
     */
    private int currentPage = 1, totalPages = 1;
    /**
     * Full-size camera output path, set in openCamera and compressed when request 67 returns.
     */
    private String photoPath;
    /**
     * True until the first page arrives; while it is true, hideLoading shows the error page with
     * retry instead of only failing load-more.
     */
    private boolean isFirstLoad = true;
    private String repairId;
    private RefreshHelper refreshHelper;
    private SoundPool soundPool;
    private int soundId;
    private AlertDialog confirmDialog;
    private AlertDialog redispatchDialog;
    /**
     * Kept in a field so onDestroy can remove the same listener instance it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listLayoutListener;

    private static final int MSG_KEYBOARD_SHOW = 0x0002;

    /**
     * Created during activity construction on the main thread, so messages are handled there;
     * sending a message defers the scroll until the current layout callback has returned.
     */
    private Handler keyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_KEYBOARD_SHOW:
                    scrollToBottom();
                    break;
            }
        }
    };

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        // The menu button is GONE until showRepairDetail runs, so by the time it can be tapped,
        // menuPopup exists and holds the current entries.
        keyboardLayout.hideBottomPop();
        menuPopup.showAsDropDown(title_right_tv);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggest_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The retry listener repeats the page-1 request so an error screen can reload the thread
        // from scratch.
        refreshHelper = new RefreshHelper(rl_detail);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // isRefreshing true makes showRepairDetail clear chatItems and reset ChatHelper's
                // load count instead of appending.
                isRefreshing = true;
                currentPage = 1;
                HashMap<String, String> map = new HashMap<>();
                map.put("id", repairId);
                map.put("page", String.valueOf(currentPage));
                mPresenter.fetchRepairDetailRefresh(map, true);
            }
        });
        // The extras are read before any request is built or the id is given to ChatHelper; if the
        // id extra is missing, every request map carries null.
        repairId = getIntent().getStringExtra("id");
        repairStatus = getIntent().getStringExtra("status");
        isPush = getIntent().getStringExtra("is_push");
        position = getIntent().getStringExtra("position");
        HideUtil.init(RepairDetailActivity.this);
        // The menu stays hidden and the input closed until showRepairDetail decides what this user
        // may do.
        title_right_tv.setVisibility(View.GONE);
        keyboardLayout.closeInput();
        tv_title_middle.setText("业主报修");
        SetStatusBarColor(R.color.white);
        keyboardLayout.showEmoticons();
        ArrayList<MediaItem> items = new ArrayList<>();
        // Ids 0 and 1 are the cases handled in onMediaItemClick, camera and gallery; any other id
        // would be ignored there.
        items.add(new MediaItem(0, R.drawable.photograph_ic, "拍摄", this));
        items.add(new MediaItem(1, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(items);
        keyboardLayout.showRecord(this);
        keyboardLayout.setOnKeyBoardBarListener(this);
        layoutManager = new LinearLayoutManager(this);
        // With reverse layout, position 0 is drawn at the bottom, so the newest message sits at
        // index 0 and older pages are appended at the end of the list; stackFromEnd is later
        // switched by the list layout listener.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        // Change animations are then turned off, so a row whose send state changes is redrawn in
        // place rather than cross-faded.
        rl_detail.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rl_detail.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new RepairDetailMultipleItemAdapter(chatItems);
        adapter.setOnLoadMoreListener(this);
        // Load-more stays off until a page-1 reply reports more than one page.
        adapter.setEnableLoadMore(false);
        rl_detail.setAdapter(adapter);
        // ChatHelper gets the same list and adapter instances used here, plus the ticket id it
        // needs for the send maps.
        chatHelper = new ChatHelper(chatItems, adapter);
        chatHelper.setId(repairId);

        //点击空白区域隐藏软键盘
        RecyclerKeyboardHider.attach(RepairDetailActivity.this, keyboardLayout, rl_detail);
        //长按事件
        rl_detail.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view,
                                                   final int itemPosition) {
                // Only a long press on a text body reacts; the tip has one item, and picking index
                // 0 copies the text of the pressed message.
                switch (view.getId()) {
                    case R.id.tv_content:
                        new TipView.Builder(RepairDetailActivity.this, ll_chat, view)
                                .addItem(new TipItem("复制"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String item, int itemPositon) {
                                        if (itemPositon == 0) {
                                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setText(chatItems.get(itemPosition).getChatListBean().getContent().getText());//复制消息内容
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                }).create();
                        break;
                }
            }
        });
        //点击事件
        rl_detail.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view,
                                               final int itemPosition) {
                switch (view.getId()) {
                    case R.id.iv_fail:
                        // Only text messages (type 0) are resent from the fail icon; a failed
                        // image or voice item ignores the tap. ChatHelper rebuilds the request
                        // from the stored item, and sendingCount 1 tells showRepairDetailType to
                        // mark one item.
                        if (chatItems.get(itemPosition).getChatListBean().getContent().getType() == 0) {
                            sendingCount = 1;
                            mPresenter.fetchRepairDetailRefreshType(chatHelper.getTextFailed(itemPosition), false,
                                    chatHelper.getResultPosition(itemPosition));
                        }
                        break;
                    case R.id.voice_content:
                        chatHelper.playRecord(itemPosition, false);
                        break;
                    case R.id.iv_content:
                        // The preview gets every image URL in list order plus the index of the
                        // tapped one. Example: images at list indices 2 and 5 with index 5 tapped
                        // give imageUrls [url2, url5] and position 1. If the same URL appears
                        // twice, the last match wins.
                        Intent intent = new Intent(RepairDetailActivity.this, SuggestImagePreviewActivity.class);
                        imageUrls.clear();
                        for (int i = 0; i < chatItems.size(); i++) {
                            if (chatItems.get(i).getChatListBean().getContent().getType() == 1) {
                                imageUrls.add(chatItems.get(i).getChatListBean().getContent().getUrl());
                            }
                        }
                        for (int i = 0; i < imageUrls.size(); i++) {
                            if (chatItems.get(itemPosition).getChatListBean().getContent().getUrl().equals(imageUrls.get(i))) {
                                intent.putExtra("position", i);
                            }
                        }
                        intent.putExtra("FileInfo", imageUrls);
                        startActivity(intent);
                        break;
                }
            }
        });

        // Watching the keyboard main layout lets onGlobalLayout scroll to the newest message
        // whenever the panel grows past the threshold.
        keyboardLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // On each layout pass the heights of the visible children are summed. Example: three 300
        // px rows in an 800 px list give 900 ≥ 800, so stackFromEnd is turned off. With two such
        // rows the sum is 600 and it stays on. An empty list leaves the setting unchanged.
        rl_detail.getViewTreeObserver().addOnGlobalLayoutListener(listLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //item高度
                int itemsHight = 0;
                if (rl_detail.getChildCount() > 0) {
                    for (int i = 0; i < rl_detail.getChildCount(); i++) {
                        itemsHight += rl_detail.getChildAt(i).getHeight();
                    }
                    LogUtils.loge("item高度：：" + itemsHight + "列表高度：：" + rl_detail.getHeight());
                    if (itemsHight >= rl_detail.getHeight()) {
                        layoutManager.setStackFromEnd(false);
                    } else {
                        layoutManager.setStackFromEnd(true);
                    }
                }
            }
        });

        //加载第一页聊天记录
        isRefreshing = true;
        // Same page-1 request as the retry listener; its reply reaches showRepairDetail, which
        // builds the list, the menu and the subtitle.
        currentPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", repairId);
        map.put("page", String.valueOf(currentPage));
        mPresenter.fetchRepairDetailRefresh(map, true);

        // Menu clicks are resolved by label text, not by index, because the set of entries changes
        // with the ticket's flags.
        menuPopup = new PopupItemUtil(this);
        menuPopup.setOnMenuItemClickListener(new PopupItemUtil.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int i) {
                // ChatHelper is paused before every menu action, as it also is in onStop and when
                // recording starts.
                chatHelper.onPause();
                if (menuItems.get(i).getText().equals("查看详情")) {
                    Intent intent = new Intent(RepairDetailActivity.this, SeeRepairDetailActivity.class);
                    intent.putExtra("id", repairId);
                    startActivity(intent);
                } else if (menuItems.get(i).getText().equals("报修派单")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", repairId);
                    // The second argument is 0 here and 1 from the redispatch dialog;
                    // showTransferResult then forwards the is_resend value it receives to
                    // TransferRepairActivity.
                    mPresenter.fetchRepairDetailType(map, 0);
                } else if (menuItems.get(i).getText().equals("重新派单")) {
                    // The dialog is kept in a field so showTransferResult can dismiss it once the
                    // presenter replies. Its message warns that redispatching withdraws the
                    // confirmation request already sent to the owner.
                    redispatchDialog = new AlertDialog(RepairDetailActivity.this).builder();
                    redispatchDialog.setMsg("当前报修正在等待业主确认，如果重新派单将撤销之前发起的确认申请，您确认需要再次派单吗？");
                    redispatchDialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            redispatchDialog.dismiss();
                        }
                    }).setPositiveButton("重新派单", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", repairId);
                            mPresenter.fetchRepairDetailType(map, 1);
                        }
                    });
                    redispatchDialog.show();
                } else if (menuItems.get(i).getText().equals("处理完成")) {
                    showFinishDialog();
                } else if (menuItems.get(i).getText().equals("转接客服")) {
                    Intent intent = new Intent(RepairDetailActivity.this, CustomerServiceActivity.class);
                    intent.putExtra("id", repairId);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * The dialog is kept in a field so showRepairDetail and showRepairDetailById can dismiss it
     * after the server answers. Its text says the resident is then asked to confirm before the
     * repair really ends.
     */
    private void showFinishDialog() {
        confirmDialog = new AlertDialog(this).builder();
        confirmDialog.setMsg("完成报修操作后，系统将引导住户对此次报修进行确认，住户确认后此次报修才真正结束。您确定要完成此报修吗？");
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> deleteMap = new HashMap<>();
                deleteMap.put("id", repairId);
                // The ticket id is the only parameter of this completion request.
                mPresenter.fetchRepairDetail(deleteMap);
            }
        });
        confirmDialog.show();
    }

    /**
     * Scrolls smoothly to position 0, the newest message in the reversed list, 50 ms after the
     * call; an empty list is skipped, and any exception from the scroll is swallowed.
     */
    private void scrollToBottom() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    try {
                        if (chatItems.size() != 0) {
                            layoutManager.smoothScrollToPosition(rl_detail, null, 0);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, 50);
    }

    /**
     * Same as scrollToBottom except it jumps without animation; it also targets position 0, where
     * pushed messages are inserted.
     */
    private void scrollToTop() {
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    try {
                        if (chatItems.size() != 0) {
                            layoutManager.scrollToPosition(0);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, 50);
    }

    /**
     * Text flow: the message is added locally and ChatHelper returns its position. That position
     * goes with the request, and showRepairDetailType, showMessageCode or showErrorCode later
     * marks that item sent or failed.
     */
    @Override
    public void onSendBtnClick(String msg) {
        // The input is cleared even when the message is empty and nothing is sent.
        keyboardLayout.clearInputArea();
        LogUtils.loge("要发送的内容:::" + msg);
        if (!TextUtils.isEmpty(msg)) {
            pendingText = msg;
            int position = chatHelper.addChat(new ChatMessageItem(1, chatHelper.getChatText(msg)));
            sendingCount = 1;
            HashMap<String, String> map = chatHelper.getTextMap(position, repairId, msg);
            mPresenter.fetchRepairDetailRefreshType(map, false, position);
        }
    }

    @Override
    public void onUserDefEmoticonClicked(String value, String unicode) {

    }

    /**
     * Id 0 asks for camera permission and opens the camera only once it is granted; id 1 opens the
     * image picker, whose result comes back under request code 66.
     */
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
                ArrayList<ImageItem> imagePathList = new ArrayList<ImageItem>();
                ImageSelectorActivity.start((Activity) mContext, 9, 1, false, true, false, imagePathList);
                break;
        }
    }

    /**
     * Each image is compressed to a new jpg in the imgtemp image directory, shown as a sending
     * item, and then uploaded; the local item's position goes with the upload so the reply can
     * update that item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 67: 拍照返回
        if (resultCode == RESULT_OK && requestCode == 67) {
            LogUtils.loge("拍照路径：：：：" + photoPath);
            // The current millisecond time is used as both the compressed file name and the upload
            // file name.
            String reName = String.valueOf(DateUtils.getCurrentMillis());
            String compressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + reName + ".jpg";
            LocalFileUtils.compressImage(photoPath, compressPath);
            ChatBean chatBean = chatHelper.getChatImage(compressPath);
            int position = chatHelper.addChat(new ChatMessageItem(1, chatBean));
            List<String> fileList = chatHelper.getFileList(position, compressPath);
            if (fileList == null || fileList.size() == 0) {
                ToastUitl.showShort("The fileUrl is empty");
                new Throwable("The fileUrl is empty");
            }
            List<FileInfo> fileUrl = new ArrayList<>();
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFilePath(compressPath);
            fileInfo.setSuffix("jpg");
            fileInfo.setFileName(reName);
            fileUrl.add(fileInfo);
            // The position of the one new item goes with the upload, so its success or failure
            // updates that item.
            uploadFiles(fileUrl, position);
        }
        // 66: 相册选图返回
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> outputList = (ArrayList<String>) data.getSerializableExtra("outputList");
            LogUtils.loge("选择图片路径：：：：" + outputList.size());
            // After the loop, position holds the last added item's position, and the single upload
            // call below is made with it for all selected images.
            int position = 0;
            List<FileInfo> fileUrl = new ArrayList<>();
            for (int i = 0; i < outputList.size(); i++) {
                String reName = String.valueOf(DateUtils.getCurrentMillis());
                String compressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + reName + ".jpg";
                LocalFileUtils.compressImage(outputList.get(i), compressPath);
                ChatBean chatBean = chatHelper.getChatImage(compressPath);
                position = chatHelper.addChat(new ChatMessageItem(1, chatBean));
                List<String> fileList = chatHelper.getFileList(position, compressPath);
                if (fileList == null || fileList.size() == 0) {
                    ToastUitl.showShort("The fileUrl is empty");
                    new Throwable("The fileUrl is empty");
                }
                FileInfo fileInfo = new FileInfo();
                fileInfo.setFilePath(compressPath);
                fileInfo.setSuffix("jpg");
                fileInfo.setFileName(reName);
                fileUrl.add(fileInfo);
            }
            uploadFiles(fileUrl, position);
            LogUtils.loge("选择图片路径：：：：" + outputList.size());
        }
    }

    /**
     * On success, one message request is sent carrying the first result's URL and all result ids
     * joined with commas, trailing comma included; for example, ids 11 and 12 give "11,12,".
     * sendingCount is set to the number of results, so showRepairDetailType marks that many items.
     */
    private void uploadFiles(final List<FileInfo> finalFiles, final int position) {
        //文件上传
        FileUploader fileUploader = new FileUploader(this, finalFiles);
        fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> ossUploadResults) {
                StringBuilder ids = new StringBuilder();
                for (OssUploadResult result : ossUploadResults) {
                    ids.append(result.getId()).append(",");
                }
                sendingCount = ossUploadResults.size();
                String url = ossUploadResults.get(0).getUrl();
                HashMap<String, String> map = chatHelper.getFileMap(position, url, repairId, ids.toString());
                mPresenter.fetchRepairDetailRefreshType(map, false, position);
                pendingText = null;
            }

            @Override
            public void onError(String msg) {
                for (int i = 0; i < finalFiles.size(); i++) {
                    // One item is marked failed per file, walking back from position: for 3 files
                    // at position 7, the items for positions 7, 6 and 5 are failed, each first
                    // translated through getResultPosition.
                    chatHelper.sendFailed(chatHelper.getResultPosition(position - i));
                }
            }
        });
        fileUploader.startUpload(this);
    }

    /**
     * Does nothing when no app can handle the capture intent; otherwise photoPath is set before
     * the camera starts, so onActivityResult can find the file.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = CameraFileUtils.createImageFile(this);
            photoPath = photoFile.getAbsolutePath();
            String authority = this.getPackageName() + ".provider";
            Uri imgUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                    FileProvider.getUriForFile(this, authority, photoFile) : Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 67 is matched in onActivityResult, which compresses the file at
            // photoPath.
            startActivityForResult(intent, 67);
        }
    }

    @Override
    public void onRecordingAction(RecordLayout.RecordingAction action, String recordPath, int recordTime) {
        if (action == RecordLayout.RecordingAction.START) {
            LogUtils.loge("action录音开始" + recordPath);
            title_right_tv.setEnabled(false);
            iv_title_back.setEnabled(false);
            keyboardLayout.hideInput();
            // hideOnTouch is set through the class name, so it is static and stays false for every
            // user of RecyclerKeyboardHider until a later action resets it.
            RecyclerKeyboardHider.hideOnTouch = false;
            chatHelper.onPause();
        } else if (action == RecordLayout.RecordingAction.COMPLETE) {
            LogUtils.loge("action录音完成" + recordPath);
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            ChatBean chatBean = chatHelper.getChatVoice(recordPath, recordTime);
            int position = chatHelper.addChat(new ChatMessageItem(1, chatBean));
            List<String> voiceUrl = chatHelper.getFileList(position, recordPath);
            if (voiceUrl == null || voiceUrl.size() == 0) {
                ToastUitl.showShort("The voiceUrl is empty");
                new Throwable("The voiceUrl is empty");
            }
            scrollToBottom();
            if (new File(recordPath).exists()) {
                // The name is the text between the last slash and the last dot; for example,
                // /data/rec_12.aac gives rec_12.
                String fileName = recordPath.substring(recordPath.lastIndexOf("/") + 1, recordPath.lastIndexOf("."));
                List<FileInfo> voiceInfo = new ArrayList<>();
                FileInfo fileInfo = new FileInfo();
                fileInfo.setSuffix("aac");
                fileInfo.setFilePath(recordPath);
                fileInfo.setFileName(fileName);
                // The recorded duration is stored in the file info's size field.
                fileInfo.setFileSize(recordTime);
                voiceInfo.add(fileInfo);
                uploadFiles(voiceInfo, position);
            }
        } else if (action == RecordLayout.RecordingAction.CANCELED) {
            LogUtils.loge("action录音取消" + recordPath);
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        } else if (action == RecordLayout.RecordingAction.RESTORE) {
            LogUtils.loge("action录音太短，重新开始" + recordPath);
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        }
    }

    /**
     * Handles the reply to every page request. It closes a pending finish dialog, ends the
     * first-load state, rebuilds the menu from three flags, updates the dispatch subtitle and the
     * page counters, and then replaces or extends chatItems.
     */
    @Override
    public void showRepairDetail(RepairDetailBean response) {
        if (null != confirmDialog && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        isFirstLoad = false;
        refreshHelper.showContent();
        if (response.getIs_ok() == 1) {
            isOk = true;
        }
        LogUtils.loge("ID:::" + repairId + "::is_push::" + isPush);
        // Event 57 is posted after every successful load while the intent carried is_push "1".
        if (!TextUtils.isEmpty(isPush) && isPush.equals("1")) {
            EventBus.getDefault().post(new EventCenter(57));
        }
        title_right_tv.setVisibility(View.VISIBLE);
        keyboardLayout.openInput();
        LogUtils.loge("是否有权限聊天和转交客服::" + response.getIs_handle_person());
        menuItems.clear();
        // For the handling person on a ticket that is not yet ok, the menu is: details, dispatch
        // (redispatch when status is -1), finish when is_can_ok is 1, and transfer. Any other case
        // gets details only and the input closed.
        if (response.getIs_handle_person() == 1 && response.getIs_ok() == 0 && response.getIs_can_ok() == 1) {
            keyboardLayout.openInput();
            menuItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
            if (response.getStatus() == -1) {
                menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "重新派单"));
            } else {
                menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "报修派单"));
            }
            menuItems.add(new PopupItem(R.drawable.complete_repair, "处理完成"));
            menuItems.add(new PopupItem(R.drawable.ic_transfer, "转接客服"));
        } else if (response.getIs_handle_person() == 1 && response.getIs_ok() == 0 && response.getIs_can_ok() == 0) {
            keyboardLayout.openInput();
            menuItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
            if (response.getStatus() == -1) {
                menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "重新派单"));
            } else {
                menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "报修派单"));
            }
            menuItems.add(new PopupItem(R.drawable.ic_transfer, "转接客服"));
        } else {
            keyboardLayout.closeInput();
            menuItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
        }
        menuPopup.addMenuList(menuItems);
        // Example: dispatch_count 3 sets the subtitle to the dispatch_count string resource
        // formatted with "3"; a count of 0 shows the not-dispatched text instead.
        if (response.getDispatch_count() != 0) {
            tv_title_middle_tip.setText(mContext.getResources().getString(R.string.dispatch_count, "" + response.getDispatch_count()));
        } else {
            tv_title_middle_tip.setText("未派单");
        }
        currentPage = response.getPage().getCurrent_page();
        totalPages = response.getPage().getTotal();
        LogUtils.loge("return_complaintChat:::currentPage::" + currentPage + "::pageTotal::" + totalPages);

        // On refresh the old list is dropped and ChatHelper's load count restarts at this page's
        // size; on load-more the count grows by the page size further down.
        if (isRefreshing) {
            chatItems.clear();
            chatHelper.setLoadCount(response.getItems().size());
        }
        // Items are appended in the reverse of the response order, so a response [a, b, c] adds c,
        // b, a at the end of chatItems.
        for (int i = response.getItems().size() - 1; i >= 0; i--) {
            chatItems.add(new ChatMessageItem(response.getItems().get(i).getSend_type(), response.getItems().get(i)));
        }
        if (isRefreshing) {
            // setNewData receives the same chatItems instance the adapter already holds; load-more
            // is enabled only when totalPages exceeds the page just returned.
            adapter.setNewData(chatItems);
            adapter.setEnableLoadMore(totalPages > currentPage);
        } else {
            chatHelper.addLoadCount(response.getItems().size());
            if (response.getItems().size() <= 0) {
                adapter.setEnableLoadMore(false);
            } else {
                // Only the appended block is announced. Example: 20 new items making 40 in total
                // notify positions 20 to 39.
                adapter.notifyItemRangeInserted(chatItems.size() - response.getItems().size(), response.getItems().size());
                if (totalPages > currentPage) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                } else {
                    // When no page is left, the end footer is shown only if more than one page was
                    // loaded; a single page simply completes and turns load-more off.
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

    /**
     * Always fails any pending load-more. Before the first page has arrived, it also shows the
     * error page with retry, hides the menu again and closes the input.
     */
    @Override
    public void hideLoading() {
        adapter.loadMoreFail();
        if (isFirstLoad) {
            refreshHelper.showError();
            title_right_tv.setVisibility(View.GONE);
            keyboardLayout.closeInput();
        }
    }

    @Override
    public void showRepairDetailType(RepairDetailBean response, int resultPosition) {
        // Only a ticket opened with status "0" posts event 35, and only once.
        if (!hasSentStatusEvent && !TextUtils.isEmpty(repairStatus) && repairStatus.equals("0")) {
            hasSentStatusEvent = true;
            EventBus.getDefault().post(new EventCenter(35));
        }
        // The server id of the new message is stored on the local item, so a later push carrying
        // the same id is skipped as a duplicate in onEventComming.
        chatItems.get(chatHelper.getResultPosition(resultPosition))
                .getChatListBean().setId(response.getItems().get(0).getId());
        // sendingCount items starting at resultPosition are marked sent: 1 for text, and the
        // number of upload results for files.
        chatHelper.sendSomeSuccess(resultPosition, sendingCount);
    }

    @Override
    public void showRepairDetailById(RepairDetailBean response) {
        // The toast says the owner has been reminded to complete this repair; the finish dialog is
        // then closed and event 104 posted.
        ToastUitl.showShort("已提醒业主,完成此报修");
        confirmDialog.dismiss();
        EventBus.getDefault().post(new EventCenter(104));
    }

    /**
     * A server message reply and an error reply both mark the item at the translated position as
     * failed.
     */
    @Override
    public void showMessageCode(String message, int resultPosition) {
        chatHelper.sendFailed(chatHelper.getResultPosition(resultPosition));
    }

    @Override
    public void showErrorCode(String errorId, int resultPosition) {
        chatHelper.sendFailed(chatHelper.getResultPosition(resultPosition));
    }

    @Override
    public void showUploadResult(UploadBean response, int resultPosition) {
        // Single-upload path: the URL and id of the first uploaded item are sent as a file message
        // for the same position.
        String url = response.getItems().get(0).getUrl();
        HashMap<String, String> map = chatHelper.getFileMap(resultPosition, url, repairId, String.valueOf(response.getItems().get(0).getId()));
        mPresenter.fetchRepairDetailRefreshType(map, false, resultPosition);
        pendingText = null;
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing ChatHelper when the activity stops matches what the menu and recording start do.
        chatHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        // After releasing the shared audio player, both layout listeners are removed; the check on
        // API 16 picks between the newer removal method and the older, differently named one.
        super.onDestroy();
        AudioPlayUtil.release();
        if (keyboardLayout != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        if (rl_detail != null) {
            if (Build.VERSION.SDK_INT >= 16) {
                rl_detail.getViewTreeObserver().removeOnGlobalLayoutListener(listLayoutListener);
            } else {
                rl_detail.getViewTreeObserver().removeGlobalOnLayoutListener(listLayoutListener);
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every layout pass of the keyboard main layout. Example: a 600 px panel
        // exceeds 200 and queues a scroll to the newest message, while a collapsed 0 px panel only
        // logs.
        if (keyboardLayout.getMianLayout().getHeight() > KEYBOARD_HEIGHT_THRESHOLD) {
            LogUtils.loge("表情键盘显示");
            Message msg = new Message();
            msg.what = MSG_KEYBOARD_SHOW;
            keyboardHandler.sendMessage(msg);
        } else {
            LogUtils.loge("表情键盘关闭");
        }
    }

    @Override
    public void showCommonResult(CommonResponse response) {
        // On code 200, event 59 is posted with the intent's position and the ticket id.
        if (response.getCode() == 200) {
            Pair<String, String> pair_position = new Pair<>(position, repairId);
            EventBus.getDefault().post(new EventCenter(59, pair_position));
        }
    }

    /**
     * Passes the ticket id, the dispatch data and is_resend to TransferRepairActivity;
     * is_transform is always "0" from this screen.
     */
    @Override
    public void showTransferResult(TransferRepairBean response, int is_resend) {
        if (redispatchDialog != null) {
            redispatchDialog.dismiss();
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", repairId);
        bundle.putParcelable("data", response);
        bundle.putInt("is_resend", is_resend);
        bundle.putString("is_transform", "0");
        startActivity(TransferRepairActivity.class, bundle);
    }

    @Override
    public void showMessage(String msg) {
        showAlert(msg);
    }

    @Override
    public void showCommonError(CommonResponse response) {

    }

    /**
     * Platform dialog with one acknowledge button whose handler is empty; it is used for every
     * presenter message.
     */
    private void showAlert(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        builder.show();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        // Three codes are handled: 37 reloads page 1, 58 merges a push for this ticket, and 98
        // opens the finish dialog unless the ticket is already done.
        if (eventCenter.getEventCode() == 37) {
            pendingPosition = -1;
            isRefreshing = true;
            currentPage = 1;
            HashMap<String, String> map = new HashMap<>();
            map.put("id", repairId);
            map.put("page", String.valueOf(currentPage));
            mPresenter.fetchRepairDetailRefresh(map, true);
        }
        if (eventCenter.getEventCode() == 58) {
            // The event data is a pair whose second element carries the pushed ticket, its flags
            // and its new chat items.
            Pair<Integer, JPushSuggestInfoBean> pair = (Pair<Integer, JPushSuggestInfoBean>) eventCenter.getData();
            int repair_type = (int) pair.first;
            JPushSuggestInfoBean bean = pair.second;
            // Pushes for other tickets are ignored; the ids are compared as strings.
            if (repairId.equals("" + bean.getId())) {
                //状态显示
                if (bean.getStatus() >= 2) {
                    // Status 2 or above closes the input and bottom panel, but the menu rebuild
                    // below can open the input again when the handler flags allow it.
                    keyboardLayout.closeInput();
                    keyboardLayout.hideBottomPop();
                }
                // Each pushed item is inserted at position 0 unless an item with the same
                // non-empty id is already listed, such as a message this device sent whose id was
                // stored in showRepairDetailType.
                for (ChatBean chatItem : bean.getChat_item()) {
                    // This local flag shadows the field of the same name and only means the pushed
                    // item is already in the list.
                    boolean isPush = false;
                    for (ChatMessageItem messageItem : chatItems) {
                        LogUtils.loge("推送过来的ID:::" + chatItem.getId() + "::列表是否包含::" + messageItem.getChatListBean().getId());
                        if (!TextUtils.isEmpty(messageItem.getChatListBean().getId())
                                && messageItem.getChatListBean().getId().equals(chatItem.getId())) {
                            isPush = true;
                            break;
                        }
                    }
                    if (!isPush) {
                        if (bean.getIs_ok() == 1) {
                            isOk = true;
                        }
                        // addData at index 0 puts the item at the newest end of the reversed list;
                        // chatHelper.addPositions is called once for each insert.
                        adapter.addData(0, new ChatMessageItem(chatItem.getSend_type(), chatItem));
                        chatHelper.addPositions();

                    } else {
                        // Duplicates are skipped and the remaining pushed items are still checked.
                        continue;
                    }
                }
                scrollToTop();

                // The open menu is dismissed before its entries are replaced using the same flag
                // rules as showRepairDetail.
                menuPopup.dismiss();
                menuItems.clear();
                if (bean.getIs_handle_person() == 1 && bean.getIs_ok() == 0 && bean.getIs_can_ok() == 1) {
                    keyboardLayout.openInput();
                    menuItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
                    if (bean.getStatus() == -1) {
                        menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "重新派单"));
                    } else {
                        menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "报修派单"));
                    }
                    menuItems.add(new PopupItem(R.drawable.complete_repair, "处理完成"));
                    menuItems.add(new PopupItem(R.drawable.ic_transfer, "转接客服"));
                } else if (bean.getIs_handle_person() == 1 && bean.getIs_ok() == 0 && bean.getIs_can_ok() == 0) {
                    keyboardLayout.openInput();
                    menuItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
                    if (bean.getStatus() == -1) {
                        menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "重新派单"));
                    } else {
                        menuItems.add(new PopupItem(R.drawable.distribute_leaflets, "报修派单"));
                    }
                    menuItems.add(new PopupItem(R.drawable.ic_transfer, "转接客服"));
                } else {
                    keyboardLayout.closeInput();
                    menuItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
                }
                menuPopup.addMenuList(menuItems);

                // After the merge, the ticket id and module "repair" are sent to
                // fetchRepairDetailById.
                HashMap<String, String> map = new HashMap<>();
                map.put("id", repairId);
                map.put("module", "repair");
                mPresenter.fetchRepairDetailById(map);
            }
        }
        if (eventCenter.getEventCode() == 98) {
            if (isOk) {
                ToastUitl.showShort("该报修已完成");
            } else {
                showFinishDialog();
            }
        }
    }

    /**
     * Reuses this screen for another ticket. The per-ticket flags are reset, the new extras are
     * read, and page 1 is requested with isRefreshing so the old messages are cleared on reply.
     * repairStatus stays empty here, so event 35 is not posted for the new ticket.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pendingPosition = -1;
        repairId = "";
        repairStatus = "";
        hasSentStatusEvent = false;
        isOk = false;
        isFirstLoad = true;
        repairId = getIntent().getStringExtra("id");
        isPush = getIntent().getStringExtra("is_push");
        position = getIntent().getStringExtra("position");
        chatHelper.setId(repairId);
        isRefreshing = true;
        currentPage = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("id", repairId);
        map.put("page", String.valueOf(currentPage));
        mPresenter.fetchRepairDetailRefresh(map, true);
    }

    /**
     * The next page number is requested. The response then sets currentPage to the page actually
     * returned.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefreshing = false;
        // The id is read again from the current intent, which onNewIntent may have replaced.
        repairId = getIntent().getStringExtra("id");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", repairId);
        // Example: after page 2 has loaded, page 3 is requested, and false keeps the existing list
        // so the reply is appended.
        map.put("page", String.valueOf(currentPage + 1));
        mPresenter.fetchRepairDetailRefresh(map, false);
    }

    public String getRepairId() {
        return repairId;
    }

    private class DelayedTask implements Runnable {
        @Override
        public void run() {
            SoundPlayer.getInstance().playNotice(1, 0);
        }
    }
}
