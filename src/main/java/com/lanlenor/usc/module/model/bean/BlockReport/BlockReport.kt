package com.lanlenor.usc.module.model.bean.BlockReport

/**
 * The answer of the block and report calls.
 */
class BlockReport {
    var success = false

    var errorcode = 0

    var statuscode = 0

    var message = ""
}
