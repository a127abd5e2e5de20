/*
 * Checks the Apps DAO end to end on a Room database named "appsDB": two inserts, a third insert
 * with an existing package name that replaces that row, a delete by package name, then a read
 * through the LiveData of getAllApps.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.room.Room;

import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppsDatabaseTest {

    @Test
    public void insertReplaceDeleteAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // allowMainThreadQueries lets the DAO calls run on the test thread, and the inline query
        // executor runs the LiveData query as soon as it is observed.
        AppsDatabase db = Room.databaseBuilder(context, AppsDatabase.class, "appsDB")
                .allowMainThreadQueries().setQueryExecutor(Runnable::run).build();
        AppsDao dao = db.getAppsDao();
        dao.insert(new AppsEntity("a.one", "One", 21, 33, "auto", "SHA256withRSA", null, false, "1.0", 1, "/icons/a"));
        dao.insert(new AppsEntity("b.two", "Two", 23, 34, null, null, "com.android.vending", true, null, 7, "/icons/b"));
        // Same package name: the row is replaced, not added.
        dao.insert(new AppsEntity("b.two", "Two new", 23, 34, null, null, null, true, "2.0", 8, "/icons/b2"));
        dao.delete("a.one");

        List<AppsEntity> rows = new ArrayList<>();
        dao.getAllApps().observeForever(rows::addAll);
        // Idling the main looper delivers the observed list; observeForever needs no lifecycle
        // owner.
        shadowOf(Looper.getMainLooper()).idle();

        // Only "b.two" is left, holding the values of the replacing insert.
        assertEquals(1, rows.size());
        AppsEntity row = rows.get(0);
        assertEquals("b.two", row.packageName);
        assertEquals("Two new", row.appName);
        assertEquals(8, row.versionCode);
        assertEquals("/icons/b2", row.iconPath);
        assertEquals(true, row.isSystemApp);
        db.close();
    }
}
