/*
 * One city entry, tied to its state through state_id.
 */
package com.lanlenor.usc.module.model.bean.jobBoard

import java.io.Serializable

class CitiesList : Serializable {
    var id: String = ""
    var state_id: String = ""
    var name: String = ""
}
