package com.belnofen.cleaner.vip.autoclean.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** The settings and report tabs of the auto-clean / auto-security screen, with their titles. */
class AutoCleanPagerAdapter(
    context: Context,
    fragmentManager: FragmentManager,
    private val fragments: ArrayList<Fragment>,
    private val titles: ArrayList<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
