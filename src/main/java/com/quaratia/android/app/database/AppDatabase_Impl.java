package com.quaratia.android.app.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ChannelDao _channelDao;

  private volatile CommentDao _commentDao;

  private volatile CommentDraftDao _commentDraftDao;

  private volatile CompanyDao _companyDao;

  private volatile DraftDao _draftDao;

  private volatile EventDao _eventDao;

  private volatile EventWithMyDao _eventWithMyDao;

  private volatile IssueDao _issueDao;

  private volatile MessageDao _messageDao;

  private volatile MuteProjectDao _muteProjectDao;

  private volatile ProjectDao _projectDao;

  private volatile UnreadEventsCountDao _unreadEventsCountDao;

  private volatile UnreadMessagesCountDao _unreadMessagesCountDao;

  private volatile UserDao _userDao;

  private volatile WorkerDao _workerDao;

  private volatile WorkerProjectDao _workerProjectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`channelName` TEXT, `channelImage` TEXT, `onlineState` INTEGER NOT NULL, `hasUnreadMessages` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` TEXT, `channelCreationDate` INTEGER, `projectId` INTEGER NOT NULL, `partnerId` INTEGER NOT NULL, `lastMessageReadDate` INTEGER, `lastMessage` TEXT, `participantsIds` TEXT, `isStarred` INTEGER NOT NULL, `isMute` INTEGER NOT NULL, `muteUntilPeriod` INTEGER NOT NULL, `isHideInChatsList` INTEGER NOT NULL, `pinDate` TEXT, `messageDraft` TEXT, `channelCustomInfo` TEXT, `isUnreadManual` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`commentParts` TEXT, `id` INTEGER NOT NULL, `ticketId` INTEGER NOT NULL, `type` TEXT, `depth` INTEGER NOT NULL, `text` TEXT, `authorId` INTEGER NOT NULL, `authorName` TEXT, `authorAvatar` TEXT, `isInit` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `isEdited` INTEGER NOT NULL, `dtaCreate` INTEGER, `sorting` INTEGER NOT NULL, `fileModels` TEXT, `markedSections` TEXT, `seenBy` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments_drafts` (`status` INTEGER NOT NULL, `id` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `ticketId` INTEGER NOT NULL, `commentSnippet` TEXT, `isEmptyText` INTEGER NOT NULL, `replyCommentId` INTEGER NOT NULL, `replyCommentUid` TEXT, `commentText` TEXT, `fileModels` TEXT, `dtaUpdate` INTEGER, PRIMARY KEY(`ticketId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `companies` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `companyLogo` TEXT, `timezoneOffset` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`companyId` INTEGER NOT NULL, `isSent` INTEGER NOT NULL, `projectName` TEXT, `projectLogo` TEXT, `deleteFromServer` INTEGER NOT NULL, `id` INTEGER NOT NULL, `idProject` INTEGER NOT NULL, `idAssignedUser` INTEGER NOT NULL, `idCategory` INTEGER NOT NULL, `tag1` TEXT, `priorityWeight` INTEGER NOT NULL, `name` TEXT, `isBug` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `commentSnippet` TEXT, `isEmptyText` INTEGER NOT NULL, `dtaUpdate` INTEGER, `commentText` TEXT, `fileModels` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`companyId` INTEGER NOT NULL, `readDateSorting` INTEGER NOT NULL, `id` INTEGER NOT NULL, `priorityWeight` INTEGER NOT NULL, `number` INTEGER NOT NULL, `isBug` INTEGER NOT NULL, `tag1` TEXT, `name` TEXT, `description` TEXT, `idProject` INTEGER NOT NULL, `thumb` TEXT, `status` TEXT, `unreadEvents` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `project` TEXT, `eventId` INTEGER, `eventUserId` INTEGER, `eventDate` INTEGER, `eventType` TEXT, `eventTitle` TEXT, `eventDescription` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events_with_my` (`companyId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `priorityWeight` INTEGER NOT NULL, `number` INTEGER NOT NULL, `isBug` INTEGER NOT NULL, `categoryName` TEXT, `name` TEXT, `authorName` TEXT, `assigneeName` TEXT, `dtaCreate` INTEGER, `description` TEXT, `projectId` INTEGER NOT NULL, `thumb` TEXT, `status` TEXT, `unreadEvents` INTEGER NOT NULL, `project` TEXT, `eventId` INTEGER, `eventUserId` INTEGER, `eventDate` INTEGER, `eventType` TEXT, `eventTitle` TEXT, `eventDescription` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`localId` INTEGER NOT NULL, `replyMessageId` INTEGER NOT NULL, `onlineState` INTEGER NOT NULL, `sendingState` INTEGER NOT NULL, `id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, `messageDate` INTEGER, `isRead` INTEGER NOT NULL, `isStar` INTEGER NOT NULL, `isEdited` INTEGER NOT NULL, `messageText` TEXT, `messageSnippet` TEXT, `messageFile` TEXT, `userNameAvatarModel` TEXT, `replyMessage` TEXT, PRIMARY KEY(`localId`, `id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mute_project` (`projectId` INTEGER NOT NULL, `projectName` TEXT, `muteMillis` INTEGER NOT NULL, PRIMARY KEY(`projectId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`companyId` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `name` TEXT, `uid` TEXT, `logoUrl` TEXT, `position` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `hasStarred` INTEGER NOT NULL, `inviteSampleText` TEXT, `inviteSecretWord` TEXT, `isArchived` INTEGER NOT NULL, `isObserved` INTEGER NOT NULL, `isAdded` INTEGER NOT NULL, `isPinned` INTEGER NOT NULL, PRIMARY KEY(`projectId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tickets` (`companyId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `status` TEXT, `priorityWeight` INTEGER NOT NULL, `isBug` INTEGER NOT NULL, `isStarred` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `project` TEXT, `categoryId` INTEGER NOT NULL, `categoryName` TEXT, `authorId` INTEGER NOT NULL, `authorName` TEXT, `assigneeId` INTEGER NOT NULL, `assigneeName` TEXT, `assigneeAvatar` TEXT, `dtaCreate` INTEGER, `dueDate` TEXT, `thumb` TEXT, `unreadEvents` INTEGER NOT NULL, `spentSecondsTotal` INTEGER NOT NULL, `watchers` TEXT, `recurringModel` TEXT, `recurringNotifyOnClose` TEXT, `commentDraft` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unread_events_count` (`companyId` INTEGER NOT NULL, `idProject` INTEGER NOT NULL, `count` TEXT, PRIMARY KEY(`companyId`, `idProject`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unread_messages_count` (`idChannel` INTEGER NOT NULL, `count` INTEGER NOT NULL, `type` TEXT, `isMute` INTEGER NOT NULL, `isHideInChatsList` INTEGER NOT NULL, `messageModel` TEXT, `companyId` INTEGER NOT NULL, PRIMARY KEY(`idChannel`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`isForeign` INTEGER NOT NULL, `id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `role` TEXT, `name` TEXT, `avatarUrl` TEXT, `createDate` INTEGER, `activityDate` INTEGER, `timerActivityDate` INTEGER, `isActive` INTEGER NOT NULL, `timezoneOffset` INTEGER NOT NULL, `projects` TEXT, `email` TEXT, PRIMARY KEY(`id`, `companyId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `workers` (`spentSecAllTime` INTEGER NOT NULL, `dtaDeactivate` INTEGER, `tasksVisibility` INTEGER NOT NULL, `workerProjects` TEXT, `projectsIds` TEXT, `isSharedFromMe` INTEGER NOT NULL, `isForeign` INTEGER NOT NULL, `id` INTEGER NOT NULL, `companyId` INTEGER NOT NULL, `role` TEXT, `name` TEXT, `avatarUrl` TEXT, `createDate` INTEGER, `activityDate` INTEGER, `timerActivityDate` INTEGER, `isActive` INTEGER NOT NULL, `timezoneOffset` INTEGER NOT NULL, `projects` TEXT, `email` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `worker_projects` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1270409c3cedf5743ddec8ad86cb0456')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `comments_drafts`");
        _db.execSQL("DROP TABLE IF EXISTS `companies`");
        _db.execSQL("DROP TABLE IF EXISTS `drafts`");
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        _db.execSQL("DROP TABLE IF EXISTS `events_with_my`");
        _db.execSQL("DROP TABLE IF EXISTS `messages`");
        _db.execSQL("DROP TABLE IF EXISTS `mute_project`");
        _db.execSQL("DROP TABLE IF EXISTS `projects`");
        _db.execSQL("DROP TABLE IF EXISTS `tickets`");
        _db.execSQL("DROP TABLE IF EXISTS `unread_events_count`");
        _db.execSQL("DROP TABLE IF EXISTS `unread_messages_count`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `workers`");
        _db.execSQL("DROP TABLE IF EXISTS `worker_projects`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "1270409c3cedf5743ddec8ad86cb0456", "68ebf5a89cb0291b4bfae2c69ce89dfb");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "channels","comments","comments_drafts","companies","drafts","events","events_with_my","messages","mute_project","projects","tickets","unread_events_count","unread_messages_count","users","workers","worker_projects");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `channels`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `comments_drafts`");
      _db.execSQL("DELETE FROM `companies`");
      _db.execSQL("DELETE FROM `drafts`");
      _db.execSQL("DELETE FROM `events`");
      _db.execSQL("DELETE FROM `events_with_my`");
      _db.execSQL("DELETE FROM `messages`");
      _db.execSQL("DELETE FROM `mute_project`");
      _db.execSQL("DELETE FROM `projects`");
      _db.execSQL("DELETE FROM `tickets`");
      _db.execSQL("DELETE FROM `unread_events_count`");
      _db.execSQL("DELETE FROM `unread_messages_count`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `workers`");
      _db.execSQL("DELETE FROM `worker_projects`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChannelDao.class, ChannelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDao.class, CommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDraftDao.class, CommentDraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompanyDao.class, CompanyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DraftDao.class, DraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventWithMyDao.class, EventWithMyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(IssueDao.class, IssueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MuteProjectDao.class, MuteProjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProjectDao.class, ProjectDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnreadEventsCountDao.class, UnreadEventsCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnreadMessagesCountDao.class, UnreadMessagesCountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkerDao.class, WorkerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkerProjectDao.class, WorkerProjectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public CommentDao commentDao() {
    if (_commentDao != null) {
      return _commentDao;
    } else {
      synchronized(this) {
        if(_commentDao == null) {
          _commentDao = new CommentDao_Impl(this);
        }
        return _commentDao;
      }
    }
  }

  @Override
  public CommentDraftDao commentDraftDao() {
    if (_commentDraftDao != null) {
      return _commentDraftDao;
    } else {
      synchronized(this) {
        if(_commentDraftDao == null) {
          _commentDraftDao = new CommentDraftDao_Impl(this);
        }
        return _commentDraftDao;
      }
    }
  }

  @Override
  public CompanyDao companyDao() {
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
        return _companyDao;
      }
    }
  }

  @Override
  public DraftDao draftDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public EventWithMyDao eventWithMyDao() {
    if (_eventWithMyDao != null) {
      return _eventWithMyDao;
    } else {
      synchronized(this) {
        if(_eventWithMyDao == null) {
          _eventWithMyDao = new EventWithMyDao_Impl(this);
        }
        return _eventWithMyDao;
      }
    }
  }

  @Override
  public IssueDao issueDao() {
    if (_issueDao != null) {
      return _issueDao;
    } else {
      synchronized(this) {
        if(_issueDao == null) {
          _issueDao = new IssueDao_Impl(this);
        }
        return _issueDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public MuteProjectDao muteProjectDao() {
    if (_muteProjectDao != null) {
      return _muteProjectDao;
    } else {
      synchronized(this) {
        if(_muteProjectDao == null) {
          _muteProjectDao = new MuteProjectDao_Impl(this);
        }
        return _muteProjectDao;
      }
    }
  }

  @Override
  public ProjectDao projectDao() {
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }

  @Override
  public UnreadEventsCountDao unreadEventsCountDao() {
    if (_unreadEventsCountDao != null) {
      return _unreadEventsCountDao;
    } else {
      synchronized(this) {
        if(_unreadEventsCountDao == null) {
          _unreadEventsCountDao = new UnreadEventsCountDao_Impl(this);
        }
        return _unreadEventsCountDao;
      }
    }
  }

  @Override
  public UnreadMessagesCountDao unreadMessagesCountDao() {
    if (_unreadMessagesCountDao != null) {
      return _unreadMessagesCountDao;
    } else {
      synchronized(this) {
        if(_unreadMessagesCountDao == null) {
          _unreadMessagesCountDao = new UnreadMessagesCountDao_Impl(this);
        }
        return _unreadMessagesCountDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public WorkerDao workerDao() {
    if (_workerDao != null) {
      return _workerDao;
    } else {
      synchronized(this) {
        if(_workerDao == null) {
          _workerDao = new WorkerDao_Impl(this);
        }
        return _workerDao;
      }
    }
  }

  @Override
  public WorkerProjectDao workerProjectDao() {
    if (_workerProjectDao != null) {
      return _workerProjectDao;
    } else {
      synchronized(this) {
        if(_workerProjectDao == null) {
          _workerProjectDao = new WorkerProjectDao_Impl(this);
        }
        return _workerProjectDao;
      }
    }
  }
}
