/*
 * Serializable state record whose cities list starts empty, never null, until it is assigned.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

import java.io.Serializable
import java.util.ArrayList

class StateList : Serializable {
    var id: String = ""
    var name: String = ""
    var country_id: String = ""
    var cities : List<CitiesList> = ArrayList()
}
