package t3

import app.db.AppsDao

/**
 * Gives the Apps tab its access to the stored app rows.
 */
class AppsRepository(val dao: AppsDao)
