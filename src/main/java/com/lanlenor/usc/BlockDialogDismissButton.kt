package com.lanlenor.usc

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

/**
 * Text button labelled by NoButtonText whose click sets the shared showBlockDialog value to false.
 */
val BlockDialogDismissButton: @Composable () -> Unit = {
    TextButton(onClick = { showBlockDialog.value = false }, content = NoButtonText)
}
