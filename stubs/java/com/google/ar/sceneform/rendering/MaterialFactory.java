// Stand-in for Sceneform's MaterialFactory (com.google.ar.sceneform.rendering): builds the stock materials.
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public final class MaterialFactory {
    public static final String MATERIAL_TEXTURE = "texture";

    private MaterialFactory() {
    }

    public static CompletableFuture<Material> makeOpaqueWithTexture(Context context, Texture texture) {
        // Completes at once; Sceneform loads the material asynchronously.
        Material material = new Material();
        material.setTexture(MATERIAL_TEXTURE, texture);
        return CompletableFuture.completedFuture(material);
    }
}
