/*
 * Contract for a presenter that attaches to and detaches from a BaseView.
 */
package com.belnofen.cleaner.ui.base;

public interface BasePresenter<T extends BaseView> {
    void attachView(T t);

    void detachView();
}
