/*
 * Turns a flat list of cleanable files into date groups for the app-clear screens.
 * getApplicationClearDataList runs on Dispatchers.Default and sorts the list newest first in
 * place. groupItemsByDate then buckets the items by their time formatted with the shared
 * dateFormat, sums each bucket's size and clears every item's checked flag. Groups come out in
 * first-seen order, so after the sort the newest date is first.
 */
package com.belnofen.cleaner.vip.applicationclear.bean

import android.content.Context

import com.belnofen.cleaner.CleanerStringDecoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

object ApplicationClearListModel {
    /**
     * Shared with LongItemAppClearDetailAdapter, so row dates and group keys come out in the same
     * form.
     */
    val dateFormat: DateFormat = SimpleDateFormat(CleanerStringDecoder.decode(""), Locale.getDefault())

    suspend fun getApplicationClearDataList(context: Context?, list: List<ApplicationClearData>?): MutableList<AppClearItem> =
        withContext(Dispatchers.Default) {
            // Newest items first
            if (list != null && list.size in 2..Int.MAX_VALUE) {
                // Sorts the caller's list in place by descending time; a list with 0 or 1 items is
                // left as it is.
                Collections.sort(list) { o1: ApplicationClearData, o2: ApplicationClearData ->
                    o2.time.compareTo(o1.time)
                }
            }
            // A null list throws NullPointerException here.
            groupItemsByDate(context, list!!.size, list)
        }

    private fun groupItemsByDate(context: Context?, size: Int, list: List<ApplicationClearData>): MutableList<AppClearItem> {
        val collection: MutableList<AppClearItem> = ArrayList()
        // Distinct formatted dates, in list order
        val dateGroups = ArrayList<String>()
        for (i in 0 until size) {
            val date = dateFormat.format(list[i].time)
            if (!dateGroups.contains(date)) {
                dateGroups.add(date)
            }
        }
        // Each date rescans the whole list, and every item whose formatted time equals the key
        // joins that group and adds its size to totalSize.
        for (date in dateGroups) {
            var totalSize = 0L
            val items = ArrayList<ApplicationClearData>()
            for (i2 in 0 until size) {
                if (date == dateFormat.format(list[i2].time)) {
                    items.add(list[i2])
                    totalSize += list[i2].size
                }
            }
            for (item in items) {
                item.checked = false
            }
            // New groups start expanded and unselected, and each of their items has just been
            // unchecked.
            val group = AppClearItem(date, totalSize, items, true, false)
            collection.add(group)
        }
        return collection
    }

}
