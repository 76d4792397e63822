// Stand-in for the image selector library (cwj.imageselect): minified name of the picked-image item (model.ImageItem).
package cwj.imageselect.a;

import cwj.imageselect.model.ImageItem;

public class a_2 extends ImageItem {

    public a_2(String path) {
        super(path);
    }
}
