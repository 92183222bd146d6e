/*
 * Holds one entry with accessors and implements Parcelable so it can travel through a Parcel and
 * be rebuilt on the other side. writeToParcel writes thirteen fields in a fixed order, and the
 * Parcel constructor reads them back in that same order; CREATOR is the hook Android calls to run
 * that constructor. BigDecimal values travel as Serializable, and the user travels as a nested
 * Parcelable.
 */
package com.example.cat_spirit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class OtcInfo implements Parcelable {

    private String available;
    /**
     * A primitive long, so unlike the other fields it is never null and is 0 until set.
     */
    private long createTime;
    private String currencyName;
    private String id;
    private BigDecimal price;
    private BigDecimal singleMaximum;
    private BigDecimal singleMinimum;
    private String state;
    private BigDecimal total;
    private BigDecimal totalNumber;
    private String tradeDesc;
    private String type;
    private UserSimpleInfo userSimpleInfo;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getSingleMaximum() {
        return singleMaximum;
    }

    public void setSingleMaximum(BigDecimal singleMaximum) {
        this.singleMaximum = singleMaximum;
    }

    public BigDecimal getSingleMinimum() {
        return singleMinimum;
    }

    public void setSingleMinimum(BigDecimal singleMinimum) {
        this.singleMinimum = singleMinimum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(BigDecimal totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public void setTradeDesc(String tradeDesc) {
        this.tradeDesc = tradeDesc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserSimpleInfo getUserSimpleInfo() {
        return userSimpleInfo;
    }

    public void setUserSimpleInfo(UserSimpleInfo userSimpleInfo) {
        this.userSimpleInfo = userSimpleInfo;
    }

    /**
     * Empty constructor for building an instance field by field, separate from the Parcel
     * constructor below.
     */
    public OtcInfo() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: each write must match the read at the same position in
     * OtcInfo(Parcel). For example, moving id ahead of currencyName on one side only would put the
     * currency name into id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.available);
        dest.writeLong(this.createTime);
        dest.writeString(this.currencyName);
        dest.writeString(this.id);
        // writeSerializable writes a null marker for null, so a missing price comes back as null.
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.singleMaximum);
        dest.writeSerializable(this.singleMinimum);
        dest.writeString(this.state);
        dest.writeSerializable(this.total);
        dest.writeSerializable(this.totalNumber);
        dest.writeString(this.tradeDesc);
        dest.writeString(this.type);
        dest.writeParcelable(this.userSimpleInfo, flags);
    }

    /**
     * Reads the fields in exactly the order that writeToParcel wrote them.
     */
    protected OtcInfo(Parcel in) {
        this.available = in.readString();
        this.createTime = in.readLong();
        this.currencyName = in.readString();
        this.id = in.readString();
        this.price = (BigDecimal) in.readSerializable();
        this.singleMaximum = (BigDecimal) in.readSerializable();
        this.singleMinimum = (BigDecimal) in.readSerializable();
        this.state = in.readString();
        this.total = (BigDecimal) in.readSerializable();
        this.totalNumber = (BigDecimal) in.readSerializable();
        this.tradeDesc = in.readString();
        this.type = in.readString();
        // Passing UserSimpleInfo's class loader lets the Parcel find that class when it rebuilds
        // the nested object.
        this.userSimpleInfo = in.readParcelable(UserSimpleInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling OtcInfo, so removing or
     * renaming it breaks reading.
     */
    public static final Creator<OtcInfo> CREATOR = new Creator<OtcInfo>() {
        @Override
        public OtcInfo createFromParcel(Parcel source) {
            return new OtcInfo(source);
        }

        @Override
        public OtcInfo[] newArray(int size) {
            // Builds an empty typed array for arrays of OtcInfo read from a Parcel.
            return new OtcInfo[size];
        }
    };
}
