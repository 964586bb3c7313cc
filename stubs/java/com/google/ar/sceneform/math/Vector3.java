// Stand-in for Sceneform's Vector3 (com.google.ar.sceneform.math): a 3-component float vector.
package com.google.ar.sceneform.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public Vector3 normalized() {
        float l = length();
        return l == 0f ? new Vector3(0f, 0f, 0f) : new Vector3(x / l, y / l, z / l);
    }
}
