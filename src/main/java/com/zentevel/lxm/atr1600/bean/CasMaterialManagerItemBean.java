package com.zentevel.lxm.atr1600.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The type Cas material manager item bean.
 */
public class CasMaterialManagerItemBean implements Parcelable {
    /**
     * Fields start as empty strings, so a bean built with the no-argument constructor returns ""
     * rather than null until a setter stores something else.
     */
    String cas = "";
    String name = "";
    String attribute = "";

/**
 * The Is standard.
 * 0:不标准  1：标准 默认都是0
 */
    int isStandard = 0;

    /**
     * Instantiates a new Cas material manager item bean.
     */
    public CasMaterialManagerItemBean() {
    }

    /**
     * Instantiates a new Cas material manager item bean.
     *
     * @param in the in
     */
    protected CasMaterialManagerItemBean(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them: cas, name, attribute,
        // isStandard. Reordering or adding a field on one side only shifts every later value into
        // the wrong field.
        cas = in.readString();
        name = in.readString();
        attribute = in.readString();
        isStandard = in.readInt();
    }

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
     * Gets attribute.
     *
     * @return the attribute
     */
    public String getAttribute() {
        return attribute;
    }

    /**
     * Sets attribute.
     *
     * @param attribute the attribute
     */
    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    /**
     * Gets is standard.
     *
     * @return the is standard
     */
    public int getIsStandard() {
        return isStandard;
    }

    /**
     * Sets is standard.
     *
     * @param isStandard the is standard
     */
    public void setIsStandard(int isStandard) {
        this.isStandard = isStandard;
    }

    @Override
    public String toString() {
        // isStandard is an int but is printed inside quotes like the string fields.
        return "CasMaterialManagerItemBean{" +
                "cas='" + cas + '\'' +
                ", name='" + name + '\'' +
                ", attribute='" + attribute + '\'' +
                ", isStandard='" + isStandard + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; a new field goes at the same
        // position in both methods.
        dest.writeString(cas);
        dest.writeString(name);
        dest.writeString(attribute);
        dest.writeInt(isStandard);
    }

    /**
     * The constant CREATOR.
     */
    public static final Parcelable.Creator<CasMaterialManagerItemBean> CREATOR = new Parcelable.Creator<CasMaterialManagerItemBean>() {
        @Override
        public CasMaterialManagerItemBean createFromParcel(Parcel in) {
            return new CasMaterialManagerItemBean(in);
        }

        @Override
        public CasMaterialManagerItemBean[] newArray(int size) {
            return new CasMaterialManagerItemBean[size];
        }
    };
}
