/*
 * Holds one record (id, name, avatar image, role name, a checked flag, a resource id, mobile
 * number and message user name). ContractsInfoBeanDao stores it in SQLite, and the Parcelable
 * methods carry it between Android components. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them. CREATOR is the hook the platform uses to rebuild
 * instances from a Parcel.
 */
package net.belnora.estate.ui.approval.db;

import android.os.Parcel;
import android.os.Parcelable;

public class ContractsInfoBean implements Parcelable {
    /**
     * Nullable key. A null id means the bean has no row yet: SQLite assigns a rowid on insert and
     * the DAO writes it back here.
     */
    private Long id;
    private String name;
    private String avatar_image;
    private String role_name;

    /**
     * Starts false for beans built with the no-arg constructor, and is stored as 0 or 1 in a NOT
     * NULL column.
     */
    private boolean isCheck = false;
    /**
     * A primitive, so it can never be null and defaults to 0. It maps to a NOT NULL column.
     */
    private int resId;
    private String mobile_number;
    private String message_username;

    public ContractsInfoBean() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel writes them. Swapping any two reads
     * would shift every later value into the wrong field.
     */
    protected ContractsInfoBean(Parcel in) {
        // readValue pairs with writeValue, whose type tag lets a null id survive the round trip
        // instead of becoming 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        avatar_image = in.readString();
        role_name = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 written by writeToParcel.
        isCheck = in.readByte() != 0;
        resId = in.readInt();
        mobile_number = in.readString();
        message_username = in.readString();
    }

    /**
     * Takes arguments in database column order, which is how ContractsInfoBeanDao.readEntity
     * builds a bean from a cursor row.
     */
    public ContractsInfoBean(Long id, String name, String avatar_image, String role_name, boolean isCheck, int resId, String mobile_number, String message_username) {
        this.id = id;
        this.name = name;
        this.avatar_image = avatar_image;
        this.role_name = role_name;
        this.isCheck = isCheck;
        this.resId = resId;
        this.mobile_number = mobile_number;
        this.message_username = message_username;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_image() {
        return avatar_image;
    }

    public void setAvatar_image(String avatar_image) {
        this.avatar_image = avatar_image;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getMessage_username() {
        return message_username;
    }

    public void setMessage_username(String message_username) {
        this.message_username = message_username;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(avatar_image);
        dest.writeString(role_name);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(resId);
        dest.writeString(mobile_number);
        dest.writeString(message_username);
    }

    /**
     * The platform calls createFromParcel to rebuild one bean and newArray to size typed arrays
     * when unparcelling lists.
     */
    public static final Creator<ContractsInfoBean> CREATOR = new Creator<ContractsInfoBean>() {
        @Override
        public ContractsInfoBean createFromParcel(Parcel in) {
            return new ContractsInfoBean(in);
        }

        @Override
        public ContractsInfoBean[] newArray(int size) {
            return new ContractsInfoBean[size];
        }
    };
}
