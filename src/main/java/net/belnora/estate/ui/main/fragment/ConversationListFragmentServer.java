/*
 * Message tab screen built on the server's session list. Retry, EventBus codes and a successful
 * delete call presenter.loadSessionsRefresh, and the answer reaches showSessions. showSessions
 * stores the SessionListHomeBean in sessionList, then refreshConversationList refills the list the
 * adapter shares, sorts it newest first and posts the unread total. Typing is debounced through
 * searchHandler into searchContacts, whose reply reaches showContacts and swaps the conversation
 * list for the search list. initViews must run before any of these callbacks, since it creates
 * both adapters and loadingHelper.
 */
package net.belnora.estate.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ConversationNoticeBeanServer;
import net.belnora.estate.bean.SessionListHomeBean;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.WorkNoticeActivity;
import net.belnora.estate.ui.main.adapter.SearchContactsAdapter;
import net.belnora.estate.ui.main.adapter.chat.ConversationServerAdapter;
import net.belnora.estate.ui.main.contract.SessionListContract;
import net.belnora.estate.ui.main.presenter.SessionListPresenter;
import net.belnora.estate.ui.main.remote.SessionApiImpl;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.CommonAlertDialog;
import net.belnora.estate.view.SearchView;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 消息主页（服务器会话列表）：工作通知和聊天会话，按时间倒序；按姓名搜索联系人
 */
public class ConversationListFragmentServer extends BaseFragment<SessionListPresenter, SessionApiImpl> implements SessionListContract.SessionListView {

    /**
     * Package-private because the generated ViewBinder assigns these four fields directly. They
     * stay null outside the bind and unbind window.
     */
    @Bind(R.id.rlv_conversation)
    RecyclerView rlv_conversation;
    @Bind(R.id.rlv_search)
    RecyclerView rlv_search;
    @Bind(R.id.ll_search)
    SearchView ll_search;
    @Bind(R.id.ll_content)
    LinearLayout ll_content;

    /**
     * Rebuilt by refreshConversationList from the last session list; the adapter holds this same
     * list instance.
     */
    private List<ConversationNoticeBeanServer> conversations = new ArrayList<>();
    /**
     * Matching contacts minus the signed-in user. The search adapter gets this same list at
     * construction and again through setNewData.
     */
    private List<PersonsBean> searchResults = new ArrayList<>();
    private ConversationServerAdapter conversationAdapter;
    private SearchContactsAdapter searchAdapter;
    /**
     * Wraps ll_content and switches it between the list, the retry view and the pull-refresh
     * state.
     */
    private RefreshHelper loadingHelper;
    /**
     * The only message the search handler receives, posted by the debounce in onTextChange.
     */
    private static final int SEARCH_MESSAGE = 1;
    /**
     * Raw text from onTextChange, replaced by the trimmed text when the debounce fires. Used for
     * highlighting and for the empty-search message.
     */
    private String searchKeyword;
    /**
     * Null until the first showSessions. clearWorkNoticeUnread checks for that, but
     * refreshConversationList does not, so it must only run once this is set.
     */
    private SessionListHomeBean sessionList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void initData() {
        // Links presenter, view and model; every presenter call below depends on this having run.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        // The content stays hidden until the first showSessions; retry reloads the session list.
        loadingHelper = new RefreshHelper(ll_content);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry passes true, while event-driven and post-delete reloads pass false.
                presenter.loadSessionsRefresh(new HashMap<String, String>(), true);
            }
        });
        ll_content.setVisibility(View.GONE);
        ll_search.setSearchHint("按姓名搜索");
        rlv_conversation.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter displays the conversations list itself. Rows change only when that list is
        // refilled and notifyDataSetChanged is called.
        conversationAdapter = new ConversationServerAdapter(conversations);
        rlv_conversation.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL)); //item 之间的分割线
        ((SimpleItemAnimator) rlv_conversation.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_conversation.setAdapter(conversationAdapter);
        rlv_conversation.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Because the adapter shows this same list, the tapped position indexes it
                // directly.
                ConversationNoticeBeanServer item = conversations.get(position);
                if (item.getWorkNoticeBean() != null) {
                    openWorkNotice();
                } else {
                    // The numeric id is made a String by prefixing "", the form openChat puts into
                    // the bundle.
                    openChat("" + item.getEMConversation().getSession_user_id(), item.getEMConversation().getSession_user_name());
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A chat session can be deleted; the work notice entry cannot.
                ConversationNoticeBeanServer item = conversations.get(position);
                if (item.getWorkNoticeBean() == null) {
                    confirmDeleteSession(item.getEMConversation());
                }
            }
        });

        ((SimpleItemAnimator) rlv_search.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        // searchKeyword is still null here. The adapter gets the real keyword later through
        // setKeyword in showContacts.
        searchAdapter = new SearchContactsAdapter(searchResults, searchKeyword);
        rlv_search.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL)); //item 之间的分割线
        rlv_search.setAdapter(searchAdapter);
        rlv_search.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A search hit opens the chat using the person's id as the session user id, the
                // same key a session row uses.
                openChat("" + searchResults.get(position).getId(), searchResults.get(position).getName());
            }
        });
        rlv_search.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_search_telephone:
                        // MainActivity places the call under event code 34.
                        EventBus.getDefault().post(new EventCenter(34, searchResults.get(position).getMobile_number()));
                        break;
                    case R.id.iv_search_message:
                        openChat("" + searchResults.get(position).getId(), searchResults.get(position).getName());
                        break;
                    default:
                        break;
                }
            }
        });
        ll_search.setOnTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable s, TextView iv_clear) {
                // Debounce: every edit cancels the pending search and schedules a new one 500 ms
                // out.
                if (searchHandler.hasMessages(SEARCH_MESSAGE)) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }
                // Stored untrimmed. The handler re-reads and trims the field when the delayed
                // message fires.
                searchKeyword = s.toString();
                // Clearing the field schedules no search and does not hide results already shown.
                // The clear button stays visible while the search list is showing.
                if (TextUtils.isEmpty(s)) {
                    if (rlv_search.getVisibility() == View.GONE) {
                        iv_clear.setVisibility(View.GONE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For example, typing "z", "zh" and "zha" within 500 ms sends one request, for
                    // "zha".
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 500);
                }
            }
        });
        ll_search.setOnEditorActionListener(new SearchView.OnEditorActionListener() {
            @Override
            public void OnEditorAction() {
                // Runs the search at once, bypassing the 500 ms delay.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    // Uses the untrimmed keyword, unlike the debounced path.
                    searchContacts(searchKeyword);
                    // The close button is shown only while search results are on screen.
                    ll_search.setCloseButtonHidden(false);
                } else {
                    rlv_search.setVisibility(View.GONE);
                    rlv_conversation.setVisibility(View.VISIBLE);
                    ll_search.setCloseButtonHidden(true);
                }
            }
        });
        ll_search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public void onClose() {
                // Only switches visibility. searchResults is kept until the next search clears it.
                rlv_search.setVisibility(View.GONE);
                rlv_conversation.setVisibility(View.VISIBLE);
            }
        });
        ll_search.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear(TextView iv_clear) {
                // Same visibility rule for the clear button as in onTextChange.
                if (rlv_search.getVisibility() == View.GONE) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void searchContacts(String keyword) {
        // Empties and shows the search list before the request, so matches for the previous
        // keyword are not seen while the new reply is pending.
        searchResults.clear();
        searchAdapter.notifyDataSetChanged();
        rlv_search.setVisibility(View.VISIBLE);
        rlv_conversation.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("search", keyword);
        // deleteSession is the presenter's company contacts request.
        presenter.deleteSession(params);
    }

    /**
     * 删除会话：确认后请求服务器删除，成功后由showDeleteResult刷新列表
     */
    private void confirmDeleteSession(final SessionListHomeBean.SessionListBean session) {
        // The dialog is final so the positive-button listener can dismiss it.
        final CommonAlertDialog dialog = new CommonAlertDialog(getActivity()).builder();
        dialog.setMsg("确定删除与" + session.getSession_user_name() + "的会话吗？");
        dialog.setPositiveButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed at once. The list itself changes only after showDeleteResult reloads
                // it.
                dialog.dismiss();
                HashMap<String, String> params = new HashMap<>();
                params.put("session_user_id", "" + session.getSession_user_id());
                // markRead is the presenter's delete-session request.
                presenter.markRead(params);
            }
        });
        dialog.show();
    }

    private void openChat(String sessionUserId, String name) {
        Bundle bundle = new Bundle();
        // Both callers pass the id as a String; search hits and session rows use the same keys.
        bundle.putString("session_user_id", sessionUserId);
        bundle.putString("username", name);
        navigateTo(ChatServerDetailActivity.class, bundle);
    }

    /**
     * 清空工作通知未读数（本地和服务器），刷新列表并打开工作通知页
     */
    public void openWorkNotice() {
        // The local count is cleared first, so the row and tab badge drop to zero before the
        // server replies.
        clearWorkNoticeUnread();
        // loadSessions is the presenter's mark-read request for the work notices.
        presenter.loadSessions(new HashMap<String, String>());
        navigateTo(WorkNoticeActivity.class);
    }

    private void clearWorkNoticeUnread() {
        // Before the first session list arrives there is nothing to clear, so this is a no-op.
        if (sessionList != null && sessionList.getWork_notice() != null) {
            sessionList.getWork_notice().setUnread_count(0);
            // The rebuild also re-posts event 138 with the reduced unread total.
            refreshConversationList();
        }
    }

    private View createEmptyConversationView() {
        // Inflated against the parent without attaching, so the empty layout gets proper layout
        // params. A new view is built on each call.
        View emptyConversationView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_conversation.getParent(), false);
        TextView tv_name = (TextView) emptyConversationView.findViewById(R.id.tv_empty_name);
        ImageView iv_img = (ImageView) emptyConversationView.findViewById(R.id.iv_empty_img);
        tv_name.setText("暂无聊天对话");
        iv_img.setImageResource(R.drawable.news_chat_list_blank_pag);
        return emptyConversationView;
    }

    private View createEmptySearchView() {
        // Built anew on every showContacts, so the message always names the current keyword.
        View emptySearchView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_conversation.getParent(), false);
        TextView tv_name = (TextView) emptySearchView.findViewById(R.id.tv_empty_name);
        ImageView iv_img = (ImageView) emptySearchView.findViewById(R.id.iv_empty_img);
        // The keyword is inserted into the HTML markup and shown in colour.
        tv_name.setText(Html.fromHtml("未搜到\"<font color=#38ADFF>" + searchKeyword + "</font>\"相关结果"));
        iv_img.setImageResource(R.drawable.approval_list_blank_page);
        return emptySearchView;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Needed for handleEvent to receive EventBus events at all.
        return true;
    }

    /**
     * 23 (MainActivity finished its start-up loads), 50 (a pushed session was opened), 90 (work
     * notice push), 139 (chat push) and 141 (a chat screen closed) reload the session list; 96 (a
     * work notice notification was opened) clears the work notice's unread count.
     */
    @Override
    protected void handleEvent(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case 23:
            case 50:
            case 90:
            case 139:
            case 141:
                // Every listed code triggers the same full reload from the server.
                presenter.loadSessionsRefresh(new HashMap<String, String>(), false);
                break;
            case 96:
                // Clears the count locally only. Unlike openWorkNotice, no mark-read request is
                // sent.
                clearWorkNoticeUnread();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the rows from the last session list, newest first: the work notice entry (when
     * is_show is 1) and every session. Times come as seconds and are kept in milliseconds. The
     * message tab badge is set to the total unread count through event 138.
     */
    private void refreshConversationList() {
        // Refills the instance the adapter holds rather than creating a new list.
        conversations.clear();
        int unread = 0;
        SessionListHomeBean.WorkNoticeBean workNotice = sessionList.getWork_notice();
        // When is_show is not 1, the entry is hidden and its unread count is left out of the
        // total.
        if (workNotice != null && workNotice.getIs_show() == 1) {
            ConversationNoticeBeanServer bean = new ConversationNoticeBeanServer(workNotice);
            bean.setAdd_time(toMillis(workNotice.getAdd_time()));
            conversations.add(bean);
            unread += workNotice.getUnread_count();
        }
        // A null items list is tolerated, leaving only the work notice row, if any.
        if (sessionList.getItems() != null) {
            for (SessionListHomeBean.SessionListBean session : sessionList.getItems()) {
                ConversationNoticeBeanServer bean = new ConversationNoticeBeanServer(session);
                bean.setAdd_time(toMillis(session.getAdd_time()));
                conversations.add(bean);
                unread += session.getUnread_count();
            }
        }
        // Collections.sort is stable, so equal times keep the work notice first.
        Collections.sort(conversations, new Comparator<ConversationNoticeBeanServer>() {
            @Override
            public int compare(ConversationNoticeBeanServer o1, ConversationNoticeBeanServer o2) {
                // Compares explicitly instead of subtracting, so large millisecond values cannot
                // overflow an int. For example, times 2000 and 1000 return 1 for (1000, 2000),
                // putting 2000 first.
                if (o1.getAdd_time() == o2.getAdd_time()) {
                    return 0;
                }
                return o2.getAdd_time() > o1.getAdd_time() ? 1 : -1;
            }
        });

        // The empty view is attached only when there are no rows. Otherwise it is switched off, so
        // a stale empty view never shows over data.
        if (conversations.size() != 0) {
            conversationAdapter.isUseEmpty(false);
        } else {
            conversationAdapter.setEmptyView(createEmptyConversationView());
            conversationAdapter.isUseEmpty(true);
        }
        conversationAdapter.notifyDataSetChanged();
        // Carries the summed unread count. For example, a work notice with 3 and sessions with 2
        // and 0 post 5.
        EventBus.getDefault().post(new EventCenter(138, unread));
    }

    /**
     * Example: "1500000000" becomes 1500000000000. Empty or non-numeric input gives 0, which shows
     * a blank time and sorts below any real time.
     */
    private long toMillis(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return 0;
        }
        try {
            return Long.valueOf(seconds) * 1000;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /*HANDLER*/
    private Handler searchHandler = new Handler() {
        // The Handler is bound to the looper of the thread that constructs the fragment, and the
        // debounce runs here.
        @Override
        public void handleMessage(Message msg) {
            // Reads the field again when the message fires, trimmed, so whitespace-only input
            // restores the conversation list.
            searchKeyword = ll_search.getEtSearch().getText().toString().trim();
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchContacts(searchKeyword);
            } else {
                rlv_search.setVisibility(View.GONE);
                rlv_conversation.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void showSessions(SessionListHomeBean data) {
        // The content is made visible and switched from any retry view before the rows are
        // rebuilt.
        ll_content.setVisibility(View.VISIBLE);
        loadingHelper.showContent();
        // Replaced on every load, so a locally cleared work notice count takes the server's value
        // again.
        sessionList = data;
        refreshConversationList();
        hideLoading();
    }

    @Override
    public void showResponse(CommonResponse response) {
        // Work notices marked read: the local count was cleared already, so only a failure is
        // reported.
        if (response.getCode() != 200) {
            // Only a failure needs reporting, shown as the server's message.
            ToastUitl.showShort(response.getMsg());
        }
    }

    @Override
    public void showDeleteResult(CommonResponse response) {
        // On success the list is reloaded from the server rather than edited locally, so rows and
        // badge follow the server.
        if (response.getCode() == 200) {
            presenter.loadSessionsRefresh(new HashMap<String, String>(), false);
        } else {
            ToastUitl.showShort(response.getMsg());
        }
    }

    @Override
    public void showContacts(CompanyContactBean data) {
        searchResults.clear();
        // Everyone except the signed-in user can be messaged.
        for (PersonsBean bean : data.getPersons()) {
            // Compares each person's id with the signed-in user's id parsed from stored user info.
            // A stored id that is not numeric makes Long.valueOf throw here.
            if (bean.getId().longValue() != Long.valueOf(PrefsStore.getUserInfo(getActivity(), "user_info").getId()).longValue()) {
                searchResults.add(bean);
            }
        }
        // The empty view is rebuilt on every reply and used only when no one matched.
        searchAdapter.setEmptyView(createEmptySearchView());
        searchAdapter.isUseEmpty(searchResults.size() == 0);
        searchAdapter.setKeyword(searchKeyword);
        // Hands the adapter the same searchResults instance it already holds.
        searchAdapter.setNewData(searchResults);
    }

    /**
     * A network failure: the content is swapped for the retry view.
     */
    @Override
    public void showEmpty() {
        // Shows the retry view, whose retry calls onRetry in initViews.
        ll_content.setVisibility(View.VISIBLE);
        loadingHelper.showError();
        hideLoading();
    }

    @Override
    public void showError(String errorMessage) {
        // Ends a pull refresh and MainActivity's loading dialog, then toasts the error.
        ToastUitl.showShort(errorMessage);
        finishRefresh();
        hideLoading();
    }

    /**
     * Ends MainActivity's start-up loading dialog (event 145).
     */
    @Override
    public void hideLoading() {
        EventBus.getDefault().post(new EventCenter(145));
    }

    @Override
    public void finishRefresh() {
        loadingHelper.finishRefresh();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void onDestroyView() {
        // A search still pending after this would run handleMessage after unbind has nulled
        // ll_search and the lists. Removing it prevents that.
        searchHandler.removeMessages(SEARCH_MESSAGE);
        super.onDestroyView();
    }
}
