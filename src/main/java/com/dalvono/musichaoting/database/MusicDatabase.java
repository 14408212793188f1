/*
 * Lazily builds one Room database over the music.db file, with MusicBean as its only table, and
 * hands out its MusicDao. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls build only one instance. It passes the application context, so no
 * activity is kept alive by the database.
 */
package com.dalvono.musichaoting.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalvono.musichaoting.database.bean.MusicBean;

import music.database.MusicDao;

@Database(entities = {MusicBean.class}, version = 1, exportSchema = false)
public abstract class MusicDatabase extends RoomDatabase {
    private static final String DB_NAME = "music.db";
    private static volatile MusicDatabase instance;

    public abstract MusicDao musicDao();

    public static MusicDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), MusicDatabase.class, DB_NAME)
                            // MusicDao's calls are blocking, and the app makes them where it needs the songs.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
