package com.gallero.xlabel.config;

/**
 * Base of every *V2P.Presenter: holds the attached view in v until detachView.
 */
public abstract class XlabelPresenter<V> {
    protected V v;

    public void attachView(V view) {
        this.v = view;
    }

    public void detachView() {
        this.v = null;
    }
}
