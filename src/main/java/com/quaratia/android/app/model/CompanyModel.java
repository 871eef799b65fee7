/*
 * Company record mapped from JSON by Gson, with setters so code can also build or change it.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyModel implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key "logo_url" is mapped to the field name companyLogo, so the getter name differs
     * from the wire key.
     */
    @SerializedName("logo_url")
    private String companyLogo;
    /**
     * Plain int. It is 0 both when the key is absent and when the server sends 0, so the two cases
     * cannot be told apart.
     */
    @SerializedName("timezone_offset")
    private int timezoneOffset;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }
}
