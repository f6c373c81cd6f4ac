/*
 * Carries one work as Gson reads it from JSON: texts, dates kept as server-formatted strings,
 * status flags, solution details and attachments. Many values have two getters, and the second
 * delegates to the first, so both names always give the same result. Nothing is parsed or
 * converted here: dates stay text, and the description may still hold markup.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A work: homework, test or assignment.
 */
public class HomeworkItem {

    /**
     * Numeric id that stays 0 when the key is missing, unlike the String itemId, which stays null.
     */
    @SerializedName("WorkId")
    private int workId;
    @SerializedName("ItemId")
    private String itemId;
    /**
     * "Homework", "Test" or "Assignment"
     */
    @SerializedName("WorkType")
    private String workType;
    @SerializedName("Title")
    private String title;
    /**
     * May hold HTML.
     */
    @SerializedName("Description")
    private String description;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("ClassName")
    private String className;
    /**
     * "MM/dd/yyyy HH:mm:ss"
     */
    @SerializedName("DueDateTime")
    private String dueDateTime;
    @SerializedName("DueDate")
    private String dueDate;
    /**
     * "MM/dd/yyyy HH:mm:ss"
     */
    @SerializedName("CreatedDateTime")
    private String createdDateTime;
    /**
     * "MM/dd/yyyy"
     */
    @SerializedName("CreatedDate")
    private String createdDate;
    /**
     * 0 pending, 1 approved, 2 not approved
     */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;
    /**
     * A missing key leaves this flag false, as it does for the two flags below.
     */
    @SerializedName("IsSubmitted")
    private boolean submitted;
    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;
    @SerializedName("HasSolution")
    private boolean solution;
    /**
     * File name under UploadedPdf/
     */
    @SerializedName("SolutionFile")
    private String solutionFile;
    @SerializedName("SolutionName")
    private String solutionName;
    @SerializedName("Remark")
    private String remark;
    @SerializedName("LinkUrl")
    private String linkUrl;
    @SerializedName("FileUrl")
    private String fileUrl;
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;
    /**
     * Transient, so Gson skips it; it only holds what setPreviousWork was given.
     */
    private transient boolean previousWork;

    public int getWorkId() {
        return workId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getType() {
        return workType;
    }

    /**
     * Goes through getType, so a subclass overriding getType changes both results.
     */
    public String getWorkType() {
        return getType();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subjectName;
    }

    public String getSubjectName() {
        return getSubject();
    }

    public String getTeacher() {
        return teacherName;
    }

    public String getTeacherName() {
        return getTeacher();
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns the due date-time, not the creation one.
     */
    public String getDate() {
        return dueDateTime;
    }

    public String getDueDateTime() {
        return getDate();
    }

    public String getDueDate() {
        return dueDate;
    }

    /**
     * Returns the creation date-time, the same value as getCreatedDateTime.
     */
    public String getSelectedDate() {
        return createdDateTime;
    }

    public String getCreatedDateTime() {
        return getSelectedDate();
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    /**
     * isSubmitted delegates here, so both report the same flag.
     */
    public boolean isWorkSubmitted() {
        return submitted;
    }

    public boolean isSubmitted() {
        return isWorkSubmitted();
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isEnableComment() {
        return isCommentEnabled();
    }

    /**
     * hasSolution delegates here; the solution file itself is named by solutionFile.
     */
    public boolean isSolution() {
        return solution;
    }

    public boolean hasSolution() {
        return isSolution();
    }

    public String getSolutionFile() {
        return solutionFile;
    }

    public String getSolutionName() {
        return solutionName;
    }

    /**
     * Returns every attachment, whatever its type. It returns the list itself rather than a copy,
     * so changes made by callers show in this item; it is null when the JSON has no Attachments
     * key.
     */
    public ArrayList<Attachment> getImages() {
        return attachments;
    }

    public ArrayList<Attachment> getAttachments() {
        return getImages();
    }

    public String getRemark() {
        return remark;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setPreviousWork(boolean previousWork) {
        this.previousWork = previousWork;
    }
}
