/*
 * Stores and reads user account rows (ids, names, picture link, ds_user_id, session id, cookie and
 * a default flag) in the UserEntity table through Room. The constructor builds an insertion
 * adapter, an update adapter and two shared statements once, and the public methods reuse them.
 * Writes bind entity fields to numbered placeholders. getAll turns cursor rows back into
 * UserEntity objects. The Boolean default flag is stored as 1, 0 or NULL and read back with any
 * nonzero value as true, so the same field goes through both mappings.
 */
package descargar.historias.de.instagram.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for UserEntity rows. Every write runs inside beginTransaction(),
 * setTransactionSuccessful() and endTransaction(). endTransaction() sits in a finally block, so it
 * runs even when the statement throws. setTransactionSuccessful() is reached only after the
 * statement succeeds.
 */
public final class UserDaoImpl implements UserDao {
    /**
     * Database that every adapter and shared statement is bound to; each method begins and ends
     * its transaction on this same object.
     */
    private final RoomDatabase __db;

    /**
     * Used by both insert and insertAll, so a change to its SQL or bind order affects single and
     * bulk saves alike.
     */
    private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

    /**
     * Wraps an UPDATE OR ABORT keyed on uid: on a constraint conflict SQLite aborts the statement
     * and undoes its changes instead of replacing a row.
     */
    private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

    /**
     * Takes no placeholders, so callers acquire and execute it without binding anything.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearDefault;

    /**
     * Has one placeholder, bound by deleteById between acquire and execute.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Building these objects does not run SQL; a shared statement is handed out by acquire() and
     * must come back through release() so later calls can reuse it.
     */
    public UserDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
                @Override
                public String createQuery() {
                    // nullif turns a uid of 0 into NULL, so a new entity with uid 0 leaves the key
                    // for the database to assign. OR REPLACE makes a row with the same uid take the
                    // old row's place, as the DAO declares.
                    return "INSERT OR REPLACE INTO `UserEntity` (`user_id`,`username`,`full_name`,`profile_picture`,`ds_user_id`,`sessionid`,`cookie`,`is_default`,`uid`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
                }

                @Override
                public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
                    // Placeholders are 1-based and follow the column list in createQuery, so
                    // reordering either side alone writes values into the wrong columns.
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
                    if (value.getDsUserId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getDsUserId());
                    }
                    if (value.getSessionId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getSessionId());
                    }
                    if (value.getCookie() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getCookie());
                    }
                    // Maps the Boolean flag to an integer: TRUE binds 1, FALSE binds 0 and null
                    // binds NULL, so three states survive the round trip through getAll.
                    final Integer _tmp;
                    if (value.isDefault() == null) {
                        _tmp = null;
                    } else {
                        _tmp = value.isDefault() ? 1 : 0;
                    }
                    if (_tmp == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindLong(8, _tmp);
                    }
                    stmt.bindLong(9, value.getUid());
                }
            };
        // The deletion adapter is built but never kept.
        new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
                @Override
                public String createQuery() {
                    return "DELETE FROM `UserEntity` WHERE `uid` = ?";
                }

                @Override
                public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
                    stmt.bindLong(1, value.getUid());
                }
            };
        this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
                @Override
                public String createQuery() {
                    return "UPDATE OR ABORT `UserEntity` SET `user_id` = ?,`username` = ?,`full_name` = ?,`profile_picture` = ?,`ds_user_id` = ?,`sessionid` = ?,`cookie` = ?,`is_default` = ?,`uid` = ? WHERE `uid` = ?";
                }

                // Placeholders 1 to 8 are bound exactly as in the insertion adapter, so both
                // adapters must change together when a column is added.
                @Override
                public void bind(final SupportSQLiteStatement stmt, final UserEntity value) {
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
                    if (value.getDsUserId() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindString(5, value.getDsUserId());
                    }
                    if (value.getSessionId() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindString(6, value.getSessionId());
                    }
                    if (value.getCookie() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, value.getCookie());
                    }
                    final Integer _tmp;
                    if (value.isDefault() == null) {
                        _tmp = null;
                    } else {
                        _tmp = value.isDefault() ? 1 : 0;
                    }
                    if (_tmp == null) {
                        stmt.bindNull(8);
                    } else {
                        stmt.bindLong(8, _tmp);
                    }
                    // Placeholder 9 sets uid and placeholder 10 selects the row. Both take getUid(), so
                    // the key never changes through this statement.
                    stmt.bindLong(9, value.getUid());
                    stmt.bindLong(10, value.getUid());
                }
            };
        this.__preparedStmtOfClearDefault = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE userentity SET is_default = 0";
                return _query;
            }
        };
        // The single uid placeholder keeps the compiled SQL the same for every id, which is what
        // lets one shared statement serve all calls.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM userentity WHERE uid = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final UserEntity user) {
        // No enclosing transaction is opened by the caller here. The insert result is returned
        // only after setTransactionSuccessful(), so a failed insert throws instead of returning.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The value returned is the SQLite row id of the inserted row; when uid was 0 the
            // database chose the key, and this id is how the caller learns it.
            final long _result = this.__insertionAdapterOfUserEntity.insertAndReturnId(user);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteById(final Integer userId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        // A null id binds NULL, and `uid = NULL` is never true in SQL, so deleteById(null) deletes
        // nothing and raises no error.
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, userId);
        }
        this.__db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so deleting a uid that is not present
            // succeeds silently.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement goes back to the shared pool after endTransaction(), whether or not executeUpdateDelete() threw.
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Clears the default flag on every user.
     */
    @Override
    public void clearDefault() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearDefault.acquire();
        this.__db.beginTransaction();
        try {
            // One UPDATE touches every row, so rows whose flag was NULL also end up 0, and after
            // commit getAll reports false for every user.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearDefault.release(_stmt);
        }
    }

    /**
     * Saves the given users: a row with the same uid is replaced, any other user is added.
     */
    @Override
    public void insertAll(final List<UserEntity> userEntities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list is applied in one transaction. If one row fails, none of the writes
            // are kept. An empty list changes nothing.
            this.__insertionAdapterOfUserEntity.insert(userEntities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<UserEntity> getAll() {
        // No ORDER BY is given, so the list order is whatever SQLite returns and callers should
        // not rely on it.
        final String _sql = "SELECT * FROM userentity";
        // Takes a pooled query object with zero arguments; the finally block hands it back with
        // release().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // Passing false means the cursor is read directly rather than copied first, and no
        // cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are looked up once by column name before the loop; a missing column throws
            // IllegalArgumentException before any row is read.
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
            final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "full_name");
            final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
            final int _cursorIndexOfDsUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "ds_user_id");
            final int _cursorIndexOfSessionid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionid");
            final int _cursorIndexOfCookie = CursorUtil.getColumnIndexOrThrow(_cursor, "cookie");
            final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserEntity _item;
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                final String _tmpUsername;
                _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                final String _tmpFullName;
                _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                final String _tmpProfilePicture;
                _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
                final String _tmpDsUserId;
                _tmpDsUserId = _cursor.getString(_cursorIndexOfDsUserId);
                final String _tmpSessionid;
                _tmpSessionid = _cursor.getString(_cursorIndexOfSessionid);
                final String _tmpCookie;
                _tmpCookie = _cursor.getString(_cursorIndexOfCookie);
                final Boolean _tmpIsDefault;
                final Integer _tmp;
                // Checks for NULL first because getInt on a NULL column returns 0, which would
                // turn an unset flag into false.
                if (_cursor.isNull(_cursorIndexOfIsDefault)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                }
                if (_tmp == null) {
                    _tmpIsDefault = null;
                } else {
                    // Any nonzero value counts as true, so a stored 2 reads back as TRUE just like
                    // 1.
                    _tmpIsDefault = _tmp != 0;
                }
                final int _tmpUid;
                // uid is read as an int and passed to the constructor along with the eight other
                // columns in declaration order.
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item = new UserEntity(_tmpUserId,_tmpUsername,_tmpFullName,_tmpProfilePicture,_tmpDsUserId,_tmpSessionid,_tmpCookie,_tmpIsDefault,_tmpUid);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if building an entity throws, so the cursor is closed and the pooled query
            // returned on every path.
            _cursor.close();
            _statement.release();
        }
    }
}
