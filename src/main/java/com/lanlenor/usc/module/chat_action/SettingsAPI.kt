package com.lanlenor.usc.module.chat_action

import android.content.Context

/**
 * The chat settings holder. Its callers (ParsFirebaseData, ChatMessageActivity) only construct it.
 */
class SettingsAPI(context: Context)
