package com.android.remind.helper

/**
 * Where the reminder module sends the user: the app's main activity (notification taps) and the activity that
 * opens a feature (prompt buttons), and the app's [RemindListener]. The app sets them once at start.
 */
object ActivityRouter {

    private var listener: RemindListener? = null
    private var mainActivityClass: Class<*>? = null
    private var targetActivityClass: Class<*>? = null

    @JvmStatic
    fun init(mainActivity: Class<*>, targetActivity: Class<*>, remindListener: RemindListener) {
        mainActivityClass = mainActivity
        targetActivityClass = targetActivity
        listener = remindListener
    }

    fun getListener(): RemindListener? = listener

    fun getMainActivityClass(): Class<*>? = mainActivityClass

    fun getTargetActivity(): Class<*>? = targetActivityClass
}
