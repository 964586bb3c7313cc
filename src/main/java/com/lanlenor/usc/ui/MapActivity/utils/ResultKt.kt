/*
 * Reports whether a Result is a Success carrying non-null data.
 */
@file:JvmName("ResultKt")

package com.lanlenor.usc.ui.MapActivity.utils

val Result<*>.succeeded
    get() = this is Result.Success && data != null
