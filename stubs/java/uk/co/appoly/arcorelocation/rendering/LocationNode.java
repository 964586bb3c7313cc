// Stand-in for the AR location library's LocationNode: the anchor node that holds a LocationMarker's node.
package uk.co.appoly.arcorelocation.rendering;

import com.google.ar.core.Anchor;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.FrameTime;
import com.google.ar.sceneform.math.Vector3;

import uk.co.appoly.arcorelocation.LocationMarker;

public class LocationNode extends AnchorNode {
    private final LocationMarker marker;

    public LocationNode(Anchor anchor, LocationMarker marker) {
        super(anchor);
        this.marker = marker;
        marker.getNode().setParent(this);
    }

    /** Applies the marker's scale and height to its node. */
    @Override
    public void onUpdate(FrameTime frameTime) {
        float scale = marker.getScaleModifier();
        marker.getNode().setLocalScale(new Vector3(scale, scale, scale));
        marker.getNode().setLocalPosition(new Vector3(0f, marker.getHeight(), 0f));
    }
}
