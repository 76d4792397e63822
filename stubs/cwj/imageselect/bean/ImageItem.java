// Stand-in for the image selector library (cwj.imageselect): the picked-image item under its other package; the same item as model.ImageItem.
package cwj.imageselect.bean;

public class ImageItem extends cwj.imageselect.model.ImageItem {

    public ImageItem() {
    }

    public ImageItem(String path) {
        super(path);
    }
}
