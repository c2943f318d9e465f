/*
 * Implements PostDao on top of a Room database that is passed into the constructor. The
 * constructor builds four adapters once: two insert and two delete, each owning its SQL text and
 * binding rules for PostEntity or DownloadEntity rows. The write methods hand entities to these
 * adapters inside transactions. getAllPosts maps every post row into a list, newest uid first.
 * getPostWithDownloads reads one post, records its uid as a key in a map of empty lists, and then
 * calls the private relationship fetch, which fills those lists with DownloadEntity rows whose
 * post_id matches. The keys must be collected before that fetch runs, because the fetch queries
 * only for keys already in the map.
 */
package descargar.historias.de.instagram.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write method wraps its work in a transaction that commits through setTransactionSuccessful
 * and always ends through endTransaction in finally, so an exception rolls back.
 */
public final class PostDaoImpl implements PostDao {
  /**
   * The one database every adapter, query and transaction in this class runs against. Each adapter
   * gets it at construction, so they all share the same connection handling.
   */
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<PostEntity> __insertionAdapterOfPostEntity;

  private final androidx.room.EntityInsertionAdapter<DownloadEntity> __insertionAdapterOfDownloadEntity;

  private final androidx.room.EntityDeletionOrUpdateAdapter<PostEntity> __deletionAdapterOfPostEntity;

  private final androidx.room.EntityDeletionOrUpdateAdapter<DownloadEntity> __deletionAdapterOfDownloadEntity;

  public PostDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Insert adapter for posts. bind fills the twelve placeholders in exactly the column order
    // written in createQuery, so adding or reordering a column means changing both places
    // together.
    this.__insertionAdapterOfPostEntity = new androidx.room.EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflicting row fail the statement with an exception. nullif(?,
        // 0) turns a uid of 0 into NULL, so SQLite assigns the next autoincrement key. For
        // example, a new PostEntity with uid 0 gets a fresh rowid, while uid 7 is inserted as 7
        // and aborts if 7 already exists.
        return "INSERT OR ABORT INTO `PostEntity` (`user_id`,`username`,`full_name`,`profile_picture`,`entry_id`,`thumbnail_url`,`thumbnail_path`,`thumbnail_fetch_id`,`text`,`type`,`entry_url`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final PostEntity value) {
        // Nullable fields are bound as SQL NULL when they are null, because the typed bind calls
        // need a value. The index passed to each call is the placeholder position and must match
        // the column list in the query.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getFullName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFullName());
        }
        if (value.getProfilePicture() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfilePicture());
        }
        if (value.getEntryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEntryId());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumbnailUrl());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getThumbnailPath());
        }
        if (value.getThumbnailFetchId() == null) {
          stmt.bindNull(8);
        } else {
          // thumbnailFetchId is stored as INTEGER through bindLong. Readers turn it back into an
          // Integer and keep NULL as null.
          stmt.bindLong(8, value.getThumbnailFetchId());
        }
        if (value.getText() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getText());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getType());
        }
        if (value.getEntryUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEntryUrl());
        }
        // uid is a primitive, so it is always bound. A value of 0 reaches SQL as NULL through
        // nullif, which lets the database choose the key.
        stmt.bindLong(12, value.getUid());
      }
    };
    // Insert adapter for downloads. It follows the same rules as the post adapter, with six
    // placeholders in the createQuery column order and the same nullif handling for uid.
    this.__insertionAdapterOfDownloadEntity = new androidx.room.EntityInsertionAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `DownloadEntity` (`post_id`,`source_url`,`sourcePath`,`type`,`fetch_request_id`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final DownloadEntity value) {
        // postId holds the uid of the owning PostEntity. The relationship fetch below groups
        // downloads by this value, so a download inserted with a null postId is never attached to
        // any post.
        if (value.getPostId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getPostId());
        }
        if (value.getSourceUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSourceUrl());
        }
        if (value.getSourcePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSourcePath());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getFetchRequestId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFetchRequestId());
        }
        stmt.bindLong(6, value.getUid());
      }
    };
    // Both delete adapters match rows only by uid. Every other field of the entity passed in is
    // ignored, so an entity with a uid that is not in the table deletes nothing.
    this.__deletionAdapterOfPostEntity = new androidx.room.EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PostEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final PostEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__deletionAdapterOfDownloadEntity = new androidx.room.EntityDeletionOrUpdateAdapter<DownloadEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `DownloadEntity` WHERE `uid` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final DownloadEntity value) {
        stmt.bindLong(1, value.getUid());
      }
    };
  }

  @Override
  public void deleteDownloads(final List<DownloadEntity> downloads) {
    // Rejects the call if a suspending transaction is in progress, so this blocking transaction
    // does not mix with a coroutine one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDownloadEntity.handleMultiple(downloads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePost(final PostEntity post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPostEntity.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPostReturningId(final PostEntity post) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPostEntity.insertAndReturnId(post);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllDownloads(final List<DownloadEntity> downloads) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadEntity.insert(downloads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PostWithDownloadsEntity getPostWithDownloads(final int uid) {
    final String _sql = "SELECT * FROM postentity WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder in _sql is bound at index 1 to the requested uid.
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, true, null);
      try {
        // Uses the throwing lookup, so a missing column fails loudly here. The relationship fetch
        // instead tolerates missing columns with -1.
        final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfFullName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
        final int _cursorIndexOfProfilePicture = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
        final int _cursorIndexOfEntryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
        final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
        final int _cursorIndexOfThumbnailPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
        final int _cursorIndexOfThumbnailFetchId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_fetch_id");
        final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfEntryUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "entry_url");
        final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        // Maps each post uid to the list that will hold its downloads. Entries are created empty
        // first so the fetch knows which post_id values to query.
        final androidx.collection.LongSparseArray<ArrayList<DownloadEntity>> _collectionDownloads = new androidx.collection.LongSparseArray<ArrayList<DownloadEntity>>();
        // The first pass only collects keys. Since uid is the primary key, this query yields at
        // most one row.
        while(_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfUid);
          if (_collectionDownloads.get(_tmpKey) == null) {
            _collectionDownloads.put(_tmpKey, new ArrayList<DownloadEntity>());
          }
        }
        // Rewinds to before the first row. The same cursor is read again after the downloads are
        // loaded.
        _cursor.moveToPosition(-1);
        // Fills the lists inside _collectionDownloads in place. The lists are then looked up by
        // the same uid when the result is built.
        __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(_collectionDownloads);
        final PostWithDownloadsEntity _result;
        if(_cursor.moveToFirst()) {
          final PostEntity _tmpPost;
          final boolean _tmp;
          // The post becomes null only if every column, uid included, is NULL. With uid declared
          // NOT NULL, a row that is found always builds a PostEntity.
          _tmp = _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUsername) && _cursor.isNull(_cursorIndexOfFullName) && _cursor.isNull(_cursorIndexOfProfilePicture) && _cursor.isNull(_cursorIndexOfEntryId) && _cursor.isNull(_cursorIndexOfThumbnailUrl) && _cursor.isNull(_cursorIndexOfThumbnailPath) && _cursor.isNull(_cursorIndexOfThumbnailFetchId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfEntryUrl) && _cursor.isNull(_cursorIndexOfUid);
          if (_tmp) {
            _tmpPost = null;
          } else {
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            final String _tmpFullName;
            _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
            final String _tmpProfilePicture;
            _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
            final String _tmpEntryId;
            _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
            final String _tmpThumbnailUrl;
            _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            final String _tmpThumbnailPath;
            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
            final Integer _tmpThumbnailFetchId;
            if (_cursor.isNull(_cursorIndexOfThumbnailFetchId)) {
              _tmpThumbnailFetchId = null;
            } else {
              _tmpThumbnailFetchId = _cursor.getInt(_cursorIndexOfThumbnailFetchId);
            }
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpEntryUrl;
            _tmpEntryUrl = _cursor.getString(_cursorIndexOfEntryUrl);
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _tmpPost = new PostEntity(_tmpUserId,_tmpUsername,_tmpFullName,_tmpProfilePicture,_tmpEntryId,_tmpThumbnailUrl,_tmpThumbnailPath,_tmpThumbnailFetchId,_tmpText,_tmpType,_tmpEntryUrl,_tmpUid);
          }
          ArrayList<DownloadEntity> _tmpDownloadsCollection = null;
          final long _tmpPostKey;
          _tmpPostKey = _cursor.getLong(_cursorIndexOfUid);
          _tmpDownloadsCollection = _collectionDownloads.get(_tmpPostKey);
          // The fallback keeps the downloads list non-null, so a post with no downloads comes back
          // with an empty list.
          if (_tmpDownloadsCollection == null) {
            _tmpDownloadsCollection = new ArrayList<DownloadEntity>();
          }
          _result = new PostWithDownloadsEntity(_tmpPost,_tmpDownloadsCollection);
        } else {
          _result = null;
        }
        // The transaction is marked successful before returning, so the outer finally commits it.
        // The inner finally closes the cursor and releases the statement before that commit
        // happens.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PostEntity> getAllPosts() {
    final String _sql = "SELECT * FROM postentity order by uid desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfUsername = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfFullName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
      final int _cursorIndexOfProfilePicture = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
      final int _cursorIndexOfEntryId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "entry_id");
      final int _cursorIndexOfThumbnailUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_url");
      final int _cursorIndexOfThumbnailPath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfThumbnailFetchId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_fetch_id");
      final int _cursorIndexOfText = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEntryUrl = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "entry_url");
      final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      // The list is sized up front from the cursor's row count.
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        final String _tmpProfilePicture;
        _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
        final String _tmpEntryId;
        _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final String _tmpThumbnailPath;
        _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        final Integer _tmpThumbnailFetchId;
        if (_cursor.isNull(_cursorIndexOfThumbnailFetchId)) {
          _tmpThumbnailFetchId = null;
        } else {
          _tmpThumbnailFetchId = _cursor.getInt(_cursorIndexOfThumbnailFetchId);
        }
        final String _tmpText;
        _tmpText = _cursor.getString(_cursorIndexOfText);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpEntryUrl;
        _tmpEntryUrl = _cursor.getString(_cursorIndexOfEntryUrl);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item = new PostEntity(_tmpUserId,_tmpUsername,_tmpFullName,_tmpProfilePicture,_tmpEntryId,_tmpThumbnailUrl,_tmpThumbnailPath,_tmpThumbnailFetchId,_tmpText,_tmpType,_tmpEntryUrl,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * For each key in _map, appends every DownloadEntity whose post_id equals that key to that key's
   * list. The lists are the caller's own objects, so they are filled in place. Rows whose post_id
   * is not a key are skipped, and an empty map returns without running a query.
   */
  private void __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(
      final androidx.collection.LongSparseArray<ArrayList<DownloadEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into batches of at most 999 bound arguments
    if (_map.size() > 999) {
      // Example: 2500 keys run as three recursive calls of 999, 999 and 502 keys. Each call stays
      // under the limit and runs its own query. The inner maps share the same list objects, so
      // results land in the caller's lists.
      androidx.collection.LongSparseArray<ArrayList<DownloadEntity>> _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<DownloadEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(_tmpInnerMap);
          _tmpInnerMap = new androidx.collection.LongSparseArray<ArrayList<DownloadEntity>>(999);
          _tmpIndex = 0;
        }
      }
      // Sends the leftover keys that did not fill a complete batch of 999.
      if (_tmpIndex > 0) {
        __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `post_id`,`source_url`,`sourcePath`,`type`,`fetch_request_id`,`uid` FROM `DownloadEntity` WHERE `post_id` IN (");
    final int _inputSize = _map.size();
    // Writes one comma-separated placeholder per key, so three keys produce IN (?,?,?).
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize ;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the map's own order, starting at argument index 1 to match the
    // placeholders.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "post_id");
      // Without a post_id column no row can be matched to a key, so the method returns and leaves
      // the lists as they were.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPostId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "post_id");
      final int _cursorIndexOfSourceUrl = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "source_url");
      final int _cursorIndexOfSourcePath = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "sourcePath");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfFetchRequestId = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "fetch_request_id");
      final int _cursorIndexOfUid = androidx.room.util.CursorUtil.getColumnIndex(_cursor, "uid");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<DownloadEntity> _tmpRelation = _map.get(_tmpKey);
        // Rows whose post_id is not a requested key are skipped.
        if (_tmpRelation != null) {
          final DownloadEntity _tmpDownload;
          final Long _tmpPostId;
          // Every column is looked up with the tolerant method. A missing column yields null for
          // nullable fields and 0 for uid instead of throwing.
          if (_cursorIndexOfPostId == -1 || _cursor.isNull(_cursorIndexOfPostId)) {
            _tmpPostId = null;
          } else {
            _tmpPostId = _cursor.getLong(_cursorIndexOfPostId);
          }
          final String _tmpSourceUrl;
          if (_cursorIndexOfSourceUrl == -1) {
            _tmpSourceUrl = null;
          } else {
            _tmpSourceUrl = _cursor.getString(_cursorIndexOfSourceUrl);
          }
          final String _tmpSourcePath;
          if (_cursorIndexOfSourcePath == -1) {
            _tmpSourcePath = null;
          } else {
            _tmpSourcePath = _cursor.getString(_cursorIndexOfSourcePath);
          }
          final String _tmpType;
          if (_cursorIndexOfType == -1) {
            _tmpType = null;
          } else {
            _tmpType = _cursor.getString(_cursorIndexOfType);
          }
          final Integer _tmpFetchRequestId;
          if (_cursorIndexOfFetchRequestId == -1 || _cursor.isNull(_cursorIndexOfFetchRequestId)) {
            _tmpFetchRequestId = null;
          } else {
            _tmpFetchRequestId = _cursor.getInt(_cursorIndexOfFetchRequestId);
          }
          final int _tmpUid;
          if (_cursorIndexOfUid == -1) {
            _tmpUid = 0;
          } else {
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
          }
          _tmpDownload = new DownloadEntity(_tmpPostId,_tmpSourceUrl,_tmpSourcePath,_tmpType,_tmpFetchRequestId,_tmpUid);
          _tmpRelation.add(_tmpDownload);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
