package net.belnora.estate.ui.filemanager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder found by the image scan, with the files found in it.
 */
public class FolderInfo {

    private String name;
    private String path;
    /**
     * Starts empty; the scan adds the folder's files to it.
     */
    private List<FileInfo> images = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<FileInfo> getImages() {
        return images;
    }
}
