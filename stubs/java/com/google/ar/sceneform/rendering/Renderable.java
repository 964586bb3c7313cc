// Stand-in for Sceneform's Renderable (com.google.ar.sceneform.rendering): a model's material slots and shadow flags; nothing is drawn.
package com.google.ar.sceneform.rendering;

import java.util.ArrayList;
import java.util.List;

public class Renderable {
    final List<Material> materials = new ArrayList<>();
    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;

    Renderable(int submeshes, Material material) {
        for (int i = 0; i < submeshes; i++) materials.add(material);
    }

    public Material getMaterial() {
        return materials.get(0);
    }

    public void setMaterial(int submeshIndex, Material material) {
        materials.set(submeshIndex, material);
    }

    public boolean isShadowCaster() {
        return shadowCaster;
    }

    public void setShadowCaster(boolean castsShadows) {
        shadowCaster = castsShadows;
    }

    public boolean isShadowReceiver() {
        return shadowReceiver;
    }

    public void setShadowReceiver(boolean receivesShadows) {
        shadowReceiver = receivesShadows;
    }
}
