package net.belnora.estate.receiver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extras JSON of a push: the module it belongs to, the message type within the module and
 * the Base64-encoded payload. It rides along to NotificationClickReceiver as a Parcelable extra.
 */
public class JPushExtras implements Parcelable {

    private String module;
    private int type;
    private String data;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "JPushExtras{" +
                "module='" + module + '\'' +
                ", type=" + type +
                ", data='" + data + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Read back in this order by the Parcel constructor.
        dest.writeString(this.module);
        dest.writeInt(this.type);
        dest.writeString(this.data);
    }

    public JPushExtras() {
    }

    protected JPushExtras(Parcel in) {
        this.module = in.readString();
        this.type = in.readInt();
        this.data = in.readString();
    }

    public static final Parcelable.Creator<JPushExtras> CREATOR = new Parcelable.Creator<JPushExtras>() {
        @Override
        public JPushExtras createFromParcel(Parcel source) {
            return new JPushExtras(source);
        }

        @Override
        public JPushExtras[] newArray(int size) {
            return new JPushExtras[size];
        }
    };
}
