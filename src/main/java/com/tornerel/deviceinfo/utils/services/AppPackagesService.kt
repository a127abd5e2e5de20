package com.tornerel.deviceinfo.utils.services

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.IBinder
import androidx.room.Room
import app.database.AppsDatabaseHolder
import app.deviceinfo.AppDetailsGenerator
import com.tornerel.deviceinfo.utils.roomDatabase.AppsDatabase
import com.tornerel.deviceinfo.utils.receivers.PackageDetailReceiver
import kotlinx.coroutines.Dispatchers

/**
 * Scans every installed application into the apps database ("appsDB"), one row per package, so
 * the Apps list finds as many rows as installed apps. running is true from the start of a scan
 * until all its inserts are handed to AppDetailsGenerator; each scan first clears the rows of the
 * last. While it runs, apps installed or removed later get their rows added or deleted through
 * PACKAGE_ADDED and PACKAGE_REMOVED.
 */
class AppPackagesService : Service() {

    companion object {
        @JvmField
        var running = false
    }

    private val packageReceiver = PackageDetailReceiver()

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        filter.addDataScheme("package")
        registerReceiver(packageReceiver, filter)
    }

    override fun onDestroy() {
        unregisterReceiver(packageReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        running = true
        AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.IO), null, {
            if (AppsDatabaseHolder.instance == null)
                AppsDatabaseHolder.instance = Room.databaseBuilder(this@AppPackagesService, AppsDatabase::class.java, "appsDB")
                    .fallbackToDestructiveMigration().build()
            AppsDatabaseHolder.instance!!.clearAllTables()
            val generator = AppDetailsGenerator(this@AppPackagesService)
            for (applicationInfo in packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                generator.addDetailsInAppsDB(applicationInfo)
            }
            running = false
        }, 3)
        return START_NOT_STICKY
    }
}
