// Stand-in for Sceneform's Node (com.google.ar.sceneform): transform, renderable and listeners of a scene-graph node; nothing is drawn.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;

public class Node extends NodeParent {
    public interface OnTapListener {
        void onTap(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    public interface OnTouchListener {
        boolean onTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private NodeParent parent;
    private Vector3 localPosition = new Vector3(0f, 0f, 0f);
    private Quaternion localRotation = new Quaternion(0f, 0f, 0f, 1f);
    private Vector3 localScale = new Vector3(1f, 1f, 1f);
    private Renderable renderable;
    private boolean enabled = true;
    private OnTapListener onTapListener;
    private OnTouchListener onTouchListener;

    public void setParent(NodeParent newParent) {
        if (parent == newParent) return;
        if (parent != null) parent.children.remove(this);
        parent = newParent;
        if (newParent != null) newParent.children.add(this);
    }

    public Vector3 getLocalPosition() {
        return localPosition;
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = position;
    }

    public Quaternion getLocalRotation() {
        return localRotation;
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    public Vector3 getLocalScale() {
        return localScale;
    }

    public void setLocalScale(Vector3 scale) {
        localScale = scale;
    }

    public Renderable getRenderable() {
        return renderable;
    }

    public void setRenderable(Renderable renderable) {
        this.renderable = renderable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    /** Delivers a touch that hit this node: the touch listener first, then a tap on ACTION_UP it left unconsumed. */
    public boolean dispatchTouchEvent(HitTestResult hitTestResult, MotionEvent motionEvent) {
        if (onTouchListener != null && onTouchListener.onTouch(hitTestResult, motionEvent)) return true;
        // Any ACTION_UP counts as a tap here, with no check that the touch began on this node or
        // stayed within tap distance, which Sceneform's tap tracking requires.
        if (onTapListener != null && motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            onTapListener.onTap(hitTestResult, motionEvent);
            return true;
        }
        return false;
    }

    /** Called once a frame while the node is in an updating scene. */
    public void onUpdate(FrameTime frameTime) {
    }
}
