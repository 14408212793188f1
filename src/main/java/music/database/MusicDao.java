/*
 * Defines the data-access contract for the tb_local_music table: single and batch inserts that
 * replace an existing row on key conflict, an update matched by id, and two reads that each filter
 * on one column and sort by another.
 */
package music.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvono.musichaoting.database.bean.MusicBean;

import java.util.List;

@Dao
public interface MusicDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MusicBean> dataList);

    @Query("select * from tb_local_music where songType == 0 order by duration ASC")
    List<MusicBean> getSongsOrderedByDuration();
    @Query("select * from tb_local_music where userSheet = 1 order by sheetTime ASC")
    List<MusicBean> getSheetSongs();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MusicBean bean);

    @Update
    void update(MusicBean bean);
}
