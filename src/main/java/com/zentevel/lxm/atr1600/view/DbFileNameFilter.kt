/*
 * Accepts only files whose extension, compared case-insensitively, is db; for example, data.DB
 * passes.
 */
package com.zentevel.lxm.atr1600.view

import com.zentevel.lxm.atr1600.utils.FileUtils

import java.io.File
import java.io.FilenameFilter

class DbFileNameFilter : FilenameFilter {

    override fun accept(dir: File?, name: String?): Boolean {
        return FileUtils.getFileEnd(name).toLowerCase() == "db"
    }
}
