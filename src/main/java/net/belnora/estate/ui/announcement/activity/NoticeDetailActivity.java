/*
 * Shows one announcement in one of two modes, chosen from the launching intent. With no type extra
 * it inflates the enterprise layout, which adds a comment input bar and read counts; otherwise it
 * inflates the notice layout, whose title action depends on approval status. initViewAndEvent
 * builds two non-scrolling lists for attachments and comments, then asks the presenter for the
 * detail, which comes back through showNoticeDetail and refills the lists shared with the
 * adapters. Comments typed in the input bar go to the presenter through onSendBtnClick and return
 * through onCommentAdded, which appends them locally without a reload.
 */
package net.belnora.estate.ui.announcement.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.ui.announcement.adapter.NoticeAssessAdapter;
import net.belnora.estate.ui.announcement.adapter.NoticeFileAdapter;
import net.belnora.estate.ui.announcement.notice.NoticeDetailContract;
import net.belnora.estate.ui.announcement.presenter.NoticeDetailPresenter;
import net.belnora.estate.ui.announcement.remote.NoticeDetailRepository;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.NestedScrollKeyboardHider;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.spinner.MyItemDecoration;
import net.belnora.estate.view.spinner.PopupInfo;

/**
 * The global layout listener keeps the comments scrolled to the end as the input area grows. The
 * keyboard bar listener receives sent comments.
 */
public class NoticeDetailActivity extends BaseActivity<NoticeDetailPresenter, NoticeDetailRepository>
        implements ViewTreeObserver.OnGlobalLayoutListener, NoticeDetailContract.NoticeDetailView, DetailLayout.OnChatKeyBoardListener {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.rl_notice)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_message)
    RecyclerView mRecyclerViewMes;
    @Bind(R.id.line)
    View line;
    /**
     * Switches the container between loading, content and retry states; a retry repeats the same
     * detail request.
     */
    private RefreshHelper statusLayout;
    NoticeFileAdapter fileAdapter;
    NoticeAssessAdapter assessAdapter;
    private TextView titleView;
    private TextView noticeView;
    private TextView timeView;
    private TextView commentCountView;
    private TextView readView;
    /**
     * Holds the R.id.scrollView root. Every cast of it to DetailLayout sits on a path reached only
     * in enterprise mode.
     */
    View chatLayout;
    private NestedScrollView scrollView;
    /**
     * Set only in getLayoutId, when the type extra is missing or empty.
     */
    private boolean isEnterprise;
    /**
     * These are the lists the adapters display. showNoticeDetail clears and refills them in place,
     * so the adapters keep seeing the same objects.
     */
    private List<NoticeDetailBean.FilesBean> files;
    private List<NoticeDetailBean.CommentBean> comments;
    private List<PopupInfo.ItemsBean> gardenList = new ArrayList<PopupInfo.ItemsBean>();
    private String noticeId;
    private String type;
    /**
     * Guards listeners and decorations that would stack up when onNewIntent re-runs
     * initViewAndEvent on the same views. It becomes true at the end of the first run.
     */
    private boolean listenersAdded;
    /**
     * Message code 2 comes from onGlobalLayout and triggers the delayed scroll to the end; any
     * other code is ignored.
     */
    private Handler handler = new Handler() {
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

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        // initViewAndEvent reads isEnterprise and type, so this must already have run.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            isEnterprise = true;
            return R.layout.activity_annenterprise_detail;
        } else {
            return R.layout.activity_notice_detail;
        }
    }

    /**
     * Reuses this instance for a new notice: replacing the intent makes initViewAndEvent read the
     * new id and rebuild the lists and request. The layout and isEnterprise are not recomputed.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initViewAndEvent();
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        //设置状态栏颜色
        SetStatusBarColor(R.color.white);
        noticeId = getIntent().getStringExtra("id");
        chatLayout = findViewById(R.id.scrollView);
        statusLayout = new RefreshHelper(chatLayout);
        statusLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Enterprise notices are fetched by id alone through reloadNoticeDetail, while
                // other notices also send their type.
                HashMap<String, String> params = new HashMap<>();
                params.put("id", noticeId);
                if (isEnterprise) {
                    mPresenter.reloadNoticeDetail(params);
                } else {
                    params.put("type", type);
                    mPresenter.loadNoticeDetail(params);
                }
            }
        });
        if (!isEnterprise) {
            // Only notice mode takes the community list from the launcher; enterprise mode
            // configures the input bar instead.
            gardenList = getIntent().getParcelableArrayListExtra("mGardenDatas");
        } else {
            initDetailLayout(chatLayout);
        }
        // The title action stays hidden until showNoticeDetail decides from the response whether
        // to show it.
        title_right_tv.setVisibility(View.GONE);
        tv_title_middle.setText("公告详情");

        files = new ArrayList<>();
        comments = new ArrayList<>();
        fileAdapter = new NoticeFileAdapter(files, isEnterprise);
        // With vertical scrolling and nested scrolling off, the list lays out at full height
        // inside the outer scroll view instead of scrolling on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(fileAdapter);
        // Added only once, because this method can run again for the same RecyclerView.
        if (!listenersAdded) mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isEnterprise) {
                    previewFile(position);
                } else {
                    // In notice mode only images open, in a gallery of every image attachment in
                    // list order that starts at the tapped one. For files [a.jpg, b.pdf, c.png],
                    // tapping c.png sends strPath [a.jpg, c.png] with position 1; tapping b.pdf
                    // shows the toast. Extensions are lower-cased first, so JPG also counts.
                    if (LocalFileUtils.isImageFile(files.get(position).getExt().toLowerCase())) {
                        //预览所有图片
                        List<String> strings = new ArrayList<>();
                        for (NoticeDetailBean.FilesBean imgBean : files) {
                            if (LocalFileUtils.isImageFile(imgBean.getExt().toLowerCase())) {
                                strings.add(imgBean.getUrl());
                            }
                        }
                        Intent intent = new Intent(NoticeDetailActivity.this, PreviewImageActivity.class);
                        // The start index is found by matching URLs; if two images share a URL,
                        // the last match wins.
                        for (int i = 0; i < strings.size(); i++) {
                            if (strings.get(i).equals(files.get(position).getUrl())) {
                                intent.putExtra("position", i);
                            }
                        }
                        intent.putStringArrayListExtra("strPath", (ArrayList<String>) strings);
                        startActivity(intent);
                    } else {
                        ToastUitl.showShort("抱歉，该文件暂时不能打开");
                    }
                }
            }
        });

        // The text views must be found before any response arrives, because showNoticeDetail
        // writes into them.
        findViews();
        assessAdapter = new NoticeAssessAdapter(comments);
        mRecyclerViewMes.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerViewMes.setLayoutManager(layoutManager1);
        if (!listenersAdded) mRecyclerViewMes.addItemDecoration(new MyItemDecoration(NoticeDetailActivity.this, 1, R.drawable.divider_bg));
        // Set after every guarded registration in this run, including the global layout listener
        // added earlier in initDetailLayout.
        listenersAdded = true;
        mRecyclerViewMes.setAdapter(assessAdapter);

        // setOnClickListener replaces any earlier listener, so no guard is needed. In notice mode
        // the label set by showNoticeDetail chooses between the receive-details screen and the
        // resubmit screen, which also closes this one and passes on the community list. Enterprise
        // mode always opens receive details with the enterprise flag.
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnterprise) {
                    if (title_right_tv.getText().toString().equals("接收详情")) {
                        Intent intent = new Intent(NoticeDetailActivity.this, NoticeRecevieDetailActivity.class);
                        intent.putExtra("id", noticeId);
                        startActivity(intent);
                    } else if (title_right_tv.getText().toString().equals("重新提交")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", noticeId);
                        bundle.putParcelableArrayList("mGardenDatas", (ArrayList<? extends Parcelable>) gardenList);
                        startActivityAndFinish(AgainPublishNoticeActivity.class, bundle);
                    }
                } else {
                    Intent intent = new Intent(NoticeDetailActivity.this, NoticeRecevieDetailActivity.class);
                    intent.putExtra("id", noticeId);
                    intent.putExtra("isEnterprise", true);
                    startActivity(intent);
                }
            }
        });
        // The first request, with the same parameters the retry listener uses.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", noticeId);
        if (isEnterprise) {
            mPresenter.reloadNoticeDetail(params);
        } else {
            params.put("type", type);
            mPresenter.loadNoticeDetail(params);
        }
    }

    /**
     * Called only from the enterprise branch, where isEnterprise lets every file through the
     * filter. The gallery therefore holds all attachment URLs in order, and position is the tapped
     * file's index among them.
     */
    private void previewFile(int position) {
        //预览所有图片
        List<String> strings = new ArrayList<>();
        for (NoticeDetailBean.FilesBean filesBean : files) {
            if (isEnterprise || LocalFileUtils.isImageFile(filesBean.getExt().toLowerCase())) {
                strings.add(filesBean.getUrl());
            }
        }
        Intent intent = new Intent(NoticeDetailActivity.this, PreviewImageActivity.class);
        for (int i = 0; i < strings.size(); i++) {
            if (strings.get(i).equals(files.get(position).getUrl())) {
                intent.putExtra("position", i);
            }
        }
        intent.putStringArrayListExtra("strPath", (ArrayList<String>) strings);
        startActivity(intent);
    }

    /**
     * Sets up the enterprise input bar: input closed at first, voice button hidden, custom
     * emoticon icon, edit background and an image hint. Keyboard hiding is tied to the nested
     * scroll view, and sent text reaches onSendBtnClick through the keyboard bar listener.
     */
    private void initDetailLayout(View chatLayout) {
        scrollView = (NestedScrollView) findViewById(R.id.nested);
        DetailLayout aIOSDetailLayout = (DetailLayout) this.chatLayout;
        aIOSDetailLayout.closeInput();
        aIOSDetailLayout.showEmoticons();
        NestedScrollKeyboardHider.attach(this, aIOSDetailLayout, scrollView);//隐藏键盘
        aIOSDetailLayout.setOnKeyBoardBarListener(this);
        aIOSDetailLayout.hidebtnVoice();
        aIOSDetailLayout.setBtnEmoticonImage(R.drawable.notice_expression);
        aIOSDetailLayout.setEditTextBackground(R.drawable.shape_enterprise_hint);
        aIOSDetailLayout.setHint(buildHintText("11  写评论...", R.drawable.notice_write_reviews));
        // Registered once; each later layout pass of the main input layout then calls
        // onGlobalLayout.
        if (!listenersAdded) aIOSDetailLayout.getMianLayout().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Replaces the two-character marker "11" with the drawable as an image span. For the hint used
     * here, start is 0 and end is 2, so the first two characters render as a 12 by 14 dp icon
     * before the rest of the text. Without the marker start would be -1, and setSpan rejects that
     * range.
     */
    private SpannableString buildHintText(String hintText, int writer) {
        SpannableString spannableString = new SpannableString(hintText);
        Drawable drawable = mContext.getResources().getDrawable(writer);
        int start = hintText.indexOf("11");
        int end = start + 2;
        drawable.setBounds(0, 0, ScreenUtil.dp2px(AppApplication.getAppContext(), 12), ScreenUtil.dp2px(AppApplication.getAppContext(), 14));
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The read-count view is used only in enterprise mode, so it is looked up only there and stays
     * null otherwise.
     */
    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        timeView = (TextView) findViewById(R.id.tv_time);
        commentCountView = (TextView) findViewById(R.id.tv_content_num);

        if (isEnterprise) {
            readView = (TextView) findViewById(R.id.tv_read);
        }
    }

    @Override
    public void showNoticeDetail(NoticeDetailBean detailBean) {
        // Runs after each successful load, including after a retry or a new intent, and rebuilds
        // the screen from the bean.
        statusLayout.showContent();
        chatLayout.setVisibility(View.VISIBLE);
        if (!isEnterprise) {
            // For type "0" the community list is rebuilt from the response with every status reset
            // to 0, so resubmitting starts from these communities instead of those passed in the
            // intent.
            if (type.equals("0")) {
                gardenList.clear();
                for (PopupInfo.ItemsBean bean : detailBean.getCommunity_list()) {
                    PopupInfo.ItemsBean itemsBean = new PopupInfo.ItemsBean();
                    itemsBean.setName(bean.getName());
                    itemsBean.setId(bean.getId());
                    itemsBean.setStatus(0);
                    gardenList.add(itemsBean);
                }
            }
            // Approval status 0 hides the action and 1 offers receive details. Status 2 offers
            // resubmit only when can_handle is 1, and any other combination leaves the button as
            // it was.
            if (detailBean.getApproval_status() == 0) {
                title_right_tv.setVisibility(View.GONE);
            } else if (detailBean.getApproval_status() == 1) {
                title_right_tv.setVisibility(View.VISIBLE);
                title_right_tv.setText("接收详情");
            } else if (detailBean.getApproval_status() == 2 && detailBean.getCan_handle() == 1) {
                title_right_tv.setVisibility(View.VISIBLE);
                title_right_tv.setText("重新提交");
            }
        } else {
            if (detailBean.getCan_view_read_detail() == 1) {
                title_right_tv.setVisibility(View.VISIBLE);
                title_right_tv.setText("接收详情");
            } else {
                title_right_tv.setVisibility(View.GONE);
            }
            // The input bar opens only when both allow_comment and can_comment are 1.
            if (detailBean.getAllow_comment() == 1 && detailBean.getCan_comment() == 1) {
                ((DetailLayout) this.chatLayout).openInput();
            }
        }
        titleView.setText(detailBean.getTitle());
        noticeView.setText(detailBean.getText());
        // Enterprise mode puts the author name and three spaces before the time.
        timeView.setText(isEnterprise ? ((detailBean.getAuthor_name()) + "   " + detailBean.getTime()) : detailBean.getTime());
        if (isEnterprise) {
            readView.setText(detailBean.getRead_detail().getRead_count() + "人已读，" + detailBean.getRead_detail().getUnread_count() + "人未读");
        }
        // The count label is hidden when there are no comments, and the separator line shows only
        // when there are attachments.
        if (detailBean.getComment_count() != 0) {
            commentCountView.setVisibility(View.VISIBLE);
        } else {
            commentCountView.setVisibility(View.GONE);
        }
        if (detailBean.getFiles().size() != 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        commentCountView.setText("共" + detailBean.getComment_count() + "条评论");
        // The lists are refilled in place rather than replaced, because the adapters hold these
        // exact list objects.
        files.clear();
        for (NoticeDetailBean.FilesBean file : detailBean.getFiles()) {
            files.add(file);
        }
        fileAdapter.notifyDataSetChanged();
        comments.clear();
        for (NoticeDetailBean.CommentBean comment : detailBean.getComment()) {
            comments.add(comment);
        }
        assessAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingState() {
        statusLayout.showLoading();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onCommentAdded(String model) {
        ((DetailLayout) this.chatLayout).clearInputArea();
        // The new comment is appended locally instead of reloading, with a fixed name and time
        // label and the stored user avatar.
        NoticeDetailBean.CommentBean mDetailBean = new NoticeDetailBean.CommentBean();
        mDetailBean.setName("我");
        mDetailBean.setTime("1分钟前");
        mDetailBean.setText(model);
        mDetailBean.setAvatar(PrefsStore.getUserInfo(this, "user_info").getAvatar_image());
        assessAdapter.addData(mDetailBean);
        commentCountView.setVisibility(View.VISIBLE);
        // The count comes from the adapter's list size, so after 3 loaded comments it reads 4.
        commentCountView.setText("共" + assessAdapter.getData().size() + "条评论");
        // Posting defers hiding the popup and scrolling until the list has laid out the new row.
        mRecyclerViewMes.post(new Runnable() {
            @Override
            public void run() {
                ((DetailLayout) chatLayout).hideBottomPop();
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only enterprise mode has a DetailLayout whose popup needs hiding.
        if (isEnterprise)
            ((DetailLayout) this.chatLayout).hideBottomPop();
    }

    @Override
    public void onSendBtnClick(String msg) {
        // Empty text is not sent. The message is passed on both inside the request params and on
        // its own.
        if (!TextUtils.isEmpty(msg)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", noticeId);
            params.put("text", msg);
            mPresenter.sendComment(params, msg);
        }
    }

    @Override
    public void onUserDefEmoticonClicked(String image, String name) {

    }

    @Override
    public void onGlobalLayout() {
        // Fires on every layout pass. Whenever the main input layout is taller than 200 px it
        // posts message 2, so the scroll runs outside the layout callback.
        int heightHeight = ((DetailLayout) this.chatLayout).getMianLayout().getHeight();
        if (heightHeight > 200) {
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    private void scrollToBottom() {
        // The 50 ms delay gives the scroll view time to settle its new height before it jumps to
        // the end.
        mRecyclerViewMes.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        }, 50);
    }
}
