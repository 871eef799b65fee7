package com.quaratia.android.app.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.ChannelModel;
import com.quaratia.android.app.model.Comment;
import com.quaratia.android.app.model.CommentDraft;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.Draft;
import com.quaratia.android.app.model.EventModel;
import com.quaratia.android.app.model.EventWithMyModel;
import com.quaratia.android.app.model.MessageModel;
import com.quaratia.android.app.model.MuteProjectModel;
import com.quaratia.android.app.model.Project;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.model.UnreadEventsCount;
import com.quaratia.android.app.model.UnreadMessagesCount;
import com.quaratia.android.app.model.UserModel;
import com.quaratia.android.app.model.WorkerModel;
import com.quaratia.android.app.model.WorkerProject;

@Database(entities = {ChannelModel.class, Comment.class, CommentDraft.class, CompanyModel.class, Draft.class,
        EventModel.class, EventWithMyModel.class, MessageModel.class, MuteProjectModel.class, Project.class,
        TicketModel.class, UnreadEventsCount.class, UnreadMessagesCount.class, UserModel.class, WorkerModel.class,
        WorkerProject.class}, version = 1)
@TypeConverters(DataTypeConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract ChannelDao channelDao();

    public abstract CommentDao commentDao();

    public abstract CommentDraftDao commentDraftDao();

    public abstract CompanyDao companyDao();

    public abstract DraftDao draftDao();

    public abstract EventDao eventDao();

    public abstract EventWithMyDao eventWithMyDao();

    public abstract IssueDao issueDao();

    public abstract MessageDao messageDao();

    public abstract MuteProjectDao muteProjectDao();

    public abstract ProjectDao projectDao();

    public abstract UnreadEventsCountDao unreadEventsCountDao();

    public abstract UnreadMessagesCountDao unreadMessagesCountDao();

    public abstract UserDao userDao();

    public abstract WorkerDao workerDao();

    public abstract WorkerProjectDao workerProjectDao();

    public static synchronized AppDatabase getAppDatabase() {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(MyApplication.getInstance(), AppDatabase.class, "app_database")
                    .build();
        }
        return INSTANCE;
    }

    public static synchronized void destroyInstance() {
        INSTANCE = null;
    }
}
