// Stand-in for Sceneform's ArSceneView (com.google.ar.sceneform): holds the ARCore session and the scene; draws nothing.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.Choreographer;
import android.view.SurfaceView;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SurfaceView implements Choreographer.FrameCallback {
    private final Scene scene = new Scene(this);
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    private Session session;
    private Frame arFrame;
    /**
     * Stored only; this stub does no light estimation.
     */
    private boolean lightEstimationEnabled = true;
    private boolean running;

    public ArSceneView(Context context) {
        super(context);
    }

    public Session getSession() {
        return session;
    }

    public void setupSession(Session session) {
        this.session = session;
    }

    /** Resumes the session and updates the scene once a display frame while it runs. */
    public void resume() throws CameraNotAvailableException {
        if (session == null) return;
        session.resume();
        running = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void pause() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        if (session != null) session.pause();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) return;
        try {
            arFrame = session.update();
            // Passes an empty FrameTime, so nodes get no elapsed or start time, unlike
            // Sceneform's.
            scene.dispatchUpdate(new FrameTime());
        } catch (CameraNotAvailableException e) {
            running = false;
            return;
        }
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** The latest camera frame; none until a session delivers one. */
    public Frame getArFrame() {
        return arFrame;
    }

    public PlaneRenderer getPlaneRenderer() {
        return planeRenderer;
    }

    public void setLightEstimationEnabled(boolean enabled) {
        lightEstimationEnabled = enabled;
    }

    public Scene getScene() {
        return scene;
    }
}
