/*
 * Click handler for one user tag: it logs the tag id, then passes its id and its isSelected flag
 * to the activity's selectedTag.
 */
package com.lanlenor.usc.ui.ProfileActivity

import com.lanlenor.usc.module.classes.LOG
import com.lanlenor.usc.module.model.bean.profile.UserTag

internal class SelectTagOnClick(
    private val data: UserTag.DataClass,
    private val activity: ProfileEditActivity,
) : Function0<Unit> {
    override operator fun invoke() {
        LOG.d("TAG_ON_CLICK --> ${data.id}")
        // Both values are read when the click happens, not when the handler is built.
        activity.selectedTag(data.id, data.isSelected)
    }

}
