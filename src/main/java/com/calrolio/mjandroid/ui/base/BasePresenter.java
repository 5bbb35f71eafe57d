/*
 * Keeps the attached view for presenters. detachView clears the composite subscription and drops
 * the view, so getMvpView returns null after detaching.
 */
package com.calrolio.mjandroid.ui.base;

import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T extends IMvpView> implements IPresenter<T> {

    protected T view;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public void attachView(T mvpView) {
        this.view = mvpView;
    }

    public void detachView() {
        compositeSubscription.clear();
        view = null;
    }

    public T getMvpView() {
        return view;
    }
}
