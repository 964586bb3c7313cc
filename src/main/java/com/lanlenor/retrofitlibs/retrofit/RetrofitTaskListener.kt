/*
 * Callback contract through which RetrofitClient reports a request's result text or failure
 * message.
 */
package com.lanlenor.retrofitlibs.retrofit

interface RetrofitTaskListener {
    fun successTask(result: String?, response_code: Int)
    fun failureTask(message: String?, response_code: Int)
}
