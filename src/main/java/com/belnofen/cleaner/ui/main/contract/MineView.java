/*
 * Marker view contract for the Mine screen; it adds nothing to BaseView.
 */
package com.belnofen.cleaner.ui.main.contract;

import com.belnofen.cleaner.ui.base.BaseView;

public interface MineView extends BaseView{
}
