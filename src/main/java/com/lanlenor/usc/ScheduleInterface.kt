package com.lanlenor.usc

/**
 * Told when a session is added to or taken out of the personal schedule. isAdd is true when the
 * session was already in it, so the call takes it out.
 */
interface ScheduleInterface {
    fun PersonalSchedule(schedule_id: String, isAdd: Boolean)
}
