package com.belnofen.cleaner.data.largefile.base

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class Counters(type:Int) {

    /** Sum of the bytes of the indexed files of this type. */
    val counter = AtomicLong(0)

    /** Number of indexed files of this type. */
    val total = AtomicInteger(0)

}
