/*
 * Shows a chat list that mixes one work-notice row with Hyphenate (EMClient) conversations, newest
 * first, and a contact search that swaps in over that list. The presenter delivers the notice
 * index to showNoticeIndex, which stores it in workNoticeIndex and calls refreshConversationList
 * to rebuild the shared conversations list on the UI thread. Search runs either 500 ms after
 * typing stops, through searchHandler, or at once on the keyboard action. Both paths call
 * presenter.loadNotices with a "search" parameter, and the results come back through showContacts.
 * EventBus codes received in handleEvent either rebuild the list from data already held or reload
 * the index.
 */
package net.belnora.estate.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pair;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belnora.baselibrary.base.BaseFragment;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ConversationNoticeBean;
import net.belnora.estate.bean.WorkNoticeBean;
import net.belnora.estate.bean.WorkNoticeIndexBean;
import net.belnora.estate.ui.approval.db.ContractsInfoBean;
import net.belnora.estate.ui.approval.db.ContractsInfoDao;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.main.contract.WorkNoticeContract;
import net.belnora.estate.ui.main.activity.ChatDetailActivity;
import net.belnora.estate.ui.main.activity.WorkNoticeActivity;
import net.belnora.estate.ui.main.adapter.SearchContactsAdapter;
import net.belnora.estate.ui.main.adapter.chat.ConversationItem;
import net.belnora.estate.ui.main.adapter.chat.ConversationMultipleAdapter;
import net.belnora.estate.ui.main.presenter.WorkNoticePresenter;
import net.belnora.estate.ui.main.remote.WorkNoticeApiImpl;
import net.belnora.estate.utils.DividerItemDecoration;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.view.SearchView;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 聊天主页
 */
public class ConversationListFragment extends BaseFragment<WorkNoticePresenter, WorkNoticeApiImpl> implements WorkNoticeContract.WorkNoticeView {

    /**
     * Filled by the ViewBinder's bind and nulled by its unbind, so these four views are only
     * usable between those calls.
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
     * Backing list given to conversationAdapter; refreshConversationList clears and refills it in
     * place, so the adapter keeps the same reference.
     */
    private List<ConversationItem> conversations = new ArrayList<>();
    /**
     * Backing list for searchAdapter; the click listeners read it by adapter position, so it must
     * match what the adapter shows.
     */
    private List<PersonsBean> searchResults = new ArrayList<>();
    private ConversationMultipleAdapter conversationAdapter;
    private SearchContactsAdapter searchAdapter;
    /**
     * Switches ll_content between its content and error states; retry reloads the notice index.
     */
    private RefreshHelper loadingHelper;
    /**
     * The single message code searchHandler uses for the debounced search; it is removed on each
     * keystroke and in onDestroyView.
     */
    private static final int SEARCH_MESSAGE = 1;
    /**
     * Latest search text. The text listener stores it untrimmed and the handler stores it trimmed;
     * the keyboard action, the empty search view and the adapter highlight all read it.
     */
    private String searchKeyword;
    /**
     * Null until showNoticeIndex first runs; refreshConversationList leaves out the work-notice
     * row while it is null.
     */
    WorkNoticeIndexBean workNoticeIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_conversation_list;
    }

    @Override
    public void initData() {
        // Links the presenter to this view and model so its results reach showNoticeIndex,
        // showContacts and showEmpty here.
        presenter.attachView(this, model);
    }

    @Override
    protected void initViews() {
        loadingHelper = new RefreshHelper(ll_content);
        loadingHelper.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry reloads the notice index with empty parameters; a success comes back
                // through showNoticeIndex.
                presenter.loadNoticeIndexRefresh(new HashMap<String, String>(), true);
            }
        });
        // Stays hidden until the first showNoticeIndex makes it visible.
        ll_content.setVisibility(View.GONE);
        ll_search.setSearchHint("按姓名搜索");
        rlv_conversation.setLayoutManager(new LinearLayoutManager(getActivity()));
        conversationAdapter = new ConversationMultipleAdapter(conversations,this);
        rlv_conversation.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL)); //item 之间的分割线
        ((SimpleItemAnimator) rlv_conversation.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_conversation.setAdapter(conversationAdapter);

        ((SimpleItemAnimator) rlv_search.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_search.setLayoutManager(new LinearLayoutManager(getActivity()));
        // searchKeyword is still null here; showContacts later passes the current keyword through
        // setKeyword.
        searchAdapter = new SearchContactsAdapter(searchResults, searchKeyword);
        rlv_search.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL)); //item 之间的分割线
        rlv_search.setAdapter(searchAdapter);
        // Tapping a result builds a contact record from that person and stores it in the local
        // chat table. The store updates when the message_username is already there and inserts
        // otherwise. It then opens ChatDetailActivity with name and message_username extras.
        rlv_search.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("name", searchResults.get(position).getName());
                bundle.putString("message_username", searchResults.get(position).getMessage_username());
                ContractsInfoBean contactsInfoBean = new ContractsInfoBean();
                contactsInfoBean.setId(searchResults.get(position).getId());
                contactsInfoBean.setAvatar_image(searchResults.get(position).getAvatar_image());
                contactsInfoBean.setName(searchResults.get(position).getName());
                contactsInfoBean.setMessage_username(searchResults.get(position).getMessage_username());
                contactsInfoBean.setMobile_number(searchResults.get(position).getMobile_number());
                //                 如果数据库中不包含聊天信息，则插入数据，否则更新数据库的数据
                if (ContractsInfoDao.isContain(searchResults.get(position).getMessage_username())) {
                    ContractsInfoDao.updateChat(contactsInfoBean);
                } else {
                    ContractsInfoDao.insertChat(contactsInfoBean);
                }
                navigateTo(ChatDetailActivity.class, bundle);
            }
        });
        // The phone icon posts event 34 carrying the mobile number to EventBus. The message icon
        // repeats the item-click steps: store the contact, then open the chat.
        rlv_search.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_search_telephone:
                        EventBus.getDefault().post(new EventCenter(34, searchResults.get(position).getMobile_number()));
                        break;
                    case R.id.iv_search_message:
                        Bundle bundle = new Bundle();
                        bundle.putString("name", searchResults.get(position).getName());
                        bundle.putString("message_username", searchResults.get(position).getMessage_username());
                        ContractsInfoBean contactsInfoBean = new ContractsInfoBean();
                        contactsInfoBean.setId(searchResults.get(position).getId());
                        contactsInfoBean.setAvatar_image(searchResults.get(position).getAvatar_image());
                        contactsInfoBean.setName(searchResults.get(position).getName());
                        contactsInfoBean.setMessage_username(searchResults.get(position).getMessage_username());
                        contactsInfoBean.setMobile_number(searchResults.get(position).getMobile_number());
                        //                 如果数据库中不包含聊天信息，则插入数据，否则更新数据库的数据
                        if (ContractsInfoDao.isContain(searchResults.get(position).getMessage_username())) {
                            ContractsInfoDao.updateChat(contactsInfoBean);
                        } else {
                            ContractsInfoDao.insertChat(contactsInfoBean);
                        }
                        navigateTo(ChatDetailActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });
        // Debounce: every change cancels the pending SEARCH_MESSAGE and, for non-empty text,
        // schedules a new one 500 ms later. Typing "abc" quickly therefore fires one search, for
        // "abc", about 500 ms after the last key.
        ll_search.setOnTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable s, TextView iv_clear) {
                if (searchHandler.hasMessages(SEARCH_MESSAGE)) {
                    searchHandler.removeMessages(SEARCH_MESSAGE);
                }
                searchKeyword = s.toString();
                // Empty text schedules no search; the clear button is shown only while the results
                // list is visible.
                if (TextUtils.isEmpty(s)) {
                    if (rlv_search.getVisibility() == View.GONE) {
                        iv_clear.setVisibility(View.GONE);
                    } else {
                        iv_clear.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MESSAGE, 500);
                }
            }
        });
        // The keyboard search action searches at once, without the debounce, using the untrimmed
        // searchKeyword stored by the text listener.
        ll_search.setOnEditorActionListener(new SearchView.OnEditorActionListener() {
            @Override
            public void OnEditorAction() {
                if (!TextUtils.isEmpty(searchKeyword)) {
                    // Old results are cleared before the request so they do not stay on screen
                    // while the new ones load.
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("search", searchKeyword);
                    presenter.loadNotices(params);
                    rlv_search.setVisibility(View.VISIBLE);
                    rlv_conversation.setVisibility(View.GONE);
                    // The close button appears while results are shown; onClose switches back to
                    // the conversation list.
                    ll_search.setCloseButtonHidden(false);
                } else {
                    if (rlv_search.getVisibility() == View.GONE) {
                        rlv_search.setVisibility(View.GONE);
                        rlv_conversation.setVisibility(View.VISIBLE);
                        ll_search.setCloseButtonHidden(true);
                    }
                }
            }
        });
        ll_search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public void onClose() {
                // Closing only swaps visibility; searchResults and searchKeyword keep their
                // values.
                rlv_search.setVisibility(View.GONE);
                rlv_conversation.setVisibility(View.VISIBLE);
            }
        });
        ll_search.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear(TextView iv_clear) {
                // Same rule as for empty text: the clear button stays visible only while the
                // results list is shown.
                if (rlv_search.getVisibility() == View.GONE) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 清空工作通知未读数，刷新列表并打开工作通知页
     */
    public void openWorkNotice() {
        // workNoticeIndex is used directly, so showNoticeIndex must have run first. Zeroing the
        // count before the rebuild makes the row show no unread, and the rebuild also writes that
        // 0 to ConfigPrefs.
        workNoticeIndex.setUnread_count(0);
        refreshConversationList();
        navigateTo(WorkNoticeActivity.class);
    }

    /**
     * Inflated against rlv_conversation's parent without attaching, so it takes that parent's
     * layout params while the adapter decides where it goes.
     */
    private View createEmptyConversationView() {
        View emptyConversationView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_conversation.getParent(), false);
        TextView tv_name = (TextView) emptyConversationView.findViewById(R.id.tv_empty_name);
        ImageView iv_img = (ImageView) emptyConversationView.findViewById(R.id.iv_empty_img);
        tv_name.setText("暂无聊天对话");
        iv_img.setImageResource(R.drawable.news_chat_list_blank_pag);
        return emptyConversationView;
    }

    private View createEmptySearchView() {
        View emptySearchView = getActivity().getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_conversation.getParent(), false);
        TextView tv_name = (TextView) emptySearchView.findViewById(R.id.tv_empty_name);
        ImageView iv_img = (ImageView) emptySearchView.findViewById(R.id.iv_empty_img);
        // The keyword is embedded in HTML; for the keyword "abc" the text reads 未搜到"abc"相关结果 with
        // abc in the highlight colour.
        tv_name.setText(Html.fromHtml("未搜到\"<font color=#38ADFF>" + searchKeyword + "</font>\"相关结果"));
        iv_img.setImageResource(R.drawable.approval_list_blank_page);
        return emptySearchView;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    /**
     * Each code is tested on its own. Codes 17 and 18 rebuild from the data already held. Codes 23
     * and 90 reload the index through loadNoticeIndexRefresh. Code 91 zeroes the unread count,
     * rebuilds and then calls loadNoticeIndex. Code 96 only zeroes and rebuilds. Codes 91 and 96
     * use workNoticeIndex directly, so they need a prior showNoticeIndex.
     */
    @Override
    protected void handleEvent(EventCenter eventCenter) {
        //各种刷新
        if (eventCenter.getEventCode() == 17 ||
                eventCenter.getEventCode() == 18) {
            refreshConversationList();
            LogUtils.loge("更新聊天列表啦111111111:大小为："+"：");
        }
        if (eventCenter.getEventCode() == 23) {
            presenter.loadNoticeIndexRefresh(new HashMap<String, String>(), false);
        }
        if (eventCenter.getEventCode() == 90) {
            presenter.loadNoticeIndexRefresh(new HashMap<String, String>(), false);
        }

        if (eventCenter.getEventCode() == 91) {
            workNoticeIndex.setUnread_count(0);
            refreshConversationList();
            presenter.loadNoticeIndex(new HashMap<String, String>());
        }

        if (eventCenter.getEventCode() == 96) {
            workNoticeIndex.setUnread_count(0);
            refreshConversationList();
        }
    }

    /**
     * The rebuild collects (timestamp, item) pairs, sorts them newest first, copies them into
     * conversations, sets the empty view, notifies the adapter and posts event 89. It runs on the
     * UI thread because the adapter's backing list is changed and notified there.
     */
    private void refreshConversationList() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                conversations.clear();
                List<Pair<Long, ConversationItem>> conversationItemList = new ArrayList<>();

                if (workNoticeIndex != null) {
                    if (workNoticeIndex.getData() != null) {
                        //is_show 为1时显示工作通知
                        if (workNoticeIndex.getIs_show() == 1) {
                            // The unread count is saved under "work_notice" on every rebuild, so a
                            // count reset to 0 is saved as well.
                            ConfigPrefs.putInt("work_notice", workNoticeIndex.getUnread_count());
                            ConversationNoticeBean conversationNoticeBean = new ConversationNoticeBean(workNoticeIndex);
                            // The add time is scaled by 1000, so 1500000000 becomes 1500000000000;
                            // the sort key on the next line uses the same scaled value.
                            conversationNoticeBean.setAdd_time(Long.valueOf(workNoticeIndex.getData().getAdd_time()) * 1000);
                            Pair<Long, ConversationItem> pair = new Pair(Long.valueOf(workNoticeIndex.getData().getAdd_time()) * 1000, new ConversationItem(1, conversationNoticeBean));
                            conversationItemList.add(pair);
                        }
                    }
                }
                // Only the map's values are used; the order of the map does not matter because the
                // pairs are sorted afterwards.
                Map<String, EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
                LogUtils.loge("消息模块的环信会话：多少条会话：" + map.size());
                for (EMConversation emConversation : map.values()) {
                    // A conversation with no last message has no time to sort or show, so it is
                    // left out.
                    if (emConversation.getLastMessage() == null) {
                        continue;
                    }
                    ConversationNoticeBean conversationNoticeBean = new ConversationNoticeBean(emConversation);
                    // The message time is used as it stands, on the same scale the work-notice
                    // time was multiplied into, so the two kinds sort together.
                    conversationNoticeBean.setAdd_time(emConversation.getLastMessage().getMsgTime());
                    Pair<Long, ConversationItem> pair = new Pair(Long.valueOf(emConversation.getLastMessage().getMsgTime()), new ConversationItem(0, conversationNoticeBean));
                    conversationItemList.add(pair);
                    LogUtils.loge("消息模块的环信会话：最后一条消息：" + emConversation.getLastMessage());
                }

                // Newest first: when p2's key is larger the result is 1, so 1600000000000 sorts
                // before 1500000000000. Equal keys return 0, and Collections.sort is stable, so at
                // the same time the work notice, added first, stays ahead.
                Collections.sort(conversationItemList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return comparePairs((Pair) o1, (Pair) o2);
                    }

                    public int comparePairs(Pair<Long, ConversationItem> p1, Pair<Long, ConversationItem> p2) {
                        if (p1.first.equals(p2.first)) {
                            return 0;
                        }
                        return p2.first > p1.first ? 1 : -1;
                    }
                });

                for (int i = 0; i < conversationItemList.size(); i++) {
                    Pair<Long, ConversationItem> pair = conversationItemList.get(i);
                    conversations.add(pair.second);
                }

                // A non-empty list turns off any empty view set by an earlier rebuild; an empty
                // list installs a fresh one.
                if (conversations.size() != 0) {
                    conversationAdapter.isUseEmpty(false);
                } else {
                    conversationAdapter.setEmptyView(createEmptyConversationView());
                    conversationAdapter.isUseEmpty(true);
                }
                conversationAdapter.notifyDataSetChanged();
                // Posted after every rebuild, even one that ends empty.
                EventBus.getDefault().post(new EventCenter(89));

            }
        });

    }

    /*HANDLER*/
    private Handler searchHandler = new Handler() {
        // Runs about 500 ms after the last keystroke and reads the field text again, trimmed, so "
        // ab " searches "ab". Text made only of spaces brings back the conversation list instead.
        @Override
        public void handleMessage(Message msg) {
            String etSearch = ll_search.getEtSearch().getText().toString().trim();
            searchKeyword = ll_search.getEtSearch().getText().toString().trim();
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                rlv_search.setVisibility(View.VISIBLE);
                rlv_conversation.setVisibility(View.GONE);
                HashMap<String, String> params = new HashMap<>();
                params.put("search", searchKeyword);
                presenter.loadNotices(params);
            } else {
                rlv_search.setVisibility(View.GONE);
                rlv_conversation.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Dropping any search still pending keeps handleMessage from reaching the search views
        // after they are torn down.
        searchHandler.removeMessages(SEARCH_MESSAGE);
        super.onDestroyView();
    }

    /**
     * Left empty; the loading and error states come from loadingHelper in showNoticeIndex and
     * showEmpty.
     */
    @Override
    public void showNotice(WorkNoticeBean data) {

    }

    @Override
    public void showResponse(CommonResponse data) {

    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNoticeIndex(WorkNoticeIndexBean data) {
        // A successful load shows ll_content and the content state, keeps the index for later
        // rebuilds and event handling, and rebuilds the list.
        ll_content.setVisibility(View.VISIBLE);
        loadingHelper.showContent();
        workNoticeIndex = data;
        refreshConversationList();
    }

    @Override
    public void showEmpty() {
        // Shows the error state, whose retry calls loadNoticeIndexRefresh again.
        loadingHelper.showError();
    }

    @Override
    public void showContacts(CompanyContactBean data) {
        // The signed-in user is left out. Each person's id is compared with the id stored in
        // PrefsStore "user_info", read as a Long, so a user whose stored id is "42" drops the
        // person with id 42.
        searchResults.clear();
        for (PersonsBean bean : data.getPersons()) {
            if (bean.getId().longValue() != Long.valueOf(PrefsStore.getUserInfo(getActivity(), "user_info").getId()).longValue()) {
                searchResults.add(bean);
            }
        }
        // Rebuilt on each response so the message names the keyword in use right now.
        searchAdapter.setEmptyView(createEmptySearchView());
        // Whether the empty view shows is decided by the filtered searchResults.
        if (searchResults.size() != 0) {
            searchAdapter.isUseEmpty(false);
        } else {
            searchAdapter.isUseEmpty(true);
        }
        // The keyword is set before the data so the rows bind with the current highlight.
        searchAdapter.setKeyword(searchKeyword);
        searchAdapter.setNewData(searchResults);
    }

}
