/*
 * Starts HomeScreenActivity from the given context, passing a boolean extra "myMap" set to true.
 */
package com.lanlenor.usc.ui.HomeActivity

import android.content.Context
import android.content.Intent

internal class OpenMapClick(private val context:Context): () -> Unit{
    override fun invoke() {
        val intent = Intent(context, HomeScreenActivity::class.java)
        intent.putExtra("myMap",true)
        context.startActivity(intent)
    }
}
