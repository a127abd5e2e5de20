/*
 * Supplies Room a shared compiled statement that deletes AppsEntity rows whose packageName equals
 * its one bound argument.
 */
package app.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class AppsDaoImpl$AppsDeleteStatement extends SharedSQLiteStatement {
  public AppsDaoImpl$AppsDeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM AppsEntity where packageName = ?";
  }
}
