// Stand-in for the AR location library's LocationMarker: a node to show at a latitude/longitude.
package uk.co.appoly.arcorelocation;

import com.google.ar.sceneform.Node;

import uk.co.appoly.arcorelocation.rendering.LocationNode;

public class LocationMarker {
    /**
     * Only one mode exists here; the library also has modes that scale markers with distance.
     */
    public enum ScalingMode { NO_SCALING }

    public final double longitude;
    public final double latitude;
    public final double altitude;
    private final Node node;
    private LocationNode anchorNode;
    /**
     * Scale, height and scaling mode are only stored; LocationScene here places markers without
     * reading them, while the library applies them.
     */
    private float scaleModifier = 1f;
    private float height;
    private ScalingMode scalingMode = ScalingMode.NO_SCALING;

    public LocationMarker(double longitude, double latitude, double altitude, Node node) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public LocationNode getAnchorNode() {
        return anchorNode;
    }

    public void setAnchorNode(LocationNode anchorNode) {
        this.anchorNode = anchorNode;
    }

    public float getScaleModifier() {
        return scaleModifier;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setScalingMode(ScalingMode scalingMode) {
        this.scalingMode = scalingMode;
    }
}
