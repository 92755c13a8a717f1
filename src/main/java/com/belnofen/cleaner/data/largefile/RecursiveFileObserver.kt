package com.belnofen.cleaner.data.largefile

import android.os.FileObserver
import android.util.Log
import com.belnofen.cleaner.CleanerStringDecoder.decode
import java.io.File
import java.util.Stack

@Suppress("DEPRECATION")
class RecursiveFileObserver(path: String, mask: Int) : FileObserver(path, mask) {
    private val watchers: MutableList<SubtreeObserver> = ArrayList()
    private var listener: FileEventListener? = null

    /**
     * This class reacts with a depth of 1, and is used by [RecursiveFileObserver] to
     * react recursively to events in the entire tree.
     */
    internal inner class SubtreeObserver(private val path: String, mask: Int) : FileObserver(
        path, mask
    ) {
        /**
         * Just send path and event to parent observer
         */
        override fun onEvent(event: Int, localPath: String?) {
            if (localPath != null) {
                this@RecursiveFileObserver.onEvent(event, path + File.separator + localPath)
            }
        }
    }

    /**
     * Watch event on tree.
     *
     * @param path Path.
     */
    fun watchTree(path: String) {
        try {
            synchronized(this) {
                val stack = Stack<DirEntry>()
                stack.push(DirEntry(path, 0))

                while (!stack.isEmpty()) {
                    val d = stack.pop()
                    val observer = SubtreeObserver(d.path, ALL_EVENTS)
                    watchers.add(observer)

                    // Subdirectories are watched down to a depth of 5.
                    if (d.depth < 5) {
                        val files = File(d.path).listFiles()
                        if (files != null) {
                            for (entry in files) {
                                try {
                                    if (entry.isDirectory && (entry.name != decode("")) && (entry.name != decode(""))) {
                                        stack.push(DirEntry(entry.path, d.depth + 1))
                                    }
                                } catch (e: SecurityException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                for (watcher in watchers) {
                    watcher.startWatching()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    /**
     * Stops the watchers of the tree too.
     */
    override fun stopWatching() {
        synchronized(this) {
            for (watcher in watchers) {
                watcher.stopWatching()
            }
            watchers.clear()
        }
        super.stopWatching()
    }

    /**
     * Send the event and path to the Listener.
     */
    override fun onEvent(event: Int, path: String?) {
        if (path != null) {
            var evt = event
            // A deletion of a path that still exists is handled as a creation.
            if (File(path).exists() && (evt == DELETE)) {
                evt = CREATE
            }

            when (evt) {
                CREATE -> listener?.onCreated(path)
                DELETE -> listener?.onDeleted(path)
                DELETE_SELF -> listener?.onDeleted(path)
                MOVED_FROM -> listener?.onMovedFrom(path)
                MOVED_TO -> listener?.onMovedTo(path)
                MOVE_SELF -> if (path.isNotEmpty()) {
                    listener?.onDeleted(path)
                }
            }
        }
    }

    /**
     * Sets the listener that receives the events.
     *
     * @param listener Listener.
     */
    fun setListener(listener: FileEventListener) {
        this.listener = listener
    }

    /**
     * callback interface
     */
    interface FileEventListener {
        fun onMovedFrom(path: String)
        fun onDeleted(path: String)
        fun onCreated(path: String)
        fun onMovedTo(path: String)
    }

    /**
     * item for stack observation.
     */
    internal class DirEntry(val path: String, val depth: Int)

    companion object {
        private val TAG: String = RecursiveFileObserver::class.java.simpleName
    }
}
