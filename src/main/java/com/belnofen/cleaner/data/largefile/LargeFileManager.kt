/*
 * Keeps a per-type index of files of at least 2 MB on external storage, with per-type byte and
 * file counts, and keeps it current as files change. startScan walks the storage root on a
 * background thread down to five directory levels and hands each file to a fixed pool, where index
 * classifies it by extension and adds it to the matching map and Counters. Once every queued file
 * is processed after the walk, startFullScan registers the recursive observer on the root one
 * time. From then on, its create, move and delete events run scan or remove one at a time on a
 * single-thread executor.
 */
package com.belnofen.cleaner.data.largefile

import android.os.Environment
import android.os.FileObserver
import android.util.Log
import com.belnofen.cleaner.CleanerStringDecoder.decode
import com.belnofen.cleaner.data.largefile.base.BaseLargeFile
import com.belnofen.cleaner.data.largefile.base.Counters
import java.io.File
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

object LargeFileManager {
    private val TAG: String = LargeFileManager::class.java.simpleName
    /**
     * Progress flag for callers: 0 before any scan, 1 while the first walk runs, and 2 once every
     * file queued by that walk has been indexed.
     */
    var scanState: AtomicInteger = AtomicInteger(0)
    /**
     * Whether the first scanning is over.
     */
    private var scanFinished = false
    /**
     * Whether it is started Full-SD card scanning?
     */
    private var fullScanStarted = false
    /**
     * In the process of scanning, the scanning objects are worth doing and called Index.
     * This parameter stores the sum of all indexed items.
     */
    private var processedCount = AtomicInteger(0)
    /**
     * Raised only by scanDir during the walk, and compared with processedCount to detect when the
     * pool has drained.
     */
    private var fileCount = 0
    /**
     * Statistics by type.
     */
    private val statsByType = HashMap<Int, Counters>()
    /**
     * Contents grouped by files.
     * In this Map, the list of elements in each category is saved.
     * Real-time updates of this database will be made throughout the management process.
     */
    private val filesByType = HashMap<Int?, ConcurrentHashMap<String?, BaseLargeFile>>()
    /**
     * Video Type
     */
    private val videoExtensions: MutableList<String> = ArrayList()
    /**
     * Set form of the list above, used for the constant-time extension lookups in index and
     * remove.
     */
    private val videoExtensionSet: MutableSet<String> = HashSet<String>()
    /**
     * Picture Type
     */
    private val imageExtensions: MutableList<String> = ArrayList<String>()
    /**
     * Set form of imageExtensions, read by index and remove.
     */
    private val imageExtensionSet: MutableSet<String> = HashSet<String>()
    /**
     * Sound Type
     */
    private val audioExtensions: MutableList<String> = ArrayList<String>()
    /**
     * Set form of audioExtensions, read by index and remove.
     */
    private val audioExtensionSet: MutableSet<String> = HashSet<String>()
    /**
     * Document Type
     */
    private val docExtensions: MutableList<String> = ArrayList<String>()
    /**
     * Document Type
     */
    private val docExtensionSet: MutableSet<String> = HashSet<String>()
    /**
     *  Initialize file types.
     */
    init {
        // Each entry comes from decode; classification reads only videoExtensionSet, which is
        // filled from this list below.
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensions.add(decode(""))
        videoExtensionSet.addAll(videoExtensions)

        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensions.add(decode(""))
        imageExtensionSet.addAll(imageExtensions)

        audioExtensions.add(decode(""))
        audioExtensions.add(decode(""))
        audioExtensions.add(decode(""))
        audioExtensions.add(decode(""))
        audioExtensions.add(decode(""))
        audioExtensions.add(decode(""))
        audioExtensions.add(decode(""))
        audioExtensionSet.addAll(audioExtensions)


        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensions.add(decode(""))
        docExtensionSet.addAll(docExtensions)
    }

    /**
     * Number of processor cores.
     */
    private val CPU_COUNT = Runtime.getRuntime().availableProcessors()

    /**
     * Pool with one thread per processor core,
     * used to index the scanned files.
     */
    private val fixedThreadPool = Executors.newFixedThreadPool(
        CPU_COUNT
    )

    /**
     * Single thread that handles the file observer events.
     */
    private val singleThreadExecutor = Executors.newSingleThreadExecutor()

    /**
     * Assigned in the init block at the end of the object, which runs after this declaration and
     * after the executors above, because Kotlin runs object initializers in textual order.
     */
    private val observer: RecursiveFileObserver
    /**
     * Handles paths that were created or moved in: an existing file is indexed directly, an
     * existing directory is added to the observer's watch tree, and a path that is already gone is
     * ignored.
     */
    private fun scan(path: String) {
        val file = File(path)
        if (file.exists()) {
            if (file.isFile) {
                index(file)
            } else {
                observer.watchTree(path)
            }
        }
    }

    /**
     * Remove items from the database by path.
     *
     * @param path Path.
     */
    private fun remove(path: String) {
        // Picks the map to search from the extension alone, in the same set order as index (video,
        // image, audio, doc), with 4 when no set matches.
        val extension = extension(File(path).name)
        var typeCode = 4
        if (videoExtensionSet.contains(extension)) {
            typeCode = 0
        } else if (imageExtensionSet.contains(extension)) {
            typeCode = 1
        } else if (audioExtensionSet.contains(extension)) {
            typeCode = 2
        } else if (docExtensionSet.contains(extension)) {
            typeCode = 3
        }

        val files = filesByType[typeCode]
        // Checked once without the lock as a cheap filter, then read again inside it, so two
        // removals of the same path cannot both subtract its size.
        if (files != null && files[path] != null) {
            synchronized(this) {
                val largeFile = files[path]
                if (largeFile != null) {
                    // Counters are looked up by the stored file's own type rather than typeCode,
                    // so the subtraction matches what index added.
                    val counter = statsByType[largeFile.type]
                    if (counter != null) {
                        counter.counter.addAndGet(-largeFile.fileSize)
                        counter.total.decrementAndGet()
                    }
                }

                files.remove(path)
            }
        }
    }

    fun startScan() {
        // A new single-thread executor on each call keeps the directory walk off the caller's
        // thread.
        Executors.newSingleThreadExecutor().execute { this.firstScan() }
    }

    /**
     * Resets the counts, walks the storage root, then checks whether the pool has already caught
     * up; either this check or the last onFileScanned call starts the full scan.
     */
    private fun firstScan() {
        Log.d(TAG,decode(""))
        fileCount = 0
        processedCount = AtomicInteger(0)
        scanFinished = false
        scanState.set(1)

        val sdCard1 = Environment.getExternalStorageDirectory()
        if (sdCard1 != null) {
            scanDir(sdCard1, 0)
        }
        Log.d(TAG,decode("") + fileCount)

        // Set only after the walk, so onFileScanned never treats a fileCount that is still rising
        // as final. If no file was found, 0 equals 0 here and the full scan starts at once.
        scanFinished = true
        if (processedCount.get() == fileCount) {
            Log.d(TAG,decode(""))
            scanState.set(2)
            startFullScan()
        }
    }

    /**
     * Depth 0 is the root. Files are queued at every depth up to 5, but subdirectories are entered
     * only below 5: for root/a/b/c/d/e/x, file x in e (depth 5) is queued, while any folder inside
     * e is skipped.
     */
    private fun scanDir(dir: File?, depth: Int) {
        if (dir!!.exists() && (depth <= 5)) {
            val files = dir.listFiles()
            if (files != null && files.isNotEmpty()) {
                for (file in files) {
                    if (file.isFile) {
                        fileCount++
                        val task: FullScanTask = FullScanTask(file)
                        fixedThreadPool.execute(task)
                    } else if (depth < 5) {
                        scanDir(file, depth + 1)
                    }
                }
            }
        }
    }

    @Synchronized
    fun getSnapshot(): Snapshot {
        // Copies only the outer maps, so the Counters objects and per-type ConcurrentHashMaps stay
        // shared and later index and remove calls still show through the snapshot.
        val statsBackup: HashMap<Int, Counters> = HashMap<Int, Counters>(statsByType)
        val filesBackup: HashMap<Int?, ConcurrentHashMap<String?, BaseLargeFile>> =
            HashMap<Int?, ConcurrentHashMap<String?, BaseLargeFile>>(filesByType)
        return Snapshot(statsBackup, filesBackup)
    }

    /**
     * fullScanStarted, checked and set under the object lock, keeps the observer from being
     * registered twice when firstScan and onFileScanned arrive here together.
     */
    private fun startFullScan() {
        synchronized(this) {
            if (!fullScanStarted) {
                val root = Environment.getExternalStorageDirectory().absolutePath
                observer.watchTree(root)
                fullScanStarted = true
            }
        }
    }
    /**
     * Adds file to database.
     *
     * @param file File.
     */
    private fun onFileScanned(file: File) {
        index(file)

        // Counted after index, so when the count equals fileCount every queued file has already
        // been added to the maps.
        processedCount.incrementAndGet()
        if (scanFinished && (processedCount.get() == fileCount)) {
            Log.d(TAG,decode(""))
            scanState.set(2)
            startFullScan()
        }
    }

    /**
     * Adds file to database.
     *
     * @param file File.
     */
    private fun index(file: File) {
        // Only files of at least 2 MB are indexed.
        if (file.length() < 2097152L) return

        // The sets are checked in order and the first hit wins; an extension found in none of them
        // becomes OtherLargeFile.
        val extension = extension(file.name)
        val blf: BaseLargeFile
        if (videoExtensionSet.contains(extension)) {
            blf = VideoLargeFile()
        } else if (imageExtensionSet.contains(extension)) {
            blf = ImageLargeFile()
        } else if (audioExtensionSet.contains(extension)) {
            blf = AudioLargeFile()
        } else if (docExtensionSet.contains(extension)) {
            blf = DocLargeFile()
        } else blf = OtherLargeFile()

        blf.fileName = file.name
        blf.ext = extension
        blf.fileSize = file.length()
        blf.modifyTime = file.lastModified()
        blf.path = file.absolutePath

        // A type with no map or counters entry from the init block is not stored or counted.
        val fileMap = filesByType[blf.type]
        fileMap?.put(blf.path, blf)
        val counters = statsByType[blf.type]
        if (counters != null) {
            // counter holds the summed bytes and total holds the file count for this type; remove
            // reverses both.
            counters.counter.addAndGet(blf.fileSize)
            counters.total.incrementAndGet()
        }
    }

    /**
     * Returns the text after the first occurrence of the separator from decode, or an empty string
     * when the separator is absent or the name is null. A name that has several separators keeps
     * everything after the first one.
     */
    private fun extension(path: String?): String {
        val dot = path?.indexOf(decode(""))
        return if (path != null && dot!= -1) {
            path.substring(dot!! + 1)
        } else ""
    }


    /**
     * Pool task that runs onFileScanned for one file found by scanDir.
     */
    internal class FullScanTask(private val file: File) : Runnable {
        override fun run() {
            onFileScanned(file)
        }
    }

    /**
     * Copy of the statistics and file maps taken by [getSnapshot].
     */
    class Snapshot(
        statsByType: HashMap<Int, Counters>,
        filesByType: HashMap<Int?, ConcurrentHashMap<String?, BaseLargeFile>>
    ) {
        val statsByType: HashMap<Int, Counters> = statsByType
        val filesByType: HashMap<Int?, ConcurrentHashMap<String?, BaseLargeFile>> =
            filesByType

    }

    init {
        // Creates one Counters and one empty map for each type from BaseLargeFile.getTypes(), so
        // index and remove find entries for those types.
        for (type in BaseLargeFile.getTypes()) {
            statsByType[type] = Counters(type)
            filesByType[type] =
                ConcurrentHashMap<String?, BaseLargeFile>()
        }
        // Its subtree watchers are started only by watchTree, which is called from startFullScan
        // and scan.
        observer = RecursiveFileObserver(Environment.getExternalStorageDirectory().absolutePath, FileObserver.ALL_EVENTS)
        // Every callback posts to singleThreadExecutor, so event-driven removals and scans run one
        // at a time, in arrival order, off the observer's thread.
        observer.setListener(object : RecursiveFileObserver.FileEventListener {
            override fun onMovedFrom(path: String) {
                singleThreadExecutor.execute { remove(path) }
            }

            override fun onDeleted(path: String) {
                singleThreadExecutor.execute { remove(path) }
            }

            override fun onCreated(path: String) {
                singleThreadExecutor.execute { scan(path) }
            }

            override fun onMovedTo(path: String) {
                singleThreadExecutor.execute { scan(path) }
            }
        })
    }

}
