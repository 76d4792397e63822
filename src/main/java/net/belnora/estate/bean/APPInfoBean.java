/*
 * Data holder for an app release description: name, version string, update URL, description and
 * title text, and an int auto_update. Each field has a plain getter and setter. Field names use
 * underscores, matching the names a reflective JSON mapper such as Gson binds by default.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class APPInfoBean extends BaseBean {

    private String name;
    /**
     * Stored as an int rather than a boolean, so callers compare it to a number; an unset value
     * reads as 0.
     */
    private int auto_update;
    private String version;
    private String update_url;
    private String version_desc;
    private String version_title;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuto_update() {
        return auto_update;
    }

    public void setAuto_update(int auto_update) {
        this.auto_update = auto_update;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getVersion_title() {
        return version_title;
    }

    public void setVersion_title(String version_title) {
        this.version_title = version_title;
    }
}
