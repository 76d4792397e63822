/*
 * Holds the context, view and model a presenter works with, plus an RxManager whose subscriptions
 * onDestroy clears. attachView replaces both view and model and then calls the onViewAttached
 * hook. attachViewIfNeeded fills only the fields that are null and does not call the hook.
 */
package net.belnora.baselibrary.base;

import android.content.Context;

import net.belnora.baselibrary.rx.RxManager;

/**
 * Presenter基类
 */
public abstract class BasePresenter<T,E> {
    public Context context;
    public E model;
    public T view;
    public RxManager rxManager=new RxManager();

    public void attachView(T view, E model) {
        this.view = view;
        this.model = model;
        onViewAttached();
    }

    public void onViewAttached() {
        // Default: no-op
    }

    public void attachViewIfNeeded(T view, E model) {
        if (this.view == null) {
            this.view=view;
        }
        if (this.model == null) {
            this.model=model;
        }
    }
    public void onDestroy(){
        rxManager.clearSubscriptions();
    }


}
