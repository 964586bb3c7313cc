// Stand-in for Sceneform's ModelRenderable (com.google.ar.sceneform.rendering): a model read from a raw .sfb resource or built by ShapeFactory.
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    /** Material slots of a model read from a file: the jumbotron model uses slots 1 to 7. */
    private static final int FILE_SUBMESHES = 8;

    ModelRenderable(int submeshes, Material material) {
        super(submeshes, material);
    }

    public ModelRenderable makeCopy() {
        ModelRenderable copy = new ModelRenderable(0, null);
        copy.materials.addAll(materials);
        copy.setShadowCaster(isShadowCaster());
        copy.setShadowReceiver(isShadowReceiver());
        return copy;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private int rawResource;

        public Builder setSource(Context context, int rawResource) {
            this.context = context;
            this.rawResource = rawResource;
            return this;
        }

        /** Reads the model file; fails when it is missing or empty. */
        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> result = new CompletableFuture<>();
            try (InputStream in = context.getResources().openRawResource(rawResource)) {
                if (in.read() < 0) throw new IllegalArgumentException("Empty model resource");
                result.complete(new ModelRenderable(FILE_SUBMESHES, new Material()));
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
            return result;
        }
    }
}
