/*
 * Holds the result of one finished upload: a numeric id plus the file's extension, address, name
 * and size, all kept as given. Size is a String rather than a number, so callers must parse it
 * before doing arithmetic. id defaults to 0 when unset.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class OssUploadResult extends BaseBean {

    private int id;
    private String extension;
    private String url;
    private String name;
    private String size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
