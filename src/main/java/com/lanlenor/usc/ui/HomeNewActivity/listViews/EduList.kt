/*
 * Shows one education entry as a tappable title card that expands to reveal its description.
 * EduTitleListItem holds a remembered collapsed flag; tapping the card or the arrow button flips
 * it, which swaps the arrow drawable and adds or removes EduDescription below the card.
 * EduDescription converts the description's newlines to HTML line breaks and displays the
 * resulting Spanned text in a platform TextView hosted through AndroidView.
 */
package com.lanlenor.usc.ui.HomeNewActivity.listViews

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.explore.EducationList
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.faqAnswerBG
import com.lanlenor.usc.ui.theme.faqBG

/**
 * Only the item whose index equals firstIndex starts expanded; every other item starts collapsed,
 * and each item keeps its own flag across recompositions.
 */
@Composable
fun EduTitleListItem(
    edu: EducationList.EduDataList,
    index: Int,
    firstIndex: Int,
) {
    // true while the description is collapsed; only the first item starts expanded
    var arrowIcon by remember { mutableStateOf(if (index == firstIndex) false else true) }
    // Runs on every recomposition, not just once per item.
    LOG.d("FIRST_INDEX --> $firstIndex")
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null indication means a tap shows no ripple; the interaction source is remembered so
        // the same instance is reused across recompositions.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        arrowIcon = !arrowIcon
                        LOG.d("index $index")

                    }),
            shape = RoundedCornerShape(10.dp),
            backgroundColor = faqBG
        ) {
            Row(
                modifier = Modifier.padding(5.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Row weights split the width 2 to 0.3, so the title gets about 87% (2/2.3) and
                // the arrow button about 13%.
                Text(
                    text = edu.title,
                    modifier = Modifier
                        .weight(2f)
                        .padding(start = 2.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .align(alignment = Alignment.CenterVertically),
                    textAlign = TextAlign.Start,
                    fontWeight = FontWeight.Medium,
                    color = black,
                    fontSize = 13.sp
                )
                // Performs the same toggle as the card click, so tapping the arrow and tapping the
                // title behave the same way.
                IconButton(
                    onClick = {
                        arrowIcon = !arrowIcon
                        LOG.d("index $index")
                    },
                    modifier = Modifier
                        .weight(0.3f, true)
                        .align(alignment = Alignment.CenterVertically)
                        .padding(start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp)
                ) {
                    // arrow_down is shown while the item is collapsed and arrow_up while it is
                    // expanded.
                    Image(
                        painter = painterResource(id = if (arrowIcon) R.drawable.arrow_down else R.drawable.arrow_up),
                        contentDescription = "",
                        modifier = Modifier,
                        alignment = Alignment.TopEnd,
                        colorFilter = ColorFilter.tint(colorPrimaryDark)
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(5.dp))
        // While collapsed, the description is left out of composition entirely rather than hidden,
        // so it takes no space.
        if (!arrowIcon) {
            EduDescription(edu.description, context)
        }

    }
}

/**
 * Takes the Context from the caller only to resolve the text color resource.
 */
@Composable
fun EduDescription(description: String, context: Context) {
    // HTML parsing treats a plain newline as whitespace, so "a\nb" would render as "a b";
    // converting it to "a<br>b" keeps the two lines.
    val text = description.replace("\n", "<br>")


    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = faqAnswerBG
    ) {

        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The factory builds the TextView once, and update then applies the parsed HTML and
            // styling; the text size of 12 is in sp, and the line spacing adds 1 pixel plus a 1.2
            // multiplier.
            AndroidView(factory = {
                TextView(it)
            }, update = {
                it.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)
                it.textSize = 12F
                it.setLineSpacing(1f, 1.2f)
                it.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
            }, modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp, top = 0.dp, end = 0.dp, bottom = 0.dp))
        }
    }
}
