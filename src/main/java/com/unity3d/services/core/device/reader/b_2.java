/*
 * Reads a map from the wrapped p and encodes a map as gzip-compressed JSON bytes, and b() chains
 * the two steps.
 */
package com.unity3d.services.core.device.reader;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class b_2 implements n {

    private final p a;

    public b_2(p source) {
        this.a = source;
    }

    @Override
    public Map<String, Object> a() {
        return this.a.a();
    }

    public byte[] b() {
        return this.a(this.a());
    }

    @Override
    public byte[] a(Map<String, Object> map) {

        // A null map or a compression error is logged and yields null.
        if (map != null) {
            String json = new JSONObject(map).toString();
            byte[] jsonAsBytes = json.getBytes();

            // The JSON's char count only sizes the initial buffer, which grows as needed.
            final ByteArrayOutputStream baos = new ByteArrayOutputStream(json.length());

            try {
                final GZIPOutputStream gzipOut = new GZIPOutputStream(baos);
                gzipOut.write(jsonAsBytes);
                gzipOut.flush();
                // Closing the gzip stream writes its trailer, so this must happen before
                // toByteArray or the bytes would form an incomplete gzip stream.
                gzipOut.close();
                baos.close();
                return baos.toByteArray();
            }
            catch (IOException e) {
                com.unity3d.services.core.log.a_2.c(CleanerStringDecoder.decode(""));
            }

        } else {
            com.unity3d.services.core.log.a_2.c(CleanerStringDecoder.decode(""));
        }

        return null;
    }
}
