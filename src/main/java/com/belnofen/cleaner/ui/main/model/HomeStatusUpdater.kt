/*
 * Picks the status shown on the home screen and posts it to HomeStatusModel's status holder. The
 * checks run in a fixed order: security first, then junk, then boost, then the two switch states.
 * The first unmet step decides the status, and any saved scan text is attached to it.
 */
package com.belnofen.cleaner.ui.main.model

import android.text.TextUtils
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.ui.main.bean.HomeStatus
import com.belnofen.cleaner.ui.main.bean.HomeStatusBean
import com.belnofen.cleaner.utils.TimedPrefs

object HomeStatusUpdater {
    fun update() {

        if (!TimedPrefs.isFeatureA()) {
            val dataValueB = TimedPrefs.getDataValueB()
            // TextUtils.isEmpty treats null and an empty string alike, and both mean no saved
            // security result.
            if (TextUtils.isEmpty(dataValueB)) {
                HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.SECURITY_NOT_SCAN)
            } else {
                HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.SECURITY_SCANNED, dataValueB)
            }

        } else if (!TimedPrefs.isFeatureC()) {
            val dataValue = TimedPrefs.getDataValue()
            if (TextUtils.isEmpty(dataValue)) {
                HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.JUNK_NOT_SCAN)
            } else {
                // The saved junk value must contain the decoded separator so that split[0] and
                // split[1] both exist.
                val split = dataValue.split(CleanerStringDecoder.decode(""))
                HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.JUNK_SCANNED, split[0], split[1])
            }

        } else if (!TimedPrefs.isFeatureE()) {
            HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.BOOST_NOT_SCAN)

        } else if (TimedPrefs.isFeatureF()) {
            HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.SWITCH_BOOST)

        } else {
            HomeStatusModel.getHomeStatusInfo().value = HomeStatusBean(HomeStatus.SWITCH_CLEAN)

        }
    }
}
