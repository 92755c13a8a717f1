/*
 * Describes one list row. Its viewType picks the holder in FeatureGuideAdapter, while the icon,
 * title, content and action id fill a feature row and drive what happens when it is tapped.
 */
package com.belnofen.cleaner.ui.cleanresult;

public class ScanInfo {

  private int viewType;
  private int iconRes;
  private String title;
  private String content;
  private int actionId;//对应点击后的动作id

  public ScanInfo(String title, int viewType, int iconRes, String content, int actionId) {
    this.iconRes = iconRes;
    this.title = title;
    this.content = content;
    this.actionId = actionId;
    this.viewType = viewType;
  }

  public int getActionId() {
    return actionId;
  }

  public String getContent() {
    return content;
  }

  public int getViewType() {
    return viewType;
  }

  public int getIconRes() {
    return iconRes;
  }

  public String getTitle() {
    return title;
  }

  /**
   * This constructor and the viewType-only one leave the icon and action id at 0 and the strings
   * null, so they suit ad or VIP rows, which the adapter reads only for viewType. With no
   * argument, viewType is 0, which equals DATA_AD.
   */
  public ScanInfo() {
  }

  public ScanInfo(int viewType) {
    this.viewType = viewType;
  }
}
