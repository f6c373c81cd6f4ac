/*
 * Holds one attachment's file name and type. Gson fills them from the FileName and FileType keys,
 * and the class carries them between Android components as a Parcelable.
 */
package com.zenbevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a work or a notice.
 */
public class Attachment implements Parcelable {

    @SerializedName("FileName")
    private String fileName;
    @SerializedName("FileType")
    private String fileType;

    /**
     * Reads the two strings in the order writeToParcel writes them. Changing one order without the
     * other would swap the name and the type.
     */
    protected Attachment(Parcel in) {
        fileName = in.readString();
        fileType = in.readString();
    }

    /**
     * Parcel uses this to rebuild attachments; newArray only sizes the array and leaves every slot
     * null.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /**
     * @return a bare file name, or a full URL
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return "jpg", "jpeg", "png", "image", "pdf" or "m4a"
     */
    public String getFileType() {
        return fileType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(fileType);
    }
}
