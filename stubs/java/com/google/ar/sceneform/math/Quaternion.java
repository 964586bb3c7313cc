// Stand-in for Sceneform's Quaternion (com.google.ar.sceneform.math): a rotation, angles in degrees.
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        Vector3 n = axis.normalized();
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half);
        return new Quaternion(n.x * s, n.y * s, n.z * s, (float) Math.cos(half));
    }

    /** Rotation about Z, then X, then Y (the x, y, z of the vector in degrees). */
    public static Quaternion eulerAngles(Vector3 degrees) {
        Quaternion qx = axisAngle(new Vector3(1f, 0f, 0f), degrees.x);
        Quaternion qy = axisAngle(new Vector3(0f, 1f, 0f), degrees.y);
        Quaternion qz = axisAngle(new Vector3(0f, 0f, 1f), degrees.z);
        return multiply(multiply(qy, qx), qz);
    }

    public static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }

    /** Spherical interpolation from a to b along the shorter arc. */
    public static Quaternion slerp(Quaternion a, Quaternion b, float t) {
        float dot = a.x * b.x + a.y * b.y + a.z * b.z + a.w * b.w;
        float sign = dot < 0 ? -1f : 1f;
        dot *= sign;
        float wa;
        float wb;
        if (dot > 0.9995f) {
            wa = 1f - t;
            wb = t * sign;
        } else {
            double theta = Math.acos(dot);
            double sin = Math.sin(theta);
            wa = (float) (Math.sin((1 - t) * theta) / sin);
            wb = (float) (Math.sin(t * theta) / sin) * sign;
        }
        Quaternion q = new Quaternion(wa * a.x + wb * b.x, wa * a.y + wb * b.y, wa * a.z + wb * b.z, wa * a.w + wb * b.w);
        float l = (float) Math.sqrt(q.x * q.x + q.y * q.y + q.z * q.z + q.w * q.w);
        return new Quaternion(q.x / l, q.y / l, q.z / l, q.w / l);
    }
}
