package app.apps

import app.db.AppsDao

/**
 * Gives the Apps tab its access to the stored app rows.
 */
class AppsRepository(val dao: AppsDao)
