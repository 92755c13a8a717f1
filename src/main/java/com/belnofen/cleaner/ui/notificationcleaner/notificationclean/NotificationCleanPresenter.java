/*
 * Declares the screen actions the presenter handles: starting, cleaning everything and removing
 * one list position.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import com.belnofen.cleaner.ui.base.BasePresenter;

public interface NotificationCleanPresenter extends BasePresenter<NotificationCleanView> {

    //接口的方法，不用明确指出public
    //真正实现类在NotificationCleanPresenterImpl
    void onStart();
    void cleanAll();
    void removeAt(int position);
}
