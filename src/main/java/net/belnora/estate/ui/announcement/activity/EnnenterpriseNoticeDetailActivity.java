/*
 * Shows one notice with its comment thread and lets the user post a comment. initViewAndEvent
 * reads the notice id from the launching intent, sets up the comment list, the input bar and the
 * retry view, then asks the presenter for the detail. showNoticeDetail rebuilds the three list
 * headers (body, attachments, comment count) and refills the shared comments list. Sending goes
 * from the input bar's onSendBtnClick to the presenter, and onCommentAdded inserts the new comment
 * at the top locally. onNewIntent reruns the whole setup with the new intent, so the fields set
 * during setup get replaced on each run.
 */
package net.belnora.estate.ui.announcement.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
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
import net.belnora.estate.ui.announcement.adapter.NoticeEnterpriseAssessAdapter;
import net.belnora.estate.ui.announcement.adapter.NoticeFileAdapter;
import net.belnora.estate.ui.announcement.notice.NoticeDetailContract;
import net.belnora.estate.ui.announcement.presenter.NoticeDetailPresenter;
import net.belnora.estate.ui.announcement.remote.NoticeDetailRepository;
import net.belnora.estate.ui.image.PreviewImageActivity;
import net.belnora.estate.utils.LocalFileUtils;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RecyclerKeyboardHider;
import net.belnora.estate.view.SuggestDetailLayout.DetailLayout;
import net.belnora.estate.view.spinner.MyItemDecoration;

/**
 * Serves as the presenter's view for the notice detail and as the input bar's listener for send
 * and emoticon events.
 */
public class EnnenterpriseNoticeDetailActivity extends BaseActivity<NoticeDetailPresenter,NoticeDetailRepository> implements NoticeDetailContract.NoticeDetailView, DetailLayout.OnChatKeyBoardListener {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;          //标题

    @Bind(R.id.title_right_tv)
    TextView title_right_tv;

    @Bind(R.id.rlv_enterprise_notice_detail)
    RecyclerView rlv_enterprise_detail;

    @Bind(R.id.detaillayout_enterprise_notice)
    DetailLayout detaillayout_enterprise_notice;

    /**
     * Read from the intent extra "id" on every setup and sent as "id" in the load, retry, comment
     * and receive-detail requests.
     */
    private String noticeId;


    private LinearLayoutManager layoutManager;
    NoticeEnterpriseAssessAdapter assessAdapter;
    /**
     * Handed to the adapter when it is built and refilled in place by showNoticeDetail, so the
     * list object itself is never replaced.
     */
    private List<NoticeDetailBean.CommentBean> comments = new ArrayList<>();
    private RefreshHelper loadingLayout;
    /**
     * Assigned only when the count header is built in showNoticeDetail. It stays null until the
     * first detail arrives, and onCommentAdded relies on it.
     */
    private TextView commentCountView;
    /**
     * Kept so a repeated setup can remove the previous divider before adding a new one; otherwise
     * dividers would stack on each onNewIntent.
     */
    private MyItemDecoration dividerDecoration;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enterprise_notice_detail;
    }


    /**
     * 复用已有实例时用新的Intent重新初始化页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before initViewAndEvent, because setup reads the id through
        // getIntent and would otherwise get the old notice's id.
        super.onNewIntent(intent);
        setIntent(intent); // 拿到id
        initViewAndEvent();

    }


    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {

        SetStatusBarColor(R.color.white);
        //接收通知id
        noticeId = getIntent().getStringExtra("id");

        // The loading helper wraps the input layout and calls onRetry when the user asks to retry;
        // the retry sends the same id-only request as the first load.
        loadingLayout = new RefreshHelper(detaillayout_enterprise_notice);
        loadingLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> map = new HashMap<>();
                map.put("id", noticeId);
                mPresenter.reloadNoticeDetail(map);
            }
        });

        // The receive-detail button and the input bar stay hidden until a detail arrives;
        // showNoticeDetail decides whether to show them.
        title_right_tv.setVisibility(View.GONE);
        tv_title_middle.setText("公告详情");
        detaillayout_enterprise_notice.setVisibility(View.GONE);
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the receive detail for the same notice, flagged with isEnterprise so that
                // screen can tell where it was opened from.
                Intent intent = new Intent(EnnenterpriseNoticeDetailActivity.this, NoticeRecevieDetailActivity.class);
                intent.putExtra("id",noticeId);
                intent.putExtra("isEnterprise",true);
                startActivity(intent);
            }
        });



        layoutManager = new LinearLayoutManager(this);
        rlv_enterprise_detail.setLayoutManager(layoutManager);
        // A new adapter is built on every setup but wraps the same comments list, so data already
        // in that list carries over until the next load refills it.
        assessAdapter = new NoticeEnterpriseAssessAdapter(comments);
        //设置recyclerview禁止嵌套滑动
        rlv_enterprise_detail.setNestedScrollingEnabled(false);
        //设置item的间隔
        if (dividerDecoration != null) {
            rlv_enterprise_detail.removeItemDecoration(dividerDecoration);
        }
        MyItemDecoration myItemDecoration = new MyItemDecoration(this, 1, R.drawable.divider_bg);
        dividerDecoration = myItemDecoration;
        rlv_enterprise_detail.addItemDecoration(myItemDecoration);
        rlv_enterprise_detail.setAdapter(assessAdapter);


        //输入模块
        detaillayout_enterprise_notice.closeInput();
        detaillayout_enterprise_notice.showEmoticons();
        //收键盘
        RecyclerKeyboardHider.attach(this,detaillayout_enterprise_notice,rlv_enterprise_detail);
        //添加监听
        detaillayout_enterprise_notice.setOnKeyBoardBarListener(this);
        //隐藏语音
        detaillayout_enterprise_notice.hidebtnVoice();
        //设置表情按钮图片
        detaillayout_enterprise_notice.setBtnEmoticonImage(R.drawable.notice_expression);
        //设置背景
        detaillayout_enterprise_notice.setEditTextBackground(R.drawable.shape_enterprise_hint);
        // The "11" at the start of the hint is a placeholder that buildHintText replaces with the
        // pencil icon.
        detaillayout_enterprise_notice.setHint(buildHintText("11  写评论...", R.drawable.notice_write_reviews));



        // The first load uses reloadNoticeDetail, the same call as the retry, rather than
        // loadNoticeDetail.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", noticeId);
        mPresenter.reloadNoticeDetail(map);


    }



    /**
     * 第一个View模块的头
     */
    private View buildHeaderView(NoticeDetailBean bean) {
        // Inflated without a parent because the adapter places it as a header. A null bean leaves
        // the header as the layout defines it.
        View view = getLayoutInflater().inflate(R.layout.head_enterprise_notice_head_view, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_read = (TextView) view.findViewById(R.id.tv_read);
        View line = view.findViewById(R.id.line);
        if (bean != null) {
            tv_title.setText(bean.getTitle());
            tv_notice.setText(bean.getText());
            tv_time.setText(bean.getAuthor_name() + "   " + bean.getTime());
            // Assumes getRead_detail returns an object; the text reads as counts of readers and
            // non-readers.
            tv_read.setText(bean.getRead_detail().getRead_count() + "人已读，" + bean.getRead_detail().getUnread_count() + "人未读");
            if (bean.getCan_view_read_detail() == 1) {
                tv_read.setVisibility(View.VISIBLE);
            } else {
                tv_read.setVisibility(View.GONE);
            }
            // The separator line shows only when there are attachments, so the body and the file
            // list are not split by an empty gap.
            if (bean.getFiles().size() != 0) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * bean is final because the click listener below reads its file list when an item is tapped.
     */
    private View buildFileHeader(final NoticeDetailBean bean) {
        View view = getLayoutInflater().inflate(R.layout.head_enterprise_notice_file_view, null);
        RecyclerView fileRl = (RecyclerView) view.findViewById(R.id.rl_notice);
        if (bean != null) {
            NoticeFileAdapter adapter = new NoticeFileAdapter(bean.getFiles(),true);
            //文件列表
            fileRl.setLayoutManager(new LinearLayoutManager(this));
            fileRl.setNestedScrollingEnabled(false);
            fileRl.setAdapter(adapter);
            // The tapped position indexes the full file list, which openFilePreview then maps onto
            // the image-only list.
            fileRl.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    openFilePreview(position, bean.getFiles());
                }
            });
        }
        return view;
    }


    /**
     * 第三个模块统计模块
     */
    private View buildCountHeader(NoticeDetailBean bean) {
        // Also stores the count text view in a field, so onCommentAdded can update it later
        // without rebuilding headers.
        View view = getLayoutInflater().inflate(R.layout.head_enterprise_notice_contentnum_view, null);
        commentCountView = (TextView) view.findViewById(R.id.tv_content_num);
        if (bean != null) {
            // The count line is hidden at zero comments, but its text is still set, so it reads
            // correctly once it becomes visible.
            if(bean.getComment_count() ==0){
                commentCountView.setVisibility(View.GONE);
            }else {
                commentCountView.setVisibility(View.VISIBLE);
            }
            commentCountView.setText("共" + bean.getComment_count() + "条评论");
        }

        return view;
    }


    /**
     * 打开文件查看
     *
     * @param position 查看的文件位置索引
     * @param files    文件数据
     */
    private void openFilePreview(int position, List<NoticeDetailBean.FilesBean> files) {
        // Only image attachments go to the previewer, so the tapped file's index is looked up
        // again among the images. Any other file only shows a toast.
        if (!LocalFileUtils.isImageFile(files.get(position).getExt().toLowerCase())) {
            ToastUitl.showShort("抱歉，该文件暂时不能打开");
            return;
        }
        // Example: for files [report.doc, a.jpg, b.png], tapping position 2 builds strPath [a.jpg,
        // b.png] and passes position 1.
        List<String> strPath = new ArrayList<>();
        for (NoticeDetailBean.FilesBean fileData : files) {
            // The extension is lowercased before the check, so upper-case extensions are treated
            // the same way.
            if (LocalFileUtils.isImageFile(fileData.getExt().toLowerCase())) {
                strPath.add(fileData.getUrl());
            }
        }
        Intent intent = new Intent(this, PreviewImageActivity.class);
        for (int i = 0; i < strPath.size(); i++) {
            if (strPath.get(i).equals(files.get(position).getUrl())) {
                // If several images share a URL, the last match wins.
                intent.putExtra("position", i);
            }
        }
        // The cast holds because strPath was created as an ArrayList above.
        intent.putStringArrayListExtra("strPath", (ArrayList<String>) strPath);
        startActivity(intent);
    }


    private SpannableString buildHintText(String hisText, int draw) {

        // The text must contain "11". Otherwise indexOf returns -1 and setSpan gets an invalid
        // range.
        SpannableString spanStr = new SpannableString(hisText);

        // 根据id从资源文件中获得图片对象
        Drawable d = mContext.getResources().getDrawable(draw);
        // 获取图片占位符的位置
        int UP_START_INDEX = hisText.indexOf("11");
        // 设置图片的大小
        d.setBounds(0, 0, ScreenUtil.dp2px(AppApplication.getAppContext(), 12), ScreenUtil.dp2px(AppApplication.getAppContext(), 14));

        //用图片替换占位符
        ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
        // The span covers exactly the two placeholder characters, so the icon replaces "11" and
        // the rest of the hint stays as text.
        spanStr.setSpan(span, UP_START_INDEX, UP_START_INDEX + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spanStr;
    }

    /**
     * 展示公告详细信息
     */
    @Override
    public void showNoticeDetail(NoticeDetailBean bean) {
        // Leaves the loading state and shows the input bar, which setup had hidden.
        loadingLayout.showContent();
        detaillayout_enterprise_notice.setVisibility(View.VISIBLE);
        // The receive-detail button follows the same flag as the read counts in the body header,
        // so both appear or neither does.
        if(bean.getCan_view_read_detail() == 1){
            title_right_tv.setVisibility(View.VISIBLE);
            title_right_tv.setText("接收详情");
        }else {
            title_right_tv.setVisibility(View.GONE);
        }

        // The input opens only when the notice allows comments and this user may comment. When
        // either flag is not 1 it stays as setup left it, closed.
        if(bean.getAllow_comment()==1&&bean.getCan_comment()==1){
            detaillayout_enterprise_notice.openInput();
        }

        // Old headers are removed first, so a retry or a new intent does not stack a second set.
        // The order of the three adds sets the on-screen order: body, files, count.
        assessAdapter.removeAllHeaderView();
        assessAdapter.addHeaderView(buildHeaderView(bean));
        assessAdapter.addHeaderView(buildFileHeader(bean));
        assessAdapter.addHeaderView(buildCountHeader(bean));

        // The list is cleared and refilled in place because the adapter holds this same list;
        // notifyDataSetChanged then redraws all rows.
        comments.clear();
        for (NoticeDetailBean.CommentBean commentBean:bean.getComment()){
            comments.add(commentBean);
        }

        assessAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void stopLoading() {

    }

    /**
     * Puts the loading helper into its loading state; the empty showLoading and stopLoading above
     * leave that to this method.
     */
    @Override
    public void showLoadingState() {
        loadingLayout.showLoading();
    }

    @Override
    public void onCommentAdded(String content) {
        // Clears the typed text and builds a local comment with a fixed name and a fixed "1 minute
        // ago" time instead of reloading the whole detail.
        detaillayout_enterprise_notice.clearInputArea();
        //本地添加位置0，即最新的显示在第一条
        NoticeDetailBean.CommentBean data = new NoticeDetailBean.CommentBean();
        data.setName("我");
        data.setTime("1分钟前");
        data.setText(content);
        data.setAvatar(PrefsStore.getUserInfo(this, "user_info").getAvatar_image());
        // Index 0 is the first comment row, below the headers; the avatar comes from the stored
        // user info.
        assessAdapter.addData(0, data);
        commentCountView.setVisibility(View.VISIBLE);
        // The count is taken from the adapter's data size after the insert; for example, 4
        // comments become "共5条评论".
        commentCountView.setText("共" + assessAdapter.getData().size() + "条评论");
        //滚动到对应位置
        rlv_enterprise_detail.post(new Runnable() {
            @Override
            public void run() {
                //关闭底部
                detaillayout_enterprise_notice.hideBottomPop();
                //绕过头部
                rlv_enterprise_detail.smoothScrollToPosition(assessAdapter.getHeaderLayoutCount());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the input bar's bottom panel so it is not left open when the screen returns.
        detaillayout_enterprise_notice.hideBottomPop();
    }

    @Override
    public void onSendBtnClick(String msg) {
        // TextUtils.isEmpty rejects both null and "", but text of only spaces is still sent.
        if (!TextUtils.isEmpty(msg)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", noticeId);
            map.put("text", msg);

            // The raw message is passed along with the request map, separate from its "text"
            // entry.
            mPresenter.sendComment(map, msg);
        }

    }

    @Override
    public void onUserDefEmoticonClicked(String key, String value) {

    }

}
