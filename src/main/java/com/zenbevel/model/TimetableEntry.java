/*
 * Models one teacher-timetable period read by Gson. Unlike TimeTableEntry, it keeps the start and
 * end times under separate keys. It also adds an admin flag and carries a list of option labels
 * whose order gives their positions, the form TeacherTimetableDialog takes.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One period of a teacher's timetable.
 */
public class TimetableEntry {

    /**
     * "Monday"...
     */
    @SerializedName("DayName")
    private String dayName;
    /**
     * "HH:mm"
     */
    @SerializedName("StartTime")
    private String startTime;
    @SerializedName("EndTime")
    private String endTime;
    /**
     * This and the other int ids stay 0 when their keys are missing.
     */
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
    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("UserTeacherId")
    private String userTeacherId;
    /**
     * False when the IsAdminFlag key is missing.
     */
    @SerializedName("IsAdminFlag")
    private boolean adminFlag;
    /**
     * The labels of the period's options, in the order of their positions.
     */
    @SerializedName("Options")
    private ArrayList<String> options;

    public String getDayName() {
        return dayName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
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

    public boolean isAdminFlag() {
        return adminFlag;
    }

    /**
     * Returns the list itself, or null when the Options key is missing. Once shown in
     * TeacherTimetableDialog, the label at index 0 is reported as option 1.
     */
    public ArrayList<String> getOptions() {
        return options;
    }
}
