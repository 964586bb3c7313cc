/*
 * Marker action that builds a web-screen intent carrying a link and the title of the ad at index;
 * that entry must be an AdList.DataList, or the cast throws.
 */
package com.lanlenor.usc.ui.MapActivity

import android.content.Context
import android.content.Intent

import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import com.google.android.gms.maps.model.Marker

class OpenAdLinkAction(private val context: Context, private val index: Int) :
  (Marker) -> Unit {
    override fun invoke(marker: Marker) {
        // The intent is prepared but not launched.
        val intent = Intent(context, WebScreenActivity::class.java)
        intent.putExtra("title", (adBitmapList[index] as AdList.DataList).title)
        intent.putExtra("link", "https://ads.example/api/adview/AD_VIEW_ID")
    }

}
