// Stand-in for Sceneform's ShapeFactory (com.google.ar.sceneform.rendering): cube and sphere models.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public final class ShapeFactory {
    private ShapeFactory() {
    }

    /**
     * The size, radius and center are ignored here, unlike Sceneform, which builds a mesh of that
     * shape.
     */
    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        return new ModelRenderable(1, material);
    }

    public static ModelRenderable makeSphere(float radius, Vector3 center, Material material) {
        return new ModelRenderable(1, material);
    }
}
