/*
 * Same shape as the explore item: an immutable title and integer image, compared by value.
 */
package com.lanlenor.usc.module.model

data class ScheduleDataList(val title: String, val image: Int)
