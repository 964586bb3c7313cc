// Stand-in for Sceneform's Texture (com.google.ar.sceneform.rendering): an image source and its sampler.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.concurrent.CompletableFuture;

public class Texture {
    private final Bitmap bitmap;
    private final Uri uri;
    private final Sampler sampler;

    Texture(Bitmap bitmap, Uri uri, Sampler sampler) {
        this.bitmap = bitmap;
        this.uri = uri;
        this.sampler = sampler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Bitmap bitmap;
        private Uri uri;
        private Sampler sampler = Sampler.builder().build();

        /**
         * The uri is only kept here; Sceneform loads the image from it.
         */
        public Builder setSource(Context context, Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setSource(Context context, int drawableResource) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableResource);
            return this;
        }

        public Builder setSource(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setSampler(Sampler sampler) {
            this.sampler = sampler;
            return this;
        }

        /**
         * The future is already complete when returned here; in Sceneform it completes only after
         * the image has loaded.
         */
        public CompletableFuture<Texture> build() {
            if (bitmap == null && uri == null) {
                CompletableFuture<Texture> failed = new CompletableFuture<>();
                failed.completeExceptionally(new IllegalStateException("Texture has no source"));
                return failed;
            }
            return CompletableFuture.completedFuture(new Texture(bitmap, uri, sampler));
        }
    }

    public static class Sampler {
        /**
         * Each enum has one constant here; Sceneform offers more filters and wrap modes.
         */
        public enum MinFilter { LINEAR }

        public enum WrapMode { REPEAT }

        final MinFilter minFilter;
        final WrapMode wrapMode;

        Sampler(MinFilter minFilter, WrapMode wrapMode) {
            this.minFilter = minFilter;
            this.wrapMode = wrapMode;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private MinFilter minFilter = MinFilter.LINEAR;
            private WrapMode wrapMode = WrapMode.REPEAT;

            public Builder setMinFilter(MinFilter minFilter) {
                this.minFilter = minFilter;
                return this;
            }

            public Builder setWrapMode(WrapMode wrapMode) {
                this.wrapMode = wrapMode;
                return this;
            }

            public Sampler build() {
                return new Sampler(minFilter, wrapMode);
            }
        }
    }
}
