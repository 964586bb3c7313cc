package com.lanlenor.usc.ui.PersonalSchedule

import androidx.activity.ComponentActivity

// Build-only stand-in while the real PersonalSchedule/PersonalScheduleActivity.kt is excluded (another area's screen): the class, for the Intents that name it.
class PersonalScheduleActivity : ComponentActivity()
