/*
 * One row of tb_local_music, keyed by id. Room maps each public field to the column of the same
 * name; String columns allow null and number columns are NOT NULL.
 */
package com.dalvono.musichaoting.database.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_local_music")
public class MusicBean {
    @PrimaryKey
    public long id;
    public String title;
    public String artist;
    public String album;
    public long albumId;
    public long duration;
    public long size;
    public String songUrl;
    public long addTime;
    public String firstChar;
    public int userSheet;
    public long sheetTime;
    public int songType;
    public String imageUrl;
}
