// Stand-in for Sceneform's NodeParent (com.google.ar.sceneform): a scene-graph parent holding its children.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public abstract class NodeParent {
    final List<Node> children = new ArrayList<>();

    public final void addChild(Node child) {
        // A null child is ignored here, where Sceneform throws.
        if (child != null) child.setParent(this);
    }

    void updateChildren(FrameTime frameTime) {
        for (Node child : new ArrayList<>(children)) {
            if (!child.isEnabled()) continue;
            child.onUpdate(frameTime);
            child.updateChildren(frameTime);
        }
    }
}
