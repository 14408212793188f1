/*
 * Checks the music DAO against MusicDatabase under Robolectric. Each test starts from emptied
 * tables, builds rows with song() and compares results through titles(), the titles joined by
 * spaces in query order.
 */
package music.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.dalvono.musichaoting.database.MusicDatabase;
import com.dalvono.musichaoting.database.bean.MusicBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicDaoTest {
    private MusicDatabase db;
    private MusicDao dao;

    @Before
    public void setUp() {
        db = MusicDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Clearing here keeps rows from an earlier test out of this test's counts and orderings,
        // whatever instance getInstance returns.
        db.clearAllTables();
        dao = db.musicDao();
    }

    /**
     * Sets only id, title, duration and songType, so every other field keeps its Java default of
     * null or 0, which insertReplacesEveryColumn relies on.
     */
    private static MusicBean song(long id, String title, long duration, int songType) {
        MusicBean bean = new MusicBean();
        bean.id = id;
        bean.title = title;
        bean.duration = duration;
        bean.songType = songType;
        return bean;
    }

    private static String titles(List<MusicBean> songs) {
        StringBuilder sb = new StringBuilder();
        for (MusicBean bean : songs) {
            sb.append(bean.title).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void insertAllSavesListAndReplacesStoredId() {
        dao.insertAll(Arrays.asList(song(1, "a", 30, 0), song(2, "b", 20, 0)));
        // The repeated id 1 replaces the first row instead of adding one, and its duration 10 now
        // sorts it ahead of b at 20.
        dao.insertAll(Arrays.asList(song(1, "a2", 10, 0)));
        assertEquals("a2 b", titles(dao.getSongsOrderedByDuration()));
    }

    @Test
    public void insertAllIsOneTransaction() {
        try {
            // The null element throws partway through the batch, and the size of 0 afterwards
            // shows that the already passed row 1 was not kept.
            dao.insertAll(Arrays.asList(song(1, "a", 30, 0), null));
            fail();
        } catch (NullPointerException expected) {
        }
        assertEquals(0, dao.getSongsOrderedByDuration().size());
    }

    @Test
    public void insertReplacesEveryColumn() {
        MusicBean first = song(7, "old", 100, 0);
        first.artist = "x";
        first.album = "y";
        first.songUrl = "/old.mp3";
        first.firstChar = "O";
        first.imageUrl = "old.png";
        first.albumId = 3;
        first.size = 4;
        first.addTime = 5;
        dao.insert(first);

        MusicBean second = song(7, "new", 200, 0);
        second.sheetTime = 9;
        // The second row sets only title, duration and sheetTime, so the checks below show that
        // insert overwrites the whole row, with null and 0 replacing the first row's values.
        dao.insert(second);

        List<MusicBean> songs = dao.getSongsOrderedByDuration();
        assertEquals(1, songs.size());
        MusicBean stored = songs.get(0);
        assertEquals("new", stored.title);
        assertEquals(200, stored.duration);
        assertEquals(9, stored.sheetTime);
        assertNull(stored.artist);
        assertNull(stored.album);
        assertNull(stored.songUrl);
        assertNull(stored.firstChar);
        assertNull(stored.imageUrl);
        assertEquals(0, stored.albumId);
        assertEquals(0, stored.size);
        assertEquals(0, stored.addTime);
    }

    @Test
    public void updatePutsSongOnSheetAndIgnoresUnknownId() {
        dao.insert(song(1, "a", 10, 0));
        MusicBean onSheet = song(1, "a", 10, 0);
        onSheet.userSheet = 1;
        onSheet.sheetTime = 500;
        dao.update(onSheet);
        // Id 99 has no row, so this update neither changes nor adds anything, as the lone title
        // "a" shows.
        dao.update(song(99, "ghost", 1, 0));

        List<MusicBean> sheet = dao.getSheetSongs();
        assertEquals("a", titles(sheet));
        assertEquals(500, sheet.get(0).sheetTime);
        assertEquals("a", titles(dao.getSongsOrderedByDuration()));
    }

    @Test
    public void localSongsByDurationSkipOtherTypes() {
        // Row 2 has songType 1 and is left out, and the rest come back shortest first: 60, 120,
        // 300.
        dao.insertAll(Arrays.asList(song(1, "long", 300, 0), song(2, "online", 5, 1),
                song(3, "short", 60, 0), song(4, "mid", 120, 0)));
        assertEquals("short mid long", titles(dao.getSongsOrderedByDuration()));
    }

    @Test
    public void sheetSongsBySheetTime() {
        MusicBean late = song(1, "late", 10, 0);
        late.userSheet = 1;
        late.sheetTime = 300;
        MusicBean early = song(2, "early", 10, 1);
        early.userSheet = 1;
        early.sheetTime = 100;
        // early has songType 1 yet is listed, so the sheet query ignores type. It orders by
        // sheetTime, 100 before 300, and skips off, whose userSheet is 0.
        dao.insertAll(Arrays.asList(late, early, song(3, "off", 10, 0)));
        assertEquals("early late", titles(dao.getSheetSongs()));
    }
}
