/*
 * Implements the music-table data access on top of a RoomDatabase. The constructor builds one
 * insertion adapter and one update adapter; each binds every MusicBean field to fixed SQL, and
 * each write method runs its adapter inside its own transaction. The two read methods take a
 * pooled statement, run a fixed SELECT, turn each cursor row into a new MusicBean by column name,
 * and free the cursor and statement in finally blocks. Every method uses the same database handle,
 * and each first checks that the caller is not inside a suspending transaction.
 */
package music.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvono.musichaoting.database.bean.MusicBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MusicDaoImpl implements MusicDao {
  /**
   * Database handle used by both adapters and by every query and transaction in this class.
   */
  public final RoomDatabase __db;

  /**
   * Used by insert and insertAll. Its INSERT OR REPLACE means a bean whose id already exists
   * overwrites that row instead of failing.
   */
  public final EntityInsertionAdapter<MusicBean> __insertionAdapterOfMusicBean;

  /**
   * Used by update. It binds the whole row, then the id again for the WHERE clause.
   */
  public final EntityDeletionOrUpdateAdapter<MusicBean> __updateAdapterOfMusicBean;

  public MusicDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMusicBean = new EntityInsertionAdapter<MusicBean>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders in column order. bind must fill positions 1 to 14 in exactly this
        // order, so adding a column means changing both this string and bind.
        return "INSERT OR REPLACE INTO `tb_local_music` (`id`,`title`,`artist`,`album`,`albumId`,`duration`,`size`,`songUrl`,`addTime`,`firstChar`,`userSheet`,`sheetTime`,`songType`,`imageUrl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBean value) {
        // Numeric fields are bound with bindLong and no null check. Each string field below binds
        // SQL NULL when it is null, because bindString does not accept null.
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.artist == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.artist);
        }
        if (value.album == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.album);
        }
        stmt.bindLong(5, value.albumId);
        stmt.bindLong(6, value.duration);
        stmt.bindLong(7, value.size);
        if (value.songUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.songUrl);
        }
        stmt.bindLong(9, value.addTime);
        if (value.firstChar == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.firstChar);
        }
        // userSheet and songType are bound as longs here but read back with getInt in the queries.
        stmt.bindLong(11, value.userSheet);
        stmt.bindLong(12, value.sheetTime);
        stmt.bindLong(13, value.songType);
        if (value.imageUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.imageUrl);
        }
      }
    };
    this.__updateAdapterOfMusicBean = new EntityDeletionOrUpdateAdapter<MusicBean>(__db) {
      @Override
      public String createQuery() {
        // Sets id from the bean and also matches on it, so the row keeps its id. UPDATE OR ABORT
        // makes a constraint violation fail the statement instead of replacing another row.
        return "UPDATE OR ABORT `tb_local_music` SET `id` = ?,`title` = ?,`artist` = ?,`album` = ?,`albumId` = ?,`duration` = ?,`size` = ?,`songUrl` = ?,`addTime` = ?,`firstChar` = ?,`userSheet` = ?,`sheetTime` = ?,`songType` = ?,`imageUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicBean value) {
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.artist == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.artist);
        }
        if (value.album == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.album);
        }
        stmt.bindLong(5, value.albumId);
        stmt.bindLong(6, value.duration);
        stmt.bindLong(7, value.size);
        if (value.songUrl == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.songUrl);
        }
        stmt.bindLong(9, value.addTime);
        if (value.firstChar == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.firstChar);
        }
        stmt.bindLong(11, value.userSheet);
        stmt.bindLong(12, value.sheetTime);
        stmt.bindLong(13, value.songType);
        if (value.imageUrl == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.imageUrl);
        }
        // Position 15 fills WHERE id = ?. A bean whose id matches no row changes nothing and
        // raises no error.
        stmt.bindLong(15, value.id);
      }
    };
  }

  @Override
  public void insertAll(final List<MusicBean> dataList) {
    // Stops this blocking write from being called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the batch all-or-nothing. For example, if the third of three beans
    // throws, setTransactionSuccessful is skipped and the first two are rolled back as well.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicBean.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction. It commits only if setTransactionSuccessful ran before it.
      __db.endTransaction();
    }
  }

  @Override
  public List<MusicBean> getSongsOrderedByDuration() {
    // Keeps only rows with songType 0, shortest duration first. The order of rows with equal
    // durations is left to SQLite.
    final String _sql = "select * from tb_local_music where songType == 0 order by duration ASC";
    // Zero bind arguments because the SQL has no placeholders. The statement comes from a shared
    // pool and must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is used as returned, not first copied into memory, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSongUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songUrl");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfFirstChar = CursorUtil.getColumnIndexOrThrow(_cursor, "firstChar");
      final int _cursorIndexOfUserSheet = CursorUtil.getColumnIndexOrThrow(_cursor, "userSheet");
      final int _cursorIndexOfSheetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sheetTime");
      final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      // Sized to the row count. No matching rows gives an empty list, never null.
      final List<MusicBean> _result = new ArrayList<MusicBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicBean _item;
        _item = new MusicBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // Each string column is checked with isNull so that SQL NULL becomes a Java null instead
        // of going through getString.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _item.artist = null;
        } else {
          _item.artist = _cursor.getString(_cursorIndexOfArtist);
        }
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _item.album = null;
        } else {
          _item.album = _cursor.getString(_cursorIndexOfAlbum);
        }
        // Numeric columns are read with no isNull check, unlike the string columns.
        _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        if (_cursor.isNull(_cursorIndexOfSongUrl)) {
          _item.songUrl = null;
        } else {
          _item.songUrl = _cursor.getString(_cursorIndexOfSongUrl);
        }
        _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
        if (_cursor.isNull(_cursorIndexOfFirstChar)) {
          _item.firstChar = null;
        } else {
          _item.firstChar = _cursor.getString(_cursorIndexOfFirstChar);
        }
        _item.userSheet = _cursor.getInt(_cursorIndexOfUserSheet);
        _item.sheetTime = _cursor.getLong(_cursorIndexOfSheetTime);
        _item.songType = _cursor.getInt(_cursorIndexOfSongType);
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.add(_item);
      }
      // The finally block still runs after this return, so the list is built before the cursor
      // closes.
      return _result;
    } finally {
      // Runs on success and on any exception, so a failed mapping still closes the cursor and
      // returns the statement to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MusicBean> getSheetSongs() {
    // Keeps only rows with userSheet 1, ordered by sheetTime from oldest to newest value. Its
    // mapping is the same as getSongsOrderedByDuration.
    final String _sql = "select * from tb_local_music where userSheet = 1 order by sheetTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same handling as the other query: no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfSongUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "songUrl");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfFirstChar = CursorUtil.getColumnIndexOrThrow(_cursor, "firstChar");
      final int _cursorIndexOfUserSheet = CursorUtil.getColumnIndexOrThrow(_cursor, "userSheet");
      final int _cursorIndexOfSheetTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sheetTime");
      final int _cursorIndexOfSongType = CursorUtil.getColumnIndexOrThrow(_cursor, "songType");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      // An empty result gives an empty list.
      final List<MusicBean> _result = new ArrayList<MusicBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicBean _item;
        _item = new MusicBean();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _item.artist = null;
        } else {
          _item.artist = _cursor.getString(_cursorIndexOfArtist);
        }
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _item.album = null;
        } else {
          _item.album = _cursor.getString(_cursorIndexOfAlbum);
        }
        _item.albumId = _cursor.getLong(_cursorIndexOfAlbumId);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        if (_cursor.isNull(_cursorIndexOfSongUrl)) {
          _item.songUrl = null;
        } else {
          _item.songUrl = _cursor.getString(_cursorIndexOfSongUrl);
        }
        _item.addTime = _cursor.getLong(_cursorIndexOfAddTime);
        if (_cursor.isNull(_cursorIndexOfFirstChar)) {
          _item.firstChar = null;
        } else {
          _item.firstChar = _cursor.getString(_cursorIndexOfFirstChar);
        }
        _item.userSheet = _cursor.getInt(_cursorIndexOfUserSheet);
        _item.sheetTime = _cursor.getLong(_cursorIndexOfSheetTime);
        _item.songType = _cursor.getInt(_cursorIndexOfSongType);
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _item.imageUrl = null;
        } else {
          _item.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Frees the cursor and pooled statement on every exit path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final MusicBean bean) {
    // Uses the same replace-on-conflict adapter as insertAll, in a transaction of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMusicBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MusicBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here, so callers cannot tell
      // whether any row matched the bean's id.
      __updateAdapterOfMusicBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the update finished without throwing; otherwise it rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Returns an empty list: this DAO declares no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
