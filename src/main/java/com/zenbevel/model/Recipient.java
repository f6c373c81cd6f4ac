/*
 * Holds one notice recipient's name and photo file name, read by Gson and carried between
 * components as a Parcelable.
 */
package com.zenbevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One addressee of a notice.
 */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;
    @SerializedName("Photo")
    private String photo;

    /**
     * Reads the name, then the photo, in the order writeToParcel writes them; both orders must
     * change together.
     */
    protected Recipient(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    /**
     * Parcel uses this to rebuild recipients; newArray leaves every slot null.
     */
    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * @return the file name of the picture under Pics/[school code]/
     */
    public String getPhoto() {
        // Returned as stored, with no base URL or folder added, unlike
        // Comment.UserDetails.getPhotoPath.
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
    }
}
