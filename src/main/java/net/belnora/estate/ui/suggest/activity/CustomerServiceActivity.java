/*
 * Lists other customer-service staff for one complaint/suggestion or repair item, then hands that
 * item over to the person the user picks. On start it reads the item id and type from the intent
 * and asks the presenter for the list. The presenter answers through showCustomers or showEmpty.
 * Tapping a row stores that person's id and opens a confirm dialog whose text depends on type.
 * Confirming sends the shared params map, now holding service_id, to transferCustomer, and
 * onTransferred posts an event, shows a toast and closes the screen.
 */
package net.belnora.estate.ui.suggest.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.commonwidget.loading.OnRetryListener;
import net.belnora.baselibrary.commonwidget.loading.RefreshHelper;
import net.belnora.estate.R;
import net.belnora.estate.bean.CustomerBean;
import net.belnora.estate.ui.suggest.adapter.CustomerServiceAdapter;
import net.belnora.estate.ui.suggest.contract.CustomerContract.CustomerView;
import net.belnora.estate.ui.suggest.repository.CustomerRepositoryImpl;
import net.belnora.estate.ui.suggest.presenter.CustomerPresenterImpl;
import net.belnora.estate.view.dialog.AlertDialog;
import net.belnora.estate.view.spinner.MyItemDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * 转给其他客服
 */

public class CustomerServiceActivity extends BaseActivity<CustomerPresenterImpl, CustomerRepositoryImpl> implements CustomerView {

    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Switches the list area between content and empty views; its retry listener requests the list
     * again.
     */
    private RefreshHelper stateHelper;
    private CustomerServiceAdapter adapter;
    private String suggestId;
    /**
     * Replaced by the intent's "type" extra in initViewAndEvent. "1" selects the
     * complaint/suggestion dialog text and event 35, "2" selects event 37, and any value other
     * than "1" gets the repair dialog text.
     */
    private String type = "1";
    /**
     * The same map serves the list request and the later transfer request, so the transfer carries
     * the id and type from the first load plus service_id.
     */
    private HashMap<String, String> params;
    /**
     * Set on each row tap and read only when the dialog's confirm button is pressed, so it always
     * holds the last tapped person.
     */
    private String serviceId;
    /**
     * The adapter holds this same list object, so showCustomers changes it in place instead of
     * assigning a new list.
     */
    private List<CustomerBean.ItemsBean> customers;
    private AlertDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_custom;
    }

    @Override
    public void initPresenter() {
        mPresenter.attachView(this, mModel);
    }


    @Override
    public void initViewAndEvent() {
        stateHelper = new RefreshHelper(mRecyclerView);
        stateHelper .setListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry builds a fresh map with only id and type, so the shared params map is left
                // untouched for a later transfer.
                HashMap<String, String> params = new HashMap<>();
                params.put("id",suggestId);
                params.put("type",type);
                mPresenter.loadCustomers(params);
            }
        });
        SetStatusBarColor(R.color.white);
        suggestId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        tv_title_middle.setText("转接客服");
        customers = new ArrayList<>();
        params = new HashMap<>();
        adapter = new CustomerServiceAdapter(customers);
        mRecyclerView.addItemDecoration(new MyItemDecoration(this, 1, R.drawable.divider_bg));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // String concatenation turns the id into text whatever its type; an id of 12
                // becomes "12".
                serviceId = ""+customers.get(position).getId();
                if(type.equals("1")){
                    dialog.setMsg("将投诉建议转接给其他客服后，投诉建议后续将由该客服全权负责，您确定要将此投诉建议转接给"
                            +customers.get(position).getName()+"继续为业主服务吗");
                }else{
                    dialog.setMsg("将报修转接给其他客服后，报修后续将由该客服全权负责，您确定要将此报修转接给"
                            +customers.get(position).getName()+"继续为业主服务吗");
                }
                // The dialog is built later in this method, but row taps only come after setup
                // ends, so it exists by the time this runs.
                dialog.show();
            }
        });

        // Makes the first list request; results arrive through showCustomers or showEmpty.
        params.put("id",suggestId);
        params.put("type",type);
        mPresenter.loadCustomers(params);

        dialog = new AlertDialog(this).builder();
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds service_id to a map that already holds id from the first load; the result
                // comes back through onTransferred.
                params.put("service_id",serviceId);
                params.put("type",type);
                mPresenter.transferCustomer(params);
            }
        });

    }


    @OnClick(R.id.iv_title_back)
    void iv_title_back() {
        this.finish();
    }

    @Override
    public void showCustomers(CustomerBean bean) {
        stateHelper.showContent();
        // Clearing first means the list shows exactly the new items, with no rows left over from
        // an earlier load.
        customers.clear();
        customers.addAll(bean.getItems());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // The empty view appears only when nothing is loaded yet, so a list already on screen
        // stays visible.
        if(customers.size()==0){
            stateHelper.showEmpty();
        }
    }

    @Override
    public void onTransferred(CustomerBean bean) {
        // Posts event 35 for type "1" and 37 for type "2"; any other type posts nothing, but the
        // toast and finish still happen.
        if(type.equals("1")){
            EventBus.getDefault().post(new EventCenter(35));
        }else if(type.equals("2")){
            EventBus.getDefault().post(new EventCenter(37));
        }
        ToastUitl.showShort("转交成功");
        finish();
    }

    /**
     * Left empty: this screen shows no loading indicator of its own.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed if it is still showing when the activity is destroyed, so its
        // window does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
