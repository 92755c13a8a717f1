/*
 * Wraps a large-file snapshot as an event; the snapshot is not stored.
 */
package com.belnofen.cleaner.ui.largefile.event

import com.belnofen.cleaner.data.largefile.LargeFileManager

class LargeFileEvent(snapshot: LargeFileManager.Snapshot)
