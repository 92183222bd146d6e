/*
 * Carries two trader figures as strings and implements Parcelable so they can be put in an Intent
 * or a Bundle. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.example.cat_spirit.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The trader behind an OTC advert or order: how many orders they made and the share completed. */
public class UserSimpleInfo implements Parcelable {
    private String otcOrderNumber;
    private String otcOrderRate;

    public String getOtcOrderNumber() {
        return otcOrderNumber;
    }

    public String getOtcOrderRate() {
        return otcOrderRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as number then rate. The constructor reads them back in the same order, and
        // changing one side alone would swap the two values.
        dest.writeString(otcOrderNumber);
        dest.writeString(otcOrderRate);
    }

    protected UserSimpleInfo(Parcel in) {
        otcOrderNumber = in.readString();
        otcOrderRate = in.readString();
    }

    /**
     * CREATOR is the static field that Parcelable requires in order to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<UserSimpleInfo> CREATOR = new Creator<UserSimpleInfo>() {
        @Override
        public UserSimpleInfo createFromParcel(Parcel source) {
            return new UserSimpleInfo(source);
        }

        @Override
        public UserSimpleInfo[] newArray(int size) {
            return new UserSimpleInfo[size];
        }
    };
}
