package net.belnora.estate.bean;

import java.io.Serializable;

import net.belnora.baselibrary.basebean.BaseBean;

public class SessionListHomeBean extends BaseBean {

    public static class SessionListBean implements Serializable {
    }

    public static class WorkNoticeBean implements Serializable {
    }
}
