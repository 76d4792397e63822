/*
 * Holds two token Strings, an expiry value and one UserInfoBean with profile and setting values.
 * The outer class only stores these references: it does not check tokens, compute expiry, or keep
 * them in step with user_info. UserInfoBean is a flat set of int and String fields with plain
 * accessors, so unset ints read 0 and Strings read null.
 */
package net.belnora.estate.bean;

import java.io.Serializable;

import net.belnora.baselibrary.basebean.BaseBean;

public class LoginBean extends BaseBean {

    private String user_token;
    /**
     * Held as a String, so using it as a number needs parsing, which throws NumberFormatException
     * on null or non-numeric text. Nothing here records when the value was received, so no
     * absolute expiry time can be derived from this class alone.
     */
    private String expires_in;
    private String refresh_token;
    /**
     * Null until setUser_info runs, so a caller chaining getUser_info().getId() needs a null check
     * first.
     */
    private UserInfoBean user_info;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public static class UserInfoBean implements Serializable {

        private int id;
        /**
         * name, nick_name and account_name are three separate Strings, and none falls back to
         * another when null.
         */
        private String name;
        private String nick_name;
        private String account_name;
        private String mobile_number;
        private String avatar_image;
        private String company_name;
        private String role_name;
        /**
         * sex and the int settings after it are raw codes. This class gives them no meaning, range
         * or default beyond Java's 0.
         */
        private int sex;
        /**
         * An int stored as given with no bounds, so a reader that uses it as an array index must
         * check the range itself.
         */
        private int font_size_position;
        /**
         * isset_face_id, open_notice_voice and is_long_light are ints rather than booleans, so
         * readers compare numbers, and each reads 0 before it is set.
         */
        private int isset_face_id;
        private int open_door_type;
        private int open_notice_voice;
        private int is_long_light;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        public String getAvatar_image() {
            return avatar_image;
        }

        public void setAvatar_image(String avatar_image) {
            this.avatar_image = avatar_image;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getFont_size_position() {
            return font_size_position;
        }

        public void setFont_size_position(int font_size_position) {
            this.font_size_position = font_size_position;
        }

        public int getIsset_face_id() {
            return isset_face_id;
        }

        public void setIsset_face_id(int isset_face_id) {
            this.isset_face_id = isset_face_id;
        }

        public int getOpen_door_type() {
            return open_door_type;
        }

        public void setOpen_door_type(int open_door_type) {
            this.open_door_type = open_door_type;
        }

        public int getOpen_notice_voice() {
            return open_notice_voice;
        }

        public void setOpen_notice_voice(int open_notice_voice) {
            this.open_notice_voice = open_notice_voice;
        }

        public int getIs_long_light() {
            return is_long_light;
        }

        public void setIs_long_light(int is_long_light) {
            this.is_long_light = is_long_light;
        }
    }
}
