// Stand-in for Sceneform's Scene (com.google.ar.sceneform): the root of the scene graph and its update listeners.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class Scene extends NodeParent {
    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final Camera camera;
    private final List<OnUpdateListener> listeners = new ArrayList<>();

    Scene(ArSceneView view) {
        camera = new Camera(view);
        camera.setParent(this);
    }

    public Camera getCamera() {
        return camera;
    }

    public void addOnUpdateListener(OnUpdateListener listener) {
        listeners.add(listener);
    }

    /** One frame: the listeners, then every enabled node. */
    void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener l : new ArrayList<>(listeners)) l.onUpdate(frameTime);
        updateChildren(frameTime);
    }
}
