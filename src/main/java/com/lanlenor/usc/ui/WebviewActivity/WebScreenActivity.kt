/*
 * Shows a web page in a full-screen WebView under a custom top bar, set up from intent extras.
 * onCreate reads the "link", "title", "IS_FB" and "isDrawer" extras into the activity's fields
 * inside setContent, so they are set before TopBar and MyContent read them in the same
 * composition. MyContent loads url into the WebView, and TopBar shows title next to a back arrow.
 * onBackPressed uses isDrawer to decide whether to reopen HomeScreenActivity. Screen tracking is
 * reported with title on creation and on every resume.
 */
package com.lanlenor.usc.ui.WebviewActivity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.ui.HomeActivity.HomeScreenActivity
import com.lanlenor.usc.ui.theme.colorPrimary as ColorPrimary
import com.lanlenor.usc.ui.theme.White

class WebScreenActivity : ComponentActivity() {

    /**
     * Default values stay in place when the matching extra is missing or null; with an empty title
     * the tracking name becomes just "Activity".
     */
    var url = ""
    var title = ""
    /**
     * Set from the "isDrawer" extra; when true, going back starts HomeScreenActivity before
     * finishing.
     */
    var isDrawer = false
    /**
     * Set from the "IS_FB" extra; when true, MyContent leaves the WebView settings at their
     * defaults instead of enabling JavaScript and turning off file and content access.
     */
    var isFB = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {

            // An extra can be present with a null value, so the null check is what keeps the !!
            // below from throwing.
            if (intent.hasExtra("link") && intent.getStringExtra("link") != null){
                url = intent.getStringExtra("link")!!
            }
            if (intent.hasExtra("title") && intent.getStringExtra("title") != null){
                title = intent.getStringExtra("title")!!
            }
            // getBooleanExtra already falls back to false, so the hasExtra check only keeps the
            // field unchanged when the extra is absent.
            if (intent.hasExtra("IS_FB")){
                isFB = intent.getBooleanExtra("IS_FB",false)
            }
            if (intent.hasExtra("isDrawer")){
                isDrawer = intent.getBooleanExtra("isDrawer",false)
            }

            // The title is the screen name and the class name is the title plus "Activity", so the
            // title "News" gives "NewsActivity".
            MyApplication.setScreenTracking(this,title,"${title}Activity")

            Scaffold(
                topBar = {
                    TopBar()
                }
            ) {
                MyContent()
            }
            LOG.d("WEB_SCREEN_ON_CREATE --> ${url}")
            LOG.d("IS_FB --> ${isFB}")
        }
    }

    @Composable
    fun MyContent() {
        // factory builds the WebView once, while update runs after it and again on each
        // recomposition, calling loadUrl with the activity's url every time.
        AndroidView(factory = {
            WebView(it).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                if (!isFB){
                    settings.javaScriptEnabled = true
                    settings.allowFileAccess = false
                    settings.allowContentAccess = false
                }
                // Setting a WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app; the onPageFinished override does nothing.
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, link: String) {
                    }
                }

                // Inside apply, url resolves to the WebView's own url property, not the activity
                // field.
                this.url?.let { loadUrl(it) }
            }
        }, update = {
            it.loadUrl(url)
        })
    }

     @Composable
     fun TopBar() {
        val colorPrimary = ColorPrimary
        TopAppBar(
            title = {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically){
                    // A 50 by 50 dp touch target shifted 10 dp to the left; both this Box and the
                    // Image inside it call onBackPressed.
                    Box(modifier = Modifier
                        .height(50.dp)
                        .width(50.dp)
                        .offset(x = -10.dp, y = (0.dp))
                        .clickable {
                            onBackPressed()
                        }, contentAlignment = Alignment.Center){
                            Image(
                                painterResource(id = R.drawable.arrow_back),
                                "",
                                modifier = Modifier.clickable { onBackPressed() },
                                colorFilter = ColorFilter.tint(White)
                            )
                        }
                    // The title fills the rest of the row and is cut to one ellipsized line.
                    Text(
                        text = title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(alignment = Alignment.CenterVertically),
                        color = White,
                        fontSize = 25.sp,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            },
            modifier = Modifier.shadow(elevation = 10.dp),
            backgroundColor = colorPrimary
        )
    }

    @Composable
    fun WebviewTopBar(){
        val colorPrimary = ColorPrimary
        TopAppBar(modifier = Modifier,backgroundColor = colorPrimary, contentPadding = PaddingValues(0.dp)) {
            ConstraintLayout (
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp)
            ) {
                // Constrained top bar content
            }
        }
    }


    /**
     * When isDrawer is true, the home screen is started before finishing, so leaving the page
     * lands on HomeScreenActivity; otherwise the activity only finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (isDrawer){
            startActivity(Intent(this,HomeScreenActivity::class.java))
            finish()
        } else {
            finish()
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Reports the screen again each time it returns to the foreground, using the title read
        // from the intent in onCreate.
        MyApplication.setScreenTracking(this,title,"${title}Activity")
    }

}
