/*
 * Shows the chat thread of one complaint or suggestion, pages older messages in, and lets a
 * handler send text, photos and voice recordings or act on the case from a popup menu.
 * initViewAndEvent wires the list, keyboard bar and menu and requests page 1; showChatRecords
 * fills chatList, which the adapter and ChatHelper share, and rebuilds the menu from
 * is_handle_person and status. A send first adds a local item through chatHelper.addChat, whose
 * returned resultPosition follows the request so that showComplaintChat marks it sent and
 * showSendResult or showFailure marks it failed. Files go through FileUploader before their
 * message is posted. EventBus codes 222, 35 and 51 toggle the valid flag, reload everything, or
 * merge pushed messages.
 */
package net.belnora.estate.ui.suggest.activity;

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
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.cymevik.android.lib.thirdparty.highlight.guide.GuideStarter;
import com.cymevik.android.lib.thirdparty.highlight.model.HighlightItem;
import com.cymevik.android.lib.thirdparty.highlight.model.HorizontalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.Padding;
import com.cymevik.android.lib.thirdparty.highlight.model.VerticalPosition;
import com.cymevik.android.lib.thirdparty.highlight.model.ViewAnchor;
import com.cymevik.android.lib.thirdparty.highlight.model.align.HorizontalAlign;
import com.cymevik.android.lib.thirdparty.highlight.model.align.VerticalAlign;
import com.cymevik.android.lib.thirdparty.highlight.shape.CircleShape;

import cn.hadcn.keyboard.media.MediaItem;

import cwj.imageselect.model.ImageItem;
import cwj.imageselect.utils.CameraFileUtils;
import cwj.imageselect.utils.DisplayUtils;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.SuggestChatBean;
import net.belnora.estate.bean.SuggestDetailBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.receiver.JPushSuggestInfoBean;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.repair.activity.TransferRepairActivity;
import net.belnora.estate.ui.suggest.adapter.SuggestChatItem;
import net.belnora.estate.ui.suggest.adapter.SuggestDetailMultipleItemAdapter;
import net.belnora.estate.ui.suggest.contract.SuggestDetailContract;
import net.belnora.estate.ui.suggest.photopreview.SuggestImagePreviewActivity;
import net.belnora.estate.ui.suggest.presenter.SuggestChatPresenter;
import net.belnora.estate.ui.suggest.repository.SuggestRepositoryImpl;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.utils.SoundPlayer;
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
 * @description: 投诉建议详情
 */
public class SuggestDetailActivity extends BaseActivity<SuggestChatPresenter, SuggestRepositoryImpl> implements ViewTreeObserver.OnGlobalLayoutListener,
        MediaItem.OnMediaClickListener, BaseQuickAdapter.RequestLoadMoreListener, SuggestDetailContract.SuggestDetailView, DetailLayout.OnChatKeyBoardListener, RecordLayout.OnChatKeyBoardListener {

    /**
     * Shared with the adapter and ChatHelper; because the layout is reversed, index 0 is drawn at
     * the bottom, so the newest message sits at the lowest index.
     */
    private List<SuggestChatItem> chatList = new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Case id from the "id" extra; every request map built here carries it.
     */
    private String chatId = "";
    /**
     * When this equals "1", each successful load posts event 50.
     */
    private String isPush = "";
    List<PopupItem> popupItems = new ArrayList<>();//popupwindow item
    /**
     * Status of the last load as a string; empty means nothing has been loaded since the last
     * reset, and showComplaintChat reads it.
     */
    private String statusValue = "";
    /**
     * Keeps showComplaintChat from posting event 35 more than once for a status "0" case until the
     * next reset.
     */
    private boolean hasSentComplete = false;
    SuggestDetailBean suggestDetail;
    private DetailDialog detailDialog;
    ArrayList<String> imagePaths = new ArrayList<>();
    private RefreshHelper loadingHelper;
    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.rl_detail)
    RecyclerView rl_detail;
    @Bind(R.id.activity_suggest_detail)
    RelativeLayout ll_chat;

    private AlertDialog alertDialog;
    private SoundPool soundPool;

    private ChatHelper chatHelper;

    private LinearLayoutManager layoutManager;
    private ViewTreeObserver.OnGlobalLayoutListener listLayoutListener;

    private SuggestDetailMultipleItemAdapter adapter;

    private PopupItemUtil popupMenu;

    /**
     * From the "valid" extra; showResponse sends it with the case id in event 52.
     */
    private String validFlag = "";

    /**
     * True means the next showChatRecords replaces the list with page 1; false means it appends an
     * older page at the end.
     */
    private boolean isRefresh = false;
    /**
     * Both are overwritten from the server's page info on each load; loading more stays enabled
     * while totalPages > currentPage.
     */
    private int currentPage = 1, totalPages = 1;
    /**
     * Lets showEmpty swap in the error screen only while no load has yet succeeded.
     */
    private boolean isFirstLoad = true;

    /**
     * Key under which GuideStarter keeps this screen's guide state.
     */
    private String className = SuggestDetailActivity.class.getName();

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

        // Retry repeats the page-1 request, reading chatId at tap time so it uses the id from the
        // latest intent.
        loadingHelper = new RefreshHelper(rl_detail);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                isRefresh = true;
                currentPage = 1;
                HashMap<String, String> map = new HashMap();
                map.put("id", chatId);
                map.put("page", String.valueOf(currentPage));
                mPresenter.loadSuggestDetail(map, true);
            }
        });
        chatId = getIntent().getStringExtra("id");
        isPush = getIntent().getStringExtra("is_push");
        validFlag = getIntent().getStringExtra("valid");
        title_right_tv.setVisibility(View.GONE);
        // Input stays closed until showChatRecords learns whether this user may handle the case.
        keyboardLayout.closeInput();
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("投诉建议");
        keyboardLayout.showEmoticons();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        mediaItems.add(new MediaItem(0, R.drawable.photograph_ic, "拍摄", this));
        mediaItems.add(new MediaItem(1, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(mediaItems);
        keyboardLayout.showRecord(this);
        keyboardLayout.setOnKeyBoardBarListener(this);//设置键盘的监听
        layoutManager = new LinearLayoutManager(this);
        //RecyclerView的滚动方向是从底部开始
        layoutManager.setStackFromEnd(true);
        // Reverse layout puts position 0 at the bottom, which matches the newest-at-index-0 order
        // of chatList.
        layoutManager.setReverseLayout(true);

        rl_detail.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rl_detail.getItemAnimator())
                .setSupportsChangeAnimations(false);


        adapter = new SuggestDetailMultipleItemAdapter(chatList);
        adapter.setOnLoadMoreListener(this);
        // Stays off until the first page reports more pages than the current one.
        adapter.setEnableLoadMore(false);
        rl_detail.setAdapter(adapter);

        // ChatHelper is given the same list and adapter, so items it adds or marks as sent or
        // failed show through this adapter.
        chatHelper = new ChatHelper(chatList, adapter);
        chatHelper.setId(chatId);

        RecyclerKeyboardHider.attach(this, keyboardLayout, rl_detail);
        // Long-pressing a text bubble offers a single copy item; position indexes chatList
        // directly.
        rl_detail.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        new TipView.Builder(SuggestDetailActivity.this, ll_chat, view)
                                .addItem(new TipItem("复制"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String item, int itemPosition) {
                                        if (itemPosition == 0) {
                                            android.content.ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            // Copies only the text field of that item's content.
                                            cmb.setText(chatList.get(position).getChatListBean().getContent().getText());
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
        rl_detail.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_content:
                        //查看图片
                        Intent mIntent = new Intent(SuggestDetailActivity.this, SuggestImagePreviewActivity.class);
                        // Rebuilds the list of every type-1 (image) item's URL in list order, then
                        // passes the tapped image's index in it. Example: types [0, 1, 1] with a
                        // tap on index 2 give two URLs and position 1. With equal URLs the last
                        // match wins because the loop does not break.
                        imagePaths.clear();
                        for (int i = 0; i < chatList.size(); i++) {
                            if (chatList.get(i).getChatListBean().getContent().getType() == 1) {
                                imagePaths.add(chatList.get(i).getChatListBean().getContent().getUrl());
                            }
                        }
                        for (int j = 0; j < imagePaths.size(); j++) {
                            if (chatList.get(position).getChatListBean().getContent().getUrl().equals(imagePaths.get(j))) {
                                mIntent.putExtra("position", j);
                            }
                        }
                        mIntent.putExtra("FileInfo", imagePaths);
                        startActivity(mIntent);
                        break;
                    case R.id.voice_content:
                        // The false flag is passed on unchanged; ChatHelper decides how it plays
                        // the clip.
                        chatHelper.playRecord(position, false);
                        break;
                    case R.id.iv_fail:
                        // Only text items (type 0) are resent here; fileCount 1 tells the success
                        // path that one item was sent.
                        if (chatList.get(position).getChatListBean().getContent().getType() == 0) {
                            fileCount = 1;
                            mPresenter.loadChatRecordsPage(chatHelper.getTextFailed(position), false, chatHelper.getResultPosition(position));
                        }
                        break;
                }
            }
        });

        //获取投诉聊天列表
        isRefresh = true;
        // Page 1 with isRefresh set so the response replaces anything already in the list.
        currentPage = 1;
        HashMap<String, String> map = new HashMap();
        map.put("id", chatId);
        map.put("page", String.valueOf(currentPage));
        mPresenter.loadSuggestDetail(map, true);
        //注册软键盘的监听
        keyboardLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Sums the heights of the attached children and compares them with the list height after
        // each layout. Example: three children of 200 px in a 1000 px list give 600 < 1000, so
        // stackFromEnd is set to true; 1200 px of children would set it to false.
        rl_detail.getViewTreeObserver().addOnGlobalLayoutListener(listLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rl_detail.getChildCount() > 0) {
                    LogUtils.loge("recyclerView多少子View：" + rl_detail.getChildCount());
                    int i = 0;
                    for (int m = 0; m < rl_detail.getChildCount(); m++) {
                        LogUtils.loge("chile：：" + rl_detail.getChildAt(m).getHeight());
                        i += rl_detail.getChildAt(m).getHeight();
                    }
                    LogUtils.loge("item高度：：" + i + "列表高度：：" + rl_detail.getHeight());
                    if (i >= rl_detail.getHeight()) {
                        layoutManager.setStackFromEnd(false);
                    } else {
                        layoutManager.setStackFromEnd(true);
                    }
                }
            }
        });
        // Menu items are matched by their text, so the labels here must match the labels added in
        // showChatRecords and in the event 51 branch.
        popupMenu = new PopupItemUtil(this);
        popupMenu.setOnMenuItemClickListener(new PopupItemUtil.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Stops any voice playback before acting on the chosen item.
                chatHelper.onPause();
                if (popupItems.get(position).getText().equals("转接客服")) {
                    Intent intent = new Intent(SuggestDetailActivity.this, CustomerServiceActivity.class);
                    intent.putExtra("id", chatId);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (popupItems.get(position).getText().equals("查看详情")) {
                    // The detail request is sent only once the permission is granted; on denial
                    // only a toast is shown.
                    requestCallPermission(new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            HashMap<String, String> map = new HashMap();
                            map.put("id", chatId);
                            mPresenter.loadChatRecords(map);
                        }

                        @Override
                        public void onDenied() {
                            ToastUitl.showShort("请打开权限，以便功能正常使用");
                        }
                    });

                } else if (popupItems.get(position).getText().equals("转为报修")) {
                    // This dialog is a local variable that shadows the field, so it does not
                    // replace the dialog that showCompleteDialog stores.
                    AlertDialog alertDialog = new AlertDialog(SuggestDetailActivity.this).builder();
                    alertDialog.setText("当前建议反馈转为报修后，系统将完成当前建议反馈，以该建议反馈的信息自动创建物业报修，后续请在物业报修模块继续处理此次业主所提交的问题。\n确定要转为物业报修吗？");
                    alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("id", "" + chatId);
                                    map.put("get_type", "1");
                                    // Sends the transfer-repair request with the case id and
                                    // get_type 1; the case id and 0 are also passed to the
                                    // presenter as separate arguments.
                                    mPresenter.fetchTransferRepair(map, "" + chatId, 0);
                                }
                            });
                    alertDialog.show();
                } else if (popupItems.get(position).getText().equals("处理完成")) {
                    showCompleteDialog();
                }
            }
        });

        // Shows the guide overlay once the rest of the screen is set up.
        showGuide();
    }

    /**
     * Number of files in the current send; showComplaintChat passes it to sendSomeSuccess. Text
     * sends set it to 1.
     */
    private int fileCount;

    /**
     * Uploads the files and then posts one message that refers to all of them. On success the
     * uploaded ids are joined with a trailing comma (ids 7 and 9 give "7,9,") and only the first
     * result's URL goes into the map. On error one item is marked failed per file, walking back
     * from resultPosition: three images ending at 5 mark positions 5, 4 and 3, each mapped through
     * getResultPosition.
     */
    private void uploadFiles(final List<FileInfo> images, final int resultPosition) {
        FileUploader uploader = new FileUploader(this, images);
        uploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> data) {
                //fileId可多个,逗号分隔
                StringBuilder sb = new StringBuilder();
                for (OssUploadResult uploadResult : data) {
                    sb.append(uploadResult.getId()).append(",");
                }
                fileCount = data.size();
                String url = data.get(0).getUrl();
                HashMap map = chatHelper.getFileMap(resultPosition, url, chatId, sb.toString());
                mPresenter.loadChatRecordsPage(map, false, resultPosition);
                pendingText = null;
            }

            @Override
            public void onError(String errMsg) {
                for (int i = 0; i < images.size(); i++) {
                    chatHelper.sendFailed(chatHelper.getResultPosition(resultPosition - i));
                }
            }

        });
        uploader.startUpload(this);
    }

    //新手引导
    private void showGuide() {
        // The guide text comes from an HTML string resource, and its view is anchored as the tip
        // for a circle drawn around the right title text.
        View v = LayoutInflater.from(this).inflate(R.layout.guide_suggest_detail, null);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        tv_title.setText(Html.fromHtml(getString(R.string.suggest_detail)));
        GuideStarter.create(className, this).addGuideItem(
                new HighlightItem.Builder().setTipText("changeVillage").
                        addShape(new CircleShape(title_right_tv,
                                new Padding(ScreenUtil.dp2px(this, 10),
                                        -ScreenUtil.dp2px(this, 10), 0, 0))).
                        setViewAnchor(new ViewAnchor(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).
                        setShapeType(R.id.tv_clicked).
                        setVerticalPosition(new VerticalPosition(VerticalAlign.ALIGN_PARFENT_TOP, 0, 0)).
                        setHorizontalPosition(new HorizontalPosition(HorizontalAlign.ALIGN_PARENT_RIGHT, 0, 0)).
                        build()).showGuide();
    }

    //完成投诉建议弹窗
    private void showCompleteDialog() {
        // Kept in the field so that showChatRecords and showCloseResult can dismiss it later; the
        // cancel handler does nothing in its own body.
        alertDialog = new AlertDialog(this).builder();
        alertDialog.setMsg("完成投诉建议操作后，系统将引导住户对此次投诉建议进行确认，住户确认后此次投诉建议才真正结束。您确定要完成此投诉建议吗？");
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", chatId);
                        mPresenter.closeSuggest(map);
                    }
                });
        alertDialog.show();
    }

    private String photoPath;

    /**
     * xPos holds the view's on-screen (x, y), and yPos is the popup position returned.
     * isBottomEnough is true when the space below the view is smaller than the menu, and then the
     * menu goes above the view. Example: screen 1920, view top 1700, height 100 leave 120 px; a
     * 300 px menu gives y = 1400. x is always screen width minus menu width.
     */
    public static int[] calculatePopupLocation(View chidlView, View menuItem) {
        int xPos[] = new int[2];
        int yPos[] = new int[2];
        chidlView.getLocationOnScreen(xPos);
        int viewHeight = chidlView.getHeight();
        int screen_height = DisplayUtils.getScreenHeight(chidlView.getContext());
        int width = DisplayUtils.getScreenWidth(chidlView.getContext());//屏幕宽度
        menuItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuItemHeight = menuItem.getMeasuredHeight();
        int menuItemWidth = menuItem.getMeasuredWidth();
        boolean isBottomEnough = screen_height - xPos[1] - viewHeight < menuItemHeight;
        if (isBottomEnough) {
            yPos[0] = width - menuItemWidth;
            //xPos[1]为textView左上角的y坐标,menuItemHeight为popupMenu的高度
            yPos[1] = xPos[1] - menuItemHeight;
        } else {
            yPos[0] = width - menuItemWidth;
            yPos[1] = xPos[1] + viewHeight;
        }
        return yPos;
    }

    /**
     * 平缓的滚动到最新的位置
     */
    private void smoothScrollToLatest() {
        // The 50 ms delay lets pending layout finish first; position 0 is the newest item. Nothing
        // happens on an empty list, and exceptions are swallowed.
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == adapter) return;
                try {

                    if (null != chatList && chatList.size() == 0) {

                    } else {
                        layoutManager.smoothScrollToPosition(rl_detail, null, 0);
                    }
                } catch (Exception ignore) {

                }
            }
        }, 50);
    }

    /**
     * 直接滚动到最新的位置
     */
    private void scrollToLatest() {
        // Same guards and delay as smoothScrollToLatest, but it jumps to position 0 without
        // animation.
        rl_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == adapter) return;
                try {
                    if (null != chatList && chatList.size() == 0) {

                    } else {
                        layoutManager.scrollToPosition(0);
                    }

                } catch (Exception ignore) {

                }
            }
        }, 50);
    }

    private String pendingText;

    @Override
    public void onSendBtnClick(String msg) {
        keyboardLayout.clearInputArea();
        if (!TextUtils.isEmpty(msg)) {
            pendingText = msg;
            //展示自己的发送文字
            int resultPosition = chatHelper.addChat(new SuggestChatItem(1, chatHelper.getChatText(msg)));
            fileCount = 1;
            HashMap map = chatHelper.getTextMap(resultPosition, chatId, msg);
            mPresenter.loadChatRecordsPage(map, false, resultPosition);
        }
    }


    @Override
    public void onUserDefEmoticonClicked(String str, String url) {


    }

    /*************************
     *        拍照     *
     ****************************/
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
                ArrayList<ImageItem> images = new ArrayList<>();
                ImageSelectorActivity.start((Activity) mContext, 9, 1, false, true, false, images);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 67) {

                LogUtils.loge("拍照路径：：：：" + photoPath);

                // The current time in milliseconds names the compressed copy in the imgtemp
                // folder, and photoPath, saved in openCamera, is the source.
                String timeMillis = String.valueOf(DateUtils.getCurrentMillis());
                String imgCompressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + timeMillis + ".jpg";
                LocalFileUtils.compressImage(photoPath, imgCompressPath);
                ChatBean chatBean = chatHelper.getChatImage(imgCompressPath);
                int resultPosition = chatHelper.addChat(new SuggestChatItem(1, chatBean));


                List list = chatHelper.getFileList(resultPosition, imgCompressPath);
                if (list == null || list.size() == 0) {
                    ToastUitl.showShort("The fileUrl is empty");
                    new Throwable("The fileUrl is empty");

                }
                List<FileInfo> mImages = new ArrayList<>();
                FileInfo image = new FileInfo();
                image.setFilePath(imgCompressPath);
                image.setSuffix("jpg");
                image.setFileName(timeMillis);
                mImages.add(image);
                uploadFiles(mImages, resultPosition);
            }

            if (requestCode == 66) {
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                LogUtils.loge("选择图片路径：：：：" + images.size());
                List<FileInfo> mImages = new ArrayList<>();
                // Ends as the position of the last added image, which uploadFiles uses as the base
                // when marking failures backwards. Example: three picks added at 0, 1 and 2 leave
                // it at 2.
                int resultPosition = 0;
                for (int i = 0; i < images.size(); i++) {
                    String timeMillis = String.valueOf(DateUtils.getCurrentMillis());
                    String imgCompressPath = DownFileUtils.getImagesDir(mContext, "imgtemp") + timeMillis + ".jpg";
                    LocalFileUtils.compressImage(images.get(i), imgCompressPath);

                    ChatBean chatBean = chatHelper.getChatImage(imgCompressPath);
                    resultPosition = chatHelper.addChat(new SuggestChatItem(1, chatBean));

                    List urlList = chatHelper.getFileList(resultPosition, imgCompressPath);
                    if (urlList == null || urlList.size() == 0) {
                        ToastUitl.showShort("The fileUrl is empty");
                        new Throwable("The fileUrl is empty");

                    }
                    FileInfo imageInfo = new FileInfo();
                    imageInfo.setFilePath(imgCompressPath);
                    imageInfo.setSuffix("jpg");
                    imageInfo.setFileName(timeMillis);
                    mImages.add(imageInfo);
                }
                LogUtils.loge("选择图片路径：：：：" + images.size());
                uploadFiles(mImages, resultPosition);
            }
        }
    }

    public void openCamera() {
        Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (callCameraIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = CameraFileUtils.createImageFile(this);
            photoPath = photoFile.getAbsolutePath();
            String authority = getPackageName() + ".provider";
            Uri imageUris;
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                imageUris = FileProvider.getUriForFile(this, authority, photoFile);
            } else {
                imageUris = Uri.fromFile(photoFile);
            }
            callCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUris);
            callCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(callCameraIntent, 67);
        }

    }
    /****************************
     *     音频录制      *
     ***************************/


    @Override
    public void onRecordingAction(RecordLayout.RecordingAction action, String voicePath, int recordTime) {

        if (action == RecordLayout.RecordingAction.START) {
            LogUtils.loge("action录音开始" + voicePath);
            title_right_tv.setEnabled(false);
            iv_title_back.setEnabled(false);
            keyboardLayout.hideInput();
            RecyclerKeyboardHider.hideOnTouch = false;
            chatHelper.onPause();
        } else if (action == RecordLayout.RecordingAction.COMPLETE) {
            LogUtils.loge("action录音完成" + voicePath);
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
            ChatBean chatBean = chatHelper.getChatVoice(voicePath, recordTime);
            int resultPosition = chatHelper.addChat(new SuggestChatItem(1, chatBean));
            List list = chatHelper.getFileList(resultPosition, voicePath);
            if (list == null || list.size() == 0) {
                ToastUitl.showShort("The voiceUrl is empty");
                new Throwable("The voiceUrl is empty");

            }
            // Scrolls to the new voice item before its upload starts.
            smoothScrollToLatest();
            File file = new File(voicePath);
            if (file.exists()) {
                // Takes the text between the last '/' and the last '.', so "/a/b/rec_12.aac" gives
                // "rec_12".
                String fileName = voicePath.substring(voicePath.lastIndexOf("/") + 1, voicePath.lastIndexOf("."));
                List<FileInfo> mVoices = new ArrayList<>();
                FileInfo voices = new FileInfo();
                voices.setSuffix("aac");
                voices.setFilePath(voicePath);
                voices.setFileName(fileName);
                // The recording length is stored in the file-size field.
                voices.setFileSize(recordTime);
                mVoices.add(voices);
                uploadFiles(mVoices, resultPosition);
            }
        } else if (action == RecordLayout.RecordingAction.CANCELED) {
            LogUtils.loge("action录音取消" + voicePath);
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        } else if (action == RecordLayout.RecordingAction.RESTORE) {
            LogUtils.loge("action录音太短，重新开始" + voicePath);
            title_right_tv.setEnabled(true);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;

        }
    }

    /***
     * 数据请求回调
     * @param bean
     */
    @Override
    public void showChatRecords(SuggestChatBean bean) {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        isFirstLoad = false;
        loadingHelper.showContent();
        LogUtils.loge("ID:::" + chatId + "::is_push::" + isPush);
        if (!TextUtils.isEmpty(isPush)) {
            if (isPush.equals("1")) {
                EventBus.getDefault().post(new EventCenter(50));
            }
        }
        title_right_tv.setVisibility(View.VISIBLE);
        LogUtils.loge("是否有权限聊天和转交客服::" + bean.getIs_handle_person());
        popupItems.clear();
        if (bean.getIs_handle_person() == 0) {
            keyboardLayout.closeInput();
            popupItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
        } else {
            keyboardLayout.openInput();
            popupItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
            popupItems.add(new PopupItem(R.drawable.ic_transfer, "转接客服"));
            if (bean.getStatus() != -1) {
                popupItems.add(new PopupItem(R.drawable.turn_to_repair, "转为报修"));
            }
            if (bean.getStatus() == 1) {
                popupItems.add(new PopupItem(R.drawable.complete_repair, "处理完成"));
            }
        }
        popupMenu.addMenuList(popupItems);
        statusValue = bean.getStatus() + "";
        // Page info from the server replaces the local counters, including the page that
        // onLoadMoreRequested asked for.
        currentPage = bean.getPage().getCurrent_page();
        totalPages = bean.getPage().getTotal();
        if (isRefresh) {
            chatList.clear();
            // On refresh ChatHelper's load count restarts at this page's size; appended pages add
            // to it further down.
            chatHelper.setLoadCount(bean.getItems().size());
        }
        // Appends the page in reverse so its last server item takes the lowest new index.
        for (int i = bean.getItems().size() - 1; i >= 0; i--) {
            chatList.add(new SuggestChatItem(bean.getItems().get(i).getSend_type(), bean.getItems().get(i)));
        }
        if (isRefresh) {
            adapter.setNewData(chatList);
            adapter.setEnableLoadMore(totalPages > currentPage);
        } else {
            chatHelper.addLoadCount(bean.getItems().size());
            if (bean.getItems().size() <= 0) {
                adapter.setEnableLoadMore(false);
            } else {
                // Appended rows start at the old size. Example: 20 items plus a page of 10 make
                // 30, so the insert starts at 20 with count 10.
                adapter.notifyItemRangeInserted(chatList.size() - bean.getItems().size(), bean.getItems().size());
                if (totalPages > currentPage) {
                    adapter.loadMoreComplete();
                    adapter.setEnableLoadMore(true);
                } else {
                    // On the last page loadMoreEnd is used only when more than one page has
                    // loaded; a single-page case just completes.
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
    public void showEmpty() {
        adapter.loadMoreFail();
        if (isFirstLoad) {
            loadingHelper.showError();
            title_right_tv.setVisibility(View.GONE);
            keyboardLayout.closeInput();
        }

    }

    @Override
    public void showSuggestDetail(SuggestDetailBean bean) {
        suggestDetail = bean;
        detailDialog = DetailDialog.newInstance(bean, true);
        detailDialog.show(getSupportFragmentManager(), "");

    }

    @Override
    public void showDetailUpdate(SuggestDetailBean bean) {
        detailDialog.toggleValid();
        EventBus.getDefault().post(new EventCenter(35));
    }

    @Override
    public void showComplaintChat(ComplaintChatBean bean, int position) {
        if (!hasSentComplete && !TextUtils.isEmpty(statusValue)) {
            if (statusValue.equals("0")) {
                hasSentComplete = true;
                EventBus.getDefault().post(new EventCenter(35));
            }
        }
        chatList.get(chatHelper.getResultPosition(position)).getChatListBean().setId(bean.getItems().get(0).getId());
        chatHelper.sendSomeSuccess(position, fileCount);
    }

    /**
     * 上传服务器回调
     *
     * @param bean
     */
    @Override
    public void showUploadResult(UploadBean bean, int resultPosition) {
        String url = bean.getItems().get(0).getUrl();
        HashMap map = chatHelper.getFileMap(resultPosition, url, chatId, bean.getItems().get(0).getId() + "");
        mPresenter.loadChatRecordsPage(map, false, resultPosition);
        pendingText = null;
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Event 222 sends the valid switch as "1" or "0" from the event's boolean data.
        if (eventCenter.getEventCode() == 222) {//是否有效反馈
            HashMap<String, String> map = new HashMap<>();
            map.put("id", chatId);
            if ((boolean) eventCenter.getData()) {
                map.put("switch_status", "1");
            } else {
                map.put("switch_status", "0");
            }
            LogUtils.loge("是否有效反馈接口：：id:" + chatId + ":switch_status:" + (boolean) eventCenter.getData());
            mPresenter.loadComplaintChat(map);
        }
        // Event 35 resets the per-case state and reloads page 1 as a full replace.
        if (eventCenter.getEventCode() == 35) {
            //刷新数据
            selectedPosition = -1;
            statusValue = "";
            hasSentComplete = false;
            isRefresh = true;
            currentPage = 1;
            HashMap<String, String> map = new HashMap();
            map.put("id", chatId);
            map.put("page", String.valueOf(currentPage));
            mPresenter.loadSuggestDetail(map, true);
        }
        if (eventCenter.getEventCode() == 51) {
            // Push items are checked against local items by server id; items without an id yet are
            // passed over. Pushed items already in the list are skipped and the rest are added.
            Pair<Integer, JPushSuggestInfoBean> data = (Pair<Integer, JPushSuggestInfoBean>) eventCenter.getData();
            JPushSuggestInfoBean jPushSuggestInfoBean = data.second;
            // Pushes for other cases are ignored; ids are compared as strings.
            if (chatId.equals(jPushSuggestInfoBean.getId() + "")) {
                //推送状态大于等于2时，关闭输入和底部弹窗
                if (jPushSuggestInfoBean.getStatus() >= 2) {
                    keyboardLayout.closeInput();
                    keyboardLayout.hideBottomPop();
                }
                List<ChatBean> nowList = jPushSuggestInfoBean.getChat_item();
                for (ChatBean chatItem : nowList) {
                    boolean isContain = false;
                    for (SuggestChatItem item : chatList) {
                        LogUtils.loge("推送过来的ID:::" + chatItem.getId() + "::列表是否包含::" + item.getChatListBean().getId());
                        if (!TextUtils.isEmpty(item.getChatListBean().getId())) {
                            if (item.getChatListBean().getId().equals(chatItem.getId())) {
                                isContain = true;
                                break;
                            }
                        }
                    }
                    if (!isContain) {
                        SuggestChatItem portraitItem = new SuggestChatItem(chatItem.getSend_type(), chatItem);
                        // Each new pushed item goes in at index 0, the bottom of the reversed
                        // list, and chatHelper.addPositions is called once for each insert.
                        adapter.addData(0, portraitItem);
                        chatHelper.addPositions();
                    } else {
                        continue;
                    }
                }
                scrollToLatest();
                popupMenu.dismiss();
                //刷新菜单
                popupItems.clear();
                // Rebuilds the menu by the same rules as showChatRecords, using the pushed handler
                // flag and status.
                if (jPushSuggestInfoBean.getIs_handle_person() == 0) {
                    keyboardLayout.closeInput();
                    popupItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
                } else {
                    keyboardLayout.openInput();
                    popupItems.add(new PopupItem(R.drawable.ic_look, "查看详情"));
                    popupItems.add(new PopupItem(R.drawable.ic_transfer, "转接客服"));
                    if (jPushSuggestInfoBean.getStatus() != -1) {
                        popupItems.add(new PopupItem(R.drawable.turn_to_repair, "转为报修"));
                    }
                    if (jPushSuggestInfoBean.getStatus() == 1) {
                        popupItems.add(new PopupItem(R.drawable.complete_repair, "处理完成"));
                    }
                }
                popupMenu.addMenuList(popupItems);
                HashMap<String, String> map = new HashMap();
                map.put("id", chatId);
                map.put("module", "complaint");
                // Reloads the detail with module "complaint"; chatList is not cleared here.
                mPresenter.reloadSuggestDetail(map);
            }
        }
    }

    @Override
    public void showResponse(CommonResponse response) {
        if (response.getCode() == 200) {
            Pair<String, String> pair = new Pair(validFlag, chatId);
            EventBus.getDefault().post(new EventCenter(52, pair));
        }

    }

    @Override
    public void showSubmitResult(CommonResponse response) {
        if (response.getCode() == 200) {
            EventBus.getDefault().post(new EventCenter(35));
            ToastUitl.showShort("此投诉建议已转为报修");
            finish();
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }

    @Override
    public void showSendResult(String msg, int resultPosition) {
        chatHelper.sendFailed(chatHelper.getResultPosition(resultPosition));
    }

    @Override
    public void showFailure(String message, int position) {
        chatHelper.sendFailed(chatHelper.getResultPosition(position));
    }

    @Override
    public void showTransferRepair(TransferRepairBean data, String id, int resendType) {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putParcelable("data", data);
        b.putInt("is_resend", resendType);
        b.putString("is_transform", "1");
        startActivity(TransferRepairActivity.class, b);

    }

    @Override
    public void showMessage(String message) {
        showAlert(message);
    }

    @Override
    public void showCloseResult(CommonResponse response) {
        ToastUitl.showShort("已提醒业主,完成此投诉建议");
        alertDialog.dismiss();
        EventBus.getDefault().post(new EventCenter(129));
    }

    private class RefreshTask implements Runnable {

        @Override
        public void run() {
            SoundPlayer.getInstance().playNotice(1, 0);
        }
    }

    /**
     * A one-button dialog whose button only closes it.
     */
    private void showAlert(String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void onPause() {
        GuideStarter.create(className, this).disablePage();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        chatHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        GuideStarter.create(className, this).skipGuide();
        super.onDestroy();
        AudioPlayUtil.release();
        if (null != keyboardLayout) {
            if (Build.VERSION.SDK_INT >= 16) {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

        if (null != rl_detail) {
            if (Build.VERSION.SDK_INT >= 16) {
                rl_detail.getViewTreeObserver().removeOnGlobalLayoutListener(listLayoutListener);
            } else {
                rl_detail.getViewTreeObserver().removeGlobalOnLayoutListener(listLayoutListener);
            }
        }
        if (null != chatHelper) {
            chatHelper.destory();
            chatHelper = null;
        }
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.title_right_tv)
    void title_right_tv() {
        keyboardLayout.hideBottomPop();
        popupMenu.showAsDropDown(title_right_tv);
    }

    /***
     * 监听软键盘弹出事件
     */
    @Override
    public void onGlobalLayout() {
        if (keyboardLayout.getMianLayout().getHeight() > MIN_KEYBOARD_HEIGHT) {
            //如果高度大于200，则键盘弹出 否则键盘隐藏
            LogUtils.loge("表情键盘显示");
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        } else {
            LogUtils.loge("表情键盘关闭");
        }
    }

    //最小的键盘高度
    private static final int MIN_KEYBOARD_HEIGHT = 200;
    /**
     * Created during field setup on the main thread, so it uses the main looper; only message 2 is
     * acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    smoothScrollToLatest();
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
        selectedPosition = -1;
        chatId = "";
        statusValue = "";
        hasSentComplete = false;
        isRefresh = true;
        isFirstLoad = true;
        currentPage = 1;
        chatId = getIntent().getStringExtra("id");
        isPush = getIntent().getStringExtra("is_push");
        validFlag = getIntent().getStringExtra("valid");
        chatHelper.setId(chatId);
        HashMap<String, String> map = new HashMap();
        map.put("id", chatId);
        map.put("page", String.valueOf(currentPage));
        mPresenter.loadSuggestDetail(map, true);
    }

    @Override
    public void onLoadMoreRequested() {
        // False makes showChatRecords append the older page instead of replacing the list.
        isRefresh = false;
        chatId = getIntent().getStringExtra("id");
        HashMap<String, String> map = new HashMap();
        map.put("id", chatId);
        // The page after currentPage is requested. The response then overwrites currentPage with
        // the server's current page.
        map.put("page", String.valueOf(currentPage + 1));
        mPresenter.loadSuggestDetail(map, false);
    }

    /**
     * Exposes the case id currently shown.
     */
    public String getChatId() {
        return chatId;
    }
}
