/*
 * Draws one ad entry from an AdList.DataList as a rounded card, with a Glide-loaded image on the
 * left and a text column on the right showing the entry's view link, title and description. It
 * keeps no state of its own, so each recomposition redraws straight from the fields of the given
 * item.
 */
package com.lanlenor.usc

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.module.model.bean.AdList
import com.lanlenor.usc.ui.theme.gradientStart
import com.lanlenor.usc.ui.theme.scheduleBackground
import com.lanlenor.usc.ui.theme.textBlack
import com.lanlenor.usc.ui.theme.textColor
import com.skydoves.landscapist.glide.GlideImage

@Composable
fun AdListItem(adList: AdList.DataList) {
    // The card fills the available width, with 10dp outer padding that sets the gap between
    // neighbouring cards.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = scheduleBackground

    ) {
        // Top alignment keeps the image and the text column level at their top edges even when the
        // text column is taller than the 100dp image.
        Row(
            modifier = Modifier.padding(10.dp).clickable {  },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The image is sized to 100dp by 100dp and then clipped to rounded corners. If loading
            // adList.image fails, the local hall_image drawable is shown instead.
            GlideImage(
                imageModel = adList.image,
                modifier = Modifier
                    .width(100.dp)
                    .align(Alignment.Top)
                    .height(100.dp)
                    .clip(shape = RoundedCornerShape(20.dp)), error = ImageBitmap.imageResource(R.drawable.hall_image)
            )
            // The start padding puts a 10dp gap between the image and the text.
            Column(
                modifier = Modifier.padding(start = 10.dp, top = 5.dp, end = 5.dp, bottom = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The view link and the title set no maxLines, so long values wrap and make the
                // card taller.
                Text(
                    text = adList.viewlink,
                    modifier = Modifier.padding(0.dp),
                    color = gradientStart,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = adList.title,
                    modifier = Modifier.padding(0.dp),
                    color = textBlack,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Only the description is limited: past two lines it is cut off and ends in an
                // ellipsis.
                Text(
                    text = adList.description,
                    color = textColor,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )

            }

        }
    }
}
