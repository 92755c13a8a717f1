/*
 * Groups photos that look alike using an 8x8 average hash. groupSimilar first stores a hash on
 * each photo from its micro thumbnail. It then takes each remaining photo in turn as a seed and
 * pulls in every later photo whose hash differs in fewer than 5 bits. Those photos are removed
 * from the input list, so each joins only one group. The caller's list is therefore shrunk in
 * place.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.vip.similarphoto.bean.PhotoGroup;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class PhotoHasher {
    private static final String TAG;

    static {
        TAG = "";
    }

    /**
     * Photos whose thumbnail cannot be loaded are skipped, and their hash is left as it was.
     */
    private static void computeHashes(Context context, List<SimilarPhoto> photos) {
        for(SimilarPhoto photo : photos) {
            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), photo.getId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if(thumbnail == null) {
                continue;
            }

            // Scale the thumbnail down to 8x8 for the average hash
            float scaleX = (float)8 / (float)thumbnail.getWidth();
            float scaleY = (float)8 / (float)thumbnail.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleX, scaleY);
            Bitmap scaled = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);
            photo.setHash(averageHash(scaled));
            // Both bitmaps are recycled inside the loop to free their pixel memory before the next
            // photo.
            thumbnail.recycle();
            scaled.recycle();
        }

    }

    /**
     * Weighted gray value from the red, green and blue bytes of an ARGB int: pure red 0xFFFF0000
     * gives 0.3*255 = 76.5.
     */
    private static double luminance(int color) {
        return 0.3D * (double)(color >> 16 & 255) + 0.59D * (double)(color >> 8 & 255) + 0.11D * (double)(color & 255);
    }

    public static List<PhotoGroup> groupSimilar(Context context, List<SimilarPhoto> photos) {
        computeHashes(context, photos);
        ArrayList groups = new ArrayList();

        int index = 0;
        while(index < photos.size()) {
            SimilarPhoto first = photos.get(index);
            ArrayList members = new ArrayList();
            members.add(first);
            ++index;

            // Only photos after the seed are compared, and only against the seed, not other
            // members. Two members can therefore differ by more than the threshold.
            for(int other = index; other < photos.size(); ++other) {
                SimilarPhoto candidate = photos.get(other);
                int distance = hammingDistance(first.getHash(), candidate.getHash());
                if(distance < 5) {
                    members.add(candidate);
                    // Removing the candidate shifts later items left, so other is stepped back to
                    // visit the item that now sits at this index.
                    photos.remove(candidate);
                    --other;
                }
            }

            PhotoGroup group = new PhotoGroup();
            group.setPhotos(members);
            groups.add(group);
        }

        return groups;
    }

    public static long averageHash(Bitmap bitmap) {
        double[][] grid = toLuminanceGrid(bitmap);
        double mean = average(grid);
        return buildHash(grid, mean);
    }

    /**
     * Sets a flag for each cell whose luminance is at least the mean, stored at i*rows+j. It then
     * packs the 64 flags into one long, with the later half of the array going into the low 32
     * bits.
     */
    private static long buildHash(double[][] grid, double mean) {
        int columns = grid[0].length;
        int rows = grid.length;
        byte[] bits = new byte[columns * rows];
        StringBuilder bitString = new StringBuilder();

        for(int i = 0; i < columns; ++i) {
            for(int j = 0; j < rows; ++j) {
                if(grid[i][j] >= mean) {
                    bits[i * rows + j] = 1;
                    bitString.append(CleanerStringDecoder.decode(""));
                } else {
                    bits[i * rows + j] = 0;
                    bitString.append(CleanerStringDecoder.decode(""));
                }
            }
        }

        Log.d(TAG, CleanerStringDecoder.decode("") + bitString.toString());
        long high = 0L;
        long low = 0L;

        for(int bit = 0; bit < 64; ++bit) {
            if(bit < 32) {
                low += (long)bits[63 - bit] << bit;
            } else {
                high += (long)(bits[63 - bit] << bit - 31);
            }
        }

        return (high << 32) + low;
    }

    private static double average(double[][] grid) {
        int columns = grid[0].length;
        int rows = grid.length;
        int sum = 0;

        for(int i = 0; i < columns; ++i) {
            for(int j = 0; j < rows; ++j) {
                sum = (int)((double)sum + grid[i][j]);
            }
        }

        return (double)(sum / (columns * rows));
    }

    private static double[][] toLuminanceGrid(Bitmap bitmap) {
        // Reads an 8x8 block of pixels, which computeHashes provides by scaling the thumbnail to 8
        // by 8.
        double[][] grid = (double[][])Array.newInstance(Double.TYPE, new int[]{8, 8});

        for(int x = 0; x < 8; ++x) {
            for(int y = 0; y < 8; ++y) {
                grid[x][y] = luminance(bitmap.getPixel(x, y));
            }
        }

        return grid;
    }

    /**
     * Counts differing bits by clearing the lowest set bit of the XOR until nothing is left. For
     * example, 0b1010 and 0b0110 XOR to 0b1100, which takes two steps, so the distance is 2.
     */
    private static int hammingDistance(long first, long second) {
        long diff = first ^ second;

        int count;
        for(count = 0; diff != 0L; ++count) {
            diff &= diff - 1L;
        }

        return count;
    }
}
