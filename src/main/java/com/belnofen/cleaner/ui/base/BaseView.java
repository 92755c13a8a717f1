/*
 * Empty marker interface bounding the view type that BasePresenter accepts.
 */
package com.belnofen.cleaner.ui.base;

public interface BaseView {
}
