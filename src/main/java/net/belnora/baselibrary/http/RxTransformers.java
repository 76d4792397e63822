package net.belnora.baselibrary.http;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.http.exception.ResponseCodeException;
import net.belnora.baselibrary.http.exception.ErrorHandler;
import net.belnora.baselibrary.scheduler.SchedulerProvider;

import rx.functions.Func1;
import rx.Observable;

/**
 * 类描述: 统一处理接口返回数据与错误
 */

public class RxTransformers {

    /**
     * 取出返回数据，并把错误映射为自定义异常
     *
     * @param <T>
     * @return
     */
    public static <T> Observable applyDefault(Observable observable) {
        // DataFunc is chained before ErrorFunc, so an ResponseCodeException thrown for a non-200 code is
        // also passed to the error mapping.
        return observable.subscribeOn(SchedulerProvider.io())
                .map(new DataFunc<>())
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(SchedulerProvider.mainThread());
    }

    /**
     * 把错误映射为自定义异常，按需取出返回数据
     *
     * @param rawResponse 是否返回原始数据
     */
    public static <T> Observable applyDefault(Observable observable, boolean rawResponse) {
        // When rawResponse is true, the whole response is passed on without any code check, so the
        // caller must inspect the code itself.
        return rawResponse ? observable.subscribeOn(SchedulerProvider.io())
                .onErrorResumeNext(new ErrorFunc<>())
                .observeOn(SchedulerProvider.mainThread()) :
                observable.subscribeOn(SchedulerProvider.io())
                        .map(new DataFunc<>())
                        .onErrorResumeNext(new ErrorFunc<>())
                        .observeOn(SchedulerProvider.mainThread());
    }

    // The callers name applyDefault transform, handleResult or applySchedulers.
    public static <T> Observable transform(Observable observable) {
        return applyDefault(observable);
    }

    public static <T> Observable transform(Observable observable, boolean rawResponse) {
        return applyDefault(observable, rawResponse);
    }

    public static <T> Observable handleResult(Observable observable) {
        return applyDefault(observable);
    }

    public static <T> Observable handleResult(Observable observable, boolean rawResponse) {
        return applyDefault(observable, rawResponse);
    }

    public static <T> Observable applySchedulers(Observable observable) {
        return applyDefault(observable);
    }

    public static <T> Observable applySchedulers(Observable observable, boolean rawResponse) {
        return applyDefault(observable, rawResponse);
    }

    /**
     * 返回code，错误抛异常
     */
    private static class CodeCheckFunc implements Func1<CommonResponse, CommonResponse> {

        @Override
        public CommonResponse call(CommonResponse response) {
            // Only code 200 is accepted. Any other code becomes an ResponseCodeException carrying the
            // server's code and message.
            if (response.getCode() != 200) {
                throw new ResponseCodeException(response.getCode(), response.getMsg());
            }
            return response;
        }
    }

    /**
     * 返回对象泛型
     */
    private static class DataFunc<T> implements Func1<BaseRespose<T>, T> {
        @Override
        public T call(BaseRespose<T> response) {
            return extractItem(response);
        }

        /**
         * 处理返回数据
         *
         * @param response
         * @return
         */
        public T extractItem(BaseRespose<T> response) {
            //此处处理后端约定的错误码
            if (response.getCode() == 200) {
                return response.getItem();
            }

            // A non-200 code never yields an item. The server's code and message are carried in
            // the exception instead.
            throw new ResponseCodeException(response.getCode(), response.getMsg());
        }

    }

    /**
     * 错误映射，把服务端或者网络请求的错误映射为自定义异常
     */
    private static class ErrorFunc<T> implements Func1<Throwable, Observable<T>> {
        @Override
        public Observable<T> call(Throwable throwable) {
            return toErrorObservable(throwable);
        }

        /**
         * 返回错误
         *
         * @param throwable
         */
        public Observable<T> toErrorObservable(Throwable throwable) {
            // Every throwable, whether a network failure or an ResponseCodeException, is converted by
            // ErrorHandler.toApiException before it is emitted.
            return Observable.error(ErrorHandler.toApiException(throwable));
        }
    }
}
