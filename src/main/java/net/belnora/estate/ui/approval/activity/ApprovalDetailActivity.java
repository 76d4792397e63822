/*
 * Shows one approval record, identified by the relation_data_id intent extra, and lets the user
 * act on it. Loading goes through the presenter's loadDetail. Its showDetail callback rebuilds the
 * shared items list and the adapter's header and footers, while onDataError switches RefreshHelper
 * to an error view whose retry loads again. The bottom buttons either open
 * AgreeOrRefuseRepairActivity with an action type or ask to withdraw through submitApproval, and a
 * successful submit triggers another load. Several event-bus codes reload the record, open related
 * screens or show a copy tip; this includes 144, which this screen posts itself when the approval
 * number is long-pressed.
 */
package net.belnora.estate.ui.approval.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ScreenUtil;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.bean.CopyBean;
import net.belnora.estate.ui.announcement.activity.NoticeDetailActivity;
import net.belnora.estate.ui.approval.contract.ApprovalDetailContract;
import net.belnora.estate.ui.approval.adapter.detail.CcPersonAdapter;
import net.belnora.estate.ui.approval.adapter.detail.ContentDetailItem;
import net.belnora.estate.ui.approval.adapter.detail.MultipleItemQuickAdapter;
import net.belnora.estate.ui.approval.adapter.detail.TimeLineAdapter;
import net.belnora.estate.ui.approval.presenter.ApprovalDetailPresenter;
import net.belnora.estate.ui.approval.repository.ApprovalDetailRepository;
import net.belnora.estate.ui.news.activity.NewsDetailActivity;
import net.belnora.estate.ui.repair.activity.AgreeOrRefuseRepairActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.view.MoreBtnDialog;
import net.belnora.estate.view.tipview.TipItem;
import net.belnora.estate.view.tipview.TipView;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the contract's view callbacks plus its own click and long-click listeners; clicks are
 * routed by view id in onClick, and the only view given this long-click listener is tvNumber.
 */
public class ApprovalDetailActivity extends BaseActivity<ApprovalDetailPresenter, ApprovalDetailRepository> implements View.OnClickListener, View.OnLongClickListener, ApprovalDetailContract.View {

    /**
     * Set anew by each createHeaderView call and read by onLongClick, so it points to the number
     * text in the header built by the latest bindDetail.
     */
    private TextView tvNumber;
    private RefreshHelper refreshHelper;

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.title_right_tv)
    TextView title_right_tv;
    @Bind(R.id.rlv_approval_detail)
    RecyclerView rlv_approval_detail;
    @Bind(R.id.rl_container)
    RelativeLayout rlContainer;
    @Bind(R.id.tv_agree)
    TextView tv_agree;
    @Bind(R.id.tv_yiyi)
    TextView tv_yiyi;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.line3)
    View line3;
    @Bind(R.id.tv_refuse)
    TextView tv_refuse;
    @Bind(R.id.tv_cancle)
    TextView tv_cancle;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Id of the approval being shown, read from the intent in initViewAndEvent and onNewIntent and
     * sent as the id of every load, action and withdraw request.
     */
    private String relationDataId;
    private MultipleItemQuickAdapter adapter;
    /**
     * The same list instance is handed to the adapter at construction and again through
     * setNewData; showDetail clears it before bindDetail refills it, so each load replaces rows
     * rather than appending them.
     */
    List<ContentDetailItem> items = new ArrayList<>();
    /**
     * Filled from the loaded detail and passed on by event 32, so before the first successful load
     * it is still null.
     */
    private String title;
    private int type = 0;
    /**
     * Copied from the isJPush extra (0 when absent) and forwarded unchanged to the action screen.
     */
    private int jpushFlag = 0;
    private boolean reloadPending = false;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_detail;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        // The retry builds its parameters when tapped, so it uses whatever relationDataId holds at
        // that moment, including an id replaced by onNewIntent.
        refreshHelper = new RefreshHelper(rlv_approval_detail);
        refreshHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", relationDataId);
                mPresenter.loadDetail(params);
            }
        });
        SetStatusBarColor(R.color.white);
        tv_title_middle.setText("");

        // The more button and bottom bar start hidden; bindDetail shows them only once the
        // record's menu and approval types are known.
        title_right_tv.setText("更多");
        ll_bottom.setVisibility(View.GONE);
        title_right_tv.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<String, String>();
        // A missing extra leaves relationDataId null, and that null is still put into the request
        // map as the id.
        relationDataId = getIntent().getStringExtra("relation_data_id");
        type = getIntent().getIntExtra("type", 0);
        jpushFlag = getIntent().getIntExtra("isJPush", 0);
        params.put("id", relationDataId);
        mPresenter.loadDetail(params);
        rlv_approval_detail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultipleItemQuickAdapter(items);
        rlv_approval_detail.setAdapter(adapter);
        // All action buttons and the more button route to this activity's onClick, which switches
        // on the view id.
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_yiyi.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        title_right_tv.setOnClickListener(this);
    }

    @Override
    public void showDetail(ApprovalDetailBean bean) {
        // Switches RefreshHelper back to the list in case an earlier error view is showing, then
        // clears items so the rebind starts from an empty list.
        refreshHelper.showContent();
        items.clear();
        bindDetail(bean);
    }

    private void bindDetail(final ApprovalDetailBean bean) {

        // menu_type picks the bottom actions: 0 hides the bar, 1 shows all four buttons and three
        // dividers, 2 only tv_yiyi, 3 refuse, agree and tv_yiyi with line1 and line2, and 4
        // tv_yiyi and tv_cancle with line3. Any other value leaves the bar as it already was.
        if (bean.getMenu_type() == 0) {
            ll_bottom.setVisibility(View.GONE);
        } else if (bean.getMenu_type() == 1) {
            ll_bottom.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_agree.setVisibility(View.VISIBLE);
            tv_yiyi.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.VISIBLE);
        } else if (bean.getMenu_type() == 2) {//有一个
            ll_bottom.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            tv_refuse.setVisibility(View.GONE);
            tv_agree.setVisibility(View.GONE);
            tv_yiyi.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.GONE);
        } else if (bean.getMenu_type() == 3) {//同意意见
            ll_bottom.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.VISIBLE);
            tv_agree.setVisibility(View.VISIBLE);
            tv_yiyi.setVisibility(View.VISIBLE);
            line3.setVisibility(View.GONE);
            tv_cancle.setVisibility(View.GONE);
        } else if (bean.getMenu_type() == 4) {//意见撤回
            ll_bottom.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.VISIBLE);
            tv_refuse.setVisibility(View.GONE);
            tv_agree.setVisibility(View.GONE);
            tv_yiyi.setVisibility(View.VISIBLE);
            tv_cancle.setVisibility(View.VISIBLE);
        }
        // The more button is offered only for approval_info type 0; every other type hides it.
        if (bean.getApproval_info().getType() == 0) {
            title_right_tv.setVisibility(View.VISIBLE);
        } else {
            title_right_tv.setVisibility(View.GONE);
        }
        title = bean.getTitle();
        tv_title_middle.setText(bean.getTitle());

        // Content types 0 to 3 map to adapter item types 1 to 4, one higher; for example, a
        // content entry of type 2 becomes a ContentDetailItem of type 3. Entries of any other type
        // are skipped and produce no row.
        for (int i = 0; i < bean.getApproval_info().getContent().size(); i++) {
            if (bean.getApproval_info().getContent().get(i).getType() == 0) {
                items.add(new ContentDetailItem(1, bean.getApproval_info().getContent().get(i)));
            } else if (bean.getApproval_info().getContent().get(i).getType() == 1) {
                items.add(new ContentDetailItem(2, bean.getApproval_info().getContent().get(i)));
            } else if (bean.getApproval_info().getContent().get(i).getType() == 2) {
                items.add(new ContentDetailItem(3, bean.getApproval_info().getContent().get(i)));
            } else if (bean.getApproval_info().getContent().get(i).getType() == 3) {
                items.add(new ContentDetailItem(4, bean.getApproval_info().getContent().get(i)));
            }
        }
        // Header and footers are removed first because bindDetail runs on every reload; without
        // this, each reload would stack another header and another set of footers.
        adapter.removeAllHeaderView();
        adapter.removeAllFooterView();
        adapter.addHeaderView(createHeaderView(bean.getApproval_info()));

        // The link footer appears only for approval_info types 1, 2 and 4 and is added before the
        // timeline and cc-person footers, so the footers appear in that order.
        if (bean.getApproval_info().getType() == 1 || bean.getApproval_info().getType() == 2 || bean.getApproval_info().getType() == 4) {
            adapter.addFooterView(createTypeFooter(bean));
        }
        adapter.addFooterView(createTimeLineFooter(bean));

        adapter.addFooterView(createCcFooter(bean));
        // setNewData receives the same list instance the adapter was built with, refilled above;
        // notifyDataSetChanged then asks the list to redraw.
        adapter.setNewData(items);
        adapter.notifyDataSetChanged();

    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled approvalText, replacing
     * what was there, then confirms with a short toast.
     */
    private void copyToClipboard(String pasteStr) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("approvalText", pasteStr);
        clipboard.setPrimaryClip(clipData);
        ToastUitl.showShort("已复制到剪贴板");

    }

    @Override
    public void onDataError() {
        // Actions and the more button are hidden on a failed load so none can be used against a
        // record that is not shown; the error view's retry is set up in initViewAndEvent.
        ll_bottom.setVisibility(View.GONE);
        title_right_tv.setVisibility(View.GONE);
        refreshHelper.showError();
    }

    @Override
    public void onSubmitResult(CommonResponse response) {
        // Only code 200 counts as success and triggers a reload, so the screen shows the record's
        // new state and buttons; any other code only shows a failure toast.
        if (response.getCode() == 200) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", relationDataId);

            mPresenter.loadDetail(params);
        } else {
            ToastUitl.showShort("提交失败");
        }

    }

    @Override
    public void onClick(View view) {
        // One Intent is prepared up front, but only the three action cases fill and start it; they
        // differ only in the type extra: 1 for tv_agree, 2 for tv_refuse and 0 for tv_yiyi.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_right_tv:
                // The more button opens MoreBtnDialog through the platform fragment manager.
                MoreBtnDialog.newInstance().show(getFragmentManager(), "");
                break;
            case R.id.tv_agree:
                intent.putExtra("type", 1);
                intent.putExtra("id", relationDataId);
                intent.putExtra("isJPush", jpushFlag);
                intent.setClass(ApprovalDetailActivity.this, AgreeOrRefuseRepairActivity.class);
                startActivity(intent);

                break;
            case R.id.tv_refuse:
                intent.putExtra("type", 2);
                intent.putExtra("id", relationDataId);
                intent.putExtra("isJPush", jpushFlag);
                intent.setClass(ApprovalDetailActivity.this, AgreeOrRefuseRepairActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_yiyi:
                intent.putExtra("type", 0);
                intent.putExtra("id", relationDataId);
                intent.putExtra("isJPush", jpushFlag);
                intent.setClass(ApprovalDetailActivity.this, AgreeOrRefuseRepairActivity.class);
                startActivity(intent);
                break;
            // Withdrawing is not sent directly; confirmWithdraw asks the user first.
            case R.id.tv_cancle:
                confirmWithdraw();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onEventComming(EventCenter eventCenter) {

        if (eventCenter.getEventCode() == 31) {
        }

        // Code 32 opens ApprovalWebViewActivity for the same record with isReCommit set to "1",
        // passing the id as a string ("null" when no id was given) and the title from the last
        // load.
        if (eventCenter.getEventCode() == 32) {
            Intent intent = new Intent(mContext, ApprovalWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", "" + relationDataId);
            bundle.putString("title_name", title);
            bundle.putString("isReCommit", "1");
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
        // Code 38 carries an id string and reloads only when it equals this screen's
        // relationDataId; null or empty data is ignored.
        if (eventCenter.getEventCode() == 38) {
            String obj = (String) eventCenter.getData();
            if (!TextUtils.isEmpty(obj) && obj.equals(relationDataId)) {
                reloadPending = true;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", relationDataId);
                mPresenter.loadDetail(params);
            }
        }
        // Code 81 reloads the current record without checking any event data.
        if (eventCenter.getEventCode() == 81) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", relationDataId);
            mPresenter.loadDetail(params);
        }
        // Code 144 is what onLongClick posts: it carries the long-pressed view and its text and
        // shows a one-item copy tip anchored to that view inside rlContainer, shifted down by the
        // status bar height. A CopyBean without a view shows nothing.
        if (eventCenter.getEventCode() == 144) {
            CopyBean obj = (CopyBean) eventCenter.getData();
            if (obj.getView() != null) {
                // The text is captured now, so the copy uses the number as it was when
                // long-pressed, even if a reload changes it in the meantime.
                final String copyText = obj.getText();
                new TipView.Builder(this, rlContainer, obj.getView())
                        .tipToViewPaddingDp(this, 2)
                        .verticalOffestPx(ScreenUtil.getStatusHeight(this))
                        .addItem(new TipItem("复制"))
                        .setOnItemClickListener(new TipView.OnItemClickListener() {
                            @Override
                            public void onItemClick(String s, int id) {
                                copyToClipboard(copyText);
                            }

                            @Override
                            public void dismiss() {

                            }
                        }).create();
            }

        }
    }

    /**
     * Only the positive button sends a request: submitApproval with the current id and type "3",
     * whose reply arrives in onSubmitResult. Either button closes the dialog first.
     */
    public void confirmWithdraw() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定撤销此审批吗？");
        builder.setPositiveButton("撤销", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("id", relationDataId);
                params.put("type", "3");
                mPresenter.submitApproval(params);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Buttons are fetched after show() because the dialog creates its button views only then;
        // both buttons get the same title_right colour.
        Button btnPos = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnPos.setTextColor(getResources().getColor(R.color.title_right));
        Button btnNeg = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnNeg.setTextColor(getResources().getColor(R.color.title_right));
    }

    /**
     * 创建尾部抄送人员
     */
    private View createCcFooter(final ApprovalDetailBean bean) {

        // Inflating against the list's parent with attach set to false gives the footer proper
        // layout params while leaving attachment to the adapter, which adds it as a footer.
        View footerView = getLayoutInflater().inflate(R.layout.item_approval_detail_foot_cc_person,
                (ViewGroup) rlv_approval_detail.getParent(), false);
        RecyclerView rlvCc = (RecyclerView) footerView.findViewById(R.id.rlv_cc_person);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // The cc-person list scrolls horizontally, entries side by side in a row, unlike the
        // vertical timeline.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        CcPersonAdapter ccPersonAdapter = new CcPersonAdapter(bean.getCc_persons());
        rlvCc.setLayoutManager(layoutManager);
        rlvCc.setAdapter(ccPersonAdapter);
        return footerView;

    }

    /**
     * 创建尾部的说明view
     */
    private View createTypeFooter(final ApprovalDetailBean bean) {

        View footerView = getLayoutInflater().inflate(R.layout.item_approval_detail_foot_type,
                (ViewGroup) rlv_approval_detail.getParent(), false);
        LinearLayout ll = (LinearLayout) footerView.findViewById(R.id.ll_content);
        TextView tvType = (TextView) footerView.findViewById(R.id.tv_type);
        // The relation id is turned into a string with + "", so a numeric id of 42 is sent as
        // "42"; news and notices receive it as id, tasks as relation_data_id.
        if (bean.getApproval_info().getType() == 1) {
            tvType.setText("查看小区新闻详情");
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApprovalDetailActivity.this, NewsDetailActivity.class);
                    intent.putExtra("id", bean.getApproval_info().getRelation_data_id() + "");
                    startActivity(intent);
                }
            });

        } else if (bean.getApproval_info().getType() == 2) {
            tvType.setText("查看小区公告详情");
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The notice screen receives an empty list under mGardenDatas together with
                    // type "0".
                    ArrayList mGardenDatas = new ArrayList<>();
                    Intent intent = new Intent(ApprovalDetailActivity.this, NoticeDetailActivity.class);
                    intent.putExtra("id", bean.getApproval_info().getRelation_data_id() + "");
                    intent.putExtra("type", "0");
                    intent.putParcelableArrayListExtra("mGardenDatas", mGardenDatas);
                    startActivity(intent);
                }
            });

        } else if (bean.getApproval_info().getType() == 4) {
            tvType.setText("查看任务详情");
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApprovalDetailActivity.this, TaskDetailActivity.class);
                    intent.putExtra("relation_data_id", bean.getApproval_info().getRelation_data_id() + "");
                    startActivity(intent);
                }
            });

        } else if (bean.getApproval_info().getType() == 3) {
            tvType.setText("查看任务详情");
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ApprovalDetailActivity.this, TaskDetailsActivity.class);
                    intent.putExtra("relation_data_id", bean.getApproval_info().getRelation_data_id() + "");
                    startActivity(intent);
                }
            });

        }

        return footerView;

    }

    /**
     * 创建尾部审批流view
     */
    private View createTimeLineFooter(final ApprovalDetailBean bean) {

        View footerView = getLayoutInflater().inflate(R.layout.item_approval_detail_foot_time_line,
                (ViewGroup) rlv_approval_detail.getParent(), false);
        RecyclerView rlvTimeLine = (RecyclerView) footerView.findViewById(R.id.rlv_time_line);
        rlvTimeLine.setLayoutManager(new LinearLayoutManager(this));
        // Timeline entries come straight from the bean's time_line list and are shown vertically
        // in their given order.
        TimeLineAdapter adapter = new TimeLineAdapter(bean.getTime_line());
        rlvTimeLine.setAdapter(adapter);
        return footerView;

    }


    /**
     * 创建头部个人信息
     */
    private View createHeaderView(final ApprovalDetailBean.ApprovalInfoBean bean) {

        View headerView = getLayoutInflater().inflate(R.layout.item_approval_detail_head_view,
                (ViewGroup) rlv_approval_detail.getParent(), false);

        ImageView ivUserImg = (ImageView) headerView.findViewById(R.id.iv_user_img);
        TextView tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
        TextView tv_user_status = (TextView) headerView.findViewById(R.id.tv_user_status);
        ImageView iv_status = (ImageView) headerView.findViewById(R.id.iv_status);
        // tvNumber is the only header view kept in a field, because onLongClick needs it after
        // this method returns.
        tvNumber = (TextView) headerView.findViewById(R.id.tv_number);
        TextView tv_department_name = (TextView) headerView.findViewById(R.id.tv_department_name);

        // The avatar loads with a cross-fade and centre crop; Glide ties the request to this
        // activity's lifecycle.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestOptions options = new RequestOptions().centerCrop();
        Glide.with(this).load(bean.getAvatar_image()).transition(DrawableTransitionOptions.with(factory)).apply(options).into(ivUserImg);
        tvUserName.setText(bean.getUser_name());
        tv_user_status.setText(bean.getStatus_info());
        tvNumber.setText(bean.getNumber());
        tvNumber.setOnLongClickListener(this);
        tv_department_name.setText(bean.getDepartment_name());
        // status 0 to 3 chooses the status text colour and stamp: 0 uses text_yellow with no
        // stamp, 1 text_blue with the approved_by stamp, 2 red with the approval_refusal stamp,
        // and 3 task_finish_all with no stamp. Other values keep the layout defaults.
        if (bean.getStatus() == 0) {
            iv_status.setVisibility(View.GONE);
            tv_user_status.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
        } else if (bean.getStatus() == 1) {
            iv_status.setVisibility(View.VISIBLE);
            tv_user_status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            iv_status.setImageResource(R.drawable.approved_by);

        } else if (bean.getStatus() == 2) {
            iv_status.setVisibility(View.VISIBLE);
            tv_user_status.setTextColor(mContext.getResources().getColor(R.color.red));
            iv_status.setImageResource(R.drawable.approval_refusal);
        } else if (bean.getStatus() == 3) {
            iv_status.setVisibility(View.GONE);
            tv_user_status.setTextColor(mContext.getResources().getColor(R.color.task_finish_all));
        }
        return headerView;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With the activity reused, setIntent makes getIntent return the new intent; without it,
        // the reads below would return the first launch's extras and reload the old record.
        super.onNewIntent(intent);
        //意图覆盖
        this.setIntent(intent);
        relationDataId = "";
        relationDataId = getIntent().getStringExtra("relation_data_id");
        type = getIntent().getIntExtra("type", 0);
        jpushFlag = getIntent().getIntExtra("isJPush", 0);
        // Rows, header and footers are replaced when the new record's showDetail arrives; until
        // then the old record stays visible.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", relationDataId);
        mPresenter.loadDetail(params);

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public boolean onLongClick(View view) {
        // Instead of showing the tip here, the number text and its view are posted as event 144
        // and handled in onEventComming like any other copy request. Returning false leaves the
        // long click unconsumed.
        String s = tvNumber.getText().toString();
        CopyBean copyBean = new CopyBean(s, tvNumber);
        EventBus.getDefault().post(new EventCenter(144, copyBean));
        return false;
    }
}
