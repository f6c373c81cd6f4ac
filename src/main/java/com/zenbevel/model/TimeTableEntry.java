/*
 * Models one class-timetable period read by Gson: the day name, one combined time string, the ids
 * and names of class, subject and teacher, and whether the teacher is the class teacher.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

/**
 * One period of a class timetable.
 */
public class TimeTableEntry {

    /**
     * "Monday"...
     */
    @SerializedName("Day")
    private String day;
    /**
     * "hh:mm a-hh:mm a"
     */
    @SerializedName("Time")
    private String time;
    @SerializedName("TeacherClassId")
    private int teacherClassId;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("SubjectId")
    private int subjectId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SubjectName")
    private String subjectName;
    /**
     * The numeric teacher id sits beside the text userTeacherId. They come from separate keys, and
     * each stays at its default, 0 or null, when its key is missing.
     */
    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("UserTeacherId")
    private String userTeacherId;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    public String getDay() {
        return day;
    }

    /**
     * Returns start and end together in one string, for example 09:00 AM-09:45 AM; no splitting is
     * done here.
     */
    public String getTime() {
        return time;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getClassName() {
        return className;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getUserTeacherId() {
        return userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }
}
