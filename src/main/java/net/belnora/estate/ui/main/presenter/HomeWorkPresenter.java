package net.belnora.estate.ui.main.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.HomeWorkBean;
import net.belnora.estate.ui.main.contract.HomeWorkContract;

/**
 * Presenter for the work-order home page. It makes only the loadHomeWork request.
 */
public class HomeWorkPresenter extends HomeWorkContract.HomeWorkPresenter {

    /**
     * 加载工单首页的数据
     * @param params 请求参数
     * @param isRefresh 传给订阅者的标志
     */
    @Override
    public void loadHomeWork(HashMap<String, String> params, boolean isRefresh) {

        rxManager.add(model.fetchHomeWork(params)
                .subscribe(new ErrorSubscriber<HomeWorkBean>(context, isRefresh) {

                    @Override
                    protected void onSuccess(HomeWorkBean bean) {
                        handleHomeWork(bean);
                    }

                    /**
                     * 处理工单首页返回的信息
                     *
                     * @param bean 首页返回的数据
                     */
                    protected void handleHomeWork(HomeWorkBean bean) {
                        view.showHomeWork(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }

                    // The base error view runs first, then showLoadError. onError(String) only
                    // shows a toast, so the view hears of errors only through this override.
                    @Override
                    public void showErrorView() {
                        super.showErrorView();
                        view.showLoadError();
                    }
                }));

    }

}
