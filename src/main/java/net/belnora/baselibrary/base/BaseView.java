package net.belnora.baselibrary.base;

/**
 * View层的基础接口，所有页面的View接口都继承它
 */
public interface BaseView {

    /**
     * 显示加载
     *
     * @param title 加载提示文字
     */
    void showLoading(String title);

    /**
     * 停止加载
     */
    void stopLoading();
}
