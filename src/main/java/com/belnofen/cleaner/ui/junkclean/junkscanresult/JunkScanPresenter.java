/*
 * Presenter contract for the junk scan result screen: supply the junk groups, react to selection
 * changes, start cleaning and end the post-clean wait.
 */
package com.belnofen.cleaner.ui.junkclean.junkscanresult;

import com.belnofen.cleaner.ui.base.BasePresenter;
import com.belnofen.cleaner.ui.junkclean.item.MultiCheckJunkScanResultItem;

import java.util.List;

public interface JunkScanPresenter extends BasePresenter<JunkScanView> {
  void startClean();

  void finishWait();

  List<MultiCheckJunkScanResultItem> getJunkGroups();

  void onSelectItemChanged();

  void onStart();
}
