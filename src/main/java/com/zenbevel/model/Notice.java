/*
 * Models one notice as Gson reads it: ids, texts, two date strings, the audience, a comment flag,
 * attachments and recipients. getNoticeDate and getImages delegate to getDate and getAttachments,
 * so each pair gives the same value.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Notice {

    /**
     * The notice's id on the server; also the paging cursor of the notice lists.
     */
    @SerializedName("WorkId")
    private int workId;
    @SerializedName("NoticeId")
    private String noticeId;
    @SerializedName("Title")
    private String title;
    @SerializedName("Type")
    private String type;
    @SerializedName("Description")
    private String description;
    /**
     * "MM/dd/yyyy"
     */
    @SerializedName("NoticeDate")
    private String noticeDate;
    /**
     * "MM/dd/yyyy", the day the notice was created
     */
    @SerializedName("SelectedDate")
    private String selectedDate;
    /**
     * "School", "Class", "Student", "Teacher"...
     */
    @SerializedName("EntityFor")
    private String entityFor;
    /**
     * False when the JSON has no IsCommentEnabled key.
     */
    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;
    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;
    /**
     * Like attachments, this is null when its key is missing, and the getter returns the list
     * itself rather than a copy.
     */
    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;

    public int getWorkId() {
        return workId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the notice date; the creation day is only available from getSelectedDate.
     */
    public String getDate() {
        return noticeDate;
    }

    public String getNoticeDate() {
        return getDate();
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public String getEntityFor() {
        return entityFor;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Returns all attachments, whatever their file type.
     */
    public ArrayList<Attachment> getImages() {
        return getAttachments();
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }
}
