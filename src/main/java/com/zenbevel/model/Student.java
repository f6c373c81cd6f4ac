/*
 * Models one student read by Gson and carried between components as a Parcelable. The selected
 * flag is transient, so Gson ignores it, but it is written to and read from parcels, so a choice
 * made with setSelected survives being passed in a parcel. getStudentId and getPhone delegate to
 * getId and getContactNumber.
 */
package com.zenbevel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Student implements Parcelable {

    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("RollNo")
    private String rollNo;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("AdmissionCode")
    private String admissionCode;
    /**
     * May hold ":" and several numbers separated by ",".
     */
    @SerializedName("ContactNumber")
    private String contactNumber;
    /**
     * Defaults to false both for objects Gson builds and before setSelected is called.
     */
    private transient boolean selected;

    /**
     * Reads the fields in exactly writeToParcel's order, mixing ints, strings and a byte. Changing
     * one side without the other shifts every later field to the wrong value.
     */
    protected Student(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        rollNo = in.readString();
        classId = in.readInt();
        className = in.readString();
        parentId = in.readString();
        admissionCode = in.readString();
        contactNumber = in.readString();
        // Any non-zero byte counts as selected; writeToParcel writes only 1 or 0.
        selected = in.readByte() != 0;
    }

    /**
     * Parcel uses this to rebuild students; newArray leaves every slot null.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    /**
     * Stays 0 when the StudentId key is missing, as classId does for its key.
     */
    public int getId() {
        return studentId;
    }

    public int getStudentId() {
        return getId();
    }

    public String getName() {
        return name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    public String getPhone() {
        return getContactNumber();
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(rollNo);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(parentId);
        dest.writeString(admissionCode);
        dest.writeString(contactNumber);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
