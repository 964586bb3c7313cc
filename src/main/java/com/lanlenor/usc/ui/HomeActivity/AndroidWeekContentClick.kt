/*
 * Click handler that accepts any View and performs no action.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.view.View

val AndroidWeekContentClick : (View) -> Unit = { view:View -> }
