/*
 * Builds the Room database for the PostEntity, DownloadEntity and UserEntity tables.
 * createOpenHelper supplies a schema-version-1 delegate whose callbacks create, drop and validate
 * those tables, stamp an identity hash into room_master_table, and forward create, open and
 * destructive-migration events to any registered callbacks. createInvalidationTracker watches the
 * same three tables for change notifications. The DAO accessors each create one instance lazily
 * with double-checked locking, and that instance is shared for the life of this database object.
 */
package descargar.historias.de.instagram.database;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StorySaverDatabase_Impl extends StorySaverDatabase {
  /**
   * Volatile so that a DAO stored inside the synchronized block is seen fully built by threads
   * that read it without taking the lock.
   */
  private volatile PostDao postDao;

  private volatile UserDao userDao;

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracked table names must match the tables created below. There are no shadow tables or
    // views, so both maps are empty.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "PostEntity","DownloadEntity","UserEntity");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // The 1 passed here is the schema version. Opening a file with a different version needs a
    // migration or a destructive fallback, and the destructive path runs dropAllTables and then
    // createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates all three tables and the bookkeeping table, then records the identity hash.
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Uses IF NOT EXISTS so the create callback does not fail on a table left by an earlier
        // run; column names and types must match the expected maps in onValidateSchema below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PostEntity` (`user_id` TEXT, `username` TEXT, `full_name` TEXT, `profile_picture` TEXT, `entry_id` TEXT, `thumbnail_url` TEXT, `thumbnail_path` TEXT, `thumbnail_fetch_id` INTEGER, `text` TEXT, `type` TEXT, `entry_url` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadEntity` (`post_id` INTEGER, `source_url` TEXT, `sourcePath` TEXT, `type` TEXT, `fetch_request_id` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`user_id` TEXT, `username` TEXT, `full_name` TEXT, `profile_picture` TEXT, `ds_user_id` TEXT, `sessionid` TEXT, `cookie` TEXT, `is_default` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores a single row with id 42. Its hash is the first hash passed to RoomOpenHelper
        // below, which lets a later open recognize the file as having this exact schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cae80d4e5f5949d7dd8744368b21bca')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `PostEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
        // The callback list mCallbacks may be null when none were registered, so each loop guards it.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is set up and before
        // callbacks run, so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration changes the tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPostEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(12);
        _columnsPostEntity.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("username", new androidx.room.util.TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("full_name", new androidx.room.util.TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("profile_picture", new androidx.room.util.TableInfo.Column("profile_picture", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("entry_id", new androidx.room.util.TableInfo.Column("entry_id", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("thumbnail_url", new androidx.room.util.TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("thumbnail_path", new androidx.room.util.TableInfo.Column("thumbnail_path", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("thumbnail_fetch_id", new androidx.room.util.TableInfo.Column("thumbnail_fetch_id", "INTEGER", false, 0, null, 1));
        _columnsPostEntity.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("entry_url", new androidx.room.util.TableInfo.Column("entry_url", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPostEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPostEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPostEntity = new androidx.room.util.TableInfo("PostEntity", _columnsPostEntity, _foreignKeysPostEntity, _indicesPostEntity);
        final androidx.room.util.TableInfo _existingPostEntity = androidx.room.util.TableInfo.read(_db, "PostEntity");
        // Any difference fails the check, such as a missing column, a changed type, or nullability
        // that differs from the CREATE statements above.
        if (! _infoPostEntity.equals(_existingPostEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PostEntity(descargar.historias.de.instagram.database.PostEntity).\n"
                  + " Expected:\n" + _infoPostEntity + "\n"
                  + " Found:\n" + _existingPostEntity);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDownloadEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsDownloadEntity.put("post_id", new androidx.room.util.TableInfo.Column("post_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadEntity.put("source_url", new androidx.room.util.TableInfo.Column("source_url", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("sourcePath", new androidx.room.util.TableInfo.Column("sourcePath", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("type", new androidx.room.util.TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("fetch_request_id", new androidx.room.util.TableInfo.Column("fetch_request_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadEntity.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDownloadEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDownloadEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDownloadEntity = new androidx.room.util.TableInfo("DownloadEntity", _columnsDownloadEntity, _foreignKeysDownloadEntity, _indicesDownloadEntity);
        final androidx.room.util.TableInfo _existingDownloadEntity = androidx.room.util.TableInfo.read(_db, "DownloadEntity");
        if (! _infoDownloadEntity.equals(_existingDownloadEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadEntity(descargar.historias.de.instagram.database.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloadEntity + "\n"
                  + " Found:\n" + _existingDownloadEntity);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsUserEntity = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsUserEntity.put("user_id", new androidx.room.util.TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("username", new androidx.room.util.TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("full_name", new androidx.room.util.TableInfo.Column("full_name", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("profile_picture", new androidx.room.util.TableInfo.Column("profile_picture", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("ds_user_id", new androidx.room.util.TableInfo.Column("ds_user_id", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("sessionid", new androidx.room.util.TableInfo.Column("sessionid", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("cookie", new androidx.room.util.TableInfo.Column("cookie", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("is_default", new androidx.room.util.TableInfo.Column("is_default", "INTEGER", false, 0, null, 1));
        _columnsUserEntity.put("uid", new androidx.room.util.TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesUserEntity = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoUserEntity = new androidx.room.util.TableInfo("UserEntity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final androidx.room.util.TableInfo _existingUserEntity = androidx.room.util.TableInfo.read(_db, "UserEntity");
        if (! _infoUserEntity.equals(_existingUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "UserEntity(descargar.historias.de.instagram.database.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        // Reached only when all three tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Do nothing
      }
    }, "6cae80d4e5f5949d7dd8744368b21bca", "b5f5a7d79cc89f4c519db635c650beee");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper factory from the configuration builds the actual SQLite helper. It uses the
    // configured database name and the callback defined above.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DownloadEntity`");
      _db.execSQL("DELETE FROM `PostEntity`");
      _db.execSQL("DELETE FROM `UserEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public PostDao postDao() {
    // Fast path without the lock. The second null check inside the lock ensures that concurrent
    // first callers still create only one PostDaoImpl.
    if (postDao != null) {
      return postDao;
    } else {
      synchronized(this) {
        if(postDao == null) {
          postDao = new PostDaoImpl(this);
        }
        return postDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Uses the same double-checked lazy creation as postDao, so exactly one UserDaoImpl is built
    // for this database.
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }
}
