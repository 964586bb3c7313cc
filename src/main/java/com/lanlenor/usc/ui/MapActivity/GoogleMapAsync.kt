/*
 * Runs off the main thread to fetch images for map overlays, event pins and ads, and stores
 * bitmap-carrying entries in lists that live outside this class. Overlays named "overlay" are kept
 * as they are. Other overlays whose pin URL contains "http" are copied field by field and given a
 * bitmap downloaded from that URL. The last "url" pin's icon goes to eventImageBitmap, and every
 * ad is copied with its loaded icon. The source lists must be set before execute() and the results
 * read after the task finishes.
 */
package com.lanlenor.usc.ui.MapActivity

import android.content.Context
import android.os.AsyncTask
import com.lanlenor.retrofitlibs.Utils.Utility
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.module.model.bean.map.EventDetail
import java.io.IOException

/**
 * The Void result means all output comes from filling the shared lists and eventImageBitmap.
 */
class GoogleMapAsync(ctx: Context) : AsyncTask<Void, Void, Void>() {

    /**
     * The context is used to resolve the default marker drawable in bitmapDescriptor and loadIcon.
     */
    private val context: Context = ctx

    override fun doInBackground(vararg params: Void?): Void? {
        try {
            //==>  SAVING PINTYPE OVERLAYS
            for (i in 0 until overlaysList!!.size) {
                val m = EventDetail.DataList.Overlays()
                // The match ignores case, so "Overlay" and "OVERLAY" also keep the original object
                // with no download.
                if (overlaysList!![i].pinname.equals("overlay", ignoreCase = true)) {
                    overlaysBitmapList!!.add(overlaysList!![i])
                } else {
                    // A plain substring test, so both http and https URLs pass. Non-"overlay"
                    // entries without "http" are left out of overlaysBitmapList entirely.
                    if(overlaysList!![i].pinurl.contains("http")) {
                        m.zindex = overlaysList!![i].zindex
                        m.ovr_id = overlaysList!![i].ovr_id
                        m.ovr_text = overlaysList!![i].ovr_text
                        m.ovrbounds = overlaysList!![i].ovrbounds
                        m.ovr_width = overlaysList!![i].ovr_width
                        m.ovr_fontsize = overlaysList!![i].ovr_fontsize
                        m.ovr_bgcolor = overlaysList!![i].ovr_bgcolor
                        m.ovr_textcolor = overlaysList!![i].ovr_textcolor
                        m.ovr_shadowcolor = overlaysList!![i].ovr_shadowcolor
                        m.ovr_description = overlaysList!![i].ovr_description
                        m.ovr_title = overlaysList!![i].ovr_title
                        m.ovr_latitude = overlaysList!![i].ovr_latitude
                        m.ovr_longitude = overlaysList!![i].ovr_longitude
                        m.ovr_height = overlaysList!![i].ovr_height
                        m.ovr_angle = overlaysList!![i].ovr_angle
                        m.pinname = overlaysList!![i].pinname
                        m.point = overlaysList!![i].point
                        m.locationname = overlaysList!![i].locationname
                        m.ovr_shadowsize = overlaysList!![i].ovr_shadowsize
                        m.ovr_fontfamily = overlaysList!![i].ovr_fontfamily
                        m.back_transparency = overlaysList!![i].back_transparency
                        m.text_transparency = overlaysList!![i].text_transparency
                        m.ispoint = overlaysList!![i].ispoint
                        m.locationid = overlaysList!![i].locationid
                        m.pinurl = overlaysList!![i].pinurl
                        m.pinsymboltypeurl = overlaysList!![i].pinsymboltypeurl
                        // Each download blocks this background thread in turn, so total time grows
                        // with the number of overlays.
                        m.ovr_bitmap = Utility.getBitmapFromURL(overlaysList!![i].pinurl)
                        LOG.d("OVER_LAYS_LIST_SIZE --> " + m.ovr_bitmap)
                        overlaysBitmapList!!.add(m)
                    }
                }
            }

            // The default descriptor is built once and reused as the fallback icon for every pin
            // and ad.
            val mDefault = bitmapDescriptor(context, R.drawable.eventmapmarker)
            for (i in pointsList!!.indices) {
                // Unlike the overlay check, this equals is case-sensitive. Each match overwrites
                // eventImageBitmap, so with three "url" pins only the third pin's icon remains.
                if (pointsList!![i].pinname.equals("url")) {
                    eventImageBitmap = context.let {
                        loadIcon(it, pointsList!![i].pinurl, R.drawable.eventmapmarker,
                            mDefault!!
                        )
                    }
                }
            }
            //==>  SAVING ADS OVERLAYS
            adBitmapList!!.clear()
            for (i in adList!!.indices) {
                val adImageURL = adList!![i]!!.image
                // Each ad's icon is loaded with the same default marker as its fallback.
                val file = context.let {
                    loadIcon(it, adImageURL, R.drawable.eventmapmarker,
                        mDefault!!
                    )
                }
                val ad = AdList.DataList()
                ad.advertiseid = adList!![i]!!.advertiseid
                ad.adtype = adList!![i]!!.adtype
                ad.lat = adList!![i]!!.lat
                ad.lng = adList!![i]!!.lng
                ad.title = adList!![i]!!.title
                // A null catid or catname becomes an empty string on the copy, so readers of
                // adBitmapList see no nulls in these two fields.
                if (adList!![i]!!.catid == null) ad.catid = "" else ad.catid = adList!![i]!!.catid
                if (adList!![i]!!.catname == null) ad.catname = "" else ad.catname = adList!![i]!!.catname
                ad.image = adList!![i]!!.image
                ad.adbannercloud = adList!![i]!!.adbannercloud
                ad.platform = adList!![i]!!.platform
                ad.is_ar_goldstar = adList!![i]!!.is_ar_goldstar
                ad.viewlink = adList!![i]!!.viewlink
                ad.fulladlink = adList!![i]!!.fulladlink
                ad.description = adList!![i]!!.description
                ad.hasoffer = adList!![i]!!.hasoffer
                ad.visibleonslider = adList!![i]!!.visibleonslider
                ad.website = adList!![i]!!.website
                ad.rotation = adList!![i]!!.rotation
                ad.adBitmap = file
                adBitmapList.add(ad)
            }
            LOG.d("OVER_LAYS_LIST_SIZE --> " + overlaysBitmapList!!.size)
        } catch (e: IOException) {
            // Only IOException is caught here. When one is thrown, the remaining steps are
            // skipped, and the lists keep whatever was added before it.
            e.printStackTrace()
        }

        // The return is always null, because the task's result type is Void.
        return null
    }
}
