package com.quaratia.android.app.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

@JsonAdapter(UserModel.UserDeserializer.class)
public class UserModel implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("id_company")
    private int companyId = -1;

    @SerializedName("role")
    private String role;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("dta_create")
    private Date createDate;

    @SerializedName("is_online")
    private int isOnline;

    @SerializedName("dta_activity")
    private Date activityDate;

    @SerializedName("is_timer_online")
    private int isTimerOnline;

    @SerializedName("dta_timer_activity")
    private Date timerActivityDate;

    @SerializedName("is_active")
    private boolean isActive;

    @SerializedName("timezone_offset")
    private int timezoneOffset;

    @SerializedName("projects")
    private List<Project> projects;

    @SerializedName("email")
    private String email;

    @SerializedName("nick")
    private String userNick;

    @SerializedName("timer_last")
    private TimerLastModel timerLastModel;

    private boolean isSelected;

    private boolean preparedForDelete;

    private boolean isForeign;

    private String displayName;

    public boolean isPreparedForDelete() {
        return preparedForDelete;
    }

    public void setPreparedForDelete(boolean preparedForDelete) {
        this.preparedForDelete = preparedForDelete;
    }

    public boolean isForeign() {
        return isForeign;
    }

    public void setForeign(boolean foreign) {
        isForeign = foreign;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public int getIsTimerOnline() {
        return isTimerOnline;
    }

    public void setIsTimerOnline(int isTimerOnline) {
        this.isTimerOnline = isTimerOnline;
    }

    public Date getTimerActivityDate() {
        return timerActivityDate;
    }

    public void setTimerActivityDate(Date timerActivityDate) {
        this.timerActivityDate = timerActivityDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public List<Project> getProjects() {
        return projects;
    }

    public void setProjects(List<Project> projects) {
        this.projects = projects;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public TimerLastModel getTimerLastModel() {
        return timerLastModel;
    }

    public void setTimerLastModel(TimerLastModel timerLastModel) {
        this.timerLastModel = timerLastModel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof UserModel) {
            return id == ((UserModel) obj).id;
        }
        return false;
    }

    @Override
    public String toString() {
        return "UserModel{" +
                "isForeign=" + isForeign +
                ", id=" + id +
                ", companyId=" + companyId +
                ", role='" + role + '\'' +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", createDate=" + createDate +
                ", isOnline=" + isOnline +
                ", activityDate=" + activityDate +
                ", isTimerOnline=" + isTimerOnline +
                ", timerActivityDate=" + timerActivityDate +
                ", isActive=" + isActive +
                ", timezoneOffset=" + timezoneOffset +
                ", projects=" + projects +
                ", email='" + email + '\'' +
                ", userNick='" + userNick + '\'' +
                ", timerLastModel=" + timerLastModel +
                ", isSelected=" + isSelected +
                ", preparedForDelete=" + preparedForDelete +
                ", displayName='" + displayName + '\'' +
                '}';
    }

    public static class UserDeserializer extends Converter implements JsonDeserializer<UserModel> {

        @Override
        public UserModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json != null && !json.isJsonNull() && json.isJsonObject()) {
                try {
                    UserModel user = new UserModel();
                    JsonObject jsonObject = json.getAsJsonObject();

                    if (jsonObject.has("id")) {
                        user.setId(jsonObject.get("id").getAsInt());
                    }

                    if (jsonObject.has("name")) {
                        user.setName(toString(jsonObject, "name"));
                    }

                    if (jsonObject.has("nick")) {
                        user.setUserNick(toString(jsonObject, "nick"));
                    }

                    if (jsonObject.has("avatar_url")) {
                        user.setAvatarUrl(toString(jsonObject, "avatar_url"));
                    }

                    if (jsonObject.has("email")) {
                        user.setEmail(toString(jsonObject, "email"));
                    }

                    if (jsonObject.has("dta_create")) {
                        Date dtaCreate = toDate(jsonObject, "dta_create");
                        user.setCreateDate(dtaCreate);
                    }

                    if (jsonObject.has("timezone_offset")) {
                        user.setTimezoneOffset(jsonObject.get("timezone_offset").getAsInt());
                    }

                    if (jsonObject.has("is_online")) {
                        user.setIsOnline(jsonObject.get("is_online").getAsInt());
                    }

                    if (jsonObject.has("dta_activity")) {
                        Date dtaActivity = toDate(jsonObject, "dta_activity");
                        user.setActivityDate(dtaActivity);
                    }

                    if (jsonObject.has("is_active")) {
                        user.setActive(jsonObject.get("is_active").getAsBoolean());
                    }

                    if (jsonObject.has("id_company")) {
                        user.setCompanyId(jsonObject.get("id_company").getAsInt());
                    }

                    if (jsonObject.has("role")) {
                        user.setRole(toString(jsonObject, "role"));
                    }

                    if (jsonObject.has("is_timer_online")) {
                        user.setIsTimerOnline(jsonObject.get("is_timer_online").getAsInt());
                    }

                    if (jsonObject.has("dta_timer_activity")) {
                        Date dtaTimerActivity = toDate(jsonObject, "dta_timer_activity");
                        user.setTimerActivityDate(dtaTimerActivity);
                    }

                    if (jsonObject.has("timer_last")) {
                        TimerLastModel timerLastModel = TimerLastModel.fromJson(jsonObject.get("timer_last"));
                        user.setTimerLastModel(timerLastModel);
                    }

                    if (jsonObject.has("projects")) {
                        List<Project> projects = context.deserialize(jsonObject.get("projects"),
                                new TypeToken<List<Project>>() {}.getType());
                        user.setProjects(projects);
                    }

                    return user;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }
}
