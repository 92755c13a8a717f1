/*
 * Reads image rows from the MediaStore and turns each one into an unselected SimilarPhoto for
 * PhotoHasher and DuplicateUtils to work on. The query uses a fixed five-column projection and a
 * sort order string.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;

import java.util.ArrayList;
import java.util.List;

public class ImageQuery {
    private static final String TAG;
    private static final String[] PROJECTION;

    static {
        TAG = "";
        // Column order matters: queryImages reads index 0 as id, 1 as path, 2 as name, 3 as title
        // and 4 as size.
        PROJECTION = new String[]{CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("")};
    }

    public static List<SimilarPhoto> queryImages(Context context) {
        Uri contentUri = MediaStore.Images.Media.getContentUri(CleanerStringDecoder.decode(""));
        ContentResolver resolver = context.getContentResolver();
        String sortOrder = CleanerStringDecoder.decode("");
        Cursor cursor = resolver.query(contentUri, PROJECTION, null, null, sortOrder);
        List<SimilarPhoto> photos = new ArrayList<>();

        // A null cursor gives an empty list rather than an exception.
        while(cursor != null && cursor.moveToNext()) {
            SimilarPhoto photo = new SimilarPhoto();
            photo.setId(cursor.getLong(0));
            photo.setPath(cursor.getString(1));
            photo.setName(cursor.getString(2));
            photo.setTitle(cursor.getString(3));
            photo.setSize(cursor.getLong(4));
            photo.setSelected(false);
            photos.add(photo);
        }

        // The cursor is closed once every row has been copied into a photo.
        if(cursor != null) {
            cursor.close();
        }

        Log.d(TAG, CleanerStringDecoder.decode("") + photos.size());
        return photos;
    }
}
