/*
 * Builds the bottom input bar of a chat-style screen: a text field with a send button, optional
 * voice, emoticon and media buttons, an agree/refuse row, and a bottom function area whose child
 * panels are added at runtime. Callers add panels through showEmoticons, showRecord and
 * showMedias. Each call appends one child to the bottom area and stores that child's index in a
 * FUNC_*_POS field, so a panel should be added before its button is used. The button listeners
 * read the inherited mKeyboardState and, through show(index), either switch panels or reopen the
 * soft keyboard, swapping button icons to match. User actions leave through three listener
 * interfaces, and the static initEmoticonsDB fills the emoticon database on a background thread.
 */
package net.belnora.estate.view.SuggestDetailLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hadcn.keyboard.a.e;
import cn.hadcn.keyboard.a.g;
import cn.hadcn.keyboard.emoticon.b.b_2;
import cn.hadcn.keyboard.emoticon.b.c_2;
import cn.hadcn.keyboard.emoticon.view.EmoticonLayout;
import cn.hadcn.keyboard.emoticon.view.EmoticonsToolBarView;
import cn.hadcn.keyboard.media.MediaLayout;
import cn.hadcn.keyboard.media.a_2;
import cn.hadcn.keyboard.view.HadEditText;
import cn.hadcn.keyboard.view.SoftHandleLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.tbruyelle.rxpermissions.RxPermissions;

import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;

import org.xmlpull.v1.XmlPullParserException;

import rx.Observer;

/**
 * 聊天界面底部布局
 */
public class DetailLayout extends SoftHandleLayout implements
        EmoticonsToolBarView.a_2 {
    /**
     * Kept by initView and reused to build the panels in the show* methods and to compute the
     * swipe-to-cancel threshold in RecordingTouchListener.
     */
    private Context mContext;

    private ImageView btnEmoticon;  //表情按钮
    private ImageView btnVoiceOrText;   //切换语音/文字
    private Button btnRecording;    //录音

    /**
     * Holds one child per added panel, in the order the show* methods were called; show(index)
     * toggles them, and dispatchKeyEvent checks isShown on it.
     */
    private LinearLayout lyBottomLayout;  //底部弹出功能区
    private ImageView btnMedia;
    private HadEditText etInputArea;
    private TextView btnSend;


    /**
     * 表情索引值
     */
    public int FUNC_EMOTICON_POS = 0;
    /**
     * 媒体 索引值
     */
    public int FUNC_MEDIA_POS = 0;
    /**
     * 录音 索引值
     */
    public int FUNC_RECORD_POS = 0;

    /**
     * 当前pop元素个数
     */
    public int FUNC_ORDER_COUNT = 0;    //默认0，随键盘增多++
    /**
     * 弹出元素的当前索引
     */
    public int mChildViewPosition = -1;
    /**
     * 是否显示媒体图标
     */
    private boolean isShowMediaButton = false;
    /**
     * 是否只有发送文字按钮
     */
    private boolean isLimitedOnlyText = false;
    /**
     * 发送按钮的背景
     */
    private Drawable mBtnSendBg = null;


    /**
     * Receives send clicks and the emoticon items whose a() is 2; it may stay null, and both call
     * sites check for that.
     */
    OnChatKeyBoardListener mOnChatKeyBoardListener;
    /**
     * Notified from OnSoftKeyboardPop and OnSoftKeyboardClose only; null means no one is told.
     */
    OnKeyBoardHideShowListener mHideShowListener;


    /**
     * Without attributes mBtnSendBg stays null, so the send button keeps the background from the
     * inflated layout.
     */
    public DetailLayout(Context context) {
        super(context, null);
        initView(context);
    }

    public DetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The drawable must be read before initView runs, because initView applies mBtnSendBg to
        // the send button. The array is recycled right after the read.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.ChatKeyboardLayout);
        mBtnSendBg = ta.getDrawable(0);
        ta.recycle();

        initView(context);
    }


    private void initView(Context context) {
        // init emoticons resource
        mContext = context;
        b_2.a(mContext).b();

        // Inflates with this view as the attach root, so lookups through this and through rootView
        // both reach the same children.
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.view_suggest_detail_layout, this);

        ll_agree_refuse = (LinearLayout) findViewById(R.id.ll_agree_refuse);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);

        // Agree and refuse clicks are forwarded only when a listener has been set with
        // setOnAgreeRefuseListener; otherwise they are ignored.
        tv_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreeRefuseListener != null)
                    mAgreeRefuseListener.onAgreeClick();
            }
        });
        tv_refuse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgreeRefuseListener != null)
                    mAgreeRefuseListener.onRefuseClicked();
            }
        });

        // The input row; its background is replaced in setEditableState and setEditTextBackground,
        // and MediaClickListener forces it visible.
        rl_input = (RelativeLayout) findViewById(R.id.rl_input);
        lyBottomLayout = (LinearLayout) rootView.findViewById(R.id.ly_foot_func);
        ll_main = (LinearLayout) rootView.findViewById(R.id.ll_main);
        // init views
        btnEmoticon = (ImageView) rootView.findViewById(R.id.btn_face);
        btnVoiceOrText = (ImageView) rootView.findViewById(R.id.btn_voice_or_text);
        btnRecording = (Button) rootView.findViewById(R.id.bar_recording);
        btnMedia = (ImageView) rootView.findViewById(R.id.btn_multimedia);
        btnSend = (TextView) rootView.findViewById(R.id.btn_send);

        // Only the two-argument constructor can set mBtnSendBg, from the first attribute of the
        // ChatKeyboardLayout styleable.
        if (mBtnSendBg != null) {
            btnSend.setBackgroundDrawable(mBtnSendBg);
        }

        etInputArea = (HadEditText) rootView.findViewById(R.id.et_chat);

        // Passes the bottom area to the inherited setAutoHeightLayoutView; the later showAutoView
        // and hideAutoView calls are inherited from the same superclass.
        setAutoHeightLayoutView(lyBottomLayout);

        // voice or text click action
        btnVoiceOrText.setOnClickListener(new VoiceTextClickListener());
        // add media click action
        btnMedia.setOnClickListener(new MediaClickListener());
        // Media and emoticon buttons start hidden; showMedias and showEmoticons make them visible
        // again.
        btnMedia.setVisibility(View.GONE);
        // add face click action
        btnEmoticon.setOnClickListener(new FaceClickListener());
        btnEmoticon.setVisibility(View.GONE);
        // add send click action
        btnSend.setOnClickListener(new SendClickListener());
        // 开始录制
        btnRecording.setOnTouchListener(new RecordingTouchListener());


        // Works together with the focus listener below. When focus is lost, the field is made
        // non-focusable, so a touch first restores focusability. Returning false lets the EditText
        // handle the touch itself and take focus.
        etInputArea.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!etInputArea.isFocused()) {
                    etInputArea.setFocusable(true);
                    etInputArea.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        etInputArea.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus routes through setEditableState(true), which also calls
                // requestFocus; losing focus makes the field non-focusable again.
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }
            }
        });

        etInputArea.setOnTextChangedInterface(new HadEditText.a_2() {
            @Override
            public void onTextChanged(CharSequence text) {
                // Active only after showMedias set isShowMediaButton and unless limitOnlyText set
                // isLimitedOnlyText. Empty text shows the media button, and any text shows send
                // instead. For example, typing "a" hides media and shows send, and deleting back
                // to "" reverses it.
                if (isShowMediaButton && !isLimitedOnlyText) {
                    if (TextUtils.isEmpty(text.toString())) {
                        btnMedia.setVisibility(View.VISIBLE);
                        btnSend.setVisibility(View.GONE);
                    } else {
                        btnMedia.setVisibility(View.GONE);
                        btnSend.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setBtnEmoticonImage(int res) {
        btnEmoticon.setImageResource(res);
    }

    /**
     * When true, every icon reset picks the enterprise emoticon drawable, and the input row keeps
     * the enterprise background.
     */
    private boolean isEnterprise = false;

    /**
     * The enterprise hint drawable is applied whatever res is. Because isEnterprise is set,
     * setEditableState keeps that same background on later focus changes.
     */
    public void setEditTextBackground(int res) {
        isEnterprise = true;
        rl_input.setBackgroundResource(R.drawable.shape_enterprise_hint);
    }

    /**
     * 输入框hint，以及发布按钮颜色变化等
     */
    public void setHint(SpannableString hint) {
        // Restyles the bar for a publish action: send label, grey text, 16dp size, a new hint
        // colour and padding. The padding is converted from dp through ScreenUtil.dp2px with the
        // application context.
        btnSend.setText("发布");
        btnSend.setBackgroundResource(R.drawable.send_button_no_bg);
        btnSend.setTextColor(Color.parseColor("#868686"));
        btnSend.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        etInputArea.setHintTextColor(Color.parseColor("#0A0A0A"));
        rl_input.setPadding(0, 0, ScreenUtil.dp2px(AppApplication.getAppContext(), 5), 0);
        int second = ScreenUtil.dp2px(AppApplication.getAppContext(), 15);
        etInputArea.setPadding(second, ScreenUtil.dp2px(AppApplication.getAppContext(), 5), second,
                ScreenUtil.dp2px(AppApplication.getAppContext(), 5));
        etInputArea.setHint(hint);


        // Each call to setHint registers another watcher. The watcher colours the send text grey
        // while the field is empty and blue once it holds any text; it also fires on
        // clearInputArea.
        etInputArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    btnSend.setTextColor(Color.parseColor("#868686"));
                } else {
                    btnSend.setTextColor(Color.parseColor("#38adff"));
                }
            }
        });
    }

    OnAgreeRefuseListener mAgreeRefuseListener;

    public void setOnAgreeRefuseListener(OnAgreeRefuseListener onAgreeRefuseListener) {
        mAgreeRefuseListener = onAgreeRefuseListener;
    }

    private TextView tv_agree, tv_refuse;
    private RelativeLayout rl_input;
    private LinearLayout ll_main;


    /**
     * Only toggles the agree/refuse row; the input views are unaffected.
     */
    public void show_agree_refuse_layout() {
        ll_agree_refuse.setVisibility(VISIBLE);
    }

    public void hide_agree_refuse_layout() {
        ll_agree_refuse.setVisibility(GONE);
    }

    /**
     * @Title: closeInput
     * @Description: 隐藏主布局
     * @return: void
     */
    public void closeInput() {
        // Hides the whole main row; openInput restores it, and getMianLayout hands the same row to
        // callers.
        ll_main.setVisibility(View.GONE);
    }

    /**
     * @Title: openInput
     * @Description: 显示主布局
     * @return: void
     */
    public void openInput() {
        ll_main.setVisibility(View.VISIBLE);
    }

    private LinearLayout ll_agree_refuse;


    /**
     * Disables the controls rather than hiding them, so they stay visible but do not respond;
     * showInput re-enables the same five views. The recording button is not touched by either
     * method.
     */
    public void hideInput() {
        btnVoiceOrText.setEnabled(false);
        etInputArea.setEnabled(false);
        btnEmoticon.setEnabled(false);
        btnSend.setEnabled(false);
        btnMedia.setEnabled(false);
    }

    public void showInput() {
        btnMedia.setEnabled(true);
        btnVoiceOrText.setEnabled(true);
        etInputArea.setEnabled(true);
        btnEmoticon.setEnabled(true);
        btnSend.setEnabled(true);
    }

    public void hidebtnVoice() {
        btnVoiceOrText.setVisibility(View.GONE);
    }

    public LinearLayout getMianLayout() {
        return ll_main;
    }

    /**
     * With true, the field becomes focusable and requests focus. With false, it becomes
     * non-focusable and cannot take focus again until the touch listener in initView restores
     * focusability. Both branches choose the background only from isEnterprise.
     */
    private void setEditableState(boolean isEditable) {
        if (isEditable) {
            etInputArea.setFocusable(true);
            etInputArea.setFocusableInTouchMode(true);
            etInputArea.requestFocus();
            rl_input.setBackgroundResource(
                    isEnterprise ? R.drawable.shape_enterprise_hint
                            : R.drawable.input_bg_gray);

        } else {
            etInputArea.setFocusable(false);
            etInputArea.setFocusableInTouchMode(false);
            rl_input.setBackgroundResource(
                    isEnterprise ? R.drawable.shape_enterprise_hint
                            : R.drawable.input_bg_gray);

        }


    }


    /**
     * 获取发送按钮<br>
     * 你应当使用该方法修改和设置按钮颜色属性动画等
     */
    public TextView getSendButton() {
        return btnSend;
    }


    /**
     * 获取输入框<br>
     * 你应当使用该方法修改和设置输入框一些属性
     */
    public HadEditText getInputArea() {
        return etInputArea;
    }

    /**
     * 清空输入框内容
     */
    public void clearInputArea() {
        etInputArea.setText("");
    }

    /**
     * 模拟退格键
     */
    public void del() {
        // Only a key-down event is passed to the field's onKeyDown, which deletes one character
        // before the cursor; no key-up event is sent.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_DEL);
        etInputArea.onKeyDown(KeyEvent.KEYCODE_DEL, down);
    }

    /**
     * 隐藏整个键盘
     */
    public void hideKeyboard() {
        // Hides the child with id main_view_id inside this layout; no method here shows it again.
        findViewById(R.id.main_view_id).setVisibility(GONE);
    }

    /**
     * 只有文字发送功能
     */
    public void limitOnlyText() {
        // Hides the voice, emoticon, media and recording controls and keeps send visible. The flag
        // set below stops the text listener from swapping send for media afterwards.
        btnEmoticon.setVisibility(View.GONE);
        btnMedia.setVisibility(View.GONE);
        btnSend.setVisibility(View.VISIBLE);
        etInputArea.setVisibility(View.VISIBLE);
        btnRecording.setVisibility(View.GONE);
        btnVoiceOrText.setVisibility(View.GONE);

        isLimitedOnlyText = true;
    }

    /**
     * @Title: hideBottomPop
     * @Description: 隐藏键盘和bottompop
     * @return: void
     */
    public void hideBottomPop() {
        // Calls the inherited hideAutoView, resets both icons to their idle images, then closes
        // the soft keyboard for the input field.
        hideAutoView();
        btnEmoticon
                .setImageResource(isEnterprise ? R.drawable.notice_expression
                        : R.drawable.ic_expression);
        btnVoiceOrText.setImageResource(R.drawable.speak_ic);
        closeSoftKeyboard(etInputArea);
    }

    /**
     * 监听返回按键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the back key is intercepted; every other key goes to the default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // isShown is true only when the bottom area and all its ancestors are visible. In
                // that case back closes the panels and is consumed instead of reaching the
                // activity.
                if (lyBottomLayout != null && lyBottomLayout.isShown()) {
                    hideAutoView();
                    btnEmoticon
                            .setImageResource(isEnterprise ? R.drawable.notice_expression
                                    : R.drawable.ic_expression);
                    btnVoiceOrText.setImageResource(R.drawable.speak_ic);
                    // 如果bottompop开启状态，拦截并关闭bottompop
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    public void hideImage() {
        closeSoftKeyboard(etInputArea);
        // The Handler binds to the calling thread's looper, so this must be called from a thread
        // with a looper. After 50 ms it hides the child at FUNC_EMOTICON_POS, while the icons are
        // reset at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lyBottomLayout.getChildAt(FUNC_EMOTICON_POS).setVisibility(View.GONE);
                postInvalidate();
            }

        }, 50);


        btnEmoticon
                .setImageResource(isEnterprise ? R.drawable.notice_expression
                        : R.drawable.ic_expression);
        btnVoiceOrText.setImageResource(R.drawable.speak_ic);
    }

    @Override
    public void OnSoftKeyboardPop(int softKeyboardHeight) {
        // Runs the superclass handling first, then tells mHideShowListener and resets both icons
        // to their idle images.
        super.OnSoftKeyboardPop(softKeyboardHeight);
        if (mHideShowListener != null) {
            mHideShowListener.onShow();
        }
        btnEmoticon
                .setImageResource(isEnterprise ? R.drawable.notice_expression
                        : R.drawable.ic_expression);
        btnVoiceOrText.setImageResource(R.drawable.speak_ic);
    }

    @Override
    public void OnSoftKeyboardClose() {
        // Only notifies the listener; the icons and the bottom area are left as they are.
        super.OnSoftKeyboardClose();
        if (mHideShowListener != null) {
            mHideShowListener.onHide();
        }

    }

    /**
     * 显示媒体操作界面
     */
    public void showMedias(List<? extends a_2> mediaItems) {
        // Switches the bar into media mode: the media button replaces send until text is typed,
        // and isShowMediaButton enables the swap in the text listener.
        btnMedia.setVisibility(View.VISIBLE);
        btnSend.setVisibility(View.GONE);
        isShowMediaButton = true;
        MediaLayout mLayout = new MediaLayout(mContext);
        mLayout.setContents(mediaItems);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lyBottomLayout.addView(mLayout, localLayoutParams);
        // The panel's index is the current count. For example, calling showEmoticons, then
        // showRecord, then showMedias gives positions 0, 1 and 2, and FUNC_ORDER_COUNT ends at 3.
        FUNC_MEDIA_POS = FUNC_ORDER_COUNT;
        FUNC_ORDER_COUNT++;
    }

    /**
     * 显示语音界面
     */
    public void showRecord(RecordLayout.OnChatKeyBoardListener l) {
        // The given listener is handed to the RecordLayout and is not stored in this view's
        // listener fields.
        RecordLayout mLayout = new RecordLayout(mContext);
        mLayout.setOnKeyBoardBarListener(l);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lyBottomLayout.addView(mLayout, localLayoutParams);
        FUNC_RECORD_POS = FUNC_ORDER_COUNT;
        FUNC_ORDER_COUNT++;
    }

    /**
     * 显示表情
     */
    public void showEmoticons() {
        // The panel contents come from getBuilder at the time of this call. The click callback
        // below is the only path from emoticon items into the input field.
        btnEmoticon.setVisibility(View.VISIBLE);
        // emoticons layout
        c_2 builder = getBuilder(mContext);
        EmoticonLayout mEmoticonLayout = new EmoticonLayout(mContext);
        mEmoticonLayout.a(builder,
                new EmoticonLayout.a_2() {

                    @Override
                    public void onEmoticonItemClicked(cn.hadcn.keyboard.emoticon.a_2 item) {
                        // Each click first makes the field focusable and focused, so the deletion
                        // or insertion lands in it.
                        if (etInputArea != null) {
                            // 设置光标聚焦
                            etInputArea.setFocusable(true);
                            etInputArea.setFocusableInTouchMode(true);
                            etInputArea.requestFocus();
                            // Branches on item.a(). A value of 1 deletes one character like del().
                            // A value of 2 passes d() and b() to the listener as set name and
                            // name. Any other value inserts e() as text.
                            if (item.a() == 1L) {
                                KeyEvent down = new KeyEvent(
                                        KeyEvent.ACTION_DOWN,
                                        KeyEvent.KEYCODE_DEL);
                                etInputArea.onKeyDown(
                                        KeyEvent.KEYCODE_DEL, down);
                            } else if (item.a() == 2L) {
                                if (mOnChatKeyBoardListener != null)
                                    mOnChatKeyBoardListener
                                            .onUserDefEmoticonClicked(
                                                    item.d(),
                                                    item.b());

                            } else {
                                int index = etInputArea
                                        .getSelectionStart();// 获取光标所在位置
                                Editable edit = etInputArea
                                        .getEditableText();// 获取EditText的文字
                                // getSelectionStart returns -1 when the field has no cursor; the
                                // text is then appended. Otherwise it is inserted at the cursor,
                                // so "ab" with the cursor at 1 becomes "a" + e() + "b".
                                if (index < 0) {
                                    edit.append(item.e());
                                } else {
                                    edit.insert(index, item.e()); // 光标所在位置插入文字
                                }
                            }
                        }
                    }
                });
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lyBottomLayout.addView(mEmoticonLayout, localLayoutParams);
        FUNC_EMOTICON_POS = FUNC_ORDER_COUNT;
        FUNC_ORDER_COUNT++;
    }

    /**
     * Always makes the bottom area visible. Only an index below the child count changes the
     * children: that child is shown, the others are set to GONE, and mChildViewPosition is
     * updated. With three children, show(1) leaves only child 1 visible, while show(5) changes
     * nothing else.
     */
    public void show(int index) {
        lyBottomLayout.setVisibility(View.VISIBLE);
        int childCount = lyBottomLayout.getChildCount();
        if (index < childCount) {
            for (int i = 0; i < childCount; i++) {
                if (i == index) {
                    lyBottomLayout.getChildAt(i).setVisibility(
                            View.VISIBLE);
                    mChildViewPosition = i;
                } else {
                    lyBottomLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    public void setOnKeyBoardBarListener(
            OnChatKeyBoardListener onChatKeyBoardListener) {
        mOnChatKeyBoardListener = onChatKeyBoardListener;
    }


    public interface OnAgreeRefuseListener {
        void onAgreeClick();

        void onRefuseClicked();
    }

    /**
     * Implemented by the screen using this bar; onSendBtnClick receives the raw field text, and
     * the second method receives the emoticon set name and item name.
     */
    public interface OnChatKeyBoardListener {
        void onSendBtnClick(String msgText);

        void onUserDefEmoticonClicked(String emcSetName, String name);
    }

    /**
     * 语音/文字操作
     */
    private class VoiceTextClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Each click builds a new RxPermissions on the activity returned by ActivityCollector
            // and requests storage and audio together. One Boolean arrives, true only when both
            // are granted.
            RxPermissions rxPermissions = new RxPermissions(ActivityCollector.getInstance().getTopActivity());
            rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUitl.showShort("请打开存储、录音权限");
                }

                @Override
                public void onNext(Boolean granted) {
                    // Panel switching runs only after a grant; a refusal or an error shows the
                    // same toast and leaves the bar unchanged.
                    if (granted) {
                        // 100: 无弹出, 101: 软键盘弹出, 102: 底部功能区弹出
                        switch (mKeyboardState) {
                            // In state 100, the field takes focus, the inherited showAutoView
                            // runs, the soft keyboard is closed and the record panel is shown. The
                            // voice button shows the keyboard icon so the next tap can return to
                            // typing.
                            case 100:
                                btnEmoticon
                                        .setImageResource(isEnterprise ? R.drawable.notice_expression
                                                : R.drawable.ic_expression);
                                btnVoiceOrText.setImageResource(R.drawable.keyboard_icon);
                                etInputArea.setFocusableInTouchMode(true);
                                etInputArea.requestFocus();
                                showAutoView();
                                closeSoftKeyboard(etInputArea);
                                show(FUNC_RECORD_POS);
                                break;
                            case 101:
                                btnEmoticon
                                        .setImageResource(isEnterprise ? R.drawable.notice_expression
                                                : R.drawable.ic_expression);
                                // In state 101 the button toggles. If the record panel is already
                                // current, the soft keyboard is reopened and the speak icon
                                // returns; otherwise the record panel replaces the current one.
                                if (mChildViewPosition == FUNC_RECORD_POS) {
                                    openSoftKeyboard(etInputArea);
                                    btnVoiceOrText
                                            .setImageResource(R.drawable.speak_ic);
                                } else {
                                    show(FUNC_RECORD_POS);
                                    btnVoiceOrText
                                            .setImageResource(R.drawable.keyboard_icon);
                                }
                                break;
                            // In state 102 the keyboard is closed and the record panel is shown,
                            // whichever panel was current.
                            case 102:
                                closeSoftKeyboard(etInputArea);
                                show(FUNC_RECORD_POS);
                                btnVoiceOrText.setImageResource(R.drawable.keyboard_icon);
                                break;
                        }
                    } else {
                        ToastUitl.showShort("请打开存储、录音权限");
                    }
                }
            });

        }
    }

    /**
     * 多媒体操作
     */
    private class MediaClickListener implements OnClickListener {
        @Override
        public void onClick(final View v) {
            // Requests camera and storage; the result is handled in two steps through the mGranted
            // field of this observer.
            RxPermissions rxPermissions = new RxPermissions(ActivityCollector.getInstance().getTopActivity());
            rxPermissions.request("android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Observer<Boolean>() {
                // Here the panel switch runs in onCompleted only when onNext reported the
                // permissions granted. onNext shows the toast when permission is refused.
                private boolean mGranted = false;

                @Override
                public void onCompleted() {
                    // After onError the sequence ends without onCompleted, so the error path only
                    // shows its toast.
                    if (!mGranted) return;
                    switch (mKeyboardState) {
                        case 100:
                            btnEmoticon
                                    .setImageResource(isEnterprise ? R.drawable.notice_expression
                                            : R.drawable.ic_expression);
                            // Unlike the voice listener, state 100 also forces the input row
                            // visible and hides the recording button, returning the bar to text
                            // mode.
                            rl_input.setVisibility(View.VISIBLE);
                            btnRecording.setVisibility(View.GONE);
                            btnVoiceOrText.setImageResource(R.drawable.speak_ic);
                            etInputArea.setFocusableInTouchMode(true);
                            etInputArea.requestFocus();
                            showAutoView();
                            closeSoftKeyboard(etInputArea);
                            show(FUNC_MEDIA_POS);
                            break;
                        case 101:
                            btnVoiceOrText.setImageResource(R.drawable.speak_ic);
                            btnEmoticon
                                    .setImageResource(isEnterprise ? R.drawable.notice_expression
                                            : R.drawable.ic_expression);
                            // In state 101, tapping while the media panel is current reopens the
                            // soft keyboard; otherwise the media panel is shown. The icons are
                            // reset to idle in both cases.
                            if (mChildViewPosition == FUNC_MEDIA_POS)
                                openSoftKeyboard(etInputArea);
                            else
                                show(FUNC_MEDIA_POS);
                            break;
                        // In state 102 only the panel changes; neither icon is updated here.
                        case 102:
                            closeSoftKeyboard(etInputArea);
                            show(FUNC_MEDIA_POS);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUitl.showShort("请打开存储、拍照权限");
                }

                @Override
                public void onNext(Boolean granted) {
                    mGranted = granted;
                    if (!granted) {
                        ToastUitl.showShort("请打开存储、拍照权限");
                    }
                }
            });

        }
    }

    /**
     * 表情操作
     */
    private class FaceClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtils.loge("FaceClickListener:::" + mKeyboardState);
            // No permission is needed, so the panel switch runs directly on the click.
            switch (mKeyboardState) {
                case 100:
                    btnVoiceOrText.setImageResource(R.drawable.speak_ic);
                    // States 100 and 102 mark the button with icon_face_pop, while state 101 uses
                    // expression_icon when switching from another panel.
                    btnEmoticon.setImageResource(R.drawable.icon_face_pop);
                    etInputArea.setFocusableInTouchMode(true);
                    etInputArea.requestFocus();
                    showAutoView();
                    closeSoftKeyboard(etInputArea);
                    show(FUNC_EMOTICON_POS);
                    break;
                case 101:
                    btnVoiceOrText.setImageResource(R.drawable.speak_ic);
                    // A second tap in state 101 while the emoticon panel is current restores the
                    // idle icon and reopens the soft keyboard.
                    if (mChildViewPosition == FUNC_EMOTICON_POS) {
                        btnEmoticon
                                .setImageResource(isEnterprise ? R.drawable.notice_expression
                                        : R.drawable.ic_expression);
                        openSoftKeyboard(etInputArea);
                    } else {
                        show(FUNC_EMOTICON_POS);
                        btnEmoticon
                                .setImageResource(R.drawable.expression_icon);
                    }
                    break;
                case 102:
                    closeSoftKeyboard(etInputArea);
                    show(FUNC_EMOTICON_POS);
                    btnEmoticon.setImageResource(R.drawable.icon_face_pop);
                    break;
            }
        }
    }

    /**
     * 开始录制
     */
    private class RecordingTouchListener implements OnTouchListener {

        /**
         * startY is captured on ACTION_DOWN and endY on every ACTION_MOVE; their difference
         * measures how far the finger slid upward.
         */
        float startY, endY;
        boolean isCanceled = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startY = event.getRawY();
                btnRecording.setText(getResources().getString(R.string.recording_end));
                btnRecording.setBackgroundResource(R.drawable.recording_p);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                btnRecording.setText(getResources().getString(R.string.recording_start));
                btnRecording.setBackgroundResource(R.drawable.recording_n);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                endY = event.getRawY();
                // Raw Y shrinks as the finger moves up, so startY minus endY is positive for an
                // upward slide. Starting at 1200 and moving to 1100 gives 100; if that exceeds
                // g.a(mContext, 50.0F), the cancel text is shown, and sliding back restores the
                // end text.
                if ((startY - endY) > g.a(mContext, 50.0F)) {
                    btnRecording.setText(getResources().getString(R.string.recording_cancel));
                    isCanceled = true;
                } else {
                    btnRecording.setText(getResources().getString(R.string.recording_end));
                    isCanceled = false;
                }
            }

            // Returning false leaves the event to the Button's own touch handling, so its pressed
            // state and click handling still run.
            return false;
        }
    }

    /**
     * 发送信息
     */
    private class SendClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Passes the current text as a String and does not clear the field; callers use
            // clearInputArea after sending.
            if (mOnChatKeyBoardListener != null)
                mOnChatKeyBoardListener.onSendBtnClick(etInputArea.getText().toString());
        }
    }

    public static enum RecordingAction {
        START, COMPLETE, CANCELED, WILLCANCEL, RESTORE;
    }

    /**
     * Returns g.a(context); initEmoticonsDB calls g.a(context, true) only after every configured
     * entity was read.
     */
    public static boolean isEmoticonInitSuccess(Context context) {
        return g.a(context);
    }

    /**
     * 初始化表情资源<br>
     * 在子线程中异步加载表情资源并写入数据库
     */
    public static void initEmoticonsDB(final Context context, final boolean isLoadDefEmotion, final List<cn.hadcn.keyboard.b_2> emoticonEntities) {
        // The work runs on a new thread, so this method returns before anything is stored.
        new Thread(new Runnable() {

            @Override
            public void run() {
                cn.hadcn.keyboard.emoticon.a.a_2 dbHelper = b_2.a(
                        context).a();
                // init emoji emoticon
                if (isLoadDefEmotion) {
                    // Runs only when isLoadDefEmotion is true. It builds the set named "emoji"
                    // from the items returned by g.a and stores it before any configured set.
                    ArrayList<cn.hadcn.keyboard.emoticon.a_2> emoticonItems = g
                            .a(cn.hadcn.keyboard.emoticon.b.a_2.a, 0L,
                                    cn.hadcn.keyboard.a.b_2.a_2.DRAWABLE);

                    cn.hadcn.keyboard.emoticon.b_2 emojiEmoticonSet = new cn.hadcn.keyboard.emoticon.b_2("emoji", 3,
                            7);
                    emojiEmoticonSet.b("drawable://icon_emoji");
                    emojiEmoticonSet.c(25);
                    emojiEmoticonSet.e(10);
                    emojiEmoticonSet.b(true);
                    emojiEmoticonSet.a(emoticonItems);
                    dbHelper.a(emojiEmoticonSet);
                }

                // init emoticon entity from config
                List<cn.hadcn.keyboard.emoticon.b_2> emoticonSets = new ArrayList<>();

                // Each entity is read on its own. An IOException or XmlPullParserException is
                // printed, logged with the entity's a() name, and that entity is skipped while the
                // loop continues. emoticonEntities must not be null.
                for (cn.hadcn.keyboard.b_2 entity : emoticonEntities) {
                    try {
                        emoticonSets.add(g.a(
                                context, entity.a(),
                                entity.b()));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        e.b(String.format(
                                "read %s config.xml error",
                                entity.a()));
                    } catch (XmlPullParserException ex) {
                        ex.printStackTrace();
                        e.b(String.format(
                                "parse %s config.xml error",
                                entity.a()));
                    }
                }

                // Only the sets that were read successfully are stored, in the order of the entity
                // list.
                for (cn.hadcn.keyboard.emoticon.b_2 emoticonSet : emoticonSets) {
                    dbHelper.a(emoticonSet);
                }

                dbHelper.c();
                // The completion call runs only when every entity produced a set; the default
                // emoji set is not counted. With three entities and one parse error, 2 differs
                // from 3 and the call is skipped. An empty list gives 0 == 0, so it runs.
                if (emoticonSets.size() == emoticonEntities.size()) {
                    g.a(context, true);
                }
            }
        }).start();
    }

    private c_2 getBuilder(Context context) {
        // A null context fails fast with a RuntimeException before any helper is created.
        if (context == null) {
            throw new RuntimeException(
                    " Context is null, cannot create db helper");
        }

        // A new helper is created on every call. The sets are read with b(), then c() is called
        // before the builder is assembled from those sets.
        cn.hadcn.keyboard.emoticon.a.a_2 dbHelper = new cn.hadcn.keyboard.emoticon.a.a_2(context);
        ArrayList<cn.hadcn.keyboard.emoticon.b_2> emoticonSets = dbHelper.b();
        dbHelper.c();
        c_2 builder = new c_2.a_2()
                .a(emoticonSets).b();
        return builder;
    }

    /**
     * Left empty; tool bar clicks have no effect on this bar.
     */
    @Override
    public void onToolBarItemClick(int position) {
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Replaces any earlier listener; passing null stops the show and hide notifications.
     */
    public void setOnKeyBoardHideShowListener(OnKeyBoardHideShowListener mHideShowListener) {
        this.mHideShowListener = mHideShowListener;
    }

    public interface OnKeyBoardHideShowListener {
        void onHide();

        void onShow();
    }

}
