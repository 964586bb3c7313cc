/*
 * Follows up to two pointers by id and turns the line between them into a rotation angle for the
 * listener. ACTION_DOWN and ACTION_POINTER_DOWN record the ids and the starting angle. Each
 * ACTION_MOVE with both ids set recomputes angle and calls OnRotation. Lifting fingers clears the
 * ids again.
 */
package com.lanlenor.usc.ui.MapActivity.Class

import android.view.MotionEvent

/**
 * Two-finger rotation: angle is the turn, in degrees, of the line between the fingers since the
 * second one came down.
 */
class RotationGestureDetector(private val listener: OnRotationGestureListener) {

    var angle = 0f
        private set
    /**
     * INVALID_POINTER_ID marks a finger that is not being followed; moves are ignored until both
     * ids are set.
     */
    private var firstId = MotionEvent.INVALID_POINTER_ID
    private var secondId = MotionEvent.INVALID_POINTER_ID
    private var startAngle = 0f

    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> firstId = event.getPointerId(0)
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Each further finger becomes the second one and restarts the angle from its own
                // line, so the angle counts from the latest pointer down.
                secondId = event.getPointerId(event.actionIndex)
                if (firstId != MotionEvent.INVALID_POINTER_ID) startAngle = lineAngle(event)
            }
            MotionEvent.ACTION_MOVE -> if (firstId != MotionEvent.INVALID_POINTER_ID &&
                secondId != MotionEvent.INVALID_POINTER_ID
            ) {
                // Folded into 0..360: with the line at 30 and the start at 350 degrees, (30 - 350)
                // % 360 is -320, and adding 360 gives 40.
                angle = ((lineAngle(event) - startAngle) % 360 + 360) % 360
                listener.OnRotation(this)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                firstId = MotionEvent.INVALID_POINTER_ID
                secondId = MotionEvent.INVALID_POINTER_ID
            }
            MotionEvent.ACTION_POINTER_UP -> secondId = MotionEvent.INVALID_POINTER_ID
        }
        // Returns true for every event, including those it ignores.
        return true
    }

    /**
     * atan2 of the vector from the first finger to the second, in degrees from -180 to 180. The
     * ids are first turned into this event's pointer indices.
     */
    private fun lineAngle(event: MotionEvent): Float {
        val first = event.findPointerIndex(firstId)
        val second = event.findPointerIndex(secondId)
        return Math.toDegrees(
            Math.atan2(
                (event.getY(second) - event.getY(first)).toDouble(),
                (event.getX(second) - event.getX(first)).toDouble()
            )
        ).toFloat()
    }

    interface OnRotationGestureListener {
        fun OnRotation(rotationDetector: RotationGestureDetector?)
    }
}
