package com.belnofen.cleaner.data.largefile.base

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

class Counters(i:Int) {

     fun getTotal(): AtomicInteger{
        return counter
    }

     fun getCounter(): AtomicLong{
        return total
    }
    private val total =  AtomicLong(0)
    private val counter = AtomicInteger(0)

}
