package com.lanlenor.usc.ui.MapActivity.Class

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Build
import android.view.animation.LinearInterpolator
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.ux.TransformableNode
import com.google.ar.sceneform.ux.TransformationSystem

class RotatingTransformableNode(
    transformationSystem: TransformationSystem,
    private val isImageNode: Boolean
) : TransformableNode(transformationSystem) {

    private var rotationAnimation: ObjectAnimator? = null
    private var degreesPerSecond = 90.0f
    private var lastSpeedMultiplier = 1.0f

    private fun getAnimationDuration(): Long {
        // Time for one full turn in milliseconds: 1000 * 360 / (90 * 1) = 4000 ms at the defaults.
        val duration = (1000 * 360 / (degreesPerSecond * getSpeedMultiplier())).toLong()
        return duration
    }

    private fun getSpeedMultiplier(): Float {
        return 1.0f
    }

    override fun onUpdate(frameTime: FrameTime) {
        super.onUpdate(frameTime)

        if (rotationAnimation == null) {
            return
        }

        // Adjust speed if needed
        val speedMultiplier = getSpeedMultiplier()
        // Acts only when the multiplier changes, so the duration is not reset on every frame.
        if (lastSpeedMultiplier != speedMultiplier) {
            if (speedMultiplier == 0.0f) {
                // Pause rotation if speed is zero
                rotationAnimation?.pause()
            } else {
                rotationAnimation?.resume()
                // Read before the duration changes, so the node's current angle can be restored
                // afterwards.
                val animatedFraction = rotationAnimation!!.animatedFraction
                rotationAnimation!!.duration = getAnimationDuration()

                // Keep roughly the same fraction so that speed changes don't appear jumpy
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // setCurrentFraction needs API 22; on older versions the rotation may jump
                    // after a speed change.
                    rotationAnimation!!.setCurrentFraction(animatedFraction)
                }
            }
            // Recorded even when paused, so a later non-zero value triggers a resume.
            lastSpeedMultiplier = speedMultiplier
        }
    }

    /**
     * A running animation keeps its duration; the new speed applies at the next startAnimation.
     */
    fun setDegreesPerSecond(degreesPerSecond: Float) {
        this.degreesPerSecond = degreesPerSecond
    }

    fun startAnimation() {
        // Calling again while an animation exists does nothing.
        if (rotationAnimation != null) return

        rotationAnimation = createAnimator().apply {
            setTarget(this@RotatingTransformableNode)
            duration = getAnimationDuration()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            start()
        }
    }

    fun stopAnimation() {
        rotationAnimation?.let {
            it.cancel()
            // Cleared so that startAnimation and resumeAnimation build a fresh animator.
            rotationAnimation = null
        }
    }

    /** Returns an ObjectAnimator that rotates the target node in a full circle. */
    private fun createAnimator(): ObjectAnimator {
        if (isImageNode) {
            // Node's setLocalRotation method accepts Quaternions as parameters.
            // First, set up orientations that will animate a laying down coin.
            val orientation1 = Quaternion.eulerAngles(Vector3(-90f, 0f, 0f))
            // A full turn is split into 120° steps because the 0° and 360° quaternions are the
            // same orientation.
            val orientation2 = Quaternion.eulerAngles(Vector3(-90f, 0f, 120f))
            val orientation3 = Quaternion.eulerAngles(Vector3(-90f, 0f, 240f))
            val orientation4 = Quaternion.eulerAngles(Vector3(-90f, 0f, 360f))


            val rotationAnimation = ObjectAnimator()

            return rotationAnimation.apply {
                setObjectValues(orientation1, orientation2, orientation3, orientation4)
                // Next, give it the localRotation property.
                setPropertyName("localRotation")
                // Use Sceneform's QuaternionEvaluator.
                setEvaluator(QuaternionEvaluator())
                //  Allow rotationAnimation to interpolate between the rotations continuously so that the rotation
                //  is smooth.
                interpolator = LinearInterpolator()
                // Another ObjectAnimator started on this node's localRotation cancels this one.
                setAutoCancel(true)
            }
        } else {
            // Node's setLocalRotation method accepts Quaternions as parameters.
            // First, set up orientations that will animate a circle.
            val orientation1 = Quaternion.eulerAngles(Vector3(0f, 0f, 0f))
            val orientation2 = Quaternion.eulerAngles(Vector3(0f, 120f, 0f))
            val orientation3 = Quaternion.eulerAngles(Vector3(0f, 240f, 0f))
            val orientation4 = Quaternion.eulerAngles(Vector3(0f, 360f, 0f))

            return ObjectAnimator().apply {
                setObjectValues(orientation1, orientation2, orientation3, orientation4)
                setPropertyName("localRotation")
                setEvaluator(QuaternionEvaluator())
                interpolator = LinearInterpolator()
                setAutoCancel(true)
            }
        }


    }

    // Pause the animation
    fun pauseAnimation() {
        rotationAnimation?.pause()
    }

    // Resume the animation
    fun resumeAnimation() {
        // resume() returns Unit, so startAnimation runs only when no animator exists.
        rotationAnimation?.resume() ?: startAnimation()
    }
}
