package com.lanlenor.usc.module.model.bean.jobBoard

/**
 * The answer of get/country/state: the countries with their states and cities.
 */
class GetJobCountryState {
    var success = false
    var errorcode = 0
    var statuscode = 0
    var message = ""
    var data: List<CountryList> = ArrayList()
}
