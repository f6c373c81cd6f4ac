/*
 * Holds only a teacher's name, read by Gson from the TeacherName key.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A teacher with no period on a given day.
 */
public class FreeTeacher {

    @SerializedName("TeacherName")
    private String teacherName;

    public String getTeacherName() {
        return teacherName;
    }
}
