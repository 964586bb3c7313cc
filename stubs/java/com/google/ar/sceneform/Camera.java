// Stand-in for Sceneform's Camera (com.google.ar.sceneform): the viewer node; rays through screen points.
package com.google.ar.sceneform;

import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.math.Vector3;

public class Camera extends Node {
    private static final float VERTICAL_FOV_DEGREES = 90f;
    private final ArSceneView view;
    private float farClipPlane = 30f;

    Camera(ArSceneView view) {
        this.view = view;
    }

    public void setFarClipPlane(float far) {
        farClipPlane = far;
    }

    /** A ray from the camera through the given view pixel, looking down -Z. */
    public Ray screenPointToRay(float x, float y) {
        float w = Math.max(1, view.getWidth());
        float h = Math.max(1, view.getHeight());
        float f = (float) (h / 2 / Math.tan(Math.toRadians(VERTICAL_FOV_DEGREES / 2)));
        return new Ray(getLocalPosition(), new Vector3((x - w / 2) / f, (h / 2 - y) / f, -1f));
    }
}
