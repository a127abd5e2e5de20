package com.tornerel.deviceinfo.utils.services

import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import app.database.AppsDatabaseHolder
import app.deviceinfo.AppDetailsGenerator
import kotlinx.coroutines.Dispatchers

/**
 * Scans every installed application into the apps database ("appsDB"), one row per package, so
 * the Apps list finds as many rows as installed apps. running is true from the start of a scan
 * until all its inserts are handed to AppDetailsGenerator.
 */
class AppPackagesService : Service() {

    companion object {
        @JvmField
        var running = false
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        running = true
        AppsDatabaseHolder.launch(AppsDatabaseHolder.createScope(Dispatchers.IO), null, {
            val generator = AppDetailsGenerator(this@AppPackagesService)
            for (applicationInfo in packageManager.getInstalledApplications(PackageManager.GET_META_DATA)) {
                generator.addDetailsInAppsDB(applicationInfo)
            }
            running = false
            stopSelf(startId)
        }, 3)
        return START_NOT_STICKY
    }
}
