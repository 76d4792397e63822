/*
 * Wraps either an EMConversation or a WorkNoticeIndexBean in one type. Each constructor sets only
 * one of the two and leaves the other null, so callers tell the kind apart by which getter returns
 * non-null.
 */
package net.belnora.estate.bean;

import com.hyphenate.chat.EMConversation;

/**
 * EMConversation,WorkNoticeBean 的合结的bean
 */

public class ConversationNoticeBean {


    public EMConversation mEMConversation;
    public WorkNoticeIndexBean mWorkNoticeBean;
    /**
     * Starts at 0 until setAdd_time is called; neither constructor sets it.
     */
    private long add_time;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public ConversationNoticeBean(EMConversation emConversation) {
        this.mEMConversation = emConversation;
    }

    public ConversationNoticeBean(WorkNoticeIndexBean mWorkNoticeBean) {
        this.mWorkNoticeBean = mWorkNoticeBean;
    }

    public EMConversation getEMConversation() {
        return mEMConversation;
    }

    public void setEMConversation(EMConversation mEMConversation) {
        this.mEMConversation = mEMConversation;
    }

    public WorkNoticeIndexBean getWorkNoticeBean() {
        return mWorkNoticeBean;
    }

    public void setWorkNoticeBean(WorkNoticeIndexBean mWorkNoticeBean) {
        this.mWorkNoticeBean = mWorkNoticeBean;
    }
}
