// Stand-in for the AR location library's RotatingNode: a node turning about its Y axis.
package uk.co.appoly.arcorelocation.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.QuaternionEvaluator;
import com.google.ar.sceneform.math.Vector3;

public class RotatingNode extends Node {
    private float degreesPerSecond = 90f;
    private ObjectAnimator animator;

    public float getDegreesPerSecond() {
        return degreesPerSecond;
    }

    public void setDegreesPerSecond(float degreesPerSecond) {
        this.degreesPerSecond = degreesPerSecond;
        if (animator != null) animator.setDuration(turnMillis());
    }

    public void startAnimation() {
        if (animator != null) return;
        Vector3 up = new Vector3(0f, 1f, 0f);
        animator = new ObjectAnimator();
        animator.setObjectValues(Quaternion.axisAngle(up, 0f), Quaternion.axisAngle(up, 120f),
                Quaternion.axisAngle(up, 240f), Quaternion.axisAngle(up, 360f));
        animator.setPropertyName("localRotation");
        animator.setEvaluator(new QuaternionEvaluator());
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(turnMillis());
        animator.setTarget(this);
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) animator.pause();
    }

    public void resumeAnimation() {
        if (animator == null) startAnimation();
        else animator.resume();
    }

    private long turnMillis() {
        return (long) (360_000f / Math.max(degreesPerSecond, 0.001f));
    }
}
