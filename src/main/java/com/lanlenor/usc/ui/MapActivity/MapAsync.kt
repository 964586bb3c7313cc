/*
 * Builds bitmap-carrying copies of map overlays and ads on a background thread. It reads
 * overlaysList and adList and fills overlaysBitmapList and adBitmapList, which live outside the
 * class and are shared with whatever reads the results. Overlays whose pinname is "overlay" are
 * passed through as they are, other overlays whose pinurl contains "http" are copied with a
 * downloaded bitmap, and any other overlay is left out. Every ad is copied with an icon from
 * loadIcon. Because the task returns nothing, callers must read the shared lists once it has
 * finished.
 */
package com.lanlenor.usc.ui.MapActivity

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask

import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.module.model.bean.map.EventDetail

import java.io.IOException

/**
 * The three type arguments are Void, so the task takes no input, reports no progress and hands no
 * result to onPostExecute.
 */
internal class MapAsync(ctx: Context) : AsyncTask<Void, Void, Void>() {

    /**
     * Held for drawable lookups in bitmapDescriptor and loadIcon.
     */
    private var context: Context

    init {
        context = ctx
    }

    /**
     * Always returns null; all output goes into overlaysBitmapList and adBitmapList.
     */
    override fun doInBackground(vararg params: Void?): Void? {
        try {

            var overlays: EventDetail.DataList.Overlays

            if (overlaysList.size > 0) {
                for (i in overlaysList.indices) {

                    // A new Overlays object is made for every entry, but it is only added when the
                    // pin has a remote image.
                    overlays = EventDetail.DataList.Overlays()
                    // Matching ignores case, so "Overlay" or "OVERLAY" also qualify; these entries
                    // are added as the same objects, not copies, and get no bitmap here.
                    if (overlaysList[i].pinname.equals("overlay", ignoreCase = true)) {
                        overlaysBitmapList.add(overlaysList[i])
                    } else {
                        // Pins with a remote image are copied and get their bitmap downloaded
                        if (overlaysList[i].pinurl.contains("http")) {
                            overlays.zindex = overlaysList[i].zindex
                            overlays.ovr_id = overlaysList[i].ovr_id

                            overlays.ovr_text = overlaysList[i].ovr_text
                            overlays.ovrbounds = overlaysList[i].ovrbounds
                            overlays.ovr_width = overlaysList[i].ovr_width
                            overlays.ovr_fontsize = overlaysList[i].ovr_fontsize

                            overlays.ovr_bgcolor = overlaysList[i].ovr_bgcolor
                            overlays.ovr_textcolor = overlaysList[i].ovr_textcolor
                            overlays.ovr_shadowcolor = overlaysList[i].ovr_shadowcolor

                            overlays.ovr_description = overlaysList[i].ovr_description
                            overlays.ovr_title = overlaysList[i].ovr_title
                            overlays.ovr_latitude = overlaysList[i].ovr_latitude
                            overlays.ovr_longitude = overlaysList[i].ovr_longitude
                            overlays.ovr_height = overlaysList[i].ovr_height

                            overlays.ovr_angle = overlaysList[i].ovr_angle
                            overlays.pinname = overlaysList[i].pinname
                            overlays.point = overlaysList[i].point
                            overlays.locationname = overlaysList[i].locationname

                            overlays.ovr_shadowsize = overlaysList[i].ovr_shadowsize
                            overlays.ovr_fontfamily = overlaysList[i].ovr_fontfamily

                            overlays.back_transparency = overlaysList[i].back_transparency
                            overlays.text_transparency = overlaysList[i].text_transparency

                            overlays.ispoint = overlaysList[i].ispoint
                            overlays.locationid = overlaysList[i].locationid
                            overlays.pinurl = overlaysList[i].pinurl
                            overlays.pinsymboltypeurl = overlaysList[i].pinsymboltypeurl
                            // The download runs on this worker thread, once for each qualifying
                            // pin, so the total time grows with the number of remote pins.
                            overlays.ovr_bitmap = Utility.getBitmapFromURL(overlaysList[i].pinurl)

                            LOG.d("OVER_LAYS_LIST_SIZE --> " + overlays.ovr_bitmap)
                            overlaysBitmapList.add(overlays)
                        }

                    }
                }
            }

           // The default marker descriptor is built once and reused for every ad. If it comes back
           // null, the !! below throws a NullPointerException, which the IOException handler does
           // not catch.
           var  bitmapDescriptor = bitmapDescriptor(
              context!!, R.drawable.eventmapmarker
           )
            var bitmap: Bitmap?
            var adListBean: AdList.DataList
            // Only the ad results are reset here; overlay results are appended to whatever
            // overlaysBitmapList already holds.
            adBitmapList.clear()
            if (adList.size > 0) {
                for (i in adList.indices) {
                    // Each ad's image reference is passed together with the eventmapmarker
                    // drawable and the shared descriptor.
                    bitmap = loadIcon(
                        context!!,
                        adList[i].image,
                        R.drawable.eventmapmarker,
                        bitmapDescriptor!!
                    )

                    adListBean = AdList.DataList()
                    adListBean.advertiseid = adList[i].advertiseid
                    adListBean.adtype = adList[i].adtype
                    adListBean.lat = adList[i].lat
                    adListBean.lng = adList[i].lng
                    adListBean.title = adList[i].title

                    // A null catid or catname becomes an empty string, so readers of adBitmapList
                    // never see null in these two fields; the other fields are copied as they are,
                    // nulls included.
                    if (adList[i].catid == null) {
                        adListBean.catid = ""
                    } else {
                        adListBean.catid = adList[i].catid
                    }

                    if (adList[i].catname == null) {
                        adListBean.catname = ""
                    } else {
                        adListBean.catname = adList[i].catname
                    }

                    adListBean.adbannercloud = adList[i].adbannercloud
                    adListBean.platform = adList[i].platform
                    adListBean.is_ar_goldstar = adList[i].is_ar_goldstar
                    adListBean.viewlink = adList[i].viewlink
                    adListBean.description = adList[i].description
                    adListBean.hasoffer = adList[i].hasoffer
                    adListBean.visibleonslider = adList[i].visibleonslider
                    adListBean.website = adList[i].website
                    adListBean.rotation = adList[i].rotation
                    // The loaded icon travels with the ad, so readers of adBitmapList get it
                    // without loading it again.
                    adListBean.adBitmap = bitmap
                    adBitmapList.add(adListBean)
                }
            }

            LOG.d("OVER_LAYS_LIST_SIZE --> " + overlaysBitmapList.size)

        } catch (e: IOException) {
            // An IOException skips the rest of both loops, and entries added before it stay in the
            // shared lists.
            e.printStackTrace()
        }

        return null
    }
}
