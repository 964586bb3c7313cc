/*
 * Plain holder of version-check flags plus a message and title, with no Gson annotations.
 */
package com.lanlenor.usc.module.model.bean

class UpdateVersion {

    var success: Boolean = false
    var versionupdated: Boolean = false
    var forceupdate: Boolean = false
    var message: String = ""
    var title: String = ""
}
