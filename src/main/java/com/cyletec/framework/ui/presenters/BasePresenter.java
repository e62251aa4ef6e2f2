package com.cyletec.framework.ui.presenters;

/**
 * Keeps the view that a screen attaches and lets the presenter start once it has one.
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
        onViewAttached();
    }

    public V getView() {
        return view;
    }

    protected abstract void onViewAttached();
}
