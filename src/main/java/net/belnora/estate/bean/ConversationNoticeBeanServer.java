/*
 * Same two-way wrapper shape as ConversationNoticeBean, but built from
 * SessionListHomeBean.SessionListBean or SessionListHomeBean.WorkNoticeBean. Each constructor
 * fills one field and leaves the other null, and add_time stays 0 until set.
 */
package net.belnora.estate.bean;

/**
 * SessionListBean,WorkNoticeBean 的合结的bean
 */

public class ConversationNoticeBeanServer {


    /**
     * Despite its name, this field holds a SessionListBean, not an EMConversation; the same holds
     * for getEMConversation and setEMConversation.
     */
    public SessionListHomeBean.SessionListBean mEMConversation;
    public SessionListHomeBean.WorkNoticeBean mWorkNoticeBean;
    private long add_time;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public ConversationNoticeBeanServer(SessionListHomeBean.SessionListBean emConversation) {
        this.mEMConversation = emConversation;
    }

    public ConversationNoticeBeanServer(SessionListHomeBean.WorkNoticeBean mWorkNoticeBean) {
        this.mWorkNoticeBean = mWorkNoticeBean;
    }

    public SessionListHomeBean.SessionListBean getEMConversation() {
        return mEMConversation;
    }

    public void setEMConversation(SessionListHomeBean.SessionListBean mEMConversation) {
        this.mEMConversation = mEMConversation;
    }

    public SessionListHomeBean.WorkNoticeBean getWorkNoticeBean() {
        return mWorkNoticeBean;
    }

    public void setWorkNoticeBean(SessionListHomeBean.WorkNoticeBean mWorkNoticeBean) {
        this.mWorkNoticeBean = mWorkNoticeBean;
    }
}
