/*
 * Declares what the presenter may ask of its screen: toggle the clean button, replace or shrink
 * the list by position or entry, and open the notification access guide.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.belnofen.cleaner.ui.base.BaseView;

import java.util.List;

public interface NotificationCleanView extends BaseView {

    //接口的方法，不用明确指出public
    void updateCleanBtn(boolean show);
    void resetAdapterNotifiData(List<NotificationInfo> list);
    NotificationInfo notifyAdapterRemove(int pos);
    void notifyAdapterRemove(NotificationInfo info);
    void startNotifAccessPermissionGuide();

}
