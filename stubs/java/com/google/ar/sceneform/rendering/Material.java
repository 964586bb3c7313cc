// Stand-in for Sceneform's Material (com.google.ar.sceneform.rendering): named texture parameters of a model.
package com.google.ar.sceneform.rendering;

import java.util.HashMap;
import java.util.Map;

public class Material {
    final Map<String, Object> parameters = new HashMap<>();

    public void setTexture(String name, Texture texture) {
        parameters.put(name, texture);
    }

    public void setExternalTexture(String name, ExternalTexture texture) {
        parameters.put(name, texture);
    }
}
