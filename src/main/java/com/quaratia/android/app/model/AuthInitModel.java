/*
 * Gson-mapped response that holds the user, the list of companies, two settings objects, the
 * hidden project ids and a group of feature flags in AuthItems. Fields have getters only, so they
 * are fixed once parsed. getCurrentCompany is the only method with logic.
 */
package com.quaratia.android.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AuthInitModel implements Serializable {

    @SerializedName("user")
    private UserModel userModel;
    @SerializedName("companies")
    private ArrayList<CompanyModel> companies;
    @SerializedName("settings")
    private SettingsModel settingsModel;
    @SerializedName("settings_global")
    private SettingsGlobalModel settingsGlobalModel;
    @SerializedName("hidden_projects")
    private ArrayList<Integer> hiddenProjects;
    @SerializedName("auth_items")
    private AuthItems authItems;

    public UserModel getUserModel() {
        return userModel;
    }

    public ArrayList<CompanyModel> getCompanies() {
        return companies;
    }

    public SettingsModel getSettingsModel() {
        return settingsModel;
    }

    public SettingsGlobalModel getSettingsGlobalModel() {
        return settingsGlobalModel;
    }

    public ArrayList<Integer> getHiddenProjects() {
        return hiddenProjects;
    }

    public AuthItems getAuthItems() {
        return authItems;
    }

    public CompanyModel getCurrentCompany(int companyId) {
        // A linear scan that returns the first company whose id equals companyId, or null when
        // none matches. If two companies share an id, the earlier entry wins.
        for (CompanyModel company : companies) {
            if (company.getId() == companyId) {
                return company;
            }
        }
        return null;
    }

    /**
     * Four boolean flags parsed from auth_items. Each stays false when its key is missing from the
     * JSON.
     */
    public static class AuthItems implements Serializable {

        @SerializedName("is_member_area")
        private boolean isMemberArea;
        @SerializedName("is_free")
        private boolean isFree;
        @SerializedName("is_chat")
        private boolean isChat;
        @SerializedName("is_disc_space")
        private boolean isDiscSpace;

        public boolean isMemberArea() {
            return isMemberArea;
        }

        public boolean isFree() {
            return isFree;
        }

        public boolean isChat() {
            return isChat;
        }

        public boolean isDiscSpace() {
            return isDiscSpace;
        }
    }
}
