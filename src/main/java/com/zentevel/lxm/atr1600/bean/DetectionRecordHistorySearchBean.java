package com.zentevel.lxm.atr1600.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type Detection record history search bean.
 */
public class DetectionRecordHistorySearchBean implements Parcelable {
    /**
     * Unlike most other beans here, cas and name start as null and are written to the parcel as
     * null when unset; insertTimeLong starts at 0.
     */
    String cas;
    String name;
    /**
     * The Insert time long.插入时间
     */
    long insertTimeLong;


    /**
     * Instantiates a new Detection record history search bean.
     */
    public DetectionRecordHistorySearchBean() {
    }

    /**
     * Instantiates a new Detection record history search bean.
     *
     * @param in the in
     */
    protected DetectionRecordHistorySearchBean(Parcel in) {
        // The read order must match writeToParcel: cas, name, then insertTimeLong. Any field added
        // later has to go at the same position in both methods.
        cas = in.readString();
        name = in.readString();
        insertTimeLong = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor above.
        dest.writeString(cas);
        dest.writeString(name);
        dest.writeLong(insertTimeLong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The constant CREATOR.
     */
    public static final Creator<DetectionRecordHistorySearchBean> CREATOR = new Creator<DetectionRecordHistorySearchBean>() {
        @Override
        public DetectionRecordHistorySearchBean createFromParcel(Parcel in) {
            return new DetectionRecordHistorySearchBean(in);
        }

        @Override
        public DetectionRecordHistorySearchBean[] newArray(int size) {
            return new DetectionRecordHistorySearchBean[size];
        }
    };

    /**
     * Gets cas.
     *
     * @return the cas
     */
    public String getCas() {
        return cas;
    }

    /**
     * Sets cas.
     *
     * @param cas the cas
     */
    public void setCas(String cas) {
        this.cas = cas;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets insert time long.
     *
     * @return the insert time long
     */
    public long getInsertTimeLong() {
        return insertTimeLong;
    }

    /**
     * Sets insert time long.
     *
     * @param insertTimeLong the insert time long
     */
    public void setInsertTimeLong(long insertTimeLong) {
        this.insertTimeLong = insertTimeLong;
    }
}
