/*
 * Renders each saved tag as a one-line rounded Text with a 3 dp spacer before it. Because it reads
 * saveTagList, a SnapshotStateList, Compose recomposes this content when that list changes.
 * Selection swaps the colours: a selected tag shows white text on a theme-blue fill, and an
 * unselected tag shows blue text on white. Taps are wired two ways: a pointerInput detector built
 * from TapGestureHandler, and a clickable handler built from SelectTagOnClick and the activity.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.lanlenor.usc.module.model.bean.profile.UserTag
import com.lanlenor.usc.ui.theme.colorOldBlue as ColorOldBlue
import com.lanlenor.usc.ui.theme.White

internal class TagListItemContent(private val saveTagList: SnapshotStateList<UserTag.DataClass>, private val activity: ProfileEditActivity): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        for (tag in saveTagList) {
            Spacer(modifier = Modifier.width(3.dp))
            var currentTag = tag.tagname;
            // The pointerInput block is keyed on the tag, so its gesture detection restarts when a
            // different tag fills this position.
            Text(
                text = currentTag,
                color = if(tag.isSelected) White else ColorOldBlue,
                modifier = Modifier
                    .pointerInput(tag) { TapGestureHandler(tag).detect(this) }
                    .border(1.dp, ColorOldBlue, RoundedCornerShape(20.dp))
                    .background(if (tag.isSelected) ColorOldBlue else White, RoundedCornerShape(20.dp))
                    .clickable(onClick = SelectTagOnClick(tag, activity))
                    .padding(horizontal = 10.dp, vertical = 0.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
