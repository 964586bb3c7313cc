// Stand-in for Sceneform's TransformableNode (com.google.ar.sceneform.ux): a node its TransformationSystem can move.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class TransformableNode extends Node {
    final TransformationSystem transformationSystem;

    public TransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }
}
