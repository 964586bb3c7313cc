/*
 * Draws the tappable cards for the exhibitor and partner lists. Each card shows a logo in a
 * bordered box and a title below it. Exhibitor cards also show a booth line. Tapping a card opens
 * the matching detail activity and hands it the whole list item through the Intent. Both
 * composables use the same card shape, padding and sizes, so changing one layout usually means
 * changing the other.
 */
package com.lanlenor.usc

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.module.model.bean.explore.ExhibitorList
import com.lanlenor.usc.module.model.bean.explore.PartnersList
import com.lanlenor.usc.ui.HomeNewActivity.ExhibitosDetailActivity
import com.lanlenor.usc.ui.HomeNewActivity.PartnersDetailActivity
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.textBlack
import com.lanlenor.usc.ui.theme.White as white
import com.skydoves.landscapist.glide.GlideImage

/**
 * Card for a single exhibitor. It reads nothing beyond logo, title and booth_no from the item.
 */
@Composable
fun ExhibitorsListItem(exhibitor: ExhibitorList.DataList) {
    val context = LocalContext.current
    // remember keeps one interaction source across recompositions, so the clickable below does not
    // get a new one each frame. With indication = null, tapping the card shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 10.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The detail screen receives the full item under the key "Exhibitor". This
                // putExtra overload only compiles because ExhibitorList.DataList is Parcelable or
                // Serializable.
                val intent = Intent(context, ExhibitosDetailActivity::class.java)
                intent.putExtra("Exhibitor", exhibitor)
                context.startActivity(intent)
            }
    ) {
        // Fixed 170dp wide by 100dp tall box with a 1dp black rounded border. The 100dp square
        // logo is centred inside it, leaving 35dp of space on each side.
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .height(100.dp)
                .width(170.dp)
                .border(1.dp, black, RoundedCornerShape(20.dp))
        ) {
            // ContentScale.Fit scales the whole logo to fit inside 100dp by 100dp without
            // cropping. If Glide fails to load it, the placeholder drawable is shown instead.
            GlideImage(
                imageModel = exhibitor.logo,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .width(100.dp)
                    .height(100.dp)
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(20.dp)),
                error = ImageBitmap.imageResource(id = R.drawable.placehoder_image)
            )
        }
        // The title wraps to at most two lines within 135dp, which is narrower than the 170dp box
        // above it. A white background sits behind the text.
        Text(
            text = exhibitor.title,
            color = textBlack,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier
                .width(135.dp) // Set a fixed width for the text box
                .background(white)
        )

        // The booth number is placed after the word "Booth" and kept to a single line.
        Text(
            text = "Booth ${exhibitor.booth_no}",
            color = textBlack,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            textAlign = TextAlign.Center,
            maxLines = 1,
            modifier = Modifier
                .width(135.dp) // Set a fixed width for the text box
                .background(white)
        )
    }
}


/**
 * Card for a single partner, built the same way as the exhibitor card with three differences. It
 * has no booth line. The default clickable shows a ripple on tap. The logo has no error image set.
 */
@Composable
fun PartnersListItem(partner: PartnersList.DataList) {
    val context = LocalContext.current
    // Tapping the card opens PartnersDetailActivity with the item stored under the key "Partners".
    // As with exhibitors, PartnersList.DataList must be Parcelable or Serializable.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .padding(start = 0.dp, top = 2.dp, end = 0.dp, bottom = 10.dp)
            .clip(RoundedCornerShape(20.dp))
            .clickable(
                onClick = {
                    val intent = Intent(context, PartnersDetailActivity::class.java)
                    intent.putExtra("Partners", partner)
                    context.startActivity(intent)
                }
            )
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .height(100.dp)
                .width(170.dp)
                .border(1.dp, black, RoundedCornerShape(20.dp))
        ) {
            GlideImage(
                imageModel = partner.logo,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .width(100.dp)
                    .height(100.dp)
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(20.dp)),
            )
        }
        // Same two-line, 135dp title treatment as the exhibitor card.
        Text(
            text = partner.title,
            color = textBlack,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            modifier = Modifier
                .width(135.dp) // Set a fixed width for the text box
                .background(white)
        )
    }
}
