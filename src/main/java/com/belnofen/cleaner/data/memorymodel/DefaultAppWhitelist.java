/*
 * A hash-set whitelist of package names with one shared instance, DEFAULT, which a static
 * initializer fills with a fixed list of decoded names. Lookups are exact string matches.
 * replaceAll swaps the whole content, while add keeps the existing entries.
 */
package com.belnofen.cleaner.data.memorymodel;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DefaultAppWhitelist implements AppWhitelist {
    /**
     * Static initializers run in textual order, so DEFAULT is already constructed when the static
     * block below calls replaceAll on it.
     */
    public static final DefaultAppWhitelist DEFAULT = new DefaultAppWhitelist();

    private Set<String> whitelist;

    static {
        // The set collapses duplicates, so the final count can be lower than the number of add
        // calls.
        Set<String> list = new HashSet<>();
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        list.add(CleanerStringDecoder.decode(""));
        // replaceAll copies the names into DEFAULT's own set. The temporary list is not kept.
        DEFAULT.replaceAll(list);
    }

    public DefaultAppWhitelist() {
        // Each new instance starts empty; only DEFAULT receives the built-in names.
        this.whitelist = new HashSet<>();
    }

    @Override
    public void add(String packageName) {
        whitelist.add(packageName);
    }

    @Override
    public boolean contains(String key) {
        return whitelist.contains(key);
    }

    public void replaceAll(Collection<String> data) {
        // Clearing first drops any entry that is not in data, so an empty collection empties the
        // whitelist. A null collection throws after the set has already been cleared.
        whitelist.clear();
        whitelist.addAll(data);
    }

}
