/*
 * Both overloads forward the observable to RxTransformers.applyDefault, passing rawResponse
 * through unchanged; all handling happens there.
 */
package net.belnora.baselibrary.http;

import rx.Observable;

/**
 * 接口返回数据的统一处理，与RxTransformers.applyDefault相同
 */
public class RxHelper {

    public static <T> Observable wrap(Observable observable) {
        return RxTransformers.applyDefault(observable);
    }

    public static <T> Observable wrap(Observable observable, boolean rawResponse) {
        return RxTransformers.applyDefault(observable, rawResponse);
    }
}
