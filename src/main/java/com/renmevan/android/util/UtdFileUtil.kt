/*
 * File helpers: move a file tree by copying and then deleting the source, and resolve the app's
 * external files directory.
 */
package com.renmevan.android.util

import com.renmevan.android.UtdApplication

import java.io.File
import java.io.IOException

object UtdFileUtil {

    private fun deleteRecursive(file: File) {
        if (file.isDirectory) {
            for (subFile in file.listFiles()!!) {
                deleteRecursive(subFile)
            }
        }
        file.delete()
    }

    @Throws(IOException::class)
    fun copy(
            srcFile: File,
            destFile: File
    ) {
        // Existing files at the destination are overwritten; the source is deleted only after the
        // copy returns without throwing.
        srcFile.copyRecursively(destFile, overwrite = true)
        deleteRecursive(srcFile)
    }

    fun getExternalFilesDirPath(): String? {
        // Returns null when getExternalFilesDir has no directory to give, such as when shared
        // storage is unavailable.
        return UtdApplication.getApplication().getExternalFilesDir(null)?.absolutePath
    }
}
