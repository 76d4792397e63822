/*
 * Parcelable holder for four ints from a status push. writeToParcel and the Parcel constructor
 * must use the same field order, since a Parcel is read back by position. CREATOR rebuilds
 * instances through that constructor.
 */
package net.belnora.estate.receiver;

import android.os.Parcel;
import android.os.Parcelable;

public class JPushStatusBean implements Parcelable {

    private int suggest_id;
    private int community_id;
    private int status;
    private int is_valid;

    public JPushStatusBean(int suggest_id, int community_id, int status, int is_valid) {
        this.suggest_id = suggest_id;
        this.community_id = community_id;
        this.status = status;
        this.is_valid = is_valid;
    }

    /**
     * Leaves is_valid at 0, and that 0 is what gets written to a parcel.
     */
    public JPushStatusBean(int suggest_id, int community_id, int status) {
        this.suggest_id = suggest_id;
        this.community_id = community_id;
        this.status = status;
    }

    public int getSuggest_id() {
        return suggest_id;
    }

    public void setSuggest_id(int suggest_id) {
        this.suggest_id = suggest_id;
    }

    public int getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(int community_id) {
        this.community_id = community_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }



    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is suggest_id, community_id, status, is_valid. A new field must be added at
        // the same position here and in the Parcel constructor.
        dest.writeInt(this.suggest_id);
        dest.writeInt(this.community_id);
        dest.writeInt(this.status);
        dest.writeInt(this.is_valid);
    }

    /**
     * Reads in the same order as writeToParcel. It is protected, so other classes rebuild beans
     * from a parcel through CREATOR.
     */
    protected JPushStatusBean(Parcel in) {
        this.suggest_id = in.readInt();
        this.community_id = in.readInt();
        this.status = in.readInt();
        this.is_valid = in.readInt();
    }

    /**
     * Android looks up a field named CREATOR when unparceling, so it must stay public, static and
     * named exactly this.
     */
    public static final Parcelable.Creator<JPushStatusBean> CREATOR = new Parcelable.Creator<JPushStatusBean>() {
        @Override
        public JPushStatusBean createFromParcel(Parcel source) {
            return new JPushStatusBean(source);
        }

        @Override
        public JPushStatusBean[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new JPushStatusBean[size];
        }
    };
}
