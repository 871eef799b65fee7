/*
 * Read-only company details that Gson fills from JSON. There are no setters or constructor, so
 * after parsing the only way to change these values is to parse again.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CompanyInfo implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("logo_url")
    private String logoUrl;
    /**
     * A separate flag from the secretWord string. A true flag does not make the class check that
     * the string is non-null.
     */
    @SerializedName("has_secret_word")
    private boolean hasSecretWord;
    @SerializedName("inv_secret_word")
    private String secretWord;
    @SerializedName("inv_sample_text")
    private String sampleText;

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isHasSecretWord() {
        return hasSecretWord;
    }

    public String getSecretWord() {
        return secretWord;
    }

    public String getSampleText() {
        return sampleText;
    }
}
