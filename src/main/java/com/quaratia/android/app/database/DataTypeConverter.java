/*
 * Converts values Room cannot store directly into column values and back. Date maps to and from a
 * millisecond Long, and every other listed type maps to and from a JSON string through Gson. Each
 * type has a paired reader and writer, and a column is readable only by the reader that matches
 * the writer that produced it. Every method builds its own Gson instance and the class holds no
 * fields.
 */
package com.quaratia.android.app.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaratia.android.app.model.ChannelCustomInfoModel;
import com.quaratia.android.app.model.ClientSettings;
import com.quaratia.android.app.model.ClientSettingsGlobal;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.CommentPart;
import com.quaratia.android.app.model.CommentSeenByUserModel;
import com.quaratia.android.app.model.FileModel;
import com.quaratia.android.app.model.MessageDraftModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.RecurringModel;
import com.quaratia.android.app.model.ThumbModel;
import com.quaratia.android.app.model.TodoTask;
import com.quaratia.android.app.model.UserNameAvatarModel;
import com.quaratia.android.app.model.WatcherModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataTypeConverter {

  /**
   * The anonymous TypeToken subclass keeps the element type that erasure would drop, so Gson knows
   * the list holds String. A null input returns null, and the text ["a","b"] becomes a two-element
   * list.
   */
  @TypeConverter
  public static ArrayList<String> getStringsListFromString(String strings) {
    Type type = new TypeToken<ArrayList<String>>() {
    }.getType();
    return new Gson().fromJson(strings, type);
  }

  /**
   * Writes a JSON array: a list of "a" and "b" becomes ["a","b"]. A null list is written as the
   * text null, which the reader turns back into null.
   */
  @TypeConverter
  public static String getStringFromStringsList(ArrayList<String> stringsList) {
    return new Gson().toJson(stringsList);
  }

  /**
   * The TypeToken matters most here. With a raw list type Gson would read JSON numbers as Double,
   * so [1,2] would not yield Integer elements.
   */
  @TypeConverter
  public static ArrayList<Integer> getIntegersListFromString(String integers) {
    Type type = new TypeToken<ArrayList<Integer>>() {
    }.getType();
    return new Gson().fromJson(integers, type);
  }

  @TypeConverter
  public static String getStringFromIntegersList(ArrayList<Integer> integersList) {
    return new Gson().toJson(integersList);
  }

  /**
   * Single objects need no TypeToken because the class literal already carries the full type.
   */
  @TypeConverter
  public static TodoTask getTodoTaskFromString(String todoTask) {
    return new Gson().fromJson(todoTask, TodoTask.class);
  }

  @TypeConverter
  public static String getStringFromTodoTask(TodoTask todoTask) {
    return new Gson().toJson(todoTask);
  }

  @TypeConverter
  public static MessageModel getMessageModelFromString(String messageModel) {
    return new Gson().fromJson(messageModel, MessageModel.class);
  }

  @TypeConverter
  public static String getStringFromMessageModel(MessageModel messageModel) {
    return new Gson().toJson(messageModel);
  }

  @TypeConverter
  public static UserNameAvatarModel getUserNameAvatarModelFromString(String userNameAvatarModel) {
    return new Gson().fromJson(userNameAvatarModel, UserNameAvatarModel.class);
  }

  @TypeConverter
  public static String getStringFromUserNameAvatarModel(UserNameAvatarModel userNameAvatarModel) {
    return new Gson().toJson(userNameAvatarModel);
  }

  @TypeConverter
  public static FileModel getFileModelFromString(String file) {
    return new Gson().fromJson(file, FileModel.class);
  }

  @TypeConverter
  public static String getStringFromFileModel(FileModel fileModel) {
    return new Gson().toJson(fileModel);
  }

  /**
   * The Long is milliseconds since the epoch, as Date(long) expects, so 1000 reads back as one
   * second after the epoch. A null column stays null.
   */
  @TypeConverter
  public static Date fromTimestamp(Long value) {
    return value == null ? null : new Date(value);
  }

  /**
   * Inverse of fromTimestamp: a Date written and read back keeps its exact millisecond value.
   */
  @TypeConverter
  public static Long dateToTimestamp(Date date) {
    return date == null ? null : date.getTime();
  }

  @TypeConverter
  public static ThumbModel fromIssueThumb(String issueThumbRaw) {
    return new Gson().fromJson(issueThumbRaw, ThumbModel.class);
  }

  @TypeConverter
  public static String issueThumbToString(ThumbModel project) {
    return new Gson().toJson(project);
  }


  @TypeConverter
  public static Project fromProject(String projectsRaw) {
    return new Gson().fromJson(projectsRaw, Project.class);
  }

  @TypeConverter
  public static String projectToString(Project projects) {
    return new Gson().toJson(projects);
  }


  /**
   * Declared with List rather than ArrayList, so fields of type List<Project> use this pair while
   * a single Project uses fromProject and projectToString.
   */
  @TypeConverter
  public static List<Project> getProjectsFromString(String projects) {
    Type listType = new TypeToken<List<Project>>() {
    }.getType();
    return new Gson().fromJson(projects, listType);
  }

  @TypeConverter
  public static String getStringFromProjects(List<Project> projects) {
    return new Gson().toJson(projects);
  }

  /**
   * Same List handling as the project list pair above.
   */
  @TypeConverter
  public static List<WatcherModel> fromStringToListWatchers(String watchers) {
    Type listType = new TypeToken<List<WatcherModel>>() {
    }.getType();
    return new Gson().fromJson(watchers, listType);
  }

  @TypeConverter
  public static String issueWatchers(List<WatcherModel> watchers) {
    return new Gson().toJson(watchers);
  }

  /**
   * Declared with ArrayList, so it applies to fields typed ArrayList<FileModel>, separate from the
   * single FileModel pair.
   */
  @TypeConverter
  public static ArrayList<FileModel> fromStringToFilesList(String fileModelList) {
    Type type = new TypeToken<ArrayList<FileModel>>() {
    }.getType();
    return new Gson().fromJson(fileModelList, type);
  }

  @TypeConverter
  public static String fromFileListToString(ArrayList<FileModel> filesList) {
    return new Gson().toJson(filesList);
  }

  @TypeConverter
  public static ArrayList<CommentPart> fromStringToCommentPartList(String commentPartList) {
    Type type = new TypeToken<ArrayList<CommentPart>>() {
    }.getType();
    return new Gson().fromJson(commentPartList, type);
  }

  @TypeConverter
  public static String fromCommentPartToString(ArrayList<CommentPart> commentPartList) {
    return new Gson().toJson(commentPartList);
  }

  @TypeConverter
  public static ArrayList<CommentSeenByUserModel> fromStringToCommentSeenByUserModelList(String commentSeenByUserModelList) {
    Type type = new TypeToken<ArrayList<CommentSeenByUserModel>>() {
    }.getType();
    return new Gson().fromJson(commentSeenByUserModelList, type);
  }

  @TypeConverter
  public static String fromCommentSeenByUserModelListToString(ArrayList<CommentSeenByUserModel> seenByUserModelList) {
    return new Gson().toJson(seenByUserModelList);
  }


  /**
   * Each remaining pair handles one model object as JSON. The reader returns null for a null
   * column, and the writer produces the text null for a null object.
   */
  @TypeConverter
  public static MessageDraftModel getMessageDraftFromString(String rawData) {
    return new Gson().fromJson(rawData, MessageDraftModel.class);
  }

  @TypeConverter
  public static String getStringFromMessageDraft(MessageDraftModel obj) {
    return new Gson().toJson(obj);
  }

  @TypeConverter
  public static ChannelCustomInfoModel getChannelCustomInfoFromString(String rawData) {
    return new Gson().fromJson(rawData, ChannelCustomInfoModel.class);
  }

  @TypeConverter
  public static String getStringFromChannelCustomInfo(ChannelCustomInfoModel obj) {
    return new Gson().toJson(obj);
  }

  @TypeConverter
  public static ClientSettings getClientSettingsFromString(String rawData) {
    return new Gson().fromJson(rawData, ClientSettings.class);
  }

  @TypeConverter
  public static String getStringFromClientSettings(ClientSettings obj) {
    return new Gson().toJson(obj);
  }

  @TypeConverter
  public static ClientSettingsGlobal getClientSettingsGlobalFromString(String rawData) {
    return new Gson().fromJson(rawData, ClientSettingsGlobal.class);
  }

  @TypeConverter
  public static String getStringFromClientSettingsGlobal(ClientSettingsGlobal obj) {
    return new Gson().toJson(obj);
  }


  @TypeConverter
  public static RecurringModel getRecurringModelFromString(String rawData) {
    return new Gson().fromJson(rawData, RecurringModel.class);
  }

  @TypeConverter
  public static String getStringFromRecurringModel(RecurringModel obj) {
    return new Gson().toJson(obj);
  }

  @TypeConverter
  public static CommentDraft getCommentDraftFromString(String rawData) {
    return new Gson().fromJson(rawData, CommentDraft.class);
  }

  @TypeConverter
  public static String getStringFromCommentDraft(CommentDraft obj) {
    return new Gson().toJson(obj);
  }
}
