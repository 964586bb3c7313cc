/*
 * Holds one map event response as plain mutable objects: a success flag, a message, an error code
 * and a list of event entries. Each entry keeps its drawable items in one list per kind. Item
 * values are held mostly as strings, so the reading code must convert numbers, colours and
 * coordinates itself. Every list and every string starts empty, so a missing part reads as no
 * items or an empty value, not null. Only Overlays and EventImage hold a Bitmap, and it starts
 * null.
 */
package com.lanlenor.usc.module.model.bean.map

import android.graphics.Bitmap

class EventDetail {
    /**
     * success starts false and errorcode starts 0, so an object that was never filled in reads as
     * an unsuccessful result with code 0.
     */
    var success: Boolean = false
    var message: String = ""
    var errorcode: Int = 0
    /**
     * Each element describes one event. The list is empty by default.
     */
    var data: ArrayList<DataList> = ArrayList()

    /**
     * Holds one event's id, name and logo strings plus thirteen separate item lists. Each list
     * starts empty, so reading it yields no items rather than failing.
     */
    class DataList {
        var eventid: String = ""
        var eventname: String = ""
        var eventlogo: String = ""

        var polygons: ArrayList<Polygons> = ArrayList()
        var areas: ArrayList<Areas> = ArrayList()
        var eventlines: ArrayList<EventLines> = ArrayList()
        var measurelines: ArrayList<MeasureLines> = ArrayList()
        var highlighterlines: ArrayList<HighligterLines> = ArrayList()
        var points: ArrayList<Points> = ArrayList()
        var circles: ArrayList<Circles> = ArrayList()
        var ewmarker: ArrayList<Ewmarker> = ArrayList()
        var labels: ArrayList<Labels> = ArrayList()
        var overlays: ArrayList<Overlays> = ArrayList()
        var rectangles: ArrayList<Rectangles> = ArrayList()
        var polylines: ArrayList<Polylines> = ArrayList()
        var eventimage: ArrayList<EventImage> = ArrayList()

        class Polygons {
            // zindex is text, so sorting by it directly puts "10" before "9". Convert it to a
            // number before using it for ordering.
            var zindex: String = ""
            var polygonid: String = ""
            var sportid: String = ""
            var degree: String = ""
            // The whole polygon shape is held in one string, which the reading code must parse.
            var polygon: String = ""
        }

        class Areas {
            var zindex: String = ""
            var areaid: String = ""
            var area: String = ""
            var isback: String = ""
            var foresticon: String = ""
            var isforest: String = ""
            var forestthickness: String = ""
            var forestsize: String = ""
            var areacolor: String = ""
            var transparency: String = ""
        }

        class EventLines {
            /**
             * Unlike the var-based classes, EventLines, MeasureLines and HighligterLines expose
             * only val fields. Other code can read these values but cannot assign them.
             */
            val lineid: String = ""
            val eventlines: String = ""
        }

        class MeasureLines {
            val measureid: String = ""
            val measurelines: String = ""

        }

        class HighligterLines {
            val highlighterid: String = ""
            val highlighterlines: String = ""
        }

        class Points {
            var zindex: String = ""
            var pointsid: String = ""
            var points: String = ""
            var pinname: String = ""
            var type: String = ""
            var point_title: String = ""
            var locationname: String = ""
            var locationid: String = ""
            var pinurl: String = ""
            var transparency: String = ""
        }

        class Circles {
            /**
             * id can be read anywhere, but its setter is private to Circles. Every other field is
             * val, so callers cannot assign any field of a circle.
             */
            var id: Int = 0
                private set
            val circleid: String = ""
            /**
             * radius is a string and must be converted to a number before drawing, for example
             * "150" to 150.0.
             */
            val radius: String = ""
            val circle_angle: String = ""
            val circlecolor: String = ""
            /**
             * lat and lng are separate strings. Both must be converted, for example "52.5" to
             * 52.5, before they can form one coordinate.
             */
            val lat: String = ""
            val lng: String = ""
        }

        class Ewmarker {
            var zindex: String = ""
            var pointsid: String = ""
            var points: String = ""
            var pinname: String = ""

        }

        class Labels {
            /**
             * Labels follows the Circles pattern: id has a private setter and all other fields are
             * read-only to callers.
             */
            var id: Int = 0
                private set
            val lbl_id: String = ""
            val lbl_text: String = ""
            val lbl_width: String = ""
            val lbl_fontsize: String = ""
            val lbl_bgcolor: String = ""
            val lbl_textcolor: String = ""
            val lbl_shadowcolor: String = ""
            val lbl_latitude: String = ""
            val lbl_longitude: String = ""
            val lbl_height: String = ""
            val pinname: String = ""
            val point: String = ""
            val lbl_shadowsize: String = ""
            val lbl_fontfamily: String = ""
        }

        class Overlays {
            var zindex: String = ""
            var ovr_id: String = ""
            var ovr_text: String = ""
            var ovrbounds: String = ""
            var ovr_width: String = ""
            var ovr_fontsize: String = ""
            var ovr_bgcolor: String = ""
            var ovr_textcolor: String = ""
            var ovr_shadowcolor: String = ""
            var ovr_description: String = ""
            var ovr_title: String = ""
            var ovr_latitude: String = ""
            var ovr_longitude: String = ""
            var ovr_height: String = ""
            var ovr_angle: String = ""
            var pinname: String = ""
            var point: String = ""
            var locationname: String = ""
            var ovr_shadowsize: String = ""
            var ovr_fontfamily: String = ""
            var back_transparency: String = ""
            var text_transparency: String = ""
            var ispoint: String = ""
            var locationid: String = ""
            var pinurl: String = ""
            var pinsymboltypeurl: String = ""
            /**
             * ovr_bitmap starts null, and no code in this class assigns it. Anything that draws an
             * overlay must handle the null case.
             */
            var ovr_bitmap: Bitmap? = null
        }

        class Rectangles {
            /**
             * Rectangles follows the same read-only pattern. Its bounds and angle stay strings
             * until they are parsed.
             */
            var id: Int = 0
                private set
            val rctid: String = ""
            val rct_bounds: String = ""
            val rct_angle: String = ""
            val rct_color: String = ""
        }

        class Polylines {
            /**
             * Polylines is also read-only to callers, and its width is a string that needs
             * converting before use.
             */
            var id: Int = 0
                private set
            val lineid: String = ""
            val polylines: String = ""
            val color: String = ""
            val width: String = ""
            val linetype: String = ""
        }

        class EventImage {
            var zindex: String = ""
            var evimg_id: String = ""
            var evimg_image_url: String = ""
            var evimg_width: String = ""
            var evimg_height: String = ""
            var evimg_latitude: String = ""
            var evimg_longitude: String = ""
            var evimg_angle: String = ""
            var evimg_transparency: String = ""
            var evimg_bounds : String = ""
            /**
             * evimgBitmap starts null and this class never sets it, so readers must check for null
             * before using the image.
             */
            var evimgBitmap: Bitmap? = null
        }
    }
}
