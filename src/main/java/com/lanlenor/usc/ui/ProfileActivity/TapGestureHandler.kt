/*
 * Sets up tap and long-press detection for one user tag; each gesture only logs the tag's
 * selection flag and changes no state.
 */
package com.lanlenor.usc.ui.ProfileActivity

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.profile.UserTag

internal class TapGestureHandler(private val data: UserTag.DataClass) {
    suspend fun detect(scope: PointerInputScope) {
        // This suspends and keeps handling gestures until the pointer-input coroutine is
        // cancelled; a press held long enough reports onLongPress instead of onTap.
        scope.detectTapGestures(onLongPress = {
            LOG.d("TAG_onLongPress: ${data.isSelected}")
        }, onTap = {
            LOG.d("TAG_onTap: ${data.isSelected}")
        })
    }
}
