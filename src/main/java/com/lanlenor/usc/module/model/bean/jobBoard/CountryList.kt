/*
 * One country with its code fields and a nested list of its states.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

import java.io.Serializable

class CountryList : Serializable {
    var id: String = ""
    var name: String = ""
    var sortname: String = ""
    var phonecode: String = ""
    var states: List<StateList> = ArrayList()
}
