/*
 * Holds one person's account, company and display fields as a mutable record, and lets Android
 * carry it between components inside a Parcel. writeToParcel flattens the fields in a fixed
 * sequence. The protected Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence. The empty and the full public constructors build instances directly, and the
 * getters and setters expose each field unchecked.
 */
package net.belnora.estate.ui.approval.db;

import android.os.Parcel;
import android.os.Parcelable;

//数据类
public class PersonsBean implements Parcelable {

    /**
     * Boxed Long, so the id can be null; the parcel code keeps a null id null on the round trip.
     */
    private Long id;

    /**
     * The empty constructor leaves this false unless a caller sets it.
     */
    private boolean isCheck = false;

    private int resId;

    private String time;

    private String name;
    private String avatar_image;
    private String role_name;
    private String mobile_number;
    private String message_username;
    private String message_password;
    private int font_size_position;
    private int bind_company_id;
    private int sex;
    private String account_name;
    private String nick_name;
    private int account_status;
    private int is_delete;
    private int company_id;
    private int open_door_type;
    private String company_name;
    private int user_id;
    private String extendX;
    private String extendY;
    private String extendZ;
    private String extendA;
    private String extendB;


    /**
     * Leaves every int at 0, every String and the id at null, and isCheck false, so callers fill
     * the record through the setters.
     */
    public PersonsBean() {

    }

    /**
     * A Parcel stores values with no field names, so this must read in exactly the order
     * writeToParcel writes. If writeToParcel wrote sex before bind_company_id while this stayed
     * unchanged, bind_company_id would receive the sex value and sex the company id.
     */
    protected PersonsBean(Parcel in) {
        // readValue pairs with writeValue, which writes a type tag before the value, so a null id
        // comes back null instead of failing or turning into 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        // Decodes the byte written below: 1 gives true and 0 gives false; any nonzero byte would
        // also count as true.
        isCheck = in.readByte() != 0;
        resId = in.readInt();
        // readString returns null where writeString was given null, so every String field can
        // round-trip as null.
        time = in.readString();
        name = in.readString();
        avatar_image = in.readString();
        role_name = in.readString();
        mobile_number = in.readString();
        message_username = in.readString();
        message_password = in.readString();
        font_size_position = in.readInt();
        bind_company_id = in.readInt();
        sex = in.readInt();
        account_name = in.readString();
        nick_name = in.readString();
        account_status = in.readInt();
        is_delete = in.readInt();
        company_id = in.readInt();
        open_door_type = in.readInt();
        company_name = in.readString();
        user_id = in.readInt();
        extendX = in.readString();
        extendY = in.readString();
        extendZ = in.readString();
        extendA = in.readString();
        extendB = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel hands the
     * Parcel to the protected constructor, which does all the reading.
     */
    public static final Creator<PersonsBean> CREATOR = new Creator<PersonsBean>() {
        @Override
        public PersonsBean createFromParcel(Parcel in) {
            return new PersonsBean(in);
        }

        @Override
        public PersonsBean[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null, for Android to
            // fill when unparcelling arrays.
            return new PersonsBean[size];
        }
    };

    /**
     * Takes its arguments in the same order as the field declarations and the parcel layout, and
     * copies each one as given without validation or defaults.
     */
    public PersonsBean(Long id, boolean isCheck, int resId,
                       String time, String name, String avatar_image, String role_name,
                       String mobile_number, String message_username, String message_password,
                       int font_size_position, int bind_company_id, int sex, String account_name,
                       String nick_name, int account_status, int is_delete, int company_id,
                       int open_door_type, String company_name, int user_id, String extendX,
                       String extendY, String extendZ, String extendA, String extendB) {
        this.id = id;
        this.isCheck = isCheck;
        this.resId = resId;
        this.time = time;

        this.name = name;
        this.avatar_image = avatar_image;
        this.role_name = role_name;
        this.mobile_number = mobile_number;
        this.message_username = message_username;
        this.message_password = message_password;
        this.font_size_position = font_size_position;
        this.bind_company_id = bind_company_id;
        this.sex = sex;
        this.account_name = account_name;
        this.nick_name = nick_name;
        this.account_status = account_status;
        this.is_delete = is_delete;
        this.company_id = company_id;
        this.open_door_type = open_door_type;
        this.company_name = company_name;
        this.user_id = user_id;
        this.extendX = extendX;
        this.extendY = extendY;
        this.extendZ = extendZ;
        this.extendA = extendA;
        this.extendB = extendB;
    }


    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the selection flag, which the parcel carries as a single byte.
     */
    public boolean getIsCheck() {
        return isCheck;
    }
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public int getResId() {
        return resId;
    }
    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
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

    /**
     * Returns the stored string exactly as set or unparcelled, possibly null.
     */
    public String getMessage_password() {
        return message_password;
    }

    public void setMessage_password(String message_password) {
        this.message_password = message_password;
    }

    public int getFont_size_position() {
        return font_size_position;
    }

    public void setFont_size_position(int font_size_position) {
        this.font_size_position = font_size_position;
    }

    public int getBind_company_id() {
        return bind_company_id;
    }

    public void setBind_company_id(int bind_company_id) {
        this.bind_company_id = bind_company_id;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getAccount_status() {
        return account_status;
    }

    public void setAccount_status(int account_status) {
        this.account_status = account_status;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getOpen_door_type() {
        return open_door_type;
    }

    public void setOpen_door_type(int open_door_type) {
        this.open_door_type = open_door_type;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getExtendX() {
        return extendX;
    }

    public void setExtendX(String extendX) {
        this.extendX = extendX;
    }

    public String getExtendY() {
        return extendY;
    }

    public void setExtendY(String extendY) {
        this.extendY = extendY;
    }

    public String getExtendZ() {
        return extendZ;
    }

    public void setExtendZ(String extendZ) {
        this.extendZ = extendZ;
    }

    public String getExtendA() {
        return extendA;
    }

    public void setExtendA(String extendA) {
        this.extendA = extendA;
    }

    public String getExtendB() {
        return extendB;
    }

    public void setExtendB(String extendB) {
        this.extendB = extendB;
    }

    /**
     * 0 reports that the flattened contents hold no file descriptors, matching writeToParcel,
     * which writes only primitives, strings and a boxed Long.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores flags and writes the fields in the order the Parcel constructor reads them; any
     * added field needs a matching write and read at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeLong because id may be null, which writeLong could not
        // carry.
        dest.writeValue(id);
        // Encodes the flag as a byte: true becomes 1 and false becomes 0, matching the != 0 test
        // on reading.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeInt(resId);
        // writeString accepts null, which the reading side gets back as null.
        dest.writeString(time);
        dest.writeString(name);
        dest.writeString(avatar_image);
        dest.writeString(role_name);
        dest.writeString(mobile_number);
        dest.writeString(message_username);
        dest.writeString(message_password);
        dest.writeInt(font_size_position);
        dest.writeInt(bind_company_id);
        dest.writeInt(sex);
        dest.writeString(account_name);
        dest.writeString(nick_name);
        dest.writeInt(account_status);
        dest.writeInt(is_delete);
        dest.writeInt(company_id);
        dest.writeInt(open_door_type);
        dest.writeString(company_name);
        // Primitive ints are written directly, so an unset user_id travels as 0.
        dest.writeInt(user_id);
        dest.writeString(extendX);
        dest.writeString(extendY);
        dest.writeString(extendZ);
        dest.writeString(extendA);
        // Last value in the layout; a new field appended after this must also be read last in the
        // Parcel constructor.
        dest.writeString(extendB);
    }
}
