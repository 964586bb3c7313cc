package com.lanlenor.usc.ui.MapActivity.utils

/**
 * Result holds the outcome of an operation.
 * Only [Success] carries data of type T.
 */
sealed class Result<out R> {
    /**
     * The when is exhaustive over the sealed subclasses, so adding a subclass stops this compiling
     * until a branch is added. Success is matched as Success<*> because T is erased at runtime.
     */
    override fun toString() = when (this) {
        is Success<*> -> "Success[data=$data]"
        is Error -> "Error[exception=$exception]"
        is Canceled -> "Canceled[exception=$exception]"
        is Loading -> "Loading"
    }

    /**
     * Success holds the data
     */
    data class Success<out T>(val data: T) : Result<T>()

    /**
     * Error holds the [Exception]
     */
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * Canceled can hold an [Exception]
     */
    data class Canceled(val exception: Exception?) : Result<Nothing>()

    /**
     * Loading status only
     */
    object Loading : Result<Nothing>()
}
