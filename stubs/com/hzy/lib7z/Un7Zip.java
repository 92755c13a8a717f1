// Stand-in for lib7z's Un7Zip (com.hzy.lib7z, a native 7z extractor not served by any registry): extracts a 7z
// archive from the app's assets by handing it on to apache commons-compress.
package com.hzy.lib7z;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Un7Zip {

    /** Extracts every entry of the asset archive into outDir; false when the asset cannot be read. */
    public static boolean extractAssets(Context context, String assetName, String outDir) {
        try (InputStream in = context.getAssets().open(assetName);
             SevenZFile archive = SevenZFile.builder()
                     .setSeekableByteChannel(new SeekableInMemoryByteChannel(readAll(in))).get()) {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int count;
                    while ((count = archive.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toByteArray();
    }
}
