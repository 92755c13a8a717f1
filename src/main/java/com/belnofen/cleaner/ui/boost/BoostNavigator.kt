/*
 * Sends a finished-action key to its result screen. It first checks that the activity is still
 * usable, then the matching branch can record a timestamp in AppPreferences, shows the result
 * through a presenter and closes the activity. launchAction is the entry point that turns
 * recording on. dispatchAction lets callers skip the preference and status writes. Any key that
 * matches no branch falls through to the boost result handling.
 */
package com.belnofen.cleaner.ui.boost

import androidx.fragment.app.FragmentActivity
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.data.prefs.AppPreferences
import com.belnofen.cleaner.ui.boost.presenter.BoostPresenterImpl
import com.belnofen.cleaner.ui.cool.presenter.CoolPresenter
import com.belnofen.cleaner.ui.junkclean.model.CleanViewModel
import com.belnofen.cleaner.ui.saver.presenter.BoostPresenterImpl as SaverPresenter
import com.belnofen.cleaner.utils.NotificationHelper
import com.belnofen.cleaner.utils.PackageUtils

object BoostNavigator {

    /**
     * Passes updatePrefs as true, so the chosen branch records its time before it shows the
     * result.
     */
    @JvmStatic
    fun launchAction(action: String, activity: FragmentActivity?) {
        dispatchAction(action, activity, true)
    }

    @JvmStatic
    fun dispatchAction(action: String, activity: FragmentActivity?, updatePrefs: Boolean) {
        // Returns before any preference write or presenter call when PackageUtils reports the
        // activity as gone.
        if (PackageUtils.isActivityGone(activity)) return

        // Keys are compared with the decoded constants from top to bottom, and the first branch
        // that matches runs.
        when (action) {
            CleanerStringDecoder.decode("") -> {
                if (updatePrefs) {
                    AppPreferences.getInstance().markSaverTime()
                }
                SaverPresenter().showResult(activity)
                activity?.finish()
            }

            CleanerStringDecoder.decode("") -> {
                if (updatePrefs) {
                    AppPreferences.getInstance().markCoolTime()
                }
                CoolPresenter().showResult(activity)
                NotificationHelper.onActionFinished(CleanerStringDecoder.decode(""))
                activity?.finish()
            }

            CleanerStringDecoder.decode("") -> {
                if (updatePrefs) {
                    AppPreferences.getInstance().markBoostTime()
                    // Only when updatePrefs is true, a status value is also written to the shared
                    // holder in CleanViewModel, next to the boost timestamp.
                    CleanViewModel.cleanStatusData.value =
                        CleanerStringDecoder.decode("")
                }
                BoostPresenterImpl(false).openResultPage(activity, false)
                NotificationHelper.onActionFinished(CleanerStringDecoder.decode(""))
                // The activity is finished only after the presenter and notification calls. The
                // safe call skips it when the activity is null.
                activity?.finish()
            }

            else -> {
                // When the key is not recognised, this branch repeats the boost handling: the
                // timestamp, the status write, the result page and the notification callback.
                if (updatePrefs) {
                    AppPreferences.getInstance().markBoostTime()
                    CleanViewModel.cleanStatusData.value =
                        CleanerStringDecoder.decode("")
                }
                BoostPresenterImpl(false).openResultPage(activity, false)
                NotificationHelper.onActionFinished(CleanerStringDecoder.decode(""))
                activity?.finish()
            }
        }
    }
}
