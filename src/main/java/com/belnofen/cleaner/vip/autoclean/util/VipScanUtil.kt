/*
 * Keeps the auto-clean settings and scan bookkeeping in AppPreferences, and converts between a
 * slider percentage and the value of a level in a level map. The preference keys are decoded once,
 * when the object initializes, so every getter and setter shares the same key strings. The record
 * methods write the current time only when no positive time is stored, while the update methods
 * always overwrite it. Auto-clean entries are read from LitePal through DataSupport, and
 * getAutoScanListData runs that query on the IO dispatcher.
 */
package com.belnofen.cleaner.vip.autoclean.util

import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.data.prefs.AppPreferences
import com.belnofen.cleaner.vip.autoclean.entity.AutoCleanEntity
import com.belnofen.cleaner.vip.autoclean.fragment.CleanSettingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.litepal.crud.DataSupport
import java.util.Random

object VipScanUtil {

    // 自动清理键
    @JvmField
    val autoCleanEnabledKey = CleanerStringDecoder.decrypt("")

    init {
        CleanerStringDecoder.decrypt("")
    }

    // 扫描次数键
    @JvmField
    val scanCountKey = CleanerStringDecoder.decrypt("")

    // 第一次扫描时间
    @JvmField
    val firstScanTimeKey = CleanerStringDecoder.decrypt("")

    init {
        CleanerStringDecoder.decrypt("")
    }

    // 清理设置等级
    @JvmField
    val cleanLevelKey = CleanerStringDecoder.decrypt("")

    // 通知开启
    @JvmField
    val notifyEnabledKey = CleanerStringDecoder.decrypt("")

    init {
        CleanerStringDecoder.decrypt("")
    }

    // 清理次数
    @JvmField
    val cleanCountKey = CleanerStringDecoder.decrypt("")

    // 最后一次扫描时间
    @JvmField
    val lastScanTimeKey = CleanerStringDecoder.decrypt("")

    init {
        CleanerStringDecoder.decrypt("")
    }

    //判断是否开启了自动清理
    @JvmStatic
    fun isAutoCleanEnabled(): Boolean {
        return AppPreferences.getInstance().getBooleanOrDefault(autoCleanEnabledKey, false)
    }

    @JvmStatic
    fun isNotifyEnabled(): Boolean {
        return AppPreferences.getInstance().getBooleanOrDefault(notifyEnabledKey, false)
    }

    @JvmStatic
    fun getScanCount(): Int {
        return AppPreferences.getInstance().getIntOrDefault(scanCountKey, 0)
    }

    @JvmStatic
    fun getRandomCleanCount(): Int {
        // If no level is stored, the map's entry 0 is the default.
        val levelCount = AppPreferences.getInstance().getIntOrDefault(
            cleanLevelKey,
            CleanSettingFragment.getCleanLeastHashMap()[0]!!
        )
        // Adds a random offset in the range from zero up to, but not including, the gap between
        // entries 1 and 0. For example, if entry 0 is 10, entry 1 is 30 and the stored level is
        // 50, the result is between 50 and 69. nextInt throws if that gap is not positive.
        return levelCount + Random().nextInt(
            CleanSettingFragment.getCleanLeastHashMap()[1]!! - CleanSettingFragment.getCleanLeastHashMap()[0]!!
        )
    }

    @JvmStatic
    fun getCleanCount(): Int {
        return AppPreferences.getInstance().getIntOrDefault(cleanCountKey, 0)
    }

    @JvmStatic
    fun getFirstScanTime(): Long {
        return AppPreferences.getInstance().getLong(firstScanTimeKey)
    }

    @JvmStatic
    fun getLastScanTime(): Long {
        return AppPreferences.getInstance().getLong(lastScanTimeKey)
    }

    @JvmStatic
    fun getLevelForValue(map: HashMap<Int, Int>, value: Int): Int {
        // With keys 0 to 4 in the map, levelCount is 4.
        val levelCount = map.size - 1 // 等级的总数目

        for ((key, v) in map) {
            if (v == value) {
                // 根据实际等级数目动态计算 step
                val step = 100 / levelCount  // 每个百分比对应的索引步长
                // For that map the step is 25, so a value found under key 3 gives 75. An unmatched
                // value returns 0, the same result as key 0.
                return key * step
            }
        }
        return 0
    }

    @JvmStatic
    fun getLevelValue(map: HashMap<Int, Int>, percentage: Int): Int {
        // 根据实际等级数目动态计算 step
        val levelCount = map.size - 1 // 等级的总数目
        // A map with a single entry makes levelCount 0, and this division then throws
        // ArithmeticException.
        val step = 100 / levelCount  // 每个百分比对应的索引步长

        // Integer division rounds down to a key: with step 25, a percentage of 80 gives key 3, and
        // the method returns that key's value, or 0 if the key is absent.
        val key = percentage / step
        // 遍历映射表
        for ((k, v) in map) {
            if (k == key) {
                return v
            }
        }
        return 0
    }

    @JvmStatic
    fun updateFirstScanTime() {
        AppPreferences.getInstance().putLongApply(firstScanTimeKey, System.currentTimeMillis())
    }

    @JvmStatic
    fun updateLastScanTime() {
        AppPreferences.getInstance().putLongApply(lastScanTimeKey, System.currentTimeMillis())
    }
    @JvmStatic
    fun recordFirstScanTime(){
        // A stored time of zero or less counts as unset, so only the first call writes a time.
        if (getFirstScanTime() <= 0) {
            AppPreferences.getInstance().putLongApply(firstScanTimeKey, System.currentTimeMillis())
        }
    }
    @JvmStatic
    fun recordLastScanTime(){
        if (getLastScanTime() <= 0) {
            AppPreferences.getInstance().putLongApply(lastScanTimeKey, System.currentTimeMillis())
        }
    }
    // 查询逻辑
    @JvmStatic
    fun queryAutoCleanList(column: String): List<AutoCleanEntity> {
        // The column parameter is bound as the argument of the where condition.
        return DataSupport.order(CleanerStringDecoder.decrypt(""))
            .where(CleanerStringDecoder.decrypt(""), column)
            .find(AutoCleanEntity::class.java)
    }

    @JvmStatic
    suspend fun getAutoScanListData(column: String): List<AutoCleanEntity>? {
        var list: ArrayList<AutoCleanEntity>? = null
        // The list is assigned inside the IO context and returned after withContext resumes on the
        // caller's dispatcher.
        withContext(Dispatchers.IO) {
            list = queryAutoCleanList(column) as ArrayList<AutoCleanEntity> // 在IO线程执行查询
            list
        }
        return list
    }
}
