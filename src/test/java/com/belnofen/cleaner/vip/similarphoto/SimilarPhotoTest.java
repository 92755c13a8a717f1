package com.belnofen.cleaner.vip.similarphoto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.belnofen.cleaner.vip.similarphoto.bean.PhotoGroup;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimilarPhotoTest {

    @Test
    public void photosThatDifferInOneBlockAreOneHashBitApart() {
        // the 8x8 thumbnails the hasher reads: one light block, and the same with a second light block
        Bitmap one = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        one.eraseColor(Color.BLACK);
        one.setPixel(4, 0, Color.WHITE);
        Bitmap two = one.copy(Bitmap.Config.ARGB_8888, true);
        two.setPixel(0, 0, Color.WHITE);

        assertEquals(1, Long.bitCount(PhotoHasher.averageHash(one) ^ PhotoHasher.averageHash(two)));
    }

    @Test
    public void theSelectedSizeSumsTheSelectedPhotosOfEveryGroup() {
        Context context = RuntimeEnvironment.getApplication();
        List<PhotoGroup> groups = Arrays.asList(group(photo(100, true), photo(20, true)),
                group(photo(300, false), photo(4, true)));
        SimilarAdapter adapter = new SimilarAdapter(context, groups);
        for (int i = 0; i < groups.size(); i++) {  // each group as the list binds it
            adapter.onBindViewHolder(adapter.onCreateViewHolder(new FrameLayout(context), 0), i);
        }

        assertEquals(124, adapter.getSelectAllSize());
    }

    private static PhotoGroup group(SimilarPhoto... photos) {
        PhotoGroup group = new PhotoGroup();
        group.setPhotos(new ArrayList<>(Arrays.asList(photos)));
        return group;
    }

    private static SimilarPhoto photo(long size, boolean selected) {
        SimilarPhoto photo = new SimilarPhoto();
        photo.setSize(size);
        photo.setSelected(selected);
        return photo;
    }
}
