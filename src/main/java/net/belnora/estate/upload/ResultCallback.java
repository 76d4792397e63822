/*
 * Pairs a typed result with a plain error message for asynchronous upload steps.
 */
package net.belnora.estate.upload;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(String errorMsg);
}
