// Stand-in for Sceneform's PlaneRenderer (com.google.ar.sceneform.rendering): whether detected planes are drawn.
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {
    private boolean enabled = true;
    private boolean visible = true;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the flag is stored here; in Sceneform, disabling the renderer also stops detected
     * planes from being drawn.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
