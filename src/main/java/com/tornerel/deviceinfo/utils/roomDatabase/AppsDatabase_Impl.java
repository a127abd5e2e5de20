/*
 * Implements AppsDatabase for Room: it builds the open helper that creates, validates and drops
 * the AppsEntity table, hands out one shared AppsDaoImpl, and empties the table on request.
 * createOpenHelper wraps a RoomOpenHelper delegate in the configured SQLite helper factory, and
 * Room then calls the delegate's hooks when the file is created, opened, migrated or checked.
 * onOpen stores the connection in mDatabase and starts invalidation tracking before any registered
 * callbacks run. The DDL in createAllTables and the expected column map in onValidateSchema
 * describe the same table and must change together.
 */
package com.tornerel.deviceinfo.utils.roomDatabase;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.AppsDao;
import app.db.AppsDaoImpl;

public final class AppsDatabase_Impl extends AppsDatabase {
    /**
     * Declared volatile so that a thread seeing a non-null value on the unlocked fast path also
     * sees a fully constructed AppsDaoImpl; the field stays null until the first getAppsDao call.
     */
    public volatile AppsDaoImpl _appsDao;

    // Lazily creates the DAO with double-checked locking.
    @Override
    public final AppsDao getAppsDao() {
        AppsDaoImpl appsDaoImpl;
        if (this._appsDao != null) {
            return this._appsDao;
        }
        synchronized (this) {
            // Checked again under the lock because two threads can both pass the first check; only
            // the first one creates the DAO, so every caller shares one instance.
            if (this._appsDao == null) {
                this._appsDao = new AppsDaoImpl(this);
            }
            appsDaoImpl = this._appsDao;
        }
        return appsDaoImpl;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table is shadowed and no view depends on a table, so only
        // "AppsEntity" is tracked for changes.
        HashMap<String, String> hashMap = new HashMap<>(0);
        HashMap<String, Set<String>> hashMap2 = new HashMap<>(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "AppsEntity");
    }

    @Override
    public final void clearAllTables() {
        // Refuses to run on the main thread, following Room's threading check.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Deletes every row but keeps the table and its schema.
            writableDatabase.execSQL("DELETE FROM `AppsEntity`");
            // Marks the transaction as successful so that endTransaction commits; if execSQL
            // throws, this line is skipped and the delete is rolled back.
            super.setTransactionSuccessful();
        } finally {
            // Placed in finally so the transaction is always closed, even when the delete fails.
            super.endTransaction();
            // A full WAL checkpoint moves the freed pages into the main file before VACUUM, and
            // the cursor it returns is closed immediately.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // is still open on this connection.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version 3 here must match the @Database version; RoomOpenHelper compares it with the
        // version stored in the file to choose between creating, migrating or opening as is.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(3) {
            @Override
            public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used for destructive migration: the table is dropped first, then each registered
                // callback is told through onDestructiveMigration.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AppsEntity`");
                if (AppsDatabase_Impl.this.mCallbacks != null) {
                    int size = AppsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs after createAllTables on a new file and only forwards the event to the
                // registered callbacks.
                if (AppsDatabase_Impl.this.mCallbacks != null) {
                    int size = AppsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppsDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is stored and invalidation tracking is set up before the
                // callbacks' onOpen, so anything they run already sees tracking in place.
                AppsDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                AppsDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (AppsDatabase_Impl.this.mCallbacks != null) {
                    int size = AppsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppsDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            // No work is needed after a migration.
            @Override
            public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected shape of AppsEntity, 11 columns in all: only packageName has
                // primary-key position 1, matching PRIMARY KEY(packageName), and the notNull flags
                // match the NOT NULL columns in createAllTables.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(11);
                hashMap.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1, null, 1));
                hashMap.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, 1));
                hashMap.put("minSdk", new TableInfo.Column("minSdk", "INTEGER", true, 0, null, 1));
                hashMap.put("targetSdk", new TableInfo.Column("targetSdk", "INTEGER", true, 0, null, 1));
                hashMap.put("installLocation", new TableInfo.Column("installLocation", "TEXT", false, 0, null, 1));
                hashMap.put("signAlgorithm", new TableInfo.Column("signAlgorithm", "TEXT", false, 0, null, 1));
                hashMap.put("installer", new TableInfo.Column("installer", "TEXT", false, 0, null, 1));
                hashMap.put("isSystemApp", new TableInfo.Column("isSystemApp", "INTEGER", true, 0, null, 1));
                hashMap.put("versionName", new TableInfo.Column("versionName", "TEXT", false, 0, null, 1));
                hashMap.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
                hashMap.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, 1));
                // The table has no foreign keys and no indices.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(0);
                TableInfo tableInfo = new TableInfo("AppsEntity", hashMap, hashSet, hashSet2);
                // Reads the table's actual schema from the open database file; equals compares the
                // name, columns, foreign keys and indices.
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "AppsEntity");
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // On a mismatch, the message holds both the expected and the found schema so that
                // Room can report the difference.
                return new RoomOpenHelper.ValidationResult(false, "AppsEntity(com.tornerel.deviceinfo.utils.roomDatabase.AppsEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Any column change here must also be made in the expected map of
                // onValidateSchema, along with a version bump, or validation fails on open.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AppsEntity` (`packageName` TEXT NOT NULL, `appName` TEXT NOT NULL, `minSdk` INTEGER NOT NULL, `targetSdk` INTEGER NOT NULL, `installLocation` TEXT, `signAlgorithm` TEXT, `installer` TEXT, `isSystemApp` INTEGER NOT NULL, `versionName` TEXT, `versionCode` INTEGER NOT NULL, `iconPath` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
                // room_master_table keeps the identity hash in row id 42, and the same string is
                // passed to RoomOpenHelper below so it can compare the two when the file is
                // opened.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f2f7900e85535f0b49905a38b3692911')");
            }
        }, "f2f7900e85535f0b49905a38b3692911", "d46f82fcb7478f111d0d19ef55056bda");
        // The helper configuration takes its context and name from the Room configuration and uses
        // the RoomOpenHelper as its callback.
        SupportSQLiteOpenHelper.Configuration.Builder callback = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper);
        // The factory from the configuration creates the actual SQLite helper, so Room's create,
        // open and migrate hooks arrive through roomOpenHelper.
        return databaseConfiguration.sqliteOpenHelperFactory.create(callback.build());
    }

    @Override
    public final List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so an empty list is returned.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No AutoMigrationSpec classes are required.
        return new HashSet<>();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // AppsDao is mapped to an empty list because the DAO needs no type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(AppsDao.class, Collections.emptyList());
        return hashMap;
    }
}
