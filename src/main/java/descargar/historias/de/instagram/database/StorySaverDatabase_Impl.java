package descargar.historias.de.instagram.database;

import androidx.room.l;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class StorySaverDatabase_Impl extends StorySaverDatabase {
  private volatile PostDao postDao;

  private volatile UserDao userDao;

  @Override
  protected androidx.room.g_2 f() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.g_2(this, _shadowTablesMap, _viewTables, "PostEntity","DownloadEntity","UserEntity");
  }

  @Override
  protected e.q.a.c g(androidx.room.a configuration) {
    // The version passed here is 1, so an existing file with any other version goes through the
    // migration path, not the create path.
    final l _openCallback = new l(configuration, new l.a(1) {
      @Override
      public void a(e.q.a.b _db) {
        // Uses IF NOT EXISTS so the create callback does not fail on a table left by an earlier
        // run; column names and types must match the expected maps in g below.
        _db.C("CREATE TABLE IF NOT EXISTS `PostEntity` (`user_id` TEXT, `username` TEXT, `full_name` TEXT, `profile_picture` TEXT, `entry_id` TEXT, `thumbnail_url` TEXT, `thumbnail_path` TEXT, `thumbnail_fetch_id` INTEGER, `text` TEXT, `type` TEXT, `entry_url` TEXT, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.C("CREATE TABLE IF NOT EXISTS `DownloadEntity` (`post_id` INTEGER, `source_url` TEXT, `sourcePath` TEXT, `type` TEXT, `fetch_request_id` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.C("CREATE TABLE IF NOT EXISTS `UserEntity` (`user_id` TEXT, `username` TEXT, `full_name` TEXT, `profile_picture` TEXT, `ds_user_id` TEXT, `sessionid` TEXT, `cookie` TEXT, `is_default` INTEGER, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The master table holds one row (id 42) with the schema identity hash, which must equal
        // the first hash given to the open callback below.
        _db.C("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row even if the create callback runs again.
        _db.C("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6cae80d4e5f5949d7dd8744368b21bca')");
      }

      @Override
      public void b(e.q.a.b _db) {
        _db.C("DROP TABLE IF EXISTS `PostEntity`");
        _db.C("DROP TABLE IF EXISTS `DownloadEntity`");
        _db.C("DROP TABLE IF EXISTS `UserEntity`");
        // The callback list g may be null when none were registered, so each loop guards it.
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(e.q.a.b _db) {
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(e.q.a.b _db) {
        a_4 = _db;
        n(_db);
        if (g != null) {
          final int _size = g.size();
          for (int _i = 0; _i < _size; _i++) {
            g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void f(e.q.a.b _db) {
        androidx.room.s.c.a(_db);
      }

      @Override
      protected l.b g(e.q.a.b _db) {
        // The map size of 12 matches the twelve PostEntity columns.
        final HashMap<String, androidx.room.s.f_2.a> _columnsPostEntity = new HashMap<String, androidx.room.s.f_2.a>(12);
        _columnsPostEntity.put("user_id", new androidx.room.s.f_2.a("user_id", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("username", new androidx.room.s.f_2.a("username", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("full_name", new androidx.room.s.f_2.a("full_name", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("profile_picture", new androidx.room.s.f_2.a("profile_picture", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("entry_id", new androidx.room.s.f_2.a("entry_id", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("thumbnail_url", new androidx.room.s.f_2.a("thumbnail_url", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("thumbnail_path", new androidx.room.s.f_2.a("thumbnail_path", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("thumbnail_fetch_id", new androidx.room.s.f_2.a("thumbnail_fetch_id", "INTEGER", false, 0, null, 1));
        _columnsPostEntity.put("text", new androidx.room.s.f_2.a("text", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("type", new androidx.room.s.f_2.a("type", "TEXT", false, 0, null, 1));
        _columnsPostEntity.put("entry_url", new androidx.room.s.f_2.a("entry_url", "TEXT", false, 0, null, 1));
        // uid is the only not-null column and is primary key position 1; every other column is
        // nullable with no default.
        _columnsPostEntity.put("uid", new androidx.room.s.f_2.a("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.s.f_2.b> _foreignKeysPostEntity = new HashSet<androidx.room.s.f_2.b>(0);
        final HashSet<androidx.room.s.f_2.d_2> _indicesPostEntity = new HashSet<androidx.room.s.f_2.d_2>(0);
        final androidx.room.s.f_2 _infoPostEntity = new androidx.room.s.f_2("PostEntity", _columnsPostEntity, _foreignKeysPostEntity, _indicesPostEntity);
        final androidx.room.s.f_2 _existingPostEntity = androidx.room.s.f_2.a(_db, "PostEntity");
        // A mismatch returns a failure result naming the table and showing both the expected and
        // the found layout, rather than throwing here.
        if (! _infoPostEntity.equals(_existingPostEntity)) {
          return new l.b(false, "PostEntity(descargar.historias.de.instagram.database.PostEntity).\n"
                  + " Expected:\n" + _infoPostEntity + "\n"
                  + " Found:\n" + _existingPostEntity);
        }
        // The size of 6 matches the DownloadEntity columns.
        final HashMap<String, androidx.room.s.f_2.a> _columnsDownloadEntity = new HashMap<String, androidx.room.s.f_2.a>(6);
        _columnsDownloadEntity.put("post_id", new androidx.room.s.f_2.a("post_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadEntity.put("source_url", new androidx.room.s.f_2.a("source_url", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("sourcePath", new androidx.room.s.f_2.a("sourcePath", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("type", new androidx.room.s.f_2.a("type", "TEXT", false, 0, null, 1));
        _columnsDownloadEntity.put("fetch_request_id", new androidx.room.s.f_2.a("fetch_request_id", "INTEGER", false, 0, null, 1));
        _columnsDownloadEntity.put("uid", new androidx.room.s.f_2.a("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.s.f_2.b> _foreignKeysDownloadEntity = new HashSet<androidx.room.s.f_2.b>(0);
        final HashSet<androidx.room.s.f_2.d_2> _indicesDownloadEntity = new HashSet<androidx.room.s.f_2.d_2>(0);
        final androidx.room.s.f_2 _infoDownloadEntity = new androidx.room.s.f_2("DownloadEntity", _columnsDownloadEntity, _foreignKeysDownloadEntity, _indicesDownloadEntity);
        final androidx.room.s.f_2 _existingDownloadEntity = androidx.room.s.f_2.a(_db, "DownloadEntity");
        if (! _infoDownloadEntity.equals(_existingDownloadEntity)) {
          return new l.b(false, "DownloadEntity(descargar.historias.de.instagram.database.DownloadEntity).\n"
                  + " Expected:\n" + _infoDownloadEntity + "\n"
                  + " Found:\n" + _existingDownloadEntity);
        }
        // The size of 9 matches the UserEntity columns.
        final HashMap<String, androidx.room.s.f_2.a> _columnsUserEntity = new HashMap<String, androidx.room.s.f_2.a>(9);
        _columnsUserEntity.put("user_id", new androidx.room.s.f_2.a("user_id", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("username", new androidx.room.s.f_2.a("username", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("full_name", new androidx.room.s.f_2.a("full_name", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("profile_picture", new androidx.room.s.f_2.a("profile_picture", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("ds_user_id", new androidx.room.s.f_2.a("ds_user_id", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("sessionid", new androidx.room.s.f_2.a("sessionid", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("cookie", new androidx.room.s.f_2.a("cookie", "TEXT", false, 0, null, 1));
        _columnsUserEntity.put("is_default", new androidx.room.s.f_2.a("is_default", "INTEGER", false, 0, null, 1));
        _columnsUserEntity.put("uid", new androidx.room.s.f_2.a("uid", "INTEGER", true, 1, null, 1));
        final HashSet<androidx.room.s.f_2.b> _foreignKeysUserEntity = new HashSet<androidx.room.s.f_2.b>(0);
        final HashSet<androidx.room.s.f_2.d_2> _indicesUserEntity = new HashSet<androidx.room.s.f_2.d_2>(0);
        final androidx.room.s.f_2 _infoUserEntity = new androidx.room.s.f_2("UserEntity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final androidx.room.s.f_2 _existingUserEntity = androidx.room.s.f_2.a(_db, "UserEntity");
        if (! _infoUserEntity.equals(_existingUserEntity)) {
          return new l.b(false, "UserEntity(descargar.historias.de.instagram.database.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        // Succeeds only when all three tables matched.
        return new l.b(true, null);
      }

      @Override
      public void e(e.q.a.b db) {
        // Do nothing
      }
    }, "6cae80d4e5f5949d7dd8744368b21bca", "b5f5a7d79cc89f4c519db635c650beee");
    // Builds the open helper config from the context, database name and the callback above, then
    // hands it to the configured factory.
    final e.q.a.c.b.a _sqliteConfigBuilder = e.q.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final e.q.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  public PostDao getPostDao() {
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
  public UserDao getUserDao() {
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
