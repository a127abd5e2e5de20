/*
 * Turns one AppsEntity into the arguments of an insert-or-replace statement. Room compiles the
 * statement from createQuery and fills it through bind for each insert. The eleven placeholder
 * positions follow the column list, so bind must use the same order.
 */
package app.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AppsDaoImpl$AppsInsertionAdapter extends EntityInsertionAdapter<AppsEntity> {
  public AppsDaoImpl$AppsInsertionAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // OR REPLACE overwrites any existing row with the same packageName key instead of raising a
    // constraint error.
    return "INSERT OR REPLACE INTO `AppsEntity` (`packageName`,`appName`,`minSdk`,`targetSdk`,`installLocation`,`signAlgorithm`,`installer`,`isSystemApp`,`versionName`,`versionCode`,`iconPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  /**
   * Null strings are bound with bindNull because the string binder does not accept null. The ints
   * and the long bind directly.
   */
  @Override
  public final void bind(final SupportSQLiteStatement stmt, final AppsEntity value) {
    if (value.packageName == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.packageName);
    }
    if (value.appName == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.appName);
    }
    stmt.bindLong(3, value.minSdk);
    stmt.bindLong(4, value.targetSdk);
    if (value.installLocation == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.installLocation);
    }
    if (value.signAlgorithm == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.signAlgorithm);
    }
    if (value.installer == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.installer);
    }
    // SQLite has no boolean type, so isSystemApp is stored as 1 for true and 0 for false.
    final int _tmp;
    _tmp = value.isSystemApp ? 1 : 0;
    stmt.bindLong(8, _tmp);
    if (value.versionName == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, value.versionName);
    }
    stmt.bindLong(10, value.versionCode);
    if (value.iconPath == null) {
      stmt.bindNull(11);
    } else {
      stmt.bindString(11, value.iconPath);
    }
  }
}
