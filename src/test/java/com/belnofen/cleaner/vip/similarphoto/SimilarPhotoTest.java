package com.belnofen.cleaner.vip.similarphoto;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
