/*
 * Finds the root of primary external storage, using the StorageManager volume API on Android 11
 * (API 30) and newer and the deprecated Environment call before that, returning null when it is
 * unavailable.
 */
package com.unity3d.ads.core.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import java.io.File

fun getExternalStorageDir(context: Context): File? = when {
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> primaryStorageVolumeDir(context)
    else -> legacyExternalStorageDir()
}

fun legacyExternalStorageDir(): File? {
    // getExternalStorageDirectory() is deprecated but still used on API < 30.
    @Suppress("DEPRECATION")
    val state = Environment.getExternalStorageState()
    // Read-only media still counts as available; any other state, such as unmounted or removed,
    // yields null.
    @Suppress("DEPRECATION")
    return if (state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY) {
        Environment.getExternalStorageDirectory()
    } else {
        null
    }
}

fun primaryStorageVolumeDir(context: Context): File? {
    val storageManager = context.getSystemService(StorageManager::class.java)
    return storageManager?.primaryStorageVolume?.directory
}
