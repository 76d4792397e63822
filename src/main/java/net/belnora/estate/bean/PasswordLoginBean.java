/*
 * Holds what a password login returns: the login token, the user's info, the credentials for a
 * messaging account, a push tag and alias, a multi-company flag and the list of companies. Every
 * class here only stores values through getters and setters, except CompanyListBean, which is
 * Parcelable. That lets a company entry and its selection flag be written to an Android Parcel and
 * rebuilt from it.
 */
package net.belnora.estate.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.belnora.baselibrary.basebean.BaseBean;

public class PasswordLoginBean extends BaseBean {

    private TokenBean token;
    /**
     * Uses the nested type from LoginBean, the same type RedPointBean uses, so one user_info value
     * can be assigned to the other.
     */
    private LoginBean.UserInfoBean user_info;
    private MessageAccountBean message_account;
    private PushBean push;
    /**
     * Stored as an int rather than a boolean, and no code here decides which values mean several
     * companies, so callers must choose that rule.
     */
    private int is_multi_company;
    private List<CompanyListBean> company_list;


    public TokenBean getToken() {
        return token;
    }

    public void setToken(TokenBean token) {
        this.token = token;
    }

    public LoginBean.UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(LoginBean.UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public MessageAccountBean getMessage_account() {
        return message_account;
    }

    public void setMessage_account(MessageAccountBean message_account) {
        this.message_account = message_account;
    }

    public PushBean getPush() {
        return push;
    }

    public void setPush(PushBean push) {
        this.push = push;
    }

    public int getIs_multi_company() {
        return is_multi_company;
    }

    public void setIs_multi_company(int is_multi_company) {
        this.is_multi_company = is_multi_company;
    }

    public List<CompanyListBean> getCompany_list() {
        return company_list;
    }

    public void setCompany_list(List<CompanyListBean> company_list) {
        this.company_list = company_list;
    }

    public static class TokenBean {

        /**
         * The expiry is kept as a String, so it must be parsed before any time arithmetic.
         */
        private String expires_in;
        private String user_token;
        private String refresh_token;

        public String getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public String getUser_token() {
            return user_token;
        }

        public void setUser_token(String user_token) {
            this.user_token = user_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }
    }

    public static class MessageAccountBean {

        private String message_username;
        private String message_password;

        public String getMessage_username() {
            return message_username;
        }

        public void setMessage_username(String message_username) {
            this.message_username = message_username;
        }

        public String getMessage_password() {
            return message_password;
        }

        public void setMessage_password(String message_password) {
            this.message_password = message_password;
        }
    }

    public static class PushBean {

        private String push_tag;
        private String push_alias;

        public String getPush_tag() {
            return push_tag;
        }

        public void setPush_tag(String push_tag) {
            this.push_tag = push_tag;
        }

        public String getPush_alias() {
            return push_alias;
        }

        public void setPush_alias(String push_alias) {
            this.push_alias = push_alias;
        }
    }

    /**
     * Parcelable company entry: writeToParcel writes id, company_name and isCheck in that order,
     * and the Parcel constructor reads them back in the same order.
     */
    public static class CompanyListBean implements Parcelable{

        private int id;
        private String company_name;
        /**
         * Selection flag that starts false, changes only through setCheck, and is carried across a
         * Parcel with the other fields.
         */
        boolean isCheck = false;

        /**
         * Needed because declaring the Parcel constructor removes the implicit no-argument one,
         * and without this one new CompanyListBean() would not compile.
         */
        public CompanyListBean() {
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        /**
         * Android looks up a public static field named exactly CREATOR to rebuild Parcelable
         * objects, so renaming it breaks unparcelling.
         */
        public static final Creator<CompanyListBean> CREATOR = new Creator<CompanyListBean>() {
            @Override
            public CompanyListBean createFromParcel(Parcel in) {
                return new CompanyListBean(in);
            }

            @Override
            public CompanyListBean[] newArray(int size) {
                return new CompanyListBean[size];
            }
        };

        /**
         * Must read in the exact order writeToParcel writes; if either side is reordered, values
         * land in the wrong fields. Example: id 7, a name, then byte 1 gives id 7, that name and
         * isCheck true.
         */
        protected CompanyListBean(Parcel in) {
            id = in.readInt();
            company_name = in.readString();
            isCheck = in.readByte() != 0;
        }
        @Override
        public int describeContents() {
            // Zero states that the parcelled data holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(company_name);
            // The flag goes out as one byte, 1 or 0, and is read back with != 0, so any nonzero
            // byte reads as true.
            dest.writeByte((byte) (isCheck ? 1 : 0));
        }

    }
}
