/*
 * Builds a fixed list of ten explore entries, each pairing a label read from string resources with
 * the same new_home_bg drawable. Labels are resolved once through the given context when the
 * provider is constructed, so the list keeps the language in effect at that moment.
 */
package com.lanlenor.usc.data

import android.content.Context

import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.ExploreList

class ExploreDataProvider(context: Context) {

    /**
     * Entries keep this declaration order for whoever reads the list.
     */
    val exploreList = listOf(
        ExploreList(context.getString(R.string.master_schedule), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.my_schedule), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.diploma_nd_certificate), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.presenters), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.attendees), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.exhibitors), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.partners), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.maps), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.job_board), R.drawable.new_home_bg),
        ExploreList(context.getString(R.string.frequently_ask_questions), R.drawable.new_home_bg),
    )

}
