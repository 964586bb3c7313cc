package com.lanlenor.usc.ui.MapActivity.Class

import com.google.ar.sceneform.ux.ArFragment

/**
 * The AR view of the geo-ad screens; they set up its session themselves.
 */
class WritingArFragment : ArFragment()
