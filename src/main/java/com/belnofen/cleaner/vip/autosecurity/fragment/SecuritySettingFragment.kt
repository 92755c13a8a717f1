package com.belnofen.cleaner.vip.autosecurity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.fragment.app.Fragment
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.prefs.AppPreferences

/** The auto-security settings tab: one switch that turns the automatic security scan on or off. */
class SecuritySettingFragment : Fragment() {

    companion object {
        const val KEY_AUTO_SECURITY_ENABLED = "auto_security_enabled"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_security_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val switch = view.findViewById<Switch>(R.id.securitySwitchBtn)!!
        switch.isChecked = AppPreferences.getInstance().getBooleanOrDefault(KEY_AUTO_SECURITY_ENABLED, false)
        switch.setOnCheckedChangeListener { _, isChecked ->
            AppPreferences.getInstance().putBooleanApply(KEY_AUTO_SECURITY_ENABLED, isChecked)
        }
    }
}
