// Stand-in for the image selector library (cwj.imageselect): one picked image, by its file path.
package cwj.imageselect.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    private String path;

    public ImageItem() {
    }

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
