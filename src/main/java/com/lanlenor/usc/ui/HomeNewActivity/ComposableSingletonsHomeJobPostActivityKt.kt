/*
 * Holds fixed composable pieces for the job post screen: a logo image and four button labels, each
 * stored once in a shared lambda so the same instance is reused. Every lambda takes a composable
 * content argument but draws only its own fixed content. Labels read their text from string
 * resources during composition, so they follow the device locale.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlenor.usc.R
import com.lanlenor.usc.ui.theme.chatSenderBG

object `ComposableSingletons$HomeJobPostActivityKt` {
    /**
     * Padding comes before the size, so the 82dp square logo sits inside 10dp margins and takes
     * 102dp by 102dp in all. ContentScale.Fit scales the drawable to fit that square without
     * cropping.
     */
    internal val lambda_1: @Composable (@Composable () -> Unit) -> Unit = {

        androidx.compose.foundation.Image(
            painterResource(R.drawable.full_logo_trans),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 10.dp)
                .width(82.dp)
                .height(82.dp),
            contentScale = ContentScale.Fit
        )


    }

    /**
     * Unlike the other labels it has no padding, so the bold black text uses the full 100dp width.
     */
    internal val lambda_2: @Composable (@Composable () -> Unit) -> Unit = {
        androidx.compose.material.Text(
            stringResource(id = R.string.save_changes),
            modifier = Modifier.width(100.dp),
            color = Color.Black,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )


    }

    /**
     * Width comes before padding here, so the label stays 100dp wide and the text gets 100 minus 2
     * times 5, which is 90dp.
     */
    internal val lambda_3: @Composable (@Composable () -> Unit) -> Unit = {
        androidx.compose.material.Text(
            stringResource(id = R.string.save),
            modifier = Modifier
                .width(100.dp)
                .padding(all = 5.dp),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

    }

    /**
     * Same layout and styling as the save label; only the string resource differs.
     */
    internal val lambda_4: @Composable (@Composable () -> Unit) -> Unit = {

        androidx.compose.material.Text(
            stringResource(id = R.string.publish),
            modifier = Modifier
                .width(100.dp)
                .padding(all = 5.dp),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }

    /**
     * With 15dp padding inside the 100dp width, the text gets 70dp. It uses normal weight and the
     * theme colour chatSenderBG, which sets it apart from the bold labels above.
     */
    internal val lambda_5: @Composable (@Composable () -> Unit) -> Unit = {
        androidx.compose.material.Text(
            stringResource(id = R.string.cancel),
            modifier = Modifier
                .width(100.dp)
                .padding(all = 15.dp),
            color = chatSenderBG,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )

    }

    internal val lambda_6: @Composable (@Composable () -> Unit) -> Unit = {

    }

}
