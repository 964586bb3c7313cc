/*
 * Shows one exhibitor's details from an exhibitor list in a single screen. onCreate reads the
 * serialized "Exhibitor" extra into the exhibitorDetail field, then composes a Scaffold made of a
 * top bar and a scrolling content column, and both read that field. The content shows the logo,
 * the title, the HTML description in a classic TextView, and the category, website and social
 * icons, each only when present, along with the booth number. Tapping the website or a social icon
 * starts WebScreenActivity with "title" and "link" extras. Screen tracking is reported in both
 * onCreate and onResume.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanlenor.usc.MyApplication
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.explore.ExhibitorList
import com.lanlenor.usc.ui.WebviewActivity.WebScreenActivity
import com.lanlenor.usc.ui.theme.Black
import com.lanlenor.usc.ui.theme.colorOldBlue as ColorOldBlue
import com.lanlenor.usc.ui.theme.colorPrimary as ColorPrimary
import com.lanlenor.usc.ui.theme.colorPrimaryDark as ColorPrimaryDark
import com.lanlenor.usc.ui.theme.textLight as TextLight
import com.lanlenor.usc.ui.theme.White
import com.skydoves.landscapist.glide.GlideImage
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

class ExhibitosDetailActivity : ComponentActivity() {

    /**
     * Holds the exhibitor that every composable below reads. It starts as an empty DataList, so
     * the screen still renders if no usable extra arrives. It is a plain var, not Compose state,
     * so assigning it later does not trigger recomposition.
     */
    var exhibitorDetail = ExhibitorList.DataList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reports the screen to tracking once at creation. onResume repeats the same call, so a
        // fresh launch reports it from both callbacks.
        MyApplication.setScreenTracking(this@ExhibitosDetailActivity, "ExhibitorsDetail", "ExhibitorDetailActivity")
        setContent {
            // The field is filled inside the setContent lambda, before ExhibitorsDetailScreen is
            // called, so the first composition already sees the passed exhibitor. The hasExtra and
            // non-null checks leave the empty default in place when the extra is absent. The cast
            // throws if the extra holds a different Serializable type.
            if (intent.hasExtra("Exhibitor") && intent.getSerializableExtra("Exhibitor") != null) {
                exhibitorDetail = intent.getSerializableExtra("Exhibitor") as ExhibitorList.DataList
            }
            ExhibitorsDetailScreen()
        }
    }

    @Composable
    fun ExhibitorsDetailScreen() {
        // The top bar and the content both take their data from exhibitorDetail rather than from
        // parameters, so they only work as members of this activity.
        Scaffold(
            topBar = { ExhibitorsDetailTopBar() },
            content = { padding ->
                ExhibitorsDetailContent()
            }

        )
    }

    @Composable
    fun ExhibitorsDetailTopBar() {
        val context = LocalContext.current
        val activity = if (context is Activity) context else null
        TopAppBar(
            modifier = Modifier.shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(
                    topStart = 0.dp, topEnd = 0.dp, bottomEnd = 20.dp, bottomStart = 20.dp
                )
            ), title = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A 50dp tap target holding the back arrow, shifted 10dp left. Tapping it
                    // calls finish(), which returns to whatever screen launched this activity.
                    Box(
                        modifier = Modifier
                            .size(50.dp)
                            .offset(x = (-10).dp)
                            .clickable {
                                finish()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.arrow_back),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(color = ColorPrimaryDark)
                        )
                    }
                    // The title is kept to one line and ellipsized so that a long exhibitor name
                    // cannot push the bar taller.
                    Text(
                        text = exhibitorDetail.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterVertically),
                        color = ColorPrimaryDark,
                        fontSize = 23.sp,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }, backgroundColor = ColorPrimary
        )
    }

    @Composable
    fun ExhibitorsDetailContent() {
        // verticalScroll lets the whole column scroll, which matters because the description
        // length is unbounded.
        Column(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Glide loads the logo from exhibitorDetail.logo into a fixed 200dp square.
            // ContentScale.Fit keeps the logo's aspect ratio inside that square. If loading fails,
            // the bundled placeholder bitmap is drawn instead.
            GlideImage(
                imageModel = exhibitorDetail.logo,
                modifier = Modifier
                    .width(200.dp)
                    .align(Alignment.CenterHorizontally)
                    .height(200.dp)
                    .clip(shape = RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Fit,
                error = ImageBitmap.imageResource(R.drawable.placehoder_image)
            )
            Text(
                text = exhibitorDetail.title,
                modifier = Modifier.fillMaxWidth(),
                color = ColorPrimaryDark,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            Spacer(modifier = Modifier.height(8.dp))
            // HTML parsing treats raw newlines as ordinary whitespace. Turning them into <br>
            // keeps the description's line breaks; for example, "Hall A\nOpen daily" renders as
            // two lines instead of "Hall A Open daily".
            val html = exhibitorDetail.description.replace("\n", "<br>")
            // A classic TextView is embedded because it can display the Spanned result of
            // HtmlCompat.fromHtml directly. The factory creates the view once, and update
            // reapplies the text and styling whenever this composable recomposes.
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                factory = { context ->
                    TextView(context)
                },
                update = {
                    it.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
                    it.textSize = 12f
                    it.setLineSpacing(1f, 1.2f)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        it.justificationMode =
                            android.text.Layout.JUSTIFICATION_MODE_INTER_WORD
                    }

                    it.setTextColor(ContextCompat.getColor(this@ExhibitosDetailActivity, R.color.colorBlack))


                }
            )
            // setTextSize(float) on a TextView is in sp, so the description is 12sp.
            // setLineSpacing(1f, 1.2f) adds 1px to 1.2 times the normal line height.
            Spacer(modifier = Modifier.height(10.dp))

            // The category heading and value appear only when category is non-null and non-empty.
            // Otherwise both texts and the trailing spacer are skipped.
            if (exhibitorDetail.category != null && exhibitorDetail.category.isNotEmpty()) {

                Text(
                    text = stringResource(id = R.string.category),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 0.dp),
                    color = Black,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )


                Text(
                    text = exhibitorDetail.category,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp, vertical = 0.dp),
                    color = TextLight,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(10.dp))
            }

            // The booth heading is always shown, even when there is no booth number to go under
            // it.
            Text(
                text = stringResource(id = R.string.booth),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                color = Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )

            // A null booth_no falls back to an empty string, which leaves a blank line under the
            // heading.
            Text(
                text = exhibitorDetail.booth_no ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp, vertical = 0.dp),
                color = Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )

            // The website pill appears only for a non-null, non-empty website. Tapping it opens
            // WebScreenActivity, passing the title as "title" and the website string as "link".
            if (exhibitorDetail.website != null && exhibitorDetail.website.isNotEmpty()) {
                Card(
                    modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 0.dp)
                        .align(Alignment.CenterHorizontally)
                        .clickable {
                            val intent =
                                Intent(this@ExhibitosDetailActivity, WebScreenActivity::class.java)
                            intent.putExtra("title", exhibitorDetail.title)
                            intent.putExtra("link", exhibitorDetail.website)
                            startActivity(intent)
                        },
                    shape = RoundedCornerShape(20.dp),
                    backgroundColor = ColorOldBlue
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.iv_website),
                            contentDescription = "",
                            modifier = Modifier.size(18.dp)
                        )
                        Text(
                            text = exhibitorDetail.website,
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                            color = White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
            }

            // Icons are added left to right in a centered row, so whatever subset exists stays
            // centered as a group.
            Row(
                modifier = Modifier
                    .padding(horizontal = 15.dp, vertical = 0.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // Only this icon also passes IS_FB = true to WebScreenActivity; the other social
                // icons send just "title" and "link".
                if (exhibitorDetail.fb_link != null && exhibitorDetail.fb_link.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.iv_fb),
                        contentDescription = "",
                        modifier = Modifier
                            .size(25.dp)
                            .clickable {
                                // If starting the in-app web screen throws, the catch asks the
                                // system to open the site's home page through ACTION_VIEW instead.
                                // That fallback call is not itself inside a try.
                                try {
                                    val intent =
                                        Intent(
                                            this@ExhibitosDetailActivity,
                                            WebScreenActivity::class.java
                                        )
                                    intent.putExtra("title", exhibitorDetail.title)
                                    intent.putExtra("link", exhibitorDetail.fb_link)
                                    intent.putExtra("IS_FB", true)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://www.facebook.com")
                                        )
                                    )
                                }

                            }
                    )

                    // Each icon except the last one in the code adds a 15dp gap after itself. For
                    // example, with all four links present the row is 4×25dp icons plus 3×15dp
                    // gaps, 145dp in total.
                    Spacer(modifier = Modifier.width(15.dp))
                }

                // Same pattern as the icon above, using insta_link, but with no IS_FB extra.
                if (exhibitorDetail.insta_link != null && exhibitorDetail.insta_link.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.iv_instagram),
                        contentDescription = "",
                        modifier = Modifier
                            .size(25.dp)
                            .clickable {
                                try {
                                    val intent =
                                        Intent(
                                            this@ExhibitosDetailActivity,
                                            WebScreenActivity::class.java
                                        )
                                    intent.putExtra("title", exhibitorDetail.title)
                                    intent.putExtra("link", exhibitorDetail.insta_link)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://www.instagram.com")
                                        )
                                    )
                                }

                            }
                    )

                    Spacer(modifier = Modifier.width(15.dp))
                }

                // Same pattern, using twitter_link.
                if (exhibitorDetail.twitter_link != null && exhibitorDetail.twitter_link.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.iv_twitter),
                        contentDescription = "",
                        modifier = Modifier
                            .size(25.dp)
                            .clickable {
                                try {
                                    val intent =
                                        Intent(
                                            this@ExhibitosDetailActivity,
                                            WebScreenActivity::class.java
                                        )
                                    intent.putExtra("title", exhibitorDetail.title)
                                    intent.putExtra("link", exhibitorDetail.twitter_link)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://www.twitter.com")
                                        )
                                    )
                                }

                            }
                    )

                    Spacer(modifier = Modifier.width(15.dp))
                }

                // Same pattern, using linkedin_link. It has no trailing spacer because it is
                // always the last icon in the row.
                if (exhibitorDetail.linkedin_link != null && exhibitorDetail.linkedin_link.isNotEmpty()) {
                    Image(
                        painter = painterResource(id = R.drawable.iv_linkedin),
                        contentDescription = "",
                        modifier = Modifier
                            .size(25.dp)
                            .clickable {
                                try {
                                    val intent =
                                        Intent(
                                            this@ExhibitosDetailActivity,
                                            WebScreenActivity::class.java
                                        )
                                    intent.putExtra("title", exhibitorDetail.title)
                                    intent.putExtra("link", exhibitorDetail.linkedin_link)
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://www.linkedin.com")
                                        )
                                    )
                                }

                            }
                    )
                }

            }
        }
    }

    /**
     * Tracking is reported again on every resume, for example when coming back from
     * WebScreenActivity. On a fresh launch this runs right after the onCreate call.
     */
    override fun onResume() {
        super.onResume()
        MyApplication.setScreenTracking(this@ExhibitosDetailActivity, "ExhibitorsDetail", "ExhibitorDetailActivity")
    }
}
