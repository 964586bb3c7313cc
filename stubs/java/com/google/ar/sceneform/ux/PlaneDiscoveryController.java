// Stand-in for Sceneform's PlaneDiscoveryController (com.google.ar.sceneform.ux): the "move your phone" hint view.
package com.google.ar.sceneform.ux;

import android.view.View;

public class PlaneDiscoveryController {
    private View instructionView;

    PlaneDiscoveryController(View instructionView) {
        this.instructionView = instructionView;
    }

    public void hide() {
        if (instructionView != null) instructionView.setVisibility(View.GONE);
    }

    public void setInstructionView(View view) {
        instructionView = view;
    }
}
