package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class CommunityNewsDetailBean extends BaseBean {

    private String html;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
