package com.belnofen.cleaner.ui.largefile;

import static org.junit.Assert.assertEquals;

import com.belnofen.cleaner.data.largefile.base.BaseLargeFile;
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LargeFileComparatorTest {

    private static LargeFileItem item(long size) {
        BaseLargeFile file = new BaseLargeFile();
        file.setFileSize(size);
        return new LargeFileItem(false, file);
    }

    @Test
    public void largestFileComesFirst() {
        List<LargeFileItem> items = new ArrayList<>(Arrays.asList(item(10), item(3000), item(700)));
        Collections.sort(items, new LargeFileComparator());
        assertEquals(3000, items.get(0).getFile().getFileSize());
        assertEquals(700, items.get(1).getFile().getFileSize());
        assertEquals(10, items.get(2).getFile().getFileSize());
    }
}
