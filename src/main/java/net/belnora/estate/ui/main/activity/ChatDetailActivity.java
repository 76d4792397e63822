/*
 * Shows one chat conversation with a single contact, chosen by the "message_username" extra, and
 * sends text, voice and image messages through the Hyphenate EMClient. initViewAndEvent wires the
 * input bar, the RecyclerView and its touch listeners, then loadLocalMessages fills messageItems,
 * the list the adapter renders. Every later change (sending, incoming messages through
 * onEventComming, pull-to-refresh history) edits that list and then notifies the adapter of the
 * affected rows. Each outgoing message carries a "position" attribute naming its row, and the send
 * callbacks read it to redraw that row when delivery succeeds or fails. playingPosition tracks the
 * voice row last started, so each stop path can reset its "isPlay" flag.
 */
package net.belnora.estate.ui.main.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import cwj.imageselect.utils.b_2;
import cwj.imageselect.view.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.ui.main.adapter.chat.ChatDetailMultipleItemAdapter;
import net.belnora.estate.ui.main.adapter.chat.ChatMessageItem;
import net.belnora.estate.utils.LiveLayoutManager;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.utils.DateUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.SuggestDetailLayout.RecordLayout;
import net.belnora.estate.view.audioplayer.AudioPlayUtil;
import net.belnora.estate.view.audioplayer.PlayListener;
import net.belnora.estate.view.imgDownload.DownFileUtils;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipView;

import org.greenrobot.eventbus.EventBus;

/**
 * Besides being the screen, it serves as the refresh listener for swipeLayout, the layout listener
 * on the input bar's main layout, the receiver of media menu taps through a(int), and the send,
 * record and keyboard listener of the input views.
 */
public class ChatDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewTreeObserver.OnGlobalLayoutListener, cn.hadcn.keyboard.media.a_2.a_3, DetailLayout.OnChatKeyBoardListener, DetailLayout.OnKeyBoardHideShowListener, RecordLayout.OnChatKeyBoardListener {
    @Bind(R.id.iv_title_back)
    ImageView iv_title_back;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.kv_bar)
    DetailLayout keyboardLayout;
    @Bind(R.id.rlv_chat)
    RecyclerView rlv_chat;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.activity_chat)
    RelativeLayout activity_chat;
    /**
     * Signed-in user read from preferences; its avatar and name are attached to each new outgoing
     * message as "image" and "nickname".
     */
    private LoginBean.UserInfoBean userInfo;
    private String contactName;
    /**
     * Id of the other party. Messages whose sender equals it are shown as incoming rows (types 4
     * to 7); all others are shown as the user's own rows (types 0 to 3).
     */
    private String chatUsername;
    private ChatDetailMultipleItemAdapter adapter;
    /**
     * Backing list handed to the adapter's constructor, so every add or clear here must be
     * followed by a matching notify call on the adapter.
     */
    private List<ChatMessageItem> messageItems = new ArrayList<>();
    /**
     * Remote URLs of all image messages, rebuilt on each image tap and handed to the preview
     * screen.
     */
    private List<String> imageUrls = new ArrayList<>();
    private EMConversation conversation;
    /**
     * Index in messageItems of the voice row last started, or -1 when none. It is shifted when
     * older history is prepended so it keeps pointing at the same message.
     */
    private int playingPosition = -1;
    /**
     * Absolute path of the file the camera app writes into, kept between takePhoto and the result
     * in onActivityResult.
     */
    private String cameraImagePath;
    /**
     * Menu ids given to the input bar's media items and routed back to a(int) when an item is
     * tapped.
     */
    public static final int TYPE_CAMERA = 0x0;
    public static final int TYPE_ALBUM = 0x1;
    LiveLayoutManager layoutManager;
    /**
     * Main layout height in pixels above which onGlobalLayout treats the bottom panel as open and
     * scrolls the list to the end.
     */
    private static final int KEYBOARD_HEIGHT_THRESHOLD = 200;
    /**
     * Number of older messages requested per pull-to-refresh. A page shorter than this ends
     * history loading.
     */
    private int pageSize = 20;
    /**
     * Runs on the main thread: what 2 triggers a smooth scroll to the last row, and what 1 does
     * nothing.
     */
    private Handler keyboardHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    smoothScrollToBottom();
                    break;
                case 1:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        // Both extras come from the caller. chatUsername selects the conversation and decides the
        // row direction everywhere below.
        contactName = getIntent().getStringExtra("name");
        chatUsername = getIntent().getStringExtra("message_username");
        userInfo = PrefsStore.getUserInfo(mContext, "user_info");
        RecyclerKeyboardHider.attach(this, keyboardLayout, rlv_chat);
        EventBus.getDefault().post(new EventCenter(20));
        tv_name.setText(contactName);
        SetStatusBarColor(R.color.white);
        keyboardLayout.showEmoticons();
        ArrayList<cn.hadcn.keyboard.media.a_2> menuList = new ArrayList<>();
        // The first argument is the id later passed to a(int); TYPE_CAMERA and TYPE_ALBUM tell the
        // two items apart there.
        menuList.add(new cn.hadcn.keyboard.media.a_2(TYPE_CAMERA, R.drawable.photograph_ic, "拍摄", this));
        menuList.add(new cn.hadcn.keyboard.media.a_2(TYPE_ALBUM, R.drawable.ic_photo, "照片", this));
        keyboardLayout.showMedias(menuList);
        // Registers this screen for recording events, which are handled in onRecordingAction.
        keyboardLayout.showRecord(this);
        keyboardLayout.setOnKeyBoardBarListener(this);
        keyboardLayout.setOnKeyBoardHideShowListener(this);
        layoutManager = new LiveLayoutManager(this);
        // Rows start stacked from the bottom so the newest message sits above the input bar. The
        // layout listener at the end of this method switches this setting as the content height
        // changes.
        layoutManager.setStackFromEnd(true);
        rlv_chat.setHasFixedSize(true);
        rlv_chat.setLayoutManager(layoutManager);
        adapter = new ChatDetailMultipleItemAdapter(messageItems, userInfo);
        ((SimpleItemAnimator) rlv_chat.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_chat.setAdapter(adapter);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.text_blue));
        swipeLayout.setOnRefreshListener(this);
        //列表item长按事件监听（文字长按，复制，转发，图片长按，转发）
        rlv_chat.addOnItemTouchListener(new OnItemChildLongClickListener() {
            @Override
            public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.tv_content:
                        new TipView
                                .Builder(ChatDetailActivity.this, activity_chat, view)
                                .addItem(new TipItem("复制")).addItem(new TipItem("转发"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String tip, int index) {
                                        // Index follows the order the items were added: 0 is the
                                        // copy entry and 1 the forward entry. Both read the text
                                        // body of the pressed row.
                                        if (index == 0) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            cmb.setText(((EMTextMessageBody) messageItems.get(position).getMessage().getBody()).getMessage());
                                        } else if (index == 1) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("content", ((EMTextMessageBody) messageItems.get(position).getMessage().getBody()).getMessage());
                                            // The "type" value tells TransInfoToContactsActivity
                                            // what "content" holds: "0" here for text, "1" below
                                            // for an image URL.
                                            bundle.putString("type", "0");
                                            startActivity(TransInfoToContactsActivity.class, bundle);
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                }).create();
                        break;
                    case R.id.iv_content:
                        new TipView
                                .Builder(ChatDetailActivity.this, activity_chat, view)
                                .addItem(new TipItem("转发"))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String tip, int index) {
                                        if (index == 0) {
                                            Bundle bundle = new Bundle();
                                            // Forwards the first non-empty of the thumbnail, local
                                            // or remote URL. This may be null when the body has
                                            // none.
                                            bundle.putString("content", getImageUrl(messageItems.get(position)));
                                            bundle.putString("type", "1");
                                            startActivity(TransInfoToContactsActivity.class, bundle);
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
        //列表item点击事件监听（图片预览，消息重发，语音播放）
        rlv_chat.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_content:
                        // Rebuilt on every tap so the preview list matches the current
                        // messageItems, in list order.
                        imageUrls.clear();
                        for (int i = 0; i < messageItems.size(); i++) {
                            if (messageItems.get(i).getMessage().getType() == EMMessage.Type.IMAGE) {
                                EMImageMessageBody body = (EMImageMessageBody) messageItems.get(i).getMessage().getBody();
                                imageUrls.add(body.getRemoteUrl());
                            }
                        }
                        //点击图片（图片预览）
                        Intent intent = new Intent(ChatDetailActivity.this, PreviewImageActivity.class);
                        // Finds the tapped image's index among those URLs. The loop does not stop
                        // at a match, so if two messages share a remote URL the later index is
                        // used. With no match, no "position" extra is set.
                        for (int i = 0; i < imageUrls.size(); i++) {
                            if (((EMImageMessageBody) messageItems.get(position).getMessage().getBody()).getRemoteUrl().equals(imageUrls.get(i))) {
                                intent.putExtra("position", i);
                            }
                        }
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) imageUrls);
                        startActivity(intent);
                        break;
                    case R.id.iv_error:
                        // Retrying reuses the failed message object. It goes back to INPROGRESS,
                        // gets a callback bound to this row and is sent again, and the row is
                        // redrawn at once to show the pending state.
                        EMMessage message = messageItems.get(position).getMessage();
                        message.setStatus(EMMessage.Status.INPROGRESS);
                        attachResendCallback(message, position);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        ChatDetailActivity.this.adapter.notifyItemChanged(position);
                        break;
                    case R.id.ll_voice:
                        LogUtils.loge("::positions：：" + playingPosition + "::position::" + position);
                        // Whatever row was playing is first marked idle (isPlay 1), so at most one
                        // row shows as playing.
                        if (playingPosition != -1) {
                            messageItems.get(playingPosition).getMessage().setAttribute("isPlay", 1);
                            ChatDetailActivity.this.adapter.notifyItemChanged(playingPosition);
                        }
                        // A tap on the row that is already playing stops it. Any other tap starts
                        // playback of this row and marks it with isPlay 0.
                        if (AudioPlayUtil.isPlaying(getVoiceUrl(messageItems.get(position)))) {
                            messageItems.get(position).getMessage().setAttribute("isPlay", 1);
                            ChatDetailActivity.this.adapter.notifyItemChanged(position);
                            AudioPlayUtil.stop();
                        } else {
                            messageItems.get(position).getMessage().setAttribute("isPlay", 0);
                            ChatDetailActivity.this.adapter.notifyItemChanged(position);
                            AudioPlayUtil.play(ChatDetailActivity.this, getVoiceUrl(messageItems.get(position)), new PlayListener() {
                                @Override
                                public void onCompletion() {
                                    if (playingPosition != -1) {
                                        messageItems.get(playingPosition).getMessage().setAttribute("isPlay", 1);
                                        ChatDetailActivity.this.adapter.notifyItemChanged(playingPosition);
                                    }
                                }
                            });
                        }
                        // Recorded even when the tap stopped playback; a later tap or stop path
                        // then sets this row to isPlay 1 again, which changes nothing.
                        playingPosition = position;
                        break;
                }
            }
        });
        loadLocalMessages();
        // Watches the input bar's main layout; onGlobalLayout scrolls the list when that layout
        // grows past the threshold.
        keyboardLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);
        rlv_chat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sums the heights of the laid-out children. If they fill the list, rows stack
                // from the bottom; if not, they start at the top. Example: three rows of 100 px in
                // an 800 px list give 300 < 800, so stackFromEnd becomes false.
                if (rlv_chat.getChildCount() > 0) {
                    int itemHeight = 0;
                    for (int i = 0; i < rlv_chat.getChildCount(); i++) {
                        View child = rlv_chat.getChildAt(i);
                        itemHeight = itemHeight + child.getHeight();
                    }
                    LogUtils.loge("item高度：：" + itemHeight + "列表高度：：" + rlv_chat.getHeight());
                    if (itemHeight >= rlv_chat.getHeight()) {
                        layoutManager.setStackFromEnd(true);
                    } else {
                        layoutManager.setStackFromEnd(false);
                    }
                }
            }
        });
    }

    private String getImageUrl(ChatMessageItem item) {
        //依次取缩略图地址、本地地址、远程地址，都没有则返回null
        String url = null;
        // The body is cast to EMImageMessageBody, so callers must pass only image rows.
        if (!TextUtils.isEmpty(((EMImageMessageBody) item.getMessage().getBody()).getThumbnailUrl())) {
            url = ((EMImageMessageBody) item.getMessage().getBody()).getThumbnailUrl();
        } else if (!TextUtils.isEmpty(((EMImageMessageBody) item.getMessage().getBody()).getLocalUrl())) {
            url = ((EMImageMessageBody) item.getMessage().getBody()).getLocalUrl();
        } else if (!TextUtils.isEmpty(((EMImageMessageBody) item.getMessage().getBody()).getRemoteUrl())) {
            url = ((EMImageMessageBody) item.getMessage().getBody()).getRemoteUrl();
        }
        return url;
    }

    private String getVoiceUrl(ChatMessageItem item) {
        //优先取本地地址，其次远程地址，都没有则返回null
        String url = null;
        // The body is cast to EMVoiceMessageBody, so only voice rows may be passed here.
        if (!TextUtils.isEmpty(((EMVoiceMessageBody) item.getMessage().getBody()).getLocalUrl())) {
            url = ((EMVoiceMessageBody) item.getMessage().getBody()).getLocalUrl();
        } else if (!TextUtils.isEmpty(((EMVoiceMessageBody) item.getMessage().getBody()).getRemoteUrl())) {
            url = ((EMVoiceMessageBody) item.getMessage().getBody()).getRemoteUrl();
        }
        return url;
    }

    /**
     * Scrolls with animation to the last row after a 50 ms delay, which lets the list finish its
     * current layout first. It does nothing when the list is empty or the last row is already
     * fully visible, and it swallows any exception from the layout manager.
     */
    private void smoothScrollToBottom() {
        rlv_chat.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    try {
                        if (messageItems.size() == 0 || layoutManager.findLastCompletelyVisibleItemPosition() == messageItems.size() - 1) {
                            return;
                        }
                        layoutManager.smoothScrollToPosition(rlv_chat, null, messageItems.size() - 1);
                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }

    /**
     * Jumps without animation to the last adapter row 50 ms later. It is used after loading or
     * appending messages, and an empty list is left as is.
     */
    private void scrollToBottom() {
        rlv_chat.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    try {
                        if (messageItems.size() == 0)
                            return;
                        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                    } catch (Exception e) {
                    }
                }
            }
        }, 50);
    }

    //加载本地消息
    private void loadLocalMessages() {
        // Clears and notifies first, so a missing conversation leaves an empty list rather than
        // the previous contact's rows.
        messageItems.clear();
        adapter.notifyDataSetChanged();
        // When this returns null nothing is loaded, and a later loadMoreHistory ends in its catch
        // branch.
        conversation = EMClient.getInstance().chatManager().getConversation(chatUsername);
        List<EMMessage> emMessages = new ArrayList<>();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();    //设置为已读
            emMessages = conversation.getAllMessages();//获取所有消息
            loadMessages(emMessages);
            EventBus.getDefault().post(new EventCenter(18));
        }
    }

    //加载环信消息
    private void loadMessages(List<EMMessage> messages) {
        List<ChatMessageItem> data = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).setAttribute("position", i + "");
            if (!messages.get(i).getFrom().equals(chatUsername)) {
                if (messages.get(i).getType() == EMMessage.Type.TXT) {
                    data.add(new ChatMessageItem(0, messages.get(i)));
                } else if (messages.get(i).getType() == EMMessage.Type.IMAGE) {
                    data.add(new ChatMessageItem(1, messages.get(i)));
                } else if (messages.get(i).getType() == EMMessage.Type.VOICE) {
                    // Voice rows start idle; isPlay 0 is set only when this screen starts playing
                    // them.
                    messages.get(i).setAttribute("isPlay", 1);
                    data.add(new ChatMessageItem(2, messages.get(i)));
                } else if (messages.get(i).ext().size() != 0) {
                    data.add(new ChatMessageItem(3, messages.get(i)));
                }
            } else {
                if (messages.get(i).getType() == EMMessage.Type.TXT) {
                    data.add(new ChatMessageItem(4, messages.get(i)));
                } else if (messages.get(i).getType() == EMMessage.Type.IMAGE) {
                    data.add(new ChatMessageItem(5, messages.get(i)));
                } else if (messages.get(i).getType() == EMMessage.Type.VOICE) {
                    messages.get(i).setAttribute("isPlay", 1);
                    data.add(new ChatMessageItem(6, messages.get(i)));
                } else if (messages.get(i).ext().size() != 0) {
                    data.add(new ChatMessageItem(7, messages.get(i)));
                }
            }
        }
        // Appended in one batch, after which the whole list is redrawn and jumped to the end.
        messageItems.addAll(data);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    public void a(int id) {
        switch (id) {
            case TYPE_ALBUM:
                ArrayList<cwj.imageselect.a.a_2> mImageList = new ArrayList<>();
                ImageSelectorActivity.a((Activity) mContext, 9, 1, false, true, false, mImageList);
                break;
            case TYPE_CAMERA:
                // The camera opens only after the permission is granted; a denial just shows a
                // toast.
                requestCameraPermission(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        takePhoto();
                    }

                    @Override
                    public void onDenied() {
                        ToastUitl.showShort("请打开权限，以便功能正常使用");
                    }
                });
                break;
        }
    }

    /**
     * Starts the system camera with its output going into a new file, but only when some app can
     * handle ACTION_IMAGE_CAPTURE. Otherwise nothing happens and cameraImagePath keeps its old
     * value.
     */
    public void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 保证必须有一个camera存在
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File imageFile = b_2.a(this);
            cameraImagePath = imageFile.getAbsolutePath();
            String authorities = getPackageName() + ".provider";
            Uri imageFileUri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, authorities, imageFile) : Uri.fromFile(imageFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
            takePictureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 67 is matched in onActivityResult.
            startActivityForResult(takePictureIntent, 67);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //拍照回调
        if (resultCode == RESULT_OK && requestCode == 67) {
            String path = DownFileUtils.getImagesDir(mContext, "imgtemp") + DateUtils.getCurrentMillis() + ".png";
            LocalFileUtils.compressImage(cameraImagePath, path);
            EMMessage message = EMMessage.createImageSendMessage(path, true, chatUsername);
            message.setStatus(EMMessage.Status.INPROGRESS);
            message.setAttribute("image", userInfo.getAvatar_image());
            message.setAttribute("nickname", userInfo.getName());
            message.setAttribute("isPlay", false);
            // The callback is attached before the row is added, so its stored position equals the
            // index the new row receives.
            attachSendCallback(message);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            EventBus.getDefault().post(new EventCenter(18));
            keyboardLayout.hideBottomPop();
            messageItems.add(new ChatMessageItem(1, message));
            // getData returns the list given to the adapter, which is messageItems, so this index
            // is the new last row.
            adapter.notifyItemInserted(adapter.getData().size() - 1);
            scrollToBottom();
        }

        //相册多选回调
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> picture = (ArrayList<String>) data.getSerializableExtra("outputList");
            keyboardLayout.hideBottomPop();
            for (int i = 0; i < picture.size(); i++) {
                String path = DownFileUtils.getImagesDir(mContext, "imgtemp") + DateUtils.getCurrentMillis() + ".png";
                LocalFileUtils.compressImage(picture.get(i), path);
                EMMessage message = EMMessage.createImageSendMessage(path, false, chatUsername);
                message.setStatus(EMMessage.Status.INPROGRESS);
                message.setAttribute("image", userInfo.getAvatar_image());
                message.setAttribute("nickname", userInfo.getName());
                attachSendCallback(message);
                EMClient.getInstance().chatManager().sendMessage(message);
                EventBus.getDefault().post(new EventCenter(18));
                messageItems.add(new ChatMessageItem(1, message));
                adapter.notifyItemInserted(messageItems.size() - 1);
                scrollToBottom();
            }
        }
    }

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(final EventCenter event) {
        switch (event.getEventCode()) {
            case 17:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EMMessage message = (EMMessage) event.getData();
                        int oldSize = messageItems.size();
                        LogUtils.loge("转发环信：：message:::" + message.toString() + ":::message_username:::" + chatUsername);
                        // Only messages of this conversation are shown. Messages from the contact
                        // become incoming rows (4 to 7) and mark the conversation read; messages
                        // sent to the contact become own rows (0 to 3) marked as delivered.
                        // Anything else is ignored.
                        if (message.getFrom().equals(chatUsername)) {
                            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
                            conversation.markAllMessagesAsRead();
                            if (message.getType() == EMMessage.Type.TXT) {
                                messageItems.add(new ChatMessageItem(4, message));
                            } else if (message.getType() == EMMessage.Type.IMAGE) {
                                messageItems.add(new ChatMessageItem(5, message));
                            } else if (message.getType() == EMMessage.Type.VOICE) {
                                messageItems.add(new ChatMessageItem(6, message));
                            } else if (message.ext().size() != 0) {
                                messageItems.add(new ChatMessageItem(7, message));
                            }
                            // A message of an unhandled type with an empty ext map adds no row, so
                            // the insert notification is skipped for it.
                            if (messageItems.size() > oldSize)
                                adapter.notifyItemInserted(messageItems.size() - 1);
                            scrollToBottom();
                        } else if (message.getTo().equals(chatUsername)) {
                            message.setChatType(EMMessage.ChatType.Chat);
                            message.setStatus(EMMessage.Status.SUCCESS);
                            if (message.getType() == EMMessage.Type.TXT) {
                                messageItems.add(new ChatMessageItem(0, message));
                            } else if (message.getType() == EMMessage.Type.IMAGE) {
                                messageItems.add(new ChatMessageItem(1, message));
                            } else if (message.getType() == EMMessage.Type.VOICE) {
                                messageItems.add(new ChatMessageItem(2, message));
                            } else if (message.ext().size() != 0) {
                                messageItems.add(new ChatMessageItem(3, message));
                            }
                            if (messageItems.size() > oldSize)
                                adapter.notifyItemInserted(messageItems.size() - 1);
                            scrollToBottom();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onSendBtnClick(String msg) {
        EMMessage message = EMMessage.createTxtSendMessage(msg, chatUsername);
        if (message != null) {
            message.setChatType(EMMessage.ChatType.Chat);
            message.setStatus(EMMessage.Status.INPROGRESS);
            message.setAttribute("image", userInfo.getAvatar_image());
            message.setAttribute("nickname", userInfo.getName());
            attachSendCallback(message);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            EventBus.getDefault().post(new EventCenter(18));
            messageItems.add(new ChatMessageItem(0, message));
            adapter.notifyItemInserted(messageItems.size() - 1);
            scrollToBottom();
            keyboardLayout.clearInputArea();
        }
    }

    @Override
    public void onUserDefEmoticonClicked(String groupName, String emojName) {

    }

    @Override
    public void onRecordingAction(RecordLayout.RecordingAction action, String recordFile, int recordTime) {
        if (action == RecordLayout.RecordingAction.START) {
            LogUtils.loge("action录音开始" + recordFile);
            iv_title_back.setEnabled(false);
            keyboardLayout.hideInput();
            // Cleared while recording, and set back to true by each of the other three actions.
            RecyclerKeyboardHider.hideOnTouch = false;
            if (playingPosition != -1) {
                messageItems.get(playingPosition).getMessage().setAttribute("isPlay", 1);
                adapter.notifyItemChanged(playingPosition);
            }
            AudioPlayUtil.stop();
        } else if (action == RecordLayout.RecordingAction.COMPLETE) {
            LogUtils.loge("action录音完成" + recordFile);
            // recordTime is passed through as the voice length reported by RecordLayout.
            EMMessage message = EMMessage.createVoiceSendMessage(recordFile, recordTime, chatUsername);
            message.setChatType(EMMessage.ChatType.Chat);
            message.setStatus(EMMessage.Status.INPROGRESS);
            message.setAttribute("image", userInfo.getAvatar_image());
            message.setAttribute("nickname", userInfo.getName());
            message.setAttribute("isPlay", 1);
            attachSendCallback(message);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);
            EventBus.getDefault().post(new EventCenter(18));
            messageItems.add(new ChatMessageItem(2, message));
            adapter.notifyItemInserted(messageItems.size() - 1);
            scrollToBottom();
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        } else if (action == RecordLayout.RecordingAction.CANCELED) {
            LogUtils.loge("action录音取消" + recordFile);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        } else if (action == RecordLayout.RecordingAction.RESTORE) {
            LogUtils.loge("action录音太短，重新开始" + recordFile);
            iv_title_back.setEnabled(true);
            keyboardLayout.showInput();
            RecyclerKeyboardHider.hideOnTouch = true;
        }
    }

    /**
     * 消息发送回调
     */
    private void attachSendCallback(final EMMessage message) {
        message.setAttribute("position", messageItems.size());
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Read back from the message rather than captured, so loadMoreHistory
                            // can update it when older rows are prepended.
                            int position = message.getIntAttribute("position");
                            LogUtils.loge("环信：发送消息成功：：：：position::" + position);
                            adapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new EventCenter(18));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(final int i, final String s) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int position = message.getIntAttribute("position");
                            LogUtils.loge("环信：发送消息失败：：：：i：" + i + " :s:" + s + "position::" + position);
                            adapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new EventCenter(18));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 重发回调
     */
    private void attachResendCallback(final EMMessage message, final int postion) {
        message.setAttribute("position", postion);
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int position = message.getIntAttribute("position");
                            LogUtils.loge("环信：发送消息成功：：：：position::" + position);
                            adapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new EventCenter(18));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(final int i, final String s) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int position = message.getIntAttribute("position");
                            LogUtils.loge("环信：发送消息失败：：：：i：" + i + " :s:" + s + "position::" + position);
                            adapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new EventCenter(18));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyboardLayout != null) {
            // removeOnGlobalLayoutListener exists only from API 16 on; older versions use the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                keyboardLayout.getMianLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        if (rlv_chat != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rlv_chat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                rlv_chat.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
        AudioPlayUtil.release();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playingPosition != -1) {
            messageItems.get(playingPosition).getMessage().setAttribute("isPlay", 1);
            adapter.notifyItemChanged(playingPosition);
        }
        AudioPlayUtil.stop();
    }

    @Override
    public void onGlobalLayout() {
        if (keyboardLayout.getMianLayout().getHeight() > KEYBOARD_HEIGHT_THRESHOLD) {
            LogUtils.loge("表情键盘显示");
            Message message = new Message();
            message.what = 2;
            keyboardHandler.sendMessage(message);
        } else {
            LogUtils.loge("表情键盘关闭");
        }
    }

    /**
     * 已存在的Activity再次被启动时，根据新的Intent刷新会话列表
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Reusing the screen for another contact resets the per-conversation state: the playback
        // row, the history flag and the list, which loadLocalMessages rebuilds for the new
        // chatUsername.
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtils.loge("环信：：跳转更新列表啦");
        contactName = getIntent().getStringExtra("name");
        chatUsername = getIntent().getStringExtra("message_username");
        tv_name.setText(contactName);
        playingPosition = -1;
        hasMoreMessages = true;
        loadLocalMessages();
    }

    @Override
    public void onRefresh() {
        rlv_chat.post(new Runnable() {
            @Override
            public void run() {
                loadMoreHistory();
            }
        });
    }
    protected boolean isLoading;
    /**
     * hasMoreMessages becomes false once a page comes back short or empty, and only onNewIntent
     * sets it true again.
     */
    protected boolean hasMoreMessages = true;

    /**
     * Loads one page of older messages and prepends them to the list, keeping everything that
     * tracks row indexes in step.
     */
    private void loadMoreHistory() {
        List<EMMessage> messages;
        if (isLoading || !hasMoreMessages) {
            ToastUitl.showShort("没有更多的消息了");
        } else {
            try {
                // Asks for pageSize messages older than the first message the conversation
                // currently holds, or passes an empty id when it holds none. If conversation is
                // null or the call throws, the catch stops the spinner and leaves the flags as
                // they were.
                messages = conversation.loadMoreMsgFromDB(conversation.getAllMessages().size() == 0 ? "" : conversation.getAllMessages().get(0).getMsgId(), pageSize);
                // Reversing and then inserting each message at index 0 restores the order the call
                // returned: [A,B,C] becomes [C,B,A], and prepending C, then B, then A yields A,B,C
                // above the existing rows.
                Collections.reverse(messages);
                int oldSize = messageItems.size();
                for (int i = 0; i < messages.size(); i++) {
                    if (!messages.get(i).getFrom().equals(chatUsername)) {
                        if (messages.get(i).getType() == EMMessage.Type.TXT) {
                            messageItems.add(0, new ChatMessageItem(0, messages.get(i)));
                        } else if (messages.get(i).getType() == EMMessage.Type.IMAGE) {
                            messageItems.add(0, new ChatMessageItem(1, messages.get(i)));
                        } else if (messages.get(i).getType() == EMMessage.Type.VOICE) {
                            messages.get(i).setAttribute("isPlay", 1);
                            messageItems.add(0, new ChatMessageItem(2, messages.get(i)));
                        } else if (messages.get(i).ext().size() != 0) {
                            messageItems.add(0, new ChatMessageItem(3, messages.get(i)));
                        }
                    } else {
                        if (messages.get(i).getType() == EMMessage.Type.TXT) {
                            messageItems.add(0, new ChatMessageItem(4, messages.get(i)));
                        } else if (messages.get(i).getType() == EMMessage.Type.IMAGE) {
                            messageItems.add(0, new ChatMessageItem(5, messages.get(i)));
                        } else if (messages.get(i).getType() == EMMessage.Type.VOICE) {
                            messages.get(i).setAttribute("isPlay", 1);
                            messageItems.add(0, new ChatMessageItem(6, messages.get(i)));
                        } else if (messages.get(i).ext().size() != 0) {
                            messageItems.add(0, new ChatMessageItem(7, messages.get(i)));
                        }
                    }
                }
                // shift is the number of rows added on top, and every older row moved down by it.
                // Example: with 5 rows, row 3 playing and 20 messages loaded, shift is 20, so
                // playingPosition becomes 23.
                int shift = messageItems.size() - oldSize;
                if (playingPosition != -1) {
                    playingPosition += shift;
                }
                // Messages still sending get their stored position moved too, so their callbacks
                // redraw the right row.
                for (int i = shift; i < messageItems.size(); i++) {
                    EMMessage item = messageItems.get(i).getMessage();
                    if (item.status() == EMMessage.Status.INPROGRESS) {
                        item.setAttribute("position", i);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e1) {
                RefreshUtils.stopRefreshing(swipeLayout);
                return;
            }
            // A page shorter than pageSize, or an empty one, means the start of the history was
            // reached. Example: 12 messages with pageSize 20 sets hasMoreMessages to false.
            if (messages.size() > 0) {
                if (messages.size() != pageSize)
                    hasMoreMessages = false;
            } else {
                hasMoreMessages = false;
            }
            isLoading = false;
        }
        // Runs after both branches, so the spinner also stops when nothing more could be loaded.
        RefreshUtils.stopRefreshing(swipeLayout);
    }

    /**
     * Returns the current contact's id, which changes when onNewIntent delivers another contact.
     */
    public String getChatUsername() {
        return chatUsername;
    }

}
