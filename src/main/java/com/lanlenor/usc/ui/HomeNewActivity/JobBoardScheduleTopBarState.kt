/*
 * Factory that returns a new Compose state holder starting as true.
 */
package com.lanlenor.usc.ui.HomeNewActivity

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object JobBoardScheduleTopBarState : Function0<MutableState<Boolean>> by { mutableStateOf(true) }
