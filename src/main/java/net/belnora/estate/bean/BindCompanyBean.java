/*
 * Result type of the bindCompany call. It reuses LoginBean.UserInfoBean for the user data and adds
 * a nested push alias and tag pair, all behind getters and setters.
 */
package net.belnora.estate.bean;

import net.belnora.baselibrary.basebean.BaseBean;

public class BindCompanyBean extends BaseBean {

    private LoginBean.UserInfoBean user_info;
    private PushBean push;

    public LoginBean.UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(LoginBean.UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public PushBean getPush() {
        return push;
    }

    public void setPush(PushBean push) {
        this.push = push;
    }


    /**
     * Static nested, so it can be created without an enclosing BindCompanyBean instance.
     */
    public static class PushBean {

        private String push_alias;
        private String push_tag;

        public String getPush_alias() {
            return push_alias;
        }

        public void setPush_alias(String push_alias) {
            this.push_alias = push_alias;
        }

        public String getPush_tag() {
            return push_tag;
        }

        public void setPush_tag(String push_tag) {
            this.push_tag = push_tag;
        }
    }
}
