// Stand-in for Sceneform's FrameTime (com.google.ar.sceneform): the time of one scene update.
package com.google.ar.sceneform;

public class FrameTime {
}
