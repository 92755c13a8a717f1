/*
 * Turns the path of a source intent's data URI into a target value and copies it into extras on
 * the intent being built.
 */
package com.belnofen.cleaner.push

import android.content.Intent
import com.belnofen.cleaner.CleanerStringDecoder
import com.simple.mpsdk.log.DebugLog

object PushIntentHelper {
    @JvmStatic
    fun applyPushData(intent: Intent, source: Intent?): Intent {

        if (source != null && source.getData() != null) {
            val data = source.getData()

            // The target is the URI path with one decoded substring removed; it is null when the
            // URI has no path.
            var target: String? = data!!.getPath()?.replace(CleanerStringDecoder.decode(""), "")

            // Remapping applies only when the path starts with the decoded prefix; a target
            // matching no branch stays as stripped.
            if (data.getPath()?.startsWith(CleanerStringDecoder.decode("")) == true && target != null) {
                when (target) {
                    CleanerStringDecoder.decode("") -> target = CleanerStringDecoder.decode("")
                    CleanerStringDecoder.decode("") -> target = CleanerStringDecoder.decode("")
                    CleanerStringDecoder.decode("") -> target = CleanerStringDecoder.decode("")
                    CleanerStringDecoder.decode("") -> target = CleanerStringDecoder.decode("")
                    CleanerStringDecoder.decode("") -> target = CleanerStringDecoder.decode("")
                    CleanerStringDecoder.decode("") -> target = CleanerStringDecoder.decode("")
                }
            }

            DebugLog.verbose(
                DebugLog.TAG,
                CleanerStringDecoder.decode("") + data + CleanerStringDecoder.decode("") + target
            )

            // The same target goes under two extra keys, plus a fixed third extra; with no source,
            // data or path, the intent is returned unchanged.
            if (target != null) {
                intent.putExtra(CleanerStringDecoder.decode(""), target)
                intent.putExtra(CleanerStringDecoder.decode(""), target)
                intent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""))
            }
        }
        // The passed-in intent is changed in place and returned.
        return intent
    }
}
