package com.belnofen.cleaner.vip.autoclean.entity;

import org.litepal.crud.DataSupport;

/** One automatic clean or security scan: when it ran, which kind, how many items it handled and their size. */
public class AutoCleanEntity extends DataSupport {
    private long time;
    private String type;
    private int count;
    private long size;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
