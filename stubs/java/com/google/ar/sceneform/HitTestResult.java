// Stand-in for Sceneform's HitTestResult (com.google.ar.sceneform): what a touch on the scene hit.
package com.google.ar.sceneform;

public class HitTestResult {
}
