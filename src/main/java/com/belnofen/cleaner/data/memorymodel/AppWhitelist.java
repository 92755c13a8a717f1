package com.belnofen.cleaner.data.memorymodel;

/**
 * A set of package names that can be added to and queried by exact name.
 */
public interface AppWhitelist {
    void add(String packageName);
    boolean contains(String packageName);
}
