/*
 * Shows the details of one partner handed over by the launching intent. onCreate copies the
 * serialized PartnersList.DataList from the "Partners" extra into the partnersDetail field and
 * then composes PartnersDetailScreen. That screen is a Scaffold with a rounded title bar and a
 * body that draws the field's logo, title and description. The field is state shared between
 * onCreate and the composables, so it has to be set before the screen is composed.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.navigation.compose.rememberNavController
import com.lanlenor.usc.module.model.bean.explore.PartnersList
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.colorPrimary
import com.skydoves.landscapist.glide.GlideImage

class PartnersDetailActivity : ComponentActivity() {

    /**
     * A plain property, not Compose state, so assigning it later would not redraw the UI by
     * itself; it keeps its default-constructed value when no usable extra arrives.
     */
    var partnersDetail = PartnersList.DataList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContent {
            // The extra is read inside the setContent lambda, so each recomposition of that lambda
            // reads it again; the null check makes a present but null extra fall back to the
            // default.
            if (intent.hasExtra("Partners") && intent.getSerializableExtra("Partners") != null) {
                // The cast throws ClassCastException if the extra holds a serializable of another
                // type.
                partnersDetail = intent.getSerializableExtra("Partners") as PartnersList.DataList
            }
            PartnersDetailScreen()
        }
    }

    @Composable
    fun PartnersDetailScreen() {

        val scaffoldState = rememberScaffoldState()
        val scope = rememberCoroutineScope()
        val navController = rememberNavController()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                PartnersDetailTopBar()
            },
        ) {
            PartnersDetailContent()
        }
    }

    @Composable
    fun PartnersDetailTopBar() {
        // Only the bottom corners are rounded, by 20dp, so the bar stays flush with the top of the
        // screen; zero content padding lets the ConstraintLayout fill the bar.
        TopAppBar(
            modifier = Modifier.clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 20.dp,
                    bottomStart = 20.dp
                )
            ),
            backgroundColor = colorPrimary,
            contentPadding = PaddingValues(0.dp, 0.dp),
        ) {
            ConstraintLayout(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(0.dp)
            ) {
                // The same ConstraintLayoutScope is passed as both receiver and argument; the
                // reference comes from the argument and constrainAs resolves through the receiver.
                this.PartnersDetailTopBarContent(this)
            }
        }
    }

    @Composable
    fun PartnersDetailContent() {
        // The 12dp top padding separates the content from the top bar; Start alignment applies
        // only to children without their own align modifier.
        Column(
            modifier = Modifier.padding(0.dp, 12.dp, 0.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
                val image: String? = partnersDetail.logo

                // The logo is centered by its own align modifier, fixed at 200 by 200dp and
                // clipped to 10dp rounded corners; a nullable logo is passed on as the image
                // model.
                GlideImage(
                    imageModel = image,
                    modifier = Modifier
                        .width(200.dp)
                        .align(Alignment.CenterHorizontally)
                        .height(
                            200.dp
                        )
                        .clip(RoundedCornerShape(10.dp)),
                )

                Text(
                    text = partnersDetail.title,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    color = black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.height(10.dp))

                // The 15dp horizontal padding keeps the justified description away from the screen
                // edges.
                Text(
                    text = partnersDetail.description,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp, 0.dp),
                    color = black,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Justify
                )

        }
    }

    @Composable
    private fun ConstraintLayoutScope.PartnersDetailTopBarContent(
        constraints: ConstraintLayoutScope
    ) {
        val topBarTitle = constraints.createRef()

        // The shared block ties the text to the parent's start, top and end and makes it fill the
        // parent, so TextAlign.Center centers the title across the whole bar width.
        Text(modifier = Modifier.constrainAs(topBarTitle, partnersDetailTopBarConstraints),
                text = "Partner Details",
                color = black,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily.SansSerif,
                fontWeight = FontWeight.SemiBold,
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
    }


}
