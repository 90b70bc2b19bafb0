package com.linecorp.abc.vvid_server.internal.utils

import com.linecorp.abc.vvid_server.exception.ResponseError
import io.reactivex.ObservableEmitter
import java.io.IOException
import retrofit2.Call
import retrofit2.Response

/**
 * Runs a Retrofit call synchronously on the subscribing thread and hands its outcome to an
 * Observable's emitter: one value and completion, or one ResponseError.
 */
object BaseExecuteEmitter {

    /** Emits the body of a successful response. */
    fun <T> execute(emitter: ObservableEmitter<T>, call: Call<T>) {
        val response = executeCall(emitter, call) ?: return
        val body = response.body()
        if (body != null) {
            emitter.onNext(body)
            emitter.onComplete()
        } else {
            emitter.tryOnError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
        }
    }

    /** Emits the successful response itself, for callers that read its headers. */
    fun <T> executeResponse(emitter: ObservableEmitter<Response<T>>, call: Call<T>) {
        val response = executeCall(emitter, call) ?: return
        emitter.onNext(response)
        emitter.onComplete()
    }

    private fun <T> executeCall(emitter: ObservableEmitter<*>, call: Call<T>): Response<T>? {
        val response = try {
            call.execute()
        } catch (e: IOException) {
            emitter.tryOnError(ResponseError(ResponseError.ErrorCode.NETWORK_OR_TIMEOUT_ERROR, e.message ?: ""))
            return null
        }
        if (!response.isSuccessful) {
            val code = if (response.code() >= 500) ResponseError.ErrorCode.SERVER_ERROR else ResponseError.ErrorCode.HTTP_ERROR
            emitter.tryOnError(ResponseError(code, response.message()))
            return null
        }
        return response
    }
}
