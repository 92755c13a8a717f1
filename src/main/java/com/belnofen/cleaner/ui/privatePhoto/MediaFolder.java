package com.belnofen.cleaner.ui.privatePhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a folder containing media files with their metadata.
 */
public class MediaFolder {
    public String folderPath;
    public List<MediaFileInfo> files = new ArrayList<>();
}
