/*
 * Room database declaration at schema version 3, with AppsEntity as its single table and AppsDao
 * for access.
 */
package com.tornerel.deviceinfo.utils.roomDatabase;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.db.AppsDao;
import app.db.AppsEntity;

@Database(entities = {AppsEntity.class}, version = 3)
public abstract class AppsDatabase extends RoomDatabase {
    public abstract AppsDao getAppsDao();
}
