/*
 * Wraps status fields and a list of exhibitor entries whose display, contact, social-link and
 * booth fields are all strings defaulting to empty.
 */
package com.lanlenor.usc.module.model.bean.explore

import java.io.Serializable

class ExhibitorList: Serializable {
    var errorcode = 0
    var statuscode = 0
    var success = false
    var message = ""
    var data: List<DataList> = ArrayList()

    /**
     * Shares its simple name with PartnersList.DataList, so code outside these classes must
     * qualify it with the outer class to tell them apart.
     */
    class DataList:Serializable{

        var srnum = ""
        var title = ""
        var logo = ""
        var description = ""
        var is_publish = ""
        var exhibitorid = ""
        var website = ""
        var phone = ""
        var linkedin_link = ""
        var insta_link = ""
        var twitter_link = ""
        var fb_link = ""
        var category = ""
        var booth_no = ""

    }
}
