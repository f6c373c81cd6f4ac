/*
 * Holds one class as Gson reads it: id, class name, optional section name and a TeacherClassId
 * value, none of which can change after parsing.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A class (grade and section) of the school.
 */
public class ClassInfo {

    @SerializedName("Id")
    private int id;
    @SerializedName("ClassName")
    private String className;
    /**
     * May be null or empty.
     */
    @SerializedName("SectionName")
    private String sectionName;
    /**
     * Stays 0 when the JSON has no TeacherClassId key, because Gson leaves missing int fields at
     * their default.
     */
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }
}
