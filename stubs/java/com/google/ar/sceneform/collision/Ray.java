// Stand-in for Sceneform's Ray (com.google.ar.sceneform.collision): an origin and a direction.
package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Vector3;

public class Ray {
    final Vector3 origin;
    final Vector3 direction;

    public Ray(Vector3 origin, Vector3 direction) {
        this.origin = origin;
        this.direction = direction.normalized();
    }
}
