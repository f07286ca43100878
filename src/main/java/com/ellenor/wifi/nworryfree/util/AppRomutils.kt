/*
 * Reads whether this app may draw over other apps, in two ways. checkFloatPermission asks the
 * platform. getFloatPermissionStatus reads a per-package mode from a content provider and falls
 * back to getVivoFloatPermissionStatus when that gives nothing. Both provider queries select by
 * this app's package name and close the cursor they open before returning.
 */
package com.ellenor.wifi.nworryfree.util

import android.content.Context
import android.net.Uri
import android.provider.Settings

/**
 * Overlay-permission checks, moved here from WifiFragment so MainActivity can use them too.
 */
object AppRomutils {
    fun checkFloatPermission(context: Context): Boolean {
        // Settings.canDrawOverlays exists from API 23 on.
        return Settings.canDrawOverlays(context)
    }
    /**
     * A null context throws instead of returning a status. When the first provider returns no
     * cursor or no row for this package, the second provider is asked.
     */
    fun getFloatPermissionStatus(context: Context?): Int {
        if (context == null) {
            throw IllegalArgumentException("context is null")
        }
        val packageName = context.packageName
        val uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(packageName)
        var status: Int
        // A null cursor means the provider is absent or the query was refused; it skips this block
        // and reaches the fallback below. Only the first matching row is read.
        context.contentResolver.query(uri, null, selection, selectionArgs, null)?.let {
            if (it.moveToFirst()) {
                status = it.getInt(it.getColumnIndex("currentlmode"))
                it.close()
                return status
            } else {
                it.close()
                status = getVivoFloatPermissionStatus(context)
                return status
            }
        }
        // Reached only when the query returned no cursor, since both branches above return.
        status = getVivoFloatPermissionStatus(context)

        return status
    }

    private fun getVivoFloatPermissionStatus(context: Context?): Int {
        // 1 is returned when the context is null, the query yields no cursor, or no row matches.
        // Callers treat only 0 as allowed, so these cases count as not allowed.
        var status = 1
        context?.let {
            val packageName = it.packageName
            val uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps")
            val selection = "pkgname = ?"
            val selectionArgs = arrayOf(packageName)
            // The inner it is the cursor, not the context. status keeps its 1 unless a row is
            // found.
            it.contentResolver.query(uri, null, selection, selectionArgs, null)?.let {
                if (it.moveToFirst()) {
                    status = it.getInt(it.getColumnIndex("currentmode"))
                    it.close()
                } else {
                    it.close()
                }
            }

        }

        return status

    }
}
