/*
 * Lets the user pick a person from the contact tree or from a search, and forwards the content
 * passed in the intent to that person as a chat message. Browsing goes through
 * mPresenter.loadContacts and comes back in showCompanyContacts, which refills the breadcrumb,
 * department and person lists. Typed queries are debounced by searchHandler and answered in
 * showContactsSilently. Picking a person opens a TransAlertDialog. On confirm, type "0" sends
 * content as text; any other type sends an image by file id, downloading and uploading it first
 * when needed. A successful send arrives in showComplaintChat, which closes the screen.
 */
package net.belnora.estate.ui.main.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.estate.R;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.upload.FileUploader;
import net.belnora.estate.upload.ResultCallback;
import net.belnora.estate.ui.approval.db.PersonsBean;
import net.belnora.estate.ui.contacts.presenter.ContactsPresenter;
import net.belnora.estate.ui.contacts.adapter.ContactsPathAdapter;
import net.belnora.estate.ui.contacts.model.ContactsModelImpl;
import net.belnora.estate.ui.contacts.contract.ContactsContract;
import net.belnora.estate.ui.filemanager.bean.FileInfo;
import net.belnora.estate.ui.main.adapter.FragmentContactsPersonAdapter;
import net.belnora.estate.ui.main.adapter.FragmentContactsSectionAdpater;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.view.AutoLinearLayoutManager;
import net.belnora.estate.view.SearchView;
import net.belnora.estate.view.TransAlertDialog;

/**
 * @ClassName: TransInfoToContactsActivity
 * @Description: 转发内容给通讯录联系人
 */

public class TransInfoToContactsActivity extends BaseActivity<ContactsPresenter,ContactsModelImpl> implements ContactsContract.ContactsView{
    /**
     * rlv_path shows the nav_tree breadcrumb, and line is shown or hidden together with it in
     * showCompanyContacts.
     */
    @Bind(R.id.rlv_path) RecyclerView rlv_path;
    @Bind(R.id.line) View line;
    @Bind(R.id.rlv_section)  RecyclerView rlv_section;
    @Bind(R.id.rlv_contacts) RecyclerView rlv_contacts;
    @Bind(R.id.ll_search) SearchView ll_search;
    @Bind(R.id.rlv_search) RecyclerView rlv_search;
    @Bind(R.id.scrollView) NestedScrollView scrollView;
    @Bind(R.id.tv_title_middle) TextView tv_title_middle;
    @Bind(R.id.ll_data) LinearLayout ll_data;
    /**
     * Each showCompanyContacts response replaces navTree and departments with the lists it
     * carries. persons and searchResults keep their list objects and are refilled in place. The
     * click handlers index these lists by adapter position, so each list must match what its
     * adapter shows.
     */
    private List<CompanyContactBean.NavTreeBean> navTree = new ArrayList<>();
    private List<CompanyContactBean.DepartmentsBean> departments = new ArrayList<>();
    private List<PersonsBean> persons = new ArrayList<>();
    private List<PersonsBean> searchResults = new ArrayList<>();
    private RefreshHelper stateLayout;
    private ContactsPathAdapter pathAdapter;
    private FragmentContactsSectionAdpater sectionAdapter;
    private FragmentContactsPersonAdapter contactsAdapter;
    private FragmentContactsPersonAdapter searchAdapter;
    /**
     * Intent extras read in initViewAndEvent. content is the text or image source to forward, and
     * type "0" selects a text send. A non-empty fileId lets the search-list path send an existing
     * file without uploading it.
     */
    private String content = "";
    private String type = "";
    private String fileId = "";
    /**
     * Last query read from the search box. It is also shown in the empty-results view.
     */
    private String searchKeyword;
    /**
     * Identifies the pending delayed search, so each edit can cancel the previous search before
     * posting a new one.
     */
    private final static int SEARCH_MSG = 1;
    /**
     * Kept so showComplaintChat can dismiss the dialog after a successful send. Each person tap
     * replaces it with a new dialog.
     */
    private TransAlertDialog transDialog;

    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        finish();
    }

    @OnClick(R.id.rl_invitation_join)
    void rl_invitation_join() {
        ToastUitl.showShort("点击邀请同事加入");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trans_info_to_contacts;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }

    @Override
    public void initViewAndEvent() {
        SetStatusBarColor(R.color.white);
        // The retry button repeats the first load: an empty department_id.
        stateLayout = new RefreshHelper(ll_data);
        stateLayout.setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                HashMap<String, String> map = new HashMap<>();
                map.put("department_id", "");
                mPresenter.loadContacts(map);
            }
        });
        // getStringExtra returns null for an absent extra, so these can replace the "" defaults
        // with null.
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        fileId = getIntent().getStringExtra("file_id");
        HashMap<String, String> map = new HashMap<>();
        map.put("department_id", "");
        mPresenter.loadContacts(map);

        ((SimpleItemAnimator)rlv_search.getItemAnimator()).setSupportsChangeAnimations(false);
        rlv_search.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new FragmentContactsPersonAdapter(searchResults);
        rlv_search.setAdapter(searchAdapter);

        ll_search.setOnTextChangeListener(new SearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable text, TextView tvClear) {
                // Debounce: each edit drops the pending search and posts a new one 500 ms later,
                // so typing "abc" quickly runs one search for "abc" half a second after the last
                // key. Clearing the text posts nothing. It only keeps the clear button visible
                // while the result list is still on screen.
                if (searchHandler.hasMessages(SEARCH_MSG)) {
                    searchHandler.removeMessages(SEARCH_MSG);
                }
                if (TextUtils.isEmpty(text)) {
                    if (rlv_search.getVisibility() == View.GONE) {
                        tvClear.setVisibility(View.GONE);
                    }else{
                        tvClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    searchHandler.sendEmptyMessageDelayed(SEARCH_MSG, 500);
                }
            }
        });
        ll_search.setOnEditorActionListener(new SearchView.OnEditorActionListener() {
            @Override
            public void OnEditorAction() {
                // searchKeyword is read from the search box here, so the typed text is used even
                // before the delayed search has run.
                searchKeyword = ll_search.getEtSearch().getText().toString().trim();
                // A keyboard search with text switches from the tree to the result list at once.
                // With empty text it restores the tree and hides the close button.
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("search", searchKeyword);
                    // The results come back through showContactsSilently, which rebuilds
                    // searchResults.
                    mPresenter.loadContactsSilently(map);
                    rlv_search.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    ll_search.setCloseButtonHidden(false);
                } else {
                    rlv_search.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    ll_search.setCloseButtonHidden(true);
                }
            }
        });

        // Closing only swaps the visible list back. This handler leaves searchResults unchanged.
        ll_search.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public void onClose() {
                rlv_search.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });

        ll_search.setOnClearListener(new SearchView.OnClearListener() {
            @Override
            public void onClear(TextView v) {
                if (rlv_search.getVisibility() == View.GONE) {
                    v.setVisibility(View.GONE);
                }else{
                    v.setVisibility(View.VISIBLE);
                }
            }
        });

        // The breadcrumb scrolls horizontally, with one entry per nav_tree node.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rlv_path.setLayoutManager(linearLayoutManager);
        pathAdapter = new ContactsPathAdapter(navTree);
        rlv_path.setAdapter(pathAdapter);

        // Both lists sit inside scrollView, so their own nested scrolling is off and the outer
        // NestedScrollView scrolls them together.
        rlv_section.setNestedScrollingEnabled(false);
        rlv_section.setLayoutManager(new AutoLinearLayoutManager(this));
        sectionAdapter = new FragmentContactsSectionAdpater(departments);
        rlv_section.setAdapter(sectionAdapter);

        rlv_contacts.setNestedScrollingEnabled(false);
        rlv_contacts.setLayoutManager(new AutoLinearLayoutManager(this));
        contactsAdapter = new FragmentContactsPersonAdapter(persons);
        rlv_contacts.setAdapter(contactsAdapter);
        rlv_contacts.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The dialog title is the role name, a dash and the name, so role "R" and name "N"
                // give "R-N". Unlike the search list, this path ignores fileId: any type other
                // than "0" downloads content and uploads it again.
                transDialog = new TransAlertDialog(TransInfoToContactsActivity.this,content,type,persons.get(position).getRole_name() + "-" + persons.get(position).getName(),persons.get(position).getAvatar_image()).builder();
                transDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                        .setPositiveButton("发送", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position was fixed when the dialog opened, so the person sent to
                                // is whoever was at that index of persons at confirm time.
                                if (type.equals("0")) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("session_user_id", persons.get(position).getId());
                                    map.put("text", content);
                                    map.put("type", 0);
                                    mPresenter.loadComplaintChat(map, true);
                                } else {
                                    downloadAndSend(persons.get(position).getId().intValue());
                                }

                            }
                        });
                transDialog.show();
            }
        });
        rlv_path.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A breadcrumb tap reloads the tapped ancestor by its id and type. With a single
                // node, or on the last node (the department already shown), nothing happens. For
                // nodes [root, A, B], tapping index 1 loads A and tapping index 2 is ignored.
                if (adapter.getData().size() != 1) {
                    if (position != adapter.getData().size() - 1) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("department_id", navTree.get(position).getId());
                        map.put("type", navTree.get(position).getType());
                        mPresenter.loadContacts(map);
                    }
                }
            }
        });
        // Opening a department sends its id and type, and the response replaces all three lists in
        // showCompanyContacts.
        rlv_section.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                HashMap<String, String> map = new HashMap<>();
                map.put("department_id", departments.get(position).getId());
                map.put("type", departments.get(position).getType());
                mPresenter.loadContacts(map);
            }
        });
        rlv_search.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {
                transDialog = new TransAlertDialog(TransInfoToContactsActivity.this,content,type,searchResults.get(position).getRole_name() + "-" + searchResults.get(position).getName(),searchResults.get(position).getAvatar_image()).builder();
                transDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                        .setPositiveButton("发送", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type.equals("0")) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("session_user_id", searchResults.get(position).getId());
                                    map.put("text", content);
                                    map.put("type", 0);
                                    mPresenter.loadComplaintChat(map, true);
                                } else if (TextUtils.isEmpty(fileId)) {
                                    downloadAndSend(searchResults.get(position).getId().intValue());
                                } else {
                                    // The server chat hands the photo's own file id, which is sent
                                    // with no download or upload.
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("session_user_id", searchResults.get(position).getId());
                                    map.put("file_id",fileId);
                                    map.put("type", 1);
                                    mPresenter.loadComplaintChat(map, true);
                                }
                            }
                        });
                transDialog.show();
            }
        });
    }

    /**
     * Glide's get() blocks until the image at content has been downloaded to a local file, so this
     * runs on a new thread. The upload is then handed to the UI thread through
     * ThreadUtils.runOnUiThread.
     */
    private void downloadAndSend(final int userId) {
        // 先下载图片，上传后再发送
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = Glide.with(TransInfoToContactsActivity.this)
                            .load(content)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    List<File> list = new ArrayList<>();
                    list.add(file);
                    final List<FileInfo> data = new ArrayList<>();
                    FileInfo fileInfo = new FileInfo();
                    // The file is always labelled png, with the current time in milliseconds as
                    // its name, whatever the source format.
                    fileInfo.setSuffix("png");
                    fileInfo.setFilePath(file.getPath());
                    fileInfo.setFileName(System.currentTimeMillis() + "");
                    data.add(fileInfo);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            uploadAndSend(data, userId);
                        }
                    });

                } catch (InterruptedException e) {
                    // A failed or interrupted download is only printed to the log, and no message
                    // is sent.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Only the id of the first upload result is sent, because data holds one file. An upload error
     * shows a toast, and the dialog stays open.
     */
    private void uploadAndSend(List<FileInfo> data, final int userId) {
        FileUploader fileUploader = new FileUploader(this,data);
        fileUploader.setCallback(new ResultCallback<List<OssUploadResult>>() {
            @Override
            public void onSuccess(List<OssUploadResult> results) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("session_user_id", userId);
                // The message has type 1 and carries the uploaded file's id, the same shape the
                // fileId path in the search list sends.
                map.put("file_id",results.get(0).getId());
                map.put("type", 1);
                mPresenter.loadComplaintChat(map, true);
            }

            @Override
            public void onError(String errorMsg) {
                ToastUitl.showShort("图片上传失败");
            }
        });
        fileUploader.startUpload(this);
    }
    /**
     * Loading callbacks from the presenter are accepted and ignored here.
     */
    @Override
    public void showLoading(String message) {

    }

    @Override
    public void stopLoading() {

    }

    // 输入停止后延迟执行搜索
    private Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            searchKeyword = ll_search.getEtSearch().getText().toString().trim();
            searchKeyword = ll_search.getEtSearch().getText().toString().trim();
            // Same outcome as the keyboard search, except that the close button is left alone. A
            // non-empty query clears the old results, shows the result list and requests matches.
            // An empty query shows the tree again.
            if (!TextUtils.isEmpty(searchKeyword)) {
                searchResults.clear();
                searchAdapter.notifyDataSetChanged();
                rlv_search.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<>();
                map.put("search", searchKeyword);
                mPresenter.loadContactsSilently(map);
            } else {
                rlv_search.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void showContactsSilently(CompanyContactBean companyContactBean) {
        // Each response replaces the results, leaving out any person whose id equals the id of the
        // user info PrefsStore holds under "user_info". That person is therefore never offered as
        // a recipient.
        searchResults.clear();
        for (PersonsBean bean : companyContactBean.getPersons()) {
            if (bean.getId().longValue() != Long.valueOf(PrefsStore.getUserInfo(this,"user_info").getId()).longValue()) {
                searchResults.add(bean);
            }
        }
        // A new empty view is built for every response so it shows the current searchKeyword. It
        // is used only when nothing is left after filtering. For example, a search that matches
        // only the excluded person still shows the not-found view.
        searchAdapter.setEmptyView(createEmptyView());
        if (searchResults.size() != 0) {
            searchAdapter.isUseEmpty(false);
        } else {
            searchAdapter.isUseEmpty(true);
        }
        searchAdapter.setNewData(searchResults);
        contactsAdapter.notifyDataSetChanged();
    }
    private View createEmptyView() {
        // Inflating against rlv_search's parent with attachToRoot false gives the view that
        // parent's layout params without adding it there. The keyword is HTML-escaped, so a query
        // such as "<b>" appears literally inside the highlighted span. A null keyword shows as
        // "null".
        View emptyView = getLayoutInflater().inflate(R.layout.activity_list_empty, (ViewGroup) rlv_search.getParent(), false);
        TextView tv_empty_name = (TextView) emptyView.findViewById(R.id.tv_empty_name);
        ImageView iv_empty_img = (ImageView) emptyView.findViewById(R.id.iv_empty_img);
        tv_empty_name.setText(Html.fromHtml("未搜到\"<font color=#38ADFF>" + TextUtils.htmlEncode(String.valueOf(searchKeyword)) + "</font>\"相关结果"));
        iv_empty_img.setImageResource(R.drawable.approval_list_blank_page);
        return emptyView;
    }
    @Override
    public void showCompanyContacts(CompanyContactBean companyContactBean) {
        stateLayout.showContent();
        ll_data.setVisibility(View.VISIBLE);
        navTree.clear();
        departments.clear();
        persons.clear();
        // navTree becomes the response's nav_tree. Its first node is renamed to the fixed root
        // label, and the title shows the last node, which is the department now open. nav_tree
        // must hold at least one node, or get(0) throws.
        navTree = companyContactBean.getNav_tree();
        navTree.get(0).setName("联系人");
        pathAdapter.setNewData(navTree);
        pathAdapter.notifyDataSetChanged();
        tv_title_middle.setText(navTree.get(navTree.size()-1).getName());
        scrollView.setVisibility(View.VISIBLE);
        // The breadcrumb and its divider appear only below the root. A one-node tree hides both; a
        // three-node tree shows them, scrolled to the third entry.
        if (navTree.size() == 1) {
            rlv_path.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            rlv_path.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        rlv_path.smoothScrollToPosition(navTree.size()-1);
        departments = companyContactBean.getDepartments();
        sectionAdapter.setNewData(departments);
        sectionAdapter.notifyDataSetChanged();
        // Uses the same "user_info" id filter as the search results, refilling the existing
        // persons list.
        for (PersonsBean bean : companyContactBean.getPersons()) {
            if (bean.getId().longValue() != Long.valueOf(PrefsStore.getUserInfo(this,"user_info").getId()).longValue()) {
                persons.add(bean);
            }
        }
        contactsAdapter.setNewData(persons);
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        stateLayout.showError();
    }

    @Override
    public void showComplaintChat(ComplaintChatBean complaintChatBean) {
        // The null check covers a call that arrives when no dialog was ever opened.
        if (transDialog != null) {
            transDialog.dismiss();
        }
        ToastUitl.showShort("转发成功");
        finish();
    }

    @Override
    public void showError(String errMsg) {
        ToastUitl.showShort(errMsg);
    }

    /**
     * Presenter-driven upload result: sends the first uploaded item to userId as a type 1 message,
     * the same shape uploadAndSend produces.
     */
    @Override
    public void showUploadResult(UploadBean uploadBean,final int userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("session_user_id", userId);
        map.put("file_id",uploadBean.getItems().get(0).getId());
        map.put("type", 1);
        mPresenter.loadComplaintChat(map, true);
    }

    @Override
    public void showUploadError(String msg) {

    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed search so handleMessage cannot run against the views after the
        // activity is destroyed.
        searchHandler.removeMessages(SEARCH_MSG);
        super.onDestroy();
    }
}
