/*
 * Click handler that launches the AR ad screen and passes the activity's current ad list as a
 * parcelable array list extra under the key ARAD.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.content.Intent
import com.lanlenor.usc.ui.MapActivity.ARAdNewActivity

internal class OpenArAdsClick(private val activity: HomeScreenActivity) : () -> Unit {
    override fun invoke() {
        val intent = Intent(activity, ARAdNewActivity::class.java)
        intent.putParcelableArrayListExtra("ARAD", activity.adList)
        activity.startActivity(intent)
    }
}
