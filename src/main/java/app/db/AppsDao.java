package app.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Room builds the implementation from these annotations. Because packageName is the primary key,
 * insert replaces any saved row for the same package.
 */
@Dao

public interface AppsDao {

    /**
     * Get all apps as LiveData
     *
     * @return List of all saved apps
     */
    @Query("SELECT * FROM AppsEntity")
    LiveData<List<AppsEntity>> getAllApps();

    /**
     * Save an app
     *
     * @param appsEntity App to be saved
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppsEntity appsEntity);

    /**
     * Remove an app
     *
     * @param packageName Package Name of the App
     */
    @Query("DELETE FROM AppsEntity where packageName = :packageName")
    void delete(String packageName);

}
