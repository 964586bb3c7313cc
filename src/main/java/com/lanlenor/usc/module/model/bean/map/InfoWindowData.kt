package com.lanlenor.usc.module.model.bean.map

/**
 * What a map marker's info window shows for an ad.
 */
class InfoWindowData {
    var title: String = ""
    var description: String = ""
    var offerdescription: String = ""
    var hasoffer: String = ""
    var rating: String = ""
    var image: String = ""
}
