/*
 * Holds a single record's status, name, mobile, community and room names, an application reason, a
 * time and two outcome reasons, all as plain fields with no checks. JoinComBean.ItemsBean has many
 * of the same fields, but this class has no id or is_read, and the two classes are not related by
 * type.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class JoinCommunityInfoBean extends BaseBean {

    /**
     * A raw int. This class defines no constants for it and does not tie it to which reason field
     * is filled.
     */
    private int status;
    private String name;
    private String mobile;
    private String community_name;
    private String room_name;
    private String application_reason;
    /**
     * Kept as text exactly as set, so comparing times needs parsing by the caller.
     */
    private String add_time;
    private String pass_reason;
    private String refuse_reason;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getApplication_reason() {
        return application_reason;
    }

    public void setApplication_reason(String application_reason) {
        this.application_reason = application_reason;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getPass_reason() {
        return pass_reason;
    }

    public void setPass_reason(String pass_reason) {
        this.pass_reason = pass_reason;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }
}
