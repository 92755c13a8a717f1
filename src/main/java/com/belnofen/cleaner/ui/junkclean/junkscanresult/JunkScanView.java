/*
 * Operations the presenter calls on the junk scan screen to toggle the clean button, show sizes
 * and animation, and open results.
 */
package com.belnofen.cleaner.ui.junkclean.junkscanresult;

import com.belnofen.cleaner.ui.base.BaseView;

public interface JunkScanView extends BaseView {
  void disableCleanBtn();

  void gotoCleanResult(String[] junkSizeUnit);

  void setCleanBtnEnabled(boolean isEnable, String[] junkSizeUnit);

  void showCleanAnim(long size);

  void updateSizeInfo(String[] junkSizeUnit);
}
