package com.lanlenor.usc.module.constant

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.lanlenor.usc.R

/**
 * Values shared by the API calls, and the drawing helpers of the map and AR screens.
 */
class MyConstant {
    companion object {
        /** Size of a jumbotron face texture: the screens are twice as wide as high. */
        private const val JUMBOTRON_WIDTH = 1024
        private const val JUMBOTRON_HEIGHT = 512

        /**
         * The parameters every request starts from: the device type. Callers add their own fields
         * to the map this returns.
         */
        @JvmStatic
        fun hashMapApi(context: Context): HashMap<String, String> {
            val params = HashMap<String, String>()
            params["device_type"] = "android"
            return params
        }

        /**
         * A colour from the server ("ff0000", "#80ff0000") in the "#rrggbb" / "#aarrggbb" form
         * Color.parseColor reads; no colour gives transparent.
         */
        @JvmStatic
        fun getHexColor(color: String): String {
            val hex = color.trim().removePrefix("#")
            return if (hex.isEmpty()) "#00000000" else "#$hex"
        }

        /** The map pin drawn for a point's pin name. */
        @JvmStatic
        fun getImageFromPinName(pinName: String): Int =
            if (pinName.equals("rally", ignoreCase = true)) R.drawable.rally else R.drawable.eventmapmarker

        /**
         * The app font of that name ("Poppins-Medium" → font/poppins_medium), else the system
         * family of that name.
         */
        @JvmStatic
        fun setFonts(fontFamily: String, context: Context): Typeface? {
            val name = fontFamily.trim().lowercase().replace(Regex("[ -]"), "_")
            val id = context.resources.getIdentifier(name, "font", context.packageName)
            return if (id != 0) ResourcesCompat.getFont(context, id) else Typeface.create(fontFamily, Typeface.NORMAL)
        }

        /** The text drawn in one line on its background colour, sized to fit. */
        @JvmStatic
        fun textAsBitmap(text: String, textSize: Float, textColor: Int, typeface: Typeface?, bgColor: Int): Bitmap? {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.textSize = textSize
            paint.color = textColor
            paint.typeface = typeface
            val baseline = -paint.ascent()
            val width = maxOf(1, (paint.measureText(text) + 0.5f).toInt())
            val height = maxOf(1, (baseline + paint.descent() + 0.5f).toInt())
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(bgColor)
            canvas.drawText(text, 0f, baseline, paint)
            return bitmap
        }

        @JvmStatic
        fun rotateImage(bitmap: Bitmap, degrees: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(degrees.toFloat())
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        /** The image fitted, centred, on a black jumbotron face; mirrored when flip is set. */
        @JvmStatic
        fun makeJumbotronImage(context: Context, bitmap: Bitmap, flip: Boolean): Bitmap =
            jumbotronFace(bitmap, flip, Color.BLACK)

        /** As makeJumbotronImage, on a see-through face. */
        @JvmStatic
        fun makeJumbotronImageTransparent(context: Context, bitmap: Bitmap, flip: Boolean): Bitmap =
            jumbotronFace(bitmap, flip, Color.TRANSPARENT)

        private fun jumbotronFace(bitmap: Bitmap, flip: Boolean, background: Int): Bitmap {
            val face = Bitmap.createBitmap(JUMBOTRON_WIDTH, JUMBOTRON_HEIGHT, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(face)
            canvas.drawColor(background)
            val scale = minOf(JUMBOTRON_WIDTH.toFloat() / bitmap.width, JUMBOTRON_HEIGHT.toFloat() / bitmap.height)
            val matrix = Matrix()
            matrix.postScale(if (flip) -scale else scale, scale)
            matrix.postTranslate(
                (JUMBOTRON_WIDTH - bitmap.width * scale) / 2 + if (flip) bitmap.width * scale else 0f,
                (JUMBOTRON_HEIGHT - bitmap.height * scale) / 2
            )
            canvas.drawBitmap(bitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
            return face
        }
    }
}
