/*
 * Room's concrete database for schema version 1. Its open helper creates, drops and clears the
 * tb_local_music table, its invalidation tracker watches that one table, and musicDao lazily
 * builds a single MusicDaoImpl bound to this database. Room's builder finds this class by the
 * _Impl naming rule and calls createOpenHelper with the builder's configuration. onOpen runs when
 * SQLite opens the file; it stores the handle and starts change tracking.
 */
package com.dalvono.musichaoting.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import music.database.MusicDao;
import music.database.MusicDaoImpl;

public final class MusicDatabase_Impl extends MusicDatabase {
  private volatile MusicDao _musicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version and must match the @Database version on
    // MusicDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Columns follow the order that MusicDaoImpl binds and reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tb_local_music` (`id` INTEGER NOT NULL, `title` TEXT, `artist` TEXT, `album` TEXT, `albumId` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `songUrl` TEXT, `addTime` INTEGER NOT NULL, `firstChar` TEXT, `userSheet` INTEGER NOT NULL, `sheetTime` INTEGER NOT NULL, `songType` INTEGER NOT NULL, `imageUrl` TEXT, PRIMARY KEY(`id`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tb_local_music`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "", "");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views. Only tb_local_music is tracked, so
    // observers fire on writes to it.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "tb_local_music");
  }

  @Override
  public void clearAllTables() {
    // This check passes even on the main thread, because MusicDatabase's builder allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction. If it throws, success is never marked, so
      // endTransaction in finally rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_local_music`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Tells Room which type converters MusicDaoImpl needs, keyed by the DAO interface.
    return Collections.singletonMap(MusicDao.class, MusicDaoImpl.getRequiredConverters());
  }

  @Override
  public MusicDao musicDao() {
    // Double-checked locking on the volatile field gives each database one MusicDaoImpl, even when
    // first calls race.
    if (_musicDao == null) {
      synchronized (this) {
        if (_musicDao == null) {
          _musicDao = new MusicDaoImpl(this);
        }
      }
    }
    return _musicDao;
  }
}
