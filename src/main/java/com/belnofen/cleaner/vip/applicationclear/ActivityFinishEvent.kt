/*
 * Empty marker event, posted through EventBus, that asks AppsCleanListActivity to close.
 */
package com.belnofen.cleaner.vip.applicationclear

class ActivityFinishEvent
