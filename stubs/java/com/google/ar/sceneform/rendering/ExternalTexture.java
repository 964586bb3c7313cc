// Stand-in for Sceneform's ExternalTexture (com.google.ar.sceneform.rendering): a surface a video player draws into.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;

    public ExternalTexture() {
        surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.detachFromGLContext();
        surface = new Surface(surfaceTexture);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Surface getSurface() {
        return surface;
    }
}
