/*
 * Carries a message and three status fields; success, statuscode and errorcode are private and
 * reached only through the explicit get/set methods, and they start as false and zero until set.
 */
package com.lanlenor.usc.module.model.bean.schedule

import java.io.Serializable

class FavoriteSchedule : Serializable{

    var message: String = ""

    private var success: Boolean = false
    private var statuscode: Int = 0
    private var errorcode: Int = 0

    fun getSuccess(): Boolean {
        return success
    }

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    fun getStatuscode(): Int {
        return statuscode
    }

    fun setStatuscode(statuscode: Int) {
        this.statuscode = statuscode
    }

    fun getErrorcode(): Int {
        return errorcode
    }

    fun setErrorcode(errorcode: Int) {
        this.errorcode = errorcode
    }

}
