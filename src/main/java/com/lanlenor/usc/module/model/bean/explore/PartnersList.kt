/*
 * Wraps status fields and a list of partner entries with display, company and website strings;
 * both levels implement Serializable.
 */
package com.lanlenor.usc.module.model.bean.explore

import java.io.Serializable

class PartnersList: Serializable {
    var errorcode = 0
    var statuscode = 0
    var success = false
    var message = ""
    /**
     * Qualified with the outer class name, so this refers to this file's DataList rather than
     * ExhibitorList.DataList.
     */
    var data: List<PartnersList.DataList> = ArrayList()

    class DataList:Serializable{

        var srnum = ""
        var title = ""
        var logo = ""
        var description = ""
        var is_publish = ""
        var partnersid = ""
        var company_name = ""
        var website = ""

    }
}
