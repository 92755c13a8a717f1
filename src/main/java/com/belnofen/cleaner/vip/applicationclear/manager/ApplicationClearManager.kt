/*
 * Builds per-app cleaning entries and scans one app's folders on external storage, sorting the
 * files it finds into category buckets. The two add methods check each entry of packageToNameMap
 * against the package manager and append a tab item for each installed one, taking its title and
 * icon from parallel maps that share the same keys. startScan turns one key into candidate
 * directories, walks each to a fixed depth on the IO dispatcher, and passes every regular file to
 * categorizeFile, which fills one HashMap keyed by category. summarizeCategory totals that map for
 * one category, while deleteFile, openFile and openSimilarPhotoDetail act on single entries.
 */
package com.belnofen.cleaner.vip.applicationclear.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.belnofen.cleaner.CleanerStringDecoder
import com.belnofen.cleaner.R
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem
import com.belnofen.cleaner.utils.PackageUtils
import com.belnofen.cleaner.vip.applicationclear.activity.ApplicationClearActivity
import com.belnofen.cleaner.vip.applicationclear.bean.ApplicationClearData
import com.belnofen.cleaner.vip.applicationclear.bean.TimedCount
import com.belnofen.cleaner.vip.similarphoto.SimilarPhotoDetailActivity
import java.io.File
import java.util.HashMap
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Singleton holding only lookup tables, built once on first access and never changed afterwards;
 * each scan creates its own result map, so calls share no mutable state.
 */
object ApplicationClearManager {
    /**
     * The value, not the key, is what the add methods test for installation, and
     * buildCandidatePaths appends it to the storage root as the first candidate path; the keys
     * index the title and icon maps, so only keys present here can produce tab items or paths.
     */
    private val packageToNameMap =
        hashMapOf(
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
        )
    /**
     * A key with no entry here makes both add methods skip that app through the continue inside
     * the constructor call.
     */
    private val packageToTitleResMap =
        hashMapOf(
            CleanerStringDecoder.decode("") to R.string.string_2131887133,
            CleanerStringDecoder.decode("") to R.string.string_2131886416,
            CleanerStringDecoder.decode("") to R.string.string_2131886472,
            CleanerStringDecoder.decode("") to R.string.string_2131887148,
            CleanerStringDecoder.decode("") to R.string.string_2131886599,
            CleanerStringDecoder.decode("") to R.string.string_2131886855,
            CleanerStringDecoder.decode("") to R.string.string_2131887120,
            CleanerStringDecoder.decode("") to R.string.string_2131886968,
            CleanerStringDecoder.decode("") to R.string.string_2131886530,
            CleanerStringDecoder.decode("") to R.string.string_2131887135,
        )
    /**
     * Icons for addInstalledApps; a key missing here skips the item the same way a missing title
     * does.
     */
    private val packageToIconResMap =
        hashMapOf(
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231319,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231219,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231229,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231336,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231253,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231306,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231313,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231310,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231247,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231321,
        )
    /**
     * Icons for addInstalledAppsAlt; it needs the same key set as the title map, or those apps are
     * silently left out.
     */
    private val packageToAltIconResMap =
        hashMapOf(
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231238,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231230,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231231,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231240,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231233,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231235,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231237,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231236,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231232,
            CleanerStringDecoder.decode("") to R.drawable.drawable_2131231239,
        )

    /**
     * Final path segments that categorizeFile files under residualCategory; it holds 11 entries.
     */
    private val firstCategoryList =
        listOf(
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
        )
    /**
     * Lists are copied into HashSets for constant-time lookups; when a segment appears in more
     * than one set, the order of checks in categorizeFile, not these contents, decides the bucket.
     */
    private val firstCategorySet = HashSet(firstCategoryList)

    /**
     * 21 segments filed under cacheCategory.
     */
    private val secondCategoryList =
        listOf(
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
        )
    private val secondCategorySet = HashSet(secondCategoryList)

    /**
     * 7 segments filed under tempCategory.
     */
    private val thirdCategoryList =
        listOf(
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
        )
    private val thirdCategorySet = HashSet(thirdCategoryList)

    /**
     * 15 segments filed under logCategory.
     */
    private val fourthCategoryList =
        listOf(
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""),
        )
    private val fourthCategorySet = HashSet(fourthCategoryList)

    @JvmField
    val primaryKey = CleanerStringDecoder.decode("")
    @JvmField
    val secondaryKey = CleanerStringDecoder.decode("")

    private val fileTypeMap =
        mapOf(
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode("") to CleanerStringDecoder.decode(""),
        )

    /**
     * startScan begins at depth 0, so the root plus six nested levels are listed; a directory
     * reached at depth 7 returns at once, which also bounds how deep any walk can go.
     */
    private val maxScanDepth = 6

    /**
     * These labels are the keys of the map startScan returns and the values callers pass to
     * summarizeCategory.
     */
    val otherCategory = CleanerStringDecoder.decode("")
    val cacheCategory = CleanerStringDecoder.decode("")
    val residualCategory = CleanerStringDecoder.decode("")
    val logCategory = CleanerStringDecoder.decode("")
    val tempCategory = CleanerStringDecoder.decode("")
    val fallbackKey = CleanerStringDecoder.decode("")

    /**
     * Appends one item per installed app to the given list and returns that same list instance;
     * items follow HashMap iteration order, not the order the entries are written in.
     */
    @JvmStatic
    fun addInstalledApps(
        context: Context,
        list: MutableList<FunctionTabItem>,
    ): MutableList<FunctionTabItem> {
        val packageManager = context.packageManager
        for ((key, value) in packageToNameMap) {
            // The installation check uses the mapped value while the item is built with the key.
            if (PackageUtils.isPackageInstalled(value, packageManager)) {
                // Any exception while building an item, such as a title resource that cannot be
                // loaded, drops just that app and the loop goes on.
                try {
                    list.add(
                        FunctionTabItem(
                            key,
                            context.getString(packageToTitleResMap[key] ?: continue),
                            packageToIconResMap[key] ?: continue,
                            arrayOf(ApplicationClearActivity::class.java),
                            true,
                        ),
                    )
                } catch (ignored: Exception) {
                }
            }
        }
        return list
    }

    // Returns the text after the last separator, or an empty string if there is none.
    private fun lastSegment(str: String?): String =
        if (str != null && str.lastIndexOf(CleanerStringDecoder.decode("")) != -1) {
            // When the last separator is at index i, the result starts at i + 1; for a
            // 10-character string whose last separator is at index 6, characters 7 to 9 come back,
            // and a separator in the final position gives an empty string.
            str.substring(str.lastIndexOf(CleanerStringDecoder.decode("")) + 1)
        } else {
            ""
        }

    /**
     * Returns an empty list for a null or unknown key, which leaves startScan with an empty map;
     * otherwise six paths under the external storage root plus at most one extra, none of them
     * checked for existence here.
     */
    private fun buildCandidatePaths(packageName: String?): MutableList<String> {
        val list = mutableListOf<String>()
        val name = packageToNameMap[packageName] ?: return list
        val file = Environment.getExternalStorageDirectory().absoluteFile
        // Only this path uses the mapped value; the other five join packageName itself to the root
        // with different separators.
        list.add(file.toString() + CleanerStringDecoder.decode("") + name)
        list.add(file.toString() + "/" + packageName)
        list.add(file.toString() + CleanerStringDecoder.decode("") + packageName)
        list.add(file.toString() + CleanerStringDecoder.decode("") + packageName)
        list.add(file.toString() + CleanerStringDecoder.decode("") + packageName)
        list.add(file.toString() + CleanerStringDecoder.decode("") + packageName)
        // The two key checks are independent, so a key equal to both would append both extra
        // paths.
        if (TextUtils.equals(packageName, secondaryKey)) {
            list.add(file.toString() + CleanerStringDecoder.decode(""))
        }
        if (TextUtils.equals(packageName, primaryKey)) {
            list.add(file.toString() + CleanerStringDecoder.decode(""))
        }
        return list
    }

    /**
     * Depth-first walk: regular files are categorized and everything else is recursed into.
     * listFiles returns null for a path that is not a directory or cannot be read, so such entries
     * end at the empty check one level down.
     */
    private fun scanDirectoryRecursive(
        dir: File,
        depth: Int,
        map: HashMap<String, MutableList<ApplicationClearData>>,
    ) {
        if (!dir.exists() || depth > maxScanDepth) return
        val files = dir.listFiles()
        if (files.isNullOrEmpty()) return
        for (file in files) {
            if (file.isFile) {
                categorizeFile(file, map)
            } else {
                scanDirectoryRecursive(file, depth + 1, map)
            }
        }
    }

    /**
     * Same flow as addInstalledApps with icons taken from packageToAltIconResMap; a change to one
     * method's filtering or item fields usually belongs in both.
     */
    @JvmStatic
    fun addInstalledAppsAlt(
        context: Context,
        list: MutableList<FunctionTabItem>,
    ): MutableList<FunctionTabItem> {
        val packageManager = context.packageManager
        for ((key, value) in packageToNameMap) {
            if (PackageUtils.isPackageInstalled(value, packageManager)) {
                try {
                    list.add(
                        FunctionTabItem(
                            key,
                            context.getString(packageToTitleResMap[key] ?: continue),
                            packageToAltIconResMap[key] ?: continue,
                            arrayOf(ApplicationClearActivity::class.java),
                            true,
                        ),
                    )
                } catch (ignored: Exception) {
                }
            }
        }
        return list
    }

    /**
     * The category comes from the last segment of the absolute path, tested against the four sets
     * in a fixed order so that the first match wins; a file matching none whose name contains the
     * decoded marker gets an empty category and is dropped, and everything else goes to
     * otherCategory.
     */
    private fun categorizeFile(
        file: File,
        map: HashMap<String, MutableList<ApplicationClearData>>,
    ) {
        val type = lastSegment(file.absolutePath)
        val name = file.name
        val category =
            when {
                firstCategorySet.contains(type) -> residualCategory
                secondCategorySet.contains(type) -> cacheCategory
                thirdCategorySet.contains(type) -> tempCategory
                fourthCategorySet.contains(type) -> logCategory
                name.contains(CleanerStringDecoder.decode("")) -> ""
                else -> otherCategory
            }
        // An empty category means the file is left out of the results entirely.
        if (TextUtils.isEmpty(category)) {
            return
        }
        // Get-or-create: a newly created list is only stored by the put below, so removing that
        // put would lose the first file of every category.
        val items = map[category] ?: mutableListOf()
        items.add(
            ApplicationClearData(
                category,
                file.absolutePath,
                name,
                file.length(),
                file.lastModified(),
                type,
                false,
            ),
        )
        map[category] = items
    }

    /**
     * Only regular files are deleted; a missing path, a directory or a failed delete returns
     * false, and thanks to short-circuiting delete is only tried after both checks pass. The scan
     * map is not touched, so callers must remove the entry themselves.
     */
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.isFile && file.delete()
    }

    /**
     * Sums the size of every item in the matching list and counts them; for items of 100 and 250
     * bytes the result is TimedCount(350, 2). A null map or a category with no list gives
     * TimedCount(0, 0).
     */
    fun summarizeCategory(
        category: String,
        map: HashMap<String, MutableList<ApplicationClearData>>?,
    ): TimedCount {
        val result = HashMap<String, TimedCount>()
        if (map != null) {
            // HashMap keys are unique, so at most one entry can match even though every entry is
            // visited.
            for ((key, value) in map.entries) {
                if (TextUtils.equals(key, category)) {
                    var total = 0L
                    for (item in value) {
                        total += item.size
                    }
                    result[category] = TimedCount(total, value.size)
                }
            }
        }
        return result[category] ?: TimedCount(0L, 0)
    }

    /**
     * From API 24 on, file URIs passed in intents raise FileUriExposedException, so a content URI
     * is made through FileProvider; the authority, package name plus a fixed suffix, must match a
     * provider declared in the manifest, or getUriForFile throws IllegalArgumentException.
     */
    private fun getFileUri(
        file: File,
        context: Context,
    ): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + CleanerStringDecoder.decode(""), file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * The MIME type is looked up by the item's extension, with a fixed default when there is none;
     * getFileUri runs outside the try, so its exceptions reach the caller.
     */
    fun openFile(
        context: Context,
        item: ApplicationClearData,
    ) {
        val mime = BaseLargeFile.getMimeTypes()[item.extension] ?: CleanerStringDecoder.decode("")
        val uri = getFileUri(File(item.path), context)
        val intent = Intent(CleanerStringDecoder.decode(""))
        // The receiving app needs this grant to read the content URI made on API 24 and above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, mime)
        // A failure to start the activity, for example when no installed app handles the type, is
        // swallowed and nothing is shown.
        try {
            context.startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * No new-task flag is added and exceptions are not caught, so callers need a context that can
     * start activities directly, normally an Activity.
     */
    fun openSimilarPhotoDetail(
        context: Context,
        photoPath: String,
    ) {
        val intent = Intent(context, SimilarPhotoDetailActivity::class.java)
        intent.putExtra(CleanerStringDecoder.decode(""), photoPath)
        context.startActivity(intent)
    }

    /**
     * Suspends while the directories are walked on Dispatchers.IO, so a main-thread caller is not
     * blocked; one coroutine fills the plain HashMap in sequence and it is returned only after
     * withContext completes. A candidate path nested inside another would have its files listed
     * twice.
     */
    suspend fun startScan(packageName: String?): HashMap<String, MutableList<ApplicationClearData>> {
        val map = HashMap<String, MutableList<ApplicationClearData>>()
        withContext(Dispatchers.IO) {
            val paths = buildCandidatePaths(packageName)
            for (path in paths) {
                val dir = File(path)
                // Every walk starts at depth 0, so maxScanDepth counts levels below each candidate
                // path, not below the storage root.
                scanDirectoryRecursive(dir, 0, map)
            }
        }
        return map
    }
}
