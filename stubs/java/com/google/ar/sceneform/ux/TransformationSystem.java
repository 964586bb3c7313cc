// Stand-in for Sceneform's TransformationSystem (com.google.ar.sceneform.ux): handles the gestures that move TransformableNodes; none arrive here.
package com.google.ar.sceneform.ux;

public class TransformationSystem {
}
