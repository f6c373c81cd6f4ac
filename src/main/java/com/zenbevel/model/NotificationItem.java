/*
 * Models one notification read by Gson, with a nested Detail that names its type and the item it
 * points to. The read flag is the only field that can change after parsing, through setRead.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @SerializedName("Id")
    private int id;
    @SerializedName("IsRead")
    private boolean read;
    @SerializedName("Title")
    private String title;
    @SerializedName("Message")
    private String message;
    @SerializedName("Date")
    private String date;
    /**
     * Null when the JSON has no Detail key.
     */
    @SerializedName("Detail")
    private Detail detail;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object; nothing here passes the new state to the server.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public Detail getDetail() {
        return detail;
    }

    /**
     * What the notification is about: its type (1..35) and the id of the item it refers to.
     */
    public static class Detail {

        @SerializedName("TypeId")
        private int typeId;
        /**
         * Stays 0 when the key is missing. So does typeId, which then falls outside the 1..35
         * range.
         */
        @SerializedName("ReferenceId")
        private int referenceId;
        @SerializedName("ExtraValue")
        private String extraValue;

        public int getTypeId() {
            return typeId;
        }

        public int getReferenceId() {
            return referenceId;
        }

        public String getExtraValue() {
            return extraValue;
        }
    }
}
