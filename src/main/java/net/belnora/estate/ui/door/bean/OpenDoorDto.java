/*
 * Carries two lists of door entries, door list and key list, in a response bean. Each entry is a
 * Parcelable record of lock, device and validity strings, a use count and two selection flags used
 * by list screens. Entries move between Android components through the parcel pair: writeToParcel
 * writes fields in a fixed order and the Parcel constructor reads them back in that same order.
 * The two must change together.
 */
package net.belnora.estate.ui.door.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.belnora.estate.bean.BaseDto;

/**
 * Both lists start null and stay null until a setter or a deserializer fills them. The getters
 * hand back the stored reference, so a caller's edits to a returned list change this bean.
 */
public class OpenDoorDto extends BaseDto {

    private List<OpenDoorInfo> doorList;
    private List<OpenDoorInfo> keyList;



    public List<OpenDoorInfo> getKeyList() {
        return keyList;
    }

    public void setKeyList(List<OpenDoorInfo> keyList) {
        this.keyList = keyList;
    }

    public List<OpenDoorInfo> getDoorList() {
        return doorList;
    }

    public void setDoorList(List<OpenDoorInfo> doorList) {
        this.doorList = doorList;
    }




    /**
     * One door or key record. Most fields are opaque strings copied as given. Dates and expiry are
     * kept as text and are never parsed here.
     */
    public static class OpenDoorInfo implements Parcelable {

       private String keyId;
       private String userId;
       private String pid;
       private String lockId;
       private String serverSsid;
       private String serverId;
       private String dataPassword;
       private String address;
       private String expireTime;
       private String lockAddress;
       private String lockName;
       private String gardName;
       private String departId;
       private String startDate;
       private String endDate;
       private String devSn;
       private String devMac;
       private String devType;
       private int useCount;
       private String ekey;
       private int status;
       /**
        * Selection state for list screens. Both flags are parceled after the data fields, each as
        * one byte.
        */
       private boolean isChecked;
       private boolean showCheck;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDevSn() {
            return devSn;
        }

        public void setDevSn(String devSn) {
            this.devSn = devSn;
        }

        public String getDevType() {
            return devType;
        }

        public void setDevType(String devType) {
            this.devType = devType;
        }

        public String getDevMac() {
            return devMac;
        }

        public void setDevMac(String devMac) {
            this.devMac = devMac;
        }

        public int getUseCount() {
            return useCount;
        }

        public void setUseCount(int useCount) {
            this.useCount = useCount;
        }

        public String getEkey() {
            return ekey;
        }

        public void setEkey(String ekey) {
            this.ekey = ekey;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        /**
         * Both flags are set to false here, which matches the Java default for boolean fields. A
         * fresh entry starts unselected with its checkbox hidden.
         */
        public OpenDoorInfo() {
            isChecked = false;
            showCheck=false;
        }



        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }



        /**
         * Reads eighteen strings (keyId through devType), then the int useCount, the string ekey
         * and two flag bytes. This order must match writeToParcel exactly. If one read is added or
         * moved without the matching write, every later field gets shifted data.
         */
        protected OpenDoorInfo(Parcel in) {
            // These presets are overwritten by the last two reads below. They only matter if
            // reading fails part way.
            isChecked = false;
            showCheck=false;
            keyId = in.readString();
            userId = in.readString();
            pid = in.readString();
            lockId = in.readString();
            serverSsid = in.readString();
            serverId = in.readString();
            dataPassword = in.readString();
            address = in.readString();
            expireTime = in.readString();
            lockAddress = in.readString();
            lockName = in.readString();
            gardName = in.readString();
            departId = in.readString();
            startDate = in.readString();
            endDate = in.readString();
            devSn = in.readString();
            devMac = in.readString();
            devType = in.readString();
            useCount = in.readInt();
            ekey = in.readString();
            // Any non-zero byte counts as true. writeToParcel always writes 1 or 0.
            isChecked = in.readByte() != 0;
            showCheck=in.readByte() != 0;
        }



        public String getDepartId() {
            return departId;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Android looks up this static field by name to rebuild entries from a Parcel. Without it
         * the class cannot be unmarshalled. newArray returns an array of nulls for the framework
         * to fill.
         */
        public static final Creator<OpenDoorInfo> CREATOR = new Creator<OpenDoorInfo>() {
            @Override
            public OpenDoorInfo createFromParcel(Parcel in) {
                return new OpenDoorInfo(in);
            }

            @Override
            public OpenDoorInfo[] newArray(int size) {
                return new OpenDoorInfo[size];
            }
        };

        public String getKeyId() {
            return keyId;
        }

        public void setKeyId(String keyId) {
            this.keyId = keyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getLockId() {
            return lockId;
        }

        public void setLockId(String lockId) {
            this.lockId = lockId;
        }

        public String getServerSsid() {
            return serverSsid;
        }

        public void setServerSsid(String serverSsid) {
            this.serverSsid = serverSsid;
        }

        public String getServerId() {
            return serverId;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getDataPassword() {
            return dataPassword;
        }

        public void setDataPassword(String dataPassword) {
            this.dataPassword = dataPassword;
        }

        /**
         * Reads and writes the address field. The accessor name differs from the field name, so
         * any mapping by property name sees "addressValue".
         */
        public String getAddressValue() {
            return address;
        }

        public void setAddressValue(String address) {
            this.address = address;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getLockAddress() {
            return lockAddress;
        }

        public void setLockAddress(String lockAddress) {
            this.lockAddress = lockAddress;
        }

        public String getLockName() {
            return lockName;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public String getGardName() {
            return gardName;
        }

        public void setGardName(String gardName) {
            this.gardName = gardName;
        }

        /**
         * Lists every parceled field under an uppercase label, followed by both selection flags.
         */
        @Override
        public String toString() {
            return "OpenDoorInfo{" +
                    "KEY_ID='" + keyId + '\'' +
                    ", USER_ID='" + userId + '\'' +
                    ", PID='" + pid + '\'' +
                    ", LOCK_ID='" + lockId + '\'' +
                    ", SERVER_SSID='" + serverSsid + '\'' +
                    ", SERVER_ID='" + serverId + '\'' +
                    ", DATA_PASSWORD='" + dataPassword + '\'' +
                    ", ADDRESS='" + address + '\'' +
                    ", EXPIRE_TIME='" + expireTime + '\'' +
                    ", LOCK_ADDRESS='" + lockAddress + '\'' +
                    ", LOCK_NAME='" + lockName + '\'' +
                    ", GARD_NAME='" + gardName + '\'' +
                    ", DEPART_ID='" + departId + '\'' +
                    ", START_DATE='" + startDate + '\'' +
                    ", END_DATE='" + endDate + '\'' +
                    ", DEV_SN='" + devSn + '\'' +
                    ", DEV_MAC='" + devMac + '\'' +
                    ", DEV_TYPE='" + devType + '\'' +
                    ", USE_COUNT=" + useCount +
                    ", EKEY='" + ekey + '\'' +
                    ", isCheck=" + isChecked +
                    ", showCheck=" + showCheck +
                    '}';
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the layout the Parcel constructor expects. Strings go first,
         * then useCount as an int, then ekey, then one byte for each flag.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(keyId);
            dest.writeString(userId);
            dest.writeString(pid);
            dest.writeString(lockId);
            dest.writeString(serverSsid);
            dest.writeString(serverId);
            dest.writeString(dataPassword);
            dest.writeString(address);
            dest.writeString(expireTime);
            dest.writeString(lockAddress);
            dest.writeString(lockName);
            dest.writeString(gardName);
            dest.writeString(departId);
            dest.writeString(startDate);
            dest.writeString(endDate);
            dest.writeString(devSn);
            dest.writeString(devMac);
            dest.writeString(devType);
            dest.writeInt(useCount);
            dest.writeString(ekey);
            // A boolean becomes 1 or 0 in one byte, because this write path uses writeByte for the
            // flags.
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeByte((byte) (showCheck ? 1 : 0));
        }
    }
}
