package descargar.historias.de.instagram.database;

import android.database.Cursor;

import androidx.room.j;
import androidx.room.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Each write method wraps its work in a transaction that commits through s and always ends through
 * h in finally, so an exception rolls back.
 */
public final class PostDaoImpl implements PostDao {
  private final j __db;

  private final androidx.room.c<PostEntity> __insertionAdapterOfPostEntity;

  private final androidx.room.c<DownloadEntity> __insertionAdapterOfDownloadEntity;

  private final androidx.room.b<PostEntity> __deletionAdapterOfPostEntity;

  private final androidx.room.b<DownloadEntity> __deletionAdapterOfDownloadEntity;

  public PostDaoImpl(final j __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new androidx.room.c<PostEntity>(__db) {
      @Override
      public String d() {
        // nullif(?, 0) turns a uid of 0 into NULL, letting AUTOINCREMENT assign a fresh key; any
        // nonzero uid is inserted as given and aborts on a duplicate.
        return "INSERT OR ABORT INTO `PostEntity` (`user_id`,`username`,`full_name`,`profile_picture`,`entry_id`,`thumbnail_url`,`thumbnail_path`,`thumbnail_fetch_id`,`text`,`type`,`entry_url`,`uid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(final e.q.a.f_2 stmt, final PostEntity value) {
        // Each nullable field is bound as SQL NULL when absent; index order must match the column
        // list in the INSERT text.
        if (value.getUserId() == null) {
          stmt.J0(1);
        } else {
          stmt.D(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.J0(2);
        } else {
          stmt.D(2, value.getUsername());
        }
        if (value.getFullName() == null) {
          stmt.J0(3);
        } else {
          stmt.D(3, value.getFullName());
        }
        if (value.getProfilePicture() == null) {
          stmt.J0(4);
        } else {
          stmt.D(4, value.getProfilePicture());
        }
        if (value.getEntryId() == null) {
          stmt.J0(5);
        } else {
          stmt.D(5, value.getEntryId());
        }
        if (value.getThumbnailUrl() == null) {
          stmt.J0(6);
        } else {
          stmt.D(6, value.getThumbnailUrl());
        }
        if (value.getThumbnailPath() == null) {
          stmt.J0(7);
        } else {
          stmt.D(7, value.getThumbnailPath());
        }
        if (value.getThumbnailFetchId() == null) {
          stmt.J0(8);
        } else {
          stmt.g0(8, value.getThumbnailFetchId());
        }
        if (value.getText() == null) {
          stmt.J0(9);
        } else {
          stmt.D(9, value.getText());
        }
        if (value.getType() == null) {
          stmt.J0(10);
        } else {
          stmt.D(10, value.getType());
        }
        if (value.getEntryUrl() == null) {
          stmt.J0(11);
        } else {
          stmt.D(11, value.getEntryUrl());
        }
        // uid is bound even when 0, and the nullif in the statement turns that into NULL.
        stmt.g0(12, value.getUid());
      }
    };
    this.__insertionAdapterOfDownloadEntity = new androidx.room.c<DownloadEntity>(__db) {
      @Override
      public String d() {
        // As with posts, a uid of 0 becomes NULL so the database assigns the key.
        return "INSERT OR ABORT INTO `DownloadEntity` (`post_id`,`source_url`,`sourcePath`,`type`,`fetch_request_id`,`uid`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void g(final e.q.a.f_2 stmt, final DownloadEntity value) {
        if (value.getPostId() == null) {
          stmt.J0(1);
        } else {
          stmt.g0(1, value.getPostId());
        }
        if (value.getSourceUrl() == null) {
          stmt.J0(2);
        } else {
          stmt.D(2, value.getSourceUrl());
        }
        if (value.getSourcePath() == null) {
          stmt.J0(3);
        } else {
          stmt.D(3, value.getSourcePath());
        }
        if (value.getType() == null) {
          stmt.J0(4);
        } else {
          stmt.D(4, value.getType());
        }
        if (value.getFetchRequestId() == null) {
          stmt.J0(5);
        } else {
          stmt.g0(5, value.getFetchRequestId());
        }
        stmt.g0(6, value.getUid());
      }
    };
    this.__deletionAdapterOfPostEntity = new androidx.room.b<PostEntity>(__db) {
      @Override
      public String d() {
        // Deletes match on uid only; other fields of the passed value are ignored.
        return "DELETE FROM `PostEntity` WHERE `uid` = ?";
      }

      @Override
      public void g(final e.q.a.f_2 stmt, final PostEntity value) {
        stmt.g0(1, value.getUid());
      }
    };
    this.__deletionAdapterOfDownloadEntity = new androidx.room.b<DownloadEntity>(__db) {
      @Override
      public String d() {
        return "DELETE FROM `DownloadEntity` WHERE `uid` = ?";
      }

      @Override
      public void g(final e.q.a.f_2 stmt, final DownloadEntity value) {
        stmt.g0(1, value.getUid());
      }
    };
  }

  @Override
  public void insertDownloads(final List<DownloadEntity> downloads) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfDownloadEntity.i(downloads);
      __db.s();
    } finally {
      __db.h();
    }
  }

  @Override
  public void insertPost(final PostEntity post) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfPostEntity.h(post);
      __db.s();
    } finally {
      __db.h();
    }
  }

  @Override
  public long insertPostReturningId(final PostEntity post) {
    __db.b();
    __db.c();
    try {
      long _result = __insertionAdapterOfPostEntity.j(post);
      __db.s();
      return _result;
    } finally {
      __db.h();
    }
  }

  @Override
  public void insertAllDownloads(final ArrayList<DownloadEntity> all) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfDownloadEntity.h(all);
      __db.s();
    } finally {
      __db.h();
    }
  }

  @Override
  public PostWithDownloadsEntity getPostWithDownloads(final int uid) {
    final String _sql = "SELECT * FROM postentity WHERE uid = ?";
    final m _statement = m.B(_sql, 1);
    int _argIndex = 1;
    _statement.g0(_argIndex, uid);
    __db.b();
    // The post row and its downloads are read inside one transaction so both come from the same
    // snapshot.
    __db.c();
    try {
      final Cursor _cursor = androidx.room.s.c.c(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUserId = androidx.room.s.b.c(_cursor, "user_id");
        final int _cursorIndexOfUsername = androidx.room.s.b.c(_cursor, "username");
        final int _cursorIndexOfFullName = androidx.room.s.b.c(_cursor, "full_name");
        final int _cursorIndexOfProfilePicture = androidx.room.s.b.c(_cursor, "profile_picture");
        final int _cursorIndexOfEntryId = androidx.room.s.b.c(_cursor, "entry_id");
        final int _cursorIndexOfThumbnailUrl = androidx.room.s.b.c(_cursor, "thumbnail_url");
        final int _cursorIndexOfThumbnailPath = androidx.room.s.b.c(_cursor, "thumbnail_path");
        final int _cursorIndexOfThumbnailFetchId = androidx.room.s.b.c(_cursor, "thumbnail_fetch_id");
        final int _cursorIndexOfText = androidx.room.s.b.c(_cursor, "text");
        final int _cursorIndexOfType = androidx.room.s.b.c(_cursor, "type");
        final int _cursorIndexOfEntryUrl = androidx.room.s.b.c(_cursor, "entry_url");
        final int _cursorIndexOfUid = androidx.room.s.b.c(_cursor, "uid");
        final e.e.d_2<ArrayList<DownloadEntity>> _collectionDownloads = new e.e.d_2<ArrayList<DownloadEntity>>();
        // First pass: seed an empty list for each uid so the relation fetch knows which post_id
        // keys to look up.
        while(_cursor.moveToNext()) {
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfUid);
          if (_collectionDownloads.f(_tmpKey) == null) {
            _collectionDownloads.k(_tmpKey, new ArrayList<DownloadEntity>());
          }
        }
        // Rewind so the second pass, moveToFirst, reads the row again.
        _cursor.moveToPosition(-1);
        __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(_collectionDownloads);
        final PostWithDownloadsEntity _result;
        if(_cursor.moveToFirst()) {
          final PostEntity _tmpPost;
          final boolean _tmp;
          // The post is null only when every column, uid included, is NULL.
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
          _tmpDownloadsCollection = _collectionDownloads.f(_tmpPostKey);
          if (_tmpDownloadsCollection == null) {
            _tmpDownloadsCollection = new ArrayList<DownloadEntity>();
          }
          _result = new PostWithDownloadsEntity(_tmpPost,_tmpDownloadsCollection);
        } else {
          _result = null;
        }
        __db.s();
        return _result;
      } finally {
        _cursor.close();
        _statement.R();
      }
    } finally {
      __db.h();
    }
  }

  @Override
  public List<PostEntity> getAllPosts() {
    final String _sql = "SELECT * FROM postentity order by uid desc";
    final m _statement = m.B(_sql, 0);
    __db.b();
    final Cursor _cursor = androidx.room.s.c.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = androidx.room.s.b.c(_cursor, "user_id");
      final int _cursorIndexOfUsername = androidx.room.s.b.c(_cursor, "username");
      final int _cursorIndexOfFullName = androidx.room.s.b.c(_cursor, "full_name");
      final int _cursorIndexOfProfilePicture = androidx.room.s.b.c(_cursor, "profile_picture");
      final int _cursorIndexOfEntryId = androidx.room.s.b.c(_cursor, "entry_id");
      final int _cursorIndexOfThumbnailUrl = androidx.room.s.b.c(_cursor, "thumbnail_url");
      final int _cursorIndexOfThumbnailPath = androidx.room.s.b.c(_cursor, "thumbnail_path");
      final int _cursorIndexOfThumbnailFetchId = androidx.room.s.b.c(_cursor, "thumbnail_fetch_id");
      final int _cursorIndexOfText = androidx.room.s.b.c(_cursor, "text");
      final int _cursorIndexOfType = androidx.room.s.b.c(_cursor, "type");
      final int _cursorIndexOfEntryUrl = androidx.room.s.b.c(_cursor, "entry_url");
      final int _cursorIndexOfUid = androidx.room.s.b.c(_cursor, "uid");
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
      _statement.R();
    }
  }

  private void __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(
      final e.e.d_2<ArrayList<DownloadEntity>> _map) {
    // With no keys, no query is issued.
    if (_map.i()) {
      return;
    }
    // Split large key sets into batches of at most 999 bound arguments
    if (_map.n() > 999) {
      e.e.d_2<ArrayList<DownloadEntity>> _tmpInnerMap = new e.e.d_2<ArrayList<DownloadEntity>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.n();
      while (_mapIndex < _limit) {
        _tmpInnerMap.k(_map.j(_mapIndex), _map.o(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(_tmpInnerMap);
          _tmpInnerMap = new e.e.d_2<ArrayList<DownloadEntity>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipdownloadAsdescargarHistoriasDeInstagramDatabaseDownloadEntity(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = androidx.room.s.e_2.b();
    _stringBuilder.append("SELECT `post_id`,`source_url`,`sourcePath`,`type`,`fetch_request_id`,`uid` FROM `DownloadEntity` WHERE `post_id` IN (");
    final int _inputSize = _map.n();
    // Appends one placeholder per key, so the argument count must equal the map size.
    androidx.room.s.e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize ;
    final m _stmt = m.B(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.n(); i++) {
      final long _item = _map.j(i);
      _stmt.g0(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = androidx.room.s.c.c(__db, _stmt, false, null);
    try {
      // If the result has no post_id column, rows cannot be matched to posts and every list stays
      // as it was.
      final int _itemKeyIndex = androidx.room.s.b.b(_cursor, "post_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfPostId = androidx.room.s.b.b(_cursor, "post_id");
      final int _cursorIndexOfSourceUrl = androidx.room.s.b.b(_cursor, "source_url");
      final int _cursorIndexOfSourcePath = androidx.room.s.b.b(_cursor, "sourcePath");
      final int _cursorIndexOfType = androidx.room.s.b.b(_cursor, "type");
      final int _cursorIndexOfFetchRequestId = androidx.room.s.b.b(_cursor, "fetch_request_id");
      final int _cursorIndexOfUid = androidx.room.s.b.b(_cursor, "uid");
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<DownloadEntity> _tmpRelation = _map.f(_tmpKey);
        // Rows whose post_id is not a requested key are skipped.
        if (_tmpRelation != null) {
          final DownloadEntity _tmpDownload;
          final Long _tmpPostId;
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
            // A missing uid column gives 0, while missing nullable columns give null.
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
