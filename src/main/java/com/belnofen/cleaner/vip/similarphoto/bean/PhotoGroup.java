package com.belnofen.cleaner.vip.similarphoto.bean;

import java.util.ArrayList;
import java.util.List;

/** Photos whose hashes are close enough to count as similar. */
public class PhotoGroup {
    private List<SimilarPhoto> photos = new ArrayList<>();

    public List<SimilarPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<SimilarPhoto> photos) {
        this.photos = photos;
    }
}
