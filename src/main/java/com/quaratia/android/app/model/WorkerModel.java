package com.quaratia.android.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.quaratia.android.app.utils.MyGson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonAdapter(WorkerModel.WorkerDeserializer.class)
public class WorkerModel extends UserModel implements Serializable {

    @SerializedName("projects")
    private ArrayList<WorkerProject> workerProjects;

    @SerializedName("projects_ids")
    private ArrayList<Integer> projectsIds;

    @SerializedName("spent_sec_all_time")
    private int spentSecAllTime;

    @SerializedName("dta_deactivate")
    private Date dtaDeactivate;

    @SerializedName("tasks_visibility")
    private int tasksVisibility;

    @SerializedName("is_shared_from_me")
    private boolean isSharedFromMe;

    public WorkerModel() {
        projectsIds = new ArrayList<>();
    }

    public ArrayList<WorkerProject> getWorkerProjects() {
        return workerProjects;
    }

    public void setWorkerProjects(ArrayList<WorkerProject> workerProjects) {
        this.workerProjects = workerProjects;
        projectsIds.clear();
        for (WorkerProject workerProject : workerProjects) {
            projectsIds.add(workerProject.getId());
        }
    }

    public ArrayList<Integer> getProjectsIds() {
        return projectsIds;
    }

    public void setProjectsIds(ArrayList<Integer> projectsIds) {
        this.projectsIds = projectsIds;
    }

    public void setSpentSecAllTime(int spentSecAllTime) {
        this.spentSecAllTime = spentSecAllTime;
    }

    public void setDtaDeactivate(Date dtaDeactivate) {
        this.dtaDeactivate = dtaDeactivate;
    }

    public void setTasksVisibility(int tasksVisibility) {
        this.tasksVisibility = tasksVisibility;
    }

    public int getSpentSecAllTime() {
        return spentSecAllTime;
    }

    public Date getDtaDeactivate() {
        return dtaDeactivate;
    }

    public int getTasksVisibility() {
        return tasksVisibility;
    }

    public boolean isSharedFromMe() {
        return isSharedFromMe;
    }

    public void setSharedFromMe(boolean sharedFromMe) {
        isSharedFromMe = sharedFromMe;
    }

    public static class WorkerDeserializer extends Converter implements JsonDeserializer<WorkerModel> {

        @Override
        public WorkerModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json != null && !json.isJsonNull() && json.isJsonObject()) {
                try {
                    WorkerModel worker = new WorkerModel();
                    JsonObject jsonObject = json.getAsJsonObject();
                    worker.setId(jsonObject.get("id").getAsInt());
                    worker.setName(toString(jsonObject, "name"));
                    worker.setUserNick(toString(jsonObject, "nick"));
                    worker.setAvatarUrl(toString(jsonObject, "avatar_url"));
                    worker.setCreateDate(toDate(jsonObject, "dta_create"));
                    worker.setTimezoneOffset(jsonObject.get("timezone_offset").getAsInt());
                    worker.setIsOnline(jsonObject.get("is_online").getAsInt());
                    worker.setActivityDate(toDate(jsonObject, "dta_activity"));
                    worker.setActive(jsonObject.get("is_active").getAsBoolean());
                    worker.setCompanyId(jsonObject.get("id_company").getAsInt());
                    worker.setRole(toString(jsonObject, "role"));
                    worker.setIsTimerOnline(jsonObject.get("is_timer_online").getAsInt());
                    worker.setTimerActivityDate(toDate(jsonObject, "dta_timer_activity"));
                    TimerLastModel timerLastModel = TimerLastModel.fromJson(jsonObject.get("timer_last"));
                    worker.setTimerLastModel(timerLastModel);
                    worker.setWorkerProjects(toProjects(jsonObject));
                    worker.setSpentSecAllTime(jsonObject.get("spent_sec_all_time").getAsInt());
                    worker.setDtaDeactivate(toDate(jsonObject, "dta_deactivate"));
                    worker.setTasksVisibility(jsonObject.get("tasks_visibility").getAsInt());
                    JsonElement sharedFromMe = jsonObject.get("is_shared_from_me");
                    worker.setSharedFromMe(sharedFromMe != null && !sharedFromMe.isJsonNull() && sharedFromMe.getAsBoolean());
                    return worker;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        private static ArrayList<WorkerProject> toProjects(JsonObject jsonObject) {
            ArrayList<WorkerProject> filterProjects = new ArrayList<>();
            try {
                Gson gson = MyGson.create();
                JsonArray projectsJsonArray = jsonObject.getAsJsonArray("projects");
                for (int i = 0; i < projectsJsonArray.size(); i++) {
                    WorkerProject project = gson.fromJson(projectsJsonArray.get(i), WorkerProject.class);
                    if (project != null) {
                        filterProjects.add(project);
                    }
                }
            } catch (Exception ignored) { }
            return filterProjects;
        }
    }

    public static class WorkerProjectsConverter {

        public static String toString(List<WorkerProject> projects) {
            return new Gson().toJson(projects);
        }

        public static ArrayList<WorkerProject> toList(String json) {
            if (json == null) {
                return new ArrayList<>();
            } else {
                ArrayList<WorkerProject> projectsList = new ArrayList<>();
                JsonArray projectJsonArray = JsonParser.parseString(json).getAsJsonArray();
                Gson gson = MyGson.create();
                for (int i = 0; i < projectJsonArray.size(); i++) {
                    projectsList.add(gson.fromJson(projectJsonArray.get(i), WorkerProject.class));
                }
                return projectsList;
            }
        }
    }
}
