/*
 * Holds one office contact's name, designation and phone text as Gson reads them. The phone string
 * is returned unchanged, so any splitting on ',' or ':' happens outside this class.
 */
package com.zenbevel.model;

import com.google.gson.annotations.SerializedName;

/**
 * A phone number of the school office.
 */
public class OfficeContact {

    @SerializedName("Name")
    private String name;
    @SerializedName("Designation")
    private String designation;
    /**
     * May hold ":" and several numbers separated by ",".
     */
    @SerializedName("Phone")
    private String phone;

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getPhone() {
        return phone;
    }
}
