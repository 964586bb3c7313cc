/*
 * Models an account deletion response whose data entries carry no fields.
 */
package com.lanlenor.usc.module.model.bean

class DeleteAccount {
    var success = false

    var errorcode = 0

    var statuscode = 0

    var message = ""

    var data: List<DataList> = ArrayList()

    class DataList {
    }


}
