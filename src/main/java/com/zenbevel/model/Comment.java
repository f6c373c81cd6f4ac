/*
 * Models one comment parsed by Gson, with its author held in the nested UserDetails. The reply
 * field is transient, so Gson neither fills nor writes it, and callers set it after parsing with
 * setReply. getPhotoPath turns the stored photo name into a URL built from the base URL and school
 * code kept in PrefUtils.
 */
package com.zenbevel.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenbevel.utils.PrefUtils;

public class Comment {

    @SerializedName("Id")
    private String id;
    @SerializedName("Comment")
    private String comment;
    /**
     * "MMM dd yyyy hh:mma" as sent by the server
     */
    @SerializedName("Date")
    private String date;
    @SerializedName("UserDetails")
    private UserDetails userDetails;
    /**
     * The JSON text of the comment's "Reply" array, set after parsing.
     */
    private transient String reply;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    /**
     * Replaces the server's date text; getDate then returns whatever was set here.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * The author of a comment.
     */
    public static class UserDetails {

        @SerializedName("Name")
        private String name;
        @SerializedName("PhotoPath")
        private String photoPath;

        public String getName() {
            return name;
        }

        /**
         * @return the URL of the author's picture, "" when there is none
         */
        public String getPhotoPath(Context context) {
            if (TextUtils.isEmpty(photoPath)) {
                return "";
            }
            // No slash is added after the base URL: base B, school code S and photo p.jpg give B
            // followed directly by Pics/S/p.jpg.
            return PrefUtils.getBaseUrl(context) + "Pics/" + PrefUtils.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
