package com.belnofen.cleaner.data.largefile

import com.belnofen.cleaner.data.largefile.base.BaseLargeFile

// The index's file types: 0 video, 1 image, 2 audio, 3 document, 4 other (LargeFileCategoryFactory's order).

fun VideoLargeFile(): BaseLargeFile = BaseLargeFile().apply { type = 0 }

fun ImageLargeFile(): BaseLargeFile = BaseLargeFile().apply { type = 1 }

fun AudioLargeFile(): BaseLargeFile = BaseLargeFile().apply { type = 2 }

fun DocLargeFile(): BaseLargeFile = BaseLargeFile().apply { type = 3 }

fun OtherLargeFile(): BaseLargeFile = BaseLargeFile().apply { type = 4 }
