package com.belnofen.cleaner.vip.similarphoto.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A scan or clean result: the similar groups, per group the indexes of the photos recommended for deletion
 * (all but the largest), and the size of the photos selected.
 */
public class SimilarPhotoData {
    private List<PhotoGroup> groups = new ArrayList<>();
    private HashMap<Integer, List<Integer>> recommendIndexes = new HashMap<>();
    private long selectedSize;

    public List<PhotoGroup> getPhotoGroups() {
        return groups;
    }

    public void setGroups(List<PhotoGroup> groups) {
        this.groups = groups;
    }

    public HashMap<Integer, List<Integer>> getRecommendIndexes() {
        return recommendIndexes;
    }

    public void setRemovedIndices(HashMap<Integer, List<Integer>> recommendIndexes) {
        this.recommendIndexes = recommendIndexes;
    }

    public long getSelectedSize() {
        return selectedSize;
    }

    public void setTotalSize(long selectedSize) {
        this.selectedSize = selectedSize;
    }
}
