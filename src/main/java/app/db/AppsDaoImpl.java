/*
 * Implements the app DAO over a RoomDatabase. An insert-or-replace and a delete by packageName
 * each run inside their own write transaction, and the whole table is read back as LiveData.
 * getAllApps does not run the query itself. Room runs the callable when the returned LiveData is
 * observed, and again after writes invalidate the AppsEntity table, turning each cursor row into
 * an AppsEntity.
 */
package app.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AppsDaoImpl implements AppsDao {

    /**
     * Supplies the transactions, the invalidation tracker and the read cursors. The adapter and
     * the delete statement are built on this same instance.
     */
    public final RoomDatabase database;

    public final AppsDaoImpl$AppsInsertionAdapter insertAdapter;
    /**
     * Shared delete statement. acquire hands out its compiled form, and release returns it for the
     * next delete.
     */
    public final AppsDaoImpl$AppsDeleteStatement deleteStatement;
    public AppsDaoImpl(RoomDatabase database) {
        this.database = database;
        insertAdapter = new AppsDaoImpl$AppsInsertionAdapter(database);
        deleteStatement = new AppsDaoImpl$AppsDeleteStatement(database);
    }

    @Override
    public final void insert(AppsEntity appsEntity) {
        // Room's check that this blocking call is not made while a suspending transaction is open
        // on the database.
        database.assertNotSuspendingTransaction();
        // If insertAdapter.insert throws, setTransactionSuccessful is skipped and endTransaction
        // in finally rolls the write back instead of committing it.
        database.beginTransaction();
        try {
            insertAdapter.insert(appsEntity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final void delete(String packageName) {
        database.assertNotSuspendingTransaction();
        // Position 1 is the packageName placeholder. A null is bound with bindNull, and that
        // matches no row, because SQL equality with NULL is never true.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        if (packageName == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, packageName);
        }
        // executeUpdateDelete's row count is discarded, so deleting a package that is not stored
        // simply does nothing.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Releasing inside finally, after endTransaction, returns the statement for reuse even
            // when the delete throws.
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public final LiveData<List<AppsEntity>> getAllApps() {
        final String _sql = "SELECT * FROM AppsEntity";
        // The query takes zero bind arguments. The pooled query object stays with the callable and
        // is reused on every re-run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array tells the invalidation tracker which table's changes re-trigger the
        // callable. false means the query is not wrapped in a transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{"AppsEntity"}, false, new Callable<List<AppsEntity>>() {
            @Override
            public final List<AppsEntity> call() throws Exception {
                // The cursor is not copied and has no cancellation signal. It is closed in the
                // finally below even if a column lookup throws.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column indexes are looked up once per run, not per row.
                    // getColumnIndexOrThrow fails the whole read if the table lacks any of these
                    // columns.
                    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
                    final int _cursorIndexOfMinSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "minSdk");
                    final int _cursorIndexOfTargetSdk = CursorUtil.getColumnIndexOrThrow(_cursor, "targetSdk");
                    final int _cursorIndexOfInstallLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "installLocation");
                    final int _cursorIndexOfSignAlgorithm = CursorUtil.getColumnIndexOrThrow(_cursor, "signAlgorithm");
                    final int _cursorIndexOfInstaller = CursorUtil.getColumnIndexOrThrow(_cursor, "installer");
                    final int _cursorIndexOfIsSystemApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isSystemApp");
                    final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "versionName");
                    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
                    final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
                    // Presized to the row count. An empty table yields an empty list, not null.
                    final List<AppsEntity> _result = new ArrayList<AppsEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AppsEntity _item;
                        final String _tmpPackageName;
                        // Nullable text columns read as null when the cell is NULL, and as a
                        // string otherwise.
                        if (_cursor.isNull(_cursorIndexOfPackageName)) {
                            _tmpPackageName = null;
                        } else {
                            _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
                        }
                        final String _tmpAppName;
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        final int _tmpMinSdk;
                        _tmpMinSdk = _cursor.getInt(_cursorIndexOfMinSdk);
                        final int _tmpTargetSdk;
                        _tmpTargetSdk = _cursor.getInt(_cursorIndexOfTargetSdk);
                        final String _tmpInstallLocation;
                        if (_cursor.isNull(_cursorIndexOfInstallLocation)) {
                            _tmpInstallLocation = null;
                        } else {
                            _tmpInstallLocation = _cursor.getString(_cursorIndexOfInstallLocation);
                        }
                        final String _tmpSignAlgorithm;
                        if (_cursor.isNull(_cursorIndexOfSignAlgorithm)) {
                            _tmpSignAlgorithm = null;
                        } else {
                            _tmpSignAlgorithm = _cursor.getString(_cursorIndexOfSignAlgorithm);
                        }
                        final String _tmpInstaller;
                        if (_cursor.isNull(_cursorIndexOfInstaller)) {
                            _tmpInstaller = null;
                        } else {
                            _tmpInstaller = _cursor.getString(_cursorIndexOfInstaller);
                        }
                        final boolean _tmpIsSystemApp;
                        final int _tmp;
                        // Any nonzero stored value counts as true: 1 reads as true and 0 as false,
                        // matching how the insertion adapter writes it.
                        _tmp = _cursor.getInt(_cursorIndexOfIsSystemApp);
                        _tmpIsSystemApp = _tmp != 0;
                        final String _tmpVersionName;
                        if (_cursor.isNull(_cursorIndexOfVersionName)) {
                            _tmpVersionName = null;
                        } else {
                            _tmpVersionName = _cursor.getString(_cursorIndexOfVersionName);
                        }
                        final long _tmpVersionCode;
                        _tmpVersionCode = _cursor.getLong(_cursorIndexOfVersionCode);
                        final String _tmpIconPath;
                        if (_cursor.isNull(_cursorIndexOfIconPath)) {
                            _tmpIconPath = null;
                        } else {
                            _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
                        }
                        // Arguments go in constructor order, which is the same field order the
                        // insertion adapter binds.
                        _item = new AppsEntity(_tmpPackageName,_tmpAppName,_tmpMinSdk,_tmpTargetSdk,_tmpInstallLocation,_tmpSignAlgorithm,_tmpInstaller,_tmpIsSystemApp,_tmpVersionName,_tmpVersionCode,_tmpIconPath);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Returns the pooled query to Room only when the callable is garbage-collected,
            // because the query must outlive each single run.
            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }
}
