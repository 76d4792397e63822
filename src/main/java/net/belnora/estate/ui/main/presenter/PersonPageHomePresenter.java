package net.belnora.estate.ui.main.presenter;

import java.util.HashMap;

import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.exception.ErrorSubscriber;
import net.belnora.estate.bean.PersonPageHomeInfo;
import net.belnora.estate.ui.main.contract.PersonHomeContract;

/**
 * Presenter for the personal home page. It makes a single request, loadPersonHome.
 */
public class PersonPageHomePresenter extends PersonHomeContract.PersonHomePresenter {

    /**
     * 加载个人信息
     * @param params 请求参数
     */
    @Override
    public void loadPersonHome(HashMap<String, String> params) {

        // The result goes straight to showPersonHome. A failure only shows a toast, and the
        // view gets no callback.
        rxManager.add(model.fetchPersonHome(params)
                .subscribe(new ErrorSubscriber<PersonPageHomeInfo>(context, true) {

                    @Override
                    protected void onSuccess(PersonPageHomeInfo bean) {
                        handlePersonHome(bean);
                    }

                    /**
                     * 处理返回信息
                     * @param bean 个人信息
                     */
                    protected void handlePersonHome(PersonPageHomeInfo bean) {
                        view.showPersonHome(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUitl.showShort(msg);
                    }

                }));
    }

}
