// Stand-in for Sceneform's ViewRenderable (com.google.ar.sceneform.rendering): an Android view shown as a flat model.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.concurrent.CompletableFuture;

public class ViewRenderable extends Renderable {
    private final View view;

    ViewRenderable(View view) {
        super(1, new Material());
        this.view = view;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private int layoutResource;

        public Builder setView(Context context, int layoutResource) {
            this.context = context;
            this.layoutResource = layoutResource;
            return this;
        }

        /** Inflates the layout. */
        public CompletableFuture<ViewRenderable> build() {
            CompletableFuture<ViewRenderable> result = new CompletableFuture<>();
            try {
                // Inflates at once, so the future is already done on return; Sceneform completes
                // it asynchronously.
                result.complete(new ViewRenderable(LayoutInflater.from(context).inflate(layoutResource, null)));
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
            return result;
        }
    }
}
