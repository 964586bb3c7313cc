package com.lanlenor.usc.module.model.bean

/**
 * The answer of the forgot-password, verify-code and reset-password calls.
 */
class ForgotPassword {
    var success = false

    var errorcode = 0

    var statuscode = 0

    var message = ""
}
