/*
 * Shows one collapsible FAQ entry in Jetpack Compose: a card with the question and an arrow
 * button, and below it an answer card while the entry is open. FaqQuestionListItem keeps one
 * remembered boolean per entry, and both the card tap and the arrow button flip it. FaqAnswer is
 * composed only while that flag is false. It turns the answer's newlines into HTML line breaks and
 * shows the result in an embedded WebView.
 */
package com.lanlenor.usc

import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.usc.module.model.bean.Faq
import com.lanlenor.usc.ui.theme.Black as black
import com.lanlenor.usc.ui.theme.colorPrimaryDark
import com.lanlenor.usc.ui.theme.faqAnswerBG
import com.lanlenor.usc.ui.theme.faqBG

@Composable
fun FaqQuestionListItem(faq: Faq.DataList, index: Int) {
    // true = collapsed (answer hidden); only the first item starts expanded
    val arrowIcon = remember {
        // For example, index 0 gives false, so the answer shows on first composition, while index
        // 3 gives true. The flag lasts only while this item stays in composition.
        mutableStateOf(index != 0)
    }
    Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp)) {
        val shape = RoundedCornerShape(10.dp)
        // This shared source, together with indication = null, makes the whole card tappable
        // without a ripple effect.
        val source = remember { MutableInteractionSource() }
        // Keying on arrowIcon and index rebuilds this lambda only when they change. It flips the
        // same flag the icon button flips, and it also logs the index.
        val onClick = remember(arrowIcon, index) {
            {
                arrowIcon.value = !arrowIcon.value
                LOG.d("index $index")
            }
        }

        Card(
            shape = shape,
            backgroundColor = faqBG,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = onClick,
                ),
        ) {
            Row(
                modifier = Modifier
                    .padding(
                        horizontal = 5.dp, vertical = 5.dp
                    ),
            ) {
                Text(
                    text = faq.question,
                    modifier = Modifier
                        .weight(2f)
                        .padding(start = 2.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                        .align(Alignment.CenterVertically),
                    fontWeight = FontWeight.Medium,
                    fontSize = 13.sp,
                    color = black,
                    textAlign = TextAlign.Start,
                )
                // This toggles the same state as the card tap, without logging. Either tap
                // therefore opens or closes the answer.
                val onclick = remember(arrowIcon) {
                    {
                        arrowIcon.value = !arrowIcon.value
                    }
                }
                // The row splits its width by weights of 2 and 0.3. The question gets 2/2.3, about
                // 87%, and the button about 13%.
                IconButton(
                    onClick = onclick,
                    modifier = Modifier
                        .weight(0.3f)
                        .align(Alignment.CenterVertically)
                        .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                ) {
                    // arrow_down shows while the entry is collapsed (true), and arrow_up while it
                    // is expanded.
                    Image(
                        painter = painterResource(if (arrowIcon.value) R.drawable.arrow_down else R.drawable.arrow_up),
                        contentDescription = "",
                        modifier = Modifier,
                        alignment = Alignment.TopEnd,
                        colorFilter = ColorFilter.tint(colorPrimaryDark)
                    )
                }
            }
        }
        Spacer(Modifier.height(5.dp))
        // Collapsing the entry removes the answer card and its WebView from composition entirely.
        if (!arrowIcon.value) FaqAnswer(answer = faq.answer)
    }
}

@Composable
fun FaqAnswer(answer: String) {

    val context = LocalContext.current
    val shape = RoundedCornerShape(10.dp)
    Card(
        shape = shape,
        backgroundColor = faqAnswerBG,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(10.dp)) {
            // For example, "A\nB" becomes "A<br>B". Without this, HTML rendering would merge the
            // lines into one.
            val html = answer.replace("\n", "<br>")
            // The factory creates the WebView once. The update block runs on the first composition
            // and again on recomposition, reloading html each time. The base URL and history URL
            // are null. The background colour comes from a resource so the view matches the card.
            AndroidView(factory = { WebView(it) }, modifier = Modifier, update = {
                it.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
                it.settings.javaScriptEnabled = true
                it.setBackgroundColor(context.resources.getColor(R.color.faqAnswerBG))
            })
        }
    }
}
