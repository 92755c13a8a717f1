/*
 * Helpers for groups of similar photos. In each group the largest file is kept unmarked and the
 * other photos are marked as selected for deletion. The selected paths are then gathered, the
 * files are deleted, and the groups are rebuilt without the deleted paths. The methods pass the
 * same PhotoGroup and SimilarPhoto objects between them, so marking changes the selected flag on
 * shared objects in place. findLargestIndex is the common rule for which photo in a group stays
 * unmarked.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.cleaner.vip.similarphoto.bean.PhotoGroup;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhotoData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DuplicateUtils {
    /**
     * Deletes each path through FileHelper.deleteFile. It reports only the paths that came back
     * non-empty, with the summed sizes of those files, in one callback call after the loop. An
     * empty list gives an empty list and 0.
     */
    public static void deleteFiles(List<String> paths, Context context, FileCollectCallback callback) {
        ArrayList deleted = new ArrayList();

        // Walks the list from the end, so the reported list holds the paths in reverse of the
        // input order.
        int remaining = paths.size();
        long totalSize = 0L;
        while(remaining > 0) {
            --remaining;
            String path = paths.get(remaining);
            // The length is read before deletion because File.length returns 0 once the file no
            // longer exists.
            long length = (new File(path)).length();
            String deletedPath = FileHelper.deleteFile(paths.get(remaining), context);
            if(!TextUtils.isEmpty(deletedPath)) {
                deleted.add(deletedPath);
                totalSize += length;
            }
        }

        callback.onFilesCollected(deleted, totalSize);
    }

    /**
     * Returns the index of the first photo with the greatest size, and ties keep the earlier
     * index: sizes 5, 9, 9 give 1. The list must not be empty, since element 0 is read first.
     */
    public static int findLargestIndex(List<SimilarPhoto> photos) {
        int largestIndex = 0;
        long largestSize = photos.get(0).getSize();

        for(int i = 0; i < photos.size(); ++i) {
            if(photos.get(i).getSize() > largestSize) {
                largestSize = photos.get(i).getSize();
                largestIndex = i;
            }
        }

        return largestIndex;
    }

    /**
     * Gathers the paths of selected photos across all groups, in group order and then photo order.
     */
    public static List<String> collectMarkedPaths(List<PhotoGroup> groups) {
        ArrayList paths = new ArrayList();

        for(int i = 0; i < groups.size(); ++i) {
            List photos = groups.get(i).getPhotos();

            for(int j = 0; j < photos.size(); ++j) {
                SimilarPhoto photo = (SimilarPhoto)photos.get(j);
                if(photo.isSelected()) {
                    paths.add(photo.getPath());
                }
            }
        }

        return paths;
    }

    /**
     * Selects every photo except the largest in each group, records the selected indices under the
     * group's index, and sums their sizes. For example, a group with sizes 3, 8, 2 selects indices
     * 0 and 2 and adds 5 to the total. The groups list is stored in data as given, and data itself
     * is returned.
     */
    public static SimilarPhotoData markDuplicates(SimilarPhotoData data, List<PhotoGroup> groups) {
        HashMap removedIndices = new HashMap();
        long totalSize = 0L;

        for(int i = 0; i < groups.size(); ++i) {
            List photos = groups.get(i).getPhotos();
            int largestIndex = findLargestIndex(photos);
            ArrayList indices = new ArrayList();

            for(int j = 0; j < photos.size(); ++j) {
                SimilarPhoto photo = (SimilarPhoto)photos.get(j);
                if(j != largestIndex) {
                    photo.setSelected(true);
                    indices.add(Integer.valueOf(j));
                    totalSize += photo.getSize();
                }
            }

            Integer groupIndex = Integer.valueOf(i);
            removedIndices.put(groupIndex, indices);
        }

        data.setRemovedIndices(removedIndices);
        data.setGroups(groups);
        data.setTotalSize(totalSize);
        return data;
    }

    /**
     * Rebuilds the groups without any photo whose path appears in removedPaths and drops groups
     * left with no photos. An empty removedPaths list returns data unchanged.
     */
    public static SimilarPhotoData filterRemoved(List<String> removedPaths, List<PhotoGroup> groups, SimilarPhotoData data) {
        if (removedPaths.size() == 0) {
            return data;
        } else {
            HashMap removedIndices = new HashMap();
            ArrayList remainingGroups = new ArrayList();

            for(int i = 0; i < groups.size(); ++i) {
                ArrayList remainingPhotos = new ArrayList();
                PhotoGroup group = groups.get(i);
                List photos = group.getPhotos();
                ArrayList indices = new ArrayList();
                int largestIndex = findLargestIndex(photos);

                for(int j = 0; j < photos.size(); ++j) {
                    SimilarPhoto photo = (SimilarPhoto)photos.get(j);
                    if(!removedPaths.contains(photo.getPath())) {
                        remainingPhotos.add(photo);
                    }

                    if(j != largestIndex) {
                        indices.add(Integer.valueOf(j));
                    }
                }

                // A group is kept, with its index entry, only if at least one photo survives. Map
                // keys keep the group's position in the input list, so they can skip numbers.
                if(remainingPhotos.size() > 0) {
                    group.setPhotos(remainingPhotos);
                    remainingGroups.add(group);
                    Integer groupIndex = Integer.valueOf(i);
                    removedIndices.put(groupIndex, indices);
                }
            }

            data.setRemovedIndices(removedIndices);
            data.setGroups(remainingGroups);
            return data;
        }
    }

    /**
     * Resets selection so that in each group only the largest photo is unselected. Unlike
     * markDuplicates, it also clears flags and records no indices or totals.
     */
    public static List<PhotoGroup> markAllButLargest(List<PhotoGroup> groups) {
        for(int i = 0; i < groups.size(); ++i) {
            List photos = groups.get(i).getPhotos();
            int largestIndex = findLargestIndex(photos);

            for(int j = 0; j < photos.size(); ++j) {
                SimilarPhoto photo = (SimilarPhoto)photos.get(j);
                if(j != largestIndex) {
                    photo.setSelected(true);
                } else {
                    photo.setSelected(false);
                }
            }
        }

        return groups;
    }
}
