/*
 * ServerCore runs Apollo GraphQL queries and mutations as RxJava Observables that subscribe on a
 * cached thread pool and deliver results on the Android main thread. Each request goes through
 * core(), which either hands the caller the current ApolloClient right away or first refreshes the
 * access token. During a refresh, other callers are queued and then all released with the same
 * outcome. An AUTH_NOT_AUTHORIZED result is retried with a forced refresh until the third try.
 * After that, requestValidationOfUser looks up the user's own info to choose the error that is
 * reported. getApolloClient builds the client lazily and rebuilds it whenever the configured
 * GraphQL URL changes.
 */
package com.linecorp.abc.vvid_server.internal

import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.linecorp.abc.interceptor.CurlLog
import com.linecorp.abc.interceptor.CurlLoggingInterceptor
import com.linecorp.abc.logger.Logger
import com.linecorp.abc.vvid_server.RequestUserInfoQuery
import com.linecorp.abc.vvid_server.ServerSettings
import com.linecorp.abc.vvid_server.account.VVIDLogin
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.adaptor.ApolloCustomTypeAdapter
import com.linecorp.abc.vvid_server.type.CustomType
import com.linecorp.abc.vvid_server.type.UserAccountState

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object ServerCore {

    private const val TAG = "ServerCore"

    private var mApolloClient: ApolloClient? = null
    /**
     * Backs mApolloScheduler, so the body of each Observable.create, which starts the request,
     * runs on a pooled thread rather than on the subscriber's thread.
     */
    private val mApolloExecutor = Executors.newCachedThreadPool()
    private val mApolloScheduler = Schedulers.from(mApolloExecutor)

    /**
     * Each request chain ends in exactly one call to one of these methods, even across retries,
     * because the same listener object is passed down every retry.
     */
    interface OnCallbackListener<T> {
        fun onResponse(response: Response<T>)
        fun onFailure(e: ResponseError)
    }

    @JvmOverloads
    fun <D : Operation.Data, T, V : Operation.Variables> queryApollo(query: Query<D, T, V>,
                                                                     ignoreRefreshToken: Boolean = false): Observable<Response<T>> {
        // The Observable is cold: every subscription sends a new request. It emits one Response
        // and completes, or it ends with the ResponseError from onFailure.
        return Observable.create<Response<T>> { emitter ->
            Logger.d(TAG, "\uD83D\uDE80 queryApollo : <${query.name().name()}>")
            // The first try is counted as 1. NONE lets core() refresh only when VVIDLogin reports
            // that a refresh is needed, while IGNORE_REFRESH_TOKEN skips both the refresh and the
            // auth retry.
            requestQuery(query, if (ignoreRefreshToken) RefreshTokenAction.IGNORE_REFRESH_TOKEN else RefreshTokenAction.NONE, 1, object : OnCallbackListener<T> {
                override fun onResponse(response: Response<T>) {
                    emitter.onNext(response)
                    emitter.onComplete()
                }

                override fun onFailure(e: ResponseError) {
                    emitter.onError(e)
                }
            })
        }.subscribeOn(mApolloScheduler).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmOverloads
    fun <D : Operation.Data, T, V : Operation.Variables> mutateApollo(mutate: Mutation<D, T, V>,
                                                                      ignoreRefreshToken: Boolean = false): Observable<Response<T>> {
        return Observable.create<Response<T>> { emitter ->
            Logger.d(TAG, "\uD83D\uDE80 mutateApollo : ${mutate.name().name()}")
            requestMutation(mutate, if (ignoreRefreshToken) RefreshTokenAction.IGNORE_REFRESH_TOKEN else RefreshTokenAction.NONE, 1, object : OnCallbackListener<T> {
                override fun onResponse(response: Response<T>) {
                    emitter.onNext(response)
                    emitter.onComplete()
                }

                override fun onFailure(e: ResponseError) {
                    emitter.onError(e)
                }
            })
        }.subscribeOn(mApolloScheduler).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Sends the query at most three times. For example, try 1 returns AUTH_NOT_AUTHORIZED, so try
     * 2 runs with SHOULD_REFRESH_TOKEN and a forced refresh. If try 2 fails the same way, try 3
     * runs. If try 3 also fails, the user-validation lookup decides the error.
     */
    private fun <D : Operation.Data, T, V : Operation.Variables> requestQuery(query: Query<D, T, V>,
                                                                              refreshTokenAction: RefreshTokenAction,
                                                                              tryCount: Int,
                                                                              listener: OnCallbackListener<T>) {
        core(refreshTokenAction) { client, code ->
            if (client != null) {
                client.query(query).enqueue(object : ApolloCall.Callback<T>() {
                    override fun onResponse(response: Response<T>) {
                        Logger.d(TAG, "\u2705 <${query.name().name()}> response($tryCount) : ${response.data()}")
                        // GraphQL errors inside an answered request count as failures only for the
                        // auth code. Any other error still reaches onResponse, so callers must
                        // check response.errors() themselves.
                        if (!response.errors().isNullOrEmpty()) {
                            val resError = ResponseError(response.errors())
                            // Retries always pass SHOULD_REFRESH_TOKEN, so a call started without
                            // IGNORE_REFRESH_TOKEN stays retryable until the try limit.
                            if (refreshTokenAction != RefreshTokenAction.IGNORE_REFRESH_TOKEN && resError.code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED) {
                                if (tryCount < 3) {
                                    requestQuery(query, RefreshTokenAction.SHOULD_REFRESH_TOKEN, tryCount + 1, listener)
                                } else {
                                    // The error reported here comes from requestValidationOfUser,
                                    // not from resError, so it can be GRAPHQL_USER_NOT_EXIST
                                    // instead of the auth error.
                                    requestValidationOfUser { listener.onFailure(ResponseError(it)) }
                                }
                            } else {
                                listener.onResponse(response)
                            }
                        } else {
                            listener.onResponse(response)
                        }
                    }

                    // Transport-level failures are classified through ResponseError(e). If that
                    // gives the auth code, they follow the same retry path as GraphQL errors.
                    override fun onFailure(e: ApolloException) {
                        Logger.d(TAG, "\u2049\ufe0f <${query.name().name()}> onFailure($tryCount) : ${e.message}")
                        val resError = ResponseError(e)
                        if (refreshTokenAction != RefreshTokenAction.IGNORE_REFRESH_TOKEN && resError.code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED) {
                            if (tryCount < 3) {
                                requestQuery(query, RefreshTokenAction.SHOULD_REFRESH_TOKEN, tryCount + 1, listener)
                            } else {
                                requestValidationOfUser { listener.onFailure(ResponseError(it)) }
                            }
                        } else {
                            listener.onFailure(ResponseError(e))
                        }
                    }
                })
            } else {
                // A null client means core() failed to refresh the token. An auth failure from the
                // refresh still goes through user validation, while any other code is passed
                // straight to the listener.
                Logger.e(TAG, "core($tryCount) : Failed to get ApolloClient. ---> failed to refresh access token!")
                if (code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED) {
                    requestValidationOfUser { listener.onFailure(ResponseError(it)) }
                } else {
                    // The Elvis default reports AUTH_NOT_AUTHORIZED when core() supplies no code.
                    listener.onFailure(ResponseError(code ?: ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED))
                }
            }
        }
    }

    /**
     * Same three-try and validation flow as requestQuery, but it sends the operation through
     * client.mutate.
     */
    private fun <D : Operation.Data, T, V : Operation.Variables> requestMutation(mutation: Mutation<D, T, V>,
                                                                                 refreshTokenAction: RefreshTokenAction,
                                                                                 tryCount: Int,
                                                                                 listener: OnCallbackListener<T>) {
        core(refreshTokenAction) { client, code ->
            if (client != null) {
                client.mutate(mutation).enqueue(object : ApolloCall.Callback<T>() {
                    override fun onResponse(response: Response<T>) {
                        Logger.d(TAG, "\u2705 <${mutation.name().name()}> response($tryCount) : ${response.data()}")
                        if (!response.errors().isNullOrEmpty()) {
                            val resError = ResponseError(response.errors())
                            if (refreshTokenAction != RefreshTokenAction.IGNORE_REFRESH_TOKEN && resError.code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED) {
                                if (tryCount < 3) {
                                    requestMutation(mutation, RefreshTokenAction.SHOULD_REFRESH_TOKEN, tryCount + 1, listener)
                                } else {
                                    requestValidationOfUser { listener.onFailure(ResponseError(it)) }
                                }
                            } else {
                                listener.onResponse(response)
                            }
                        } else {
                            listener.onResponse(response)
                        }
                    }

                    override fun onFailure(e: ApolloException) {
                        Logger.d(TAG, "\u2049\ufe0f <${mutation.name().name()}> onFailure($tryCount) : ${e.message}")
                        val resError = ResponseError(e)
                        if (refreshTokenAction != RefreshTokenAction.IGNORE_REFRESH_TOKEN && resError.code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED) {
                            if (tryCount < 3) {
                                requestMutation(mutation, RefreshTokenAction.SHOULD_REFRESH_TOKEN, tryCount + 1, listener)
                            } else {
                                requestValidationOfUser { listener.onFailure(ResponseError(it)) }
                            }
                        } else {
                            listener.onFailure(ResponseError(e))
                        }
                    }
                })
            } else {
                Logger.e(TAG, "core($tryCount) : Failed to get ApolloClient. ---> failed to refresh access token!")
                if (code == ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED) {
                    requestValidationOfUser { listener.onFailure(ResponseError(it)) }
                } else {
                    listener.onFailure(ResponseError(code ?: ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED))
                }
            }
        }
    }

    /**
     * Runs with IGNORE_REFRESH_TOKEN so that checking the user cannot start yet another token
     * refresh. Every branch below calls errorCode exactly once. A missing hash id, a LEFT account
     * or absent user info gives GRAPHQL_USER_NOT_EXIST. Any other account state gives
     * AUTH_NOT_AUTHORIZED. Null data or a transport failure gives the code derived from the error.
     */
    private fun requestValidationOfUser(errorCode: (ResponseError.ErrorCode) -> Unit) {
        core(RefreshTokenAction.IGNORE_REFRESH_TOKEN) { client, code ->
            if (client != null) {
                val myUserId = VVIDLogin.getMyUserHashId()
                if (myUserId.isNullOrEmpty()) {
                    errorCode(ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST)
                } else {
                    val query = RequestUserInfoQuery.builder()
                            .userIdOrVVIDId(myUserId).build()

                    client.query(query).enqueue(object : ApolloCall.Callback<RequestUserInfoQuery.Data>() {
                        override fun onResponse(response: Response<RequestUserInfoQuery.Data>) {
                            Logger.d(TAG, "\u2705 <${query.name().name()}> response(validationUser) : ${response.data()}")
                            val data = response.data()
                            if (data != null) {
                                // The chain is null when userInfo, fragments or userInfoFragment
                                // is missing. In that case control skips the let block and falls
                                // through to the not-exist code below.
                                data.userInfo()?.fragments()?.userInfoFragment()?.let { fragment ->
                                    //// A user whose account has left is reported as not existing
                                    if (fragment.accountState() == UserAccountState.LEFT) {
                                        errorCode(ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST)
                                    } else {
                                        //// The account is still there, so the access token is the problem
                                        errorCode(ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED)
                                    }
                                    // let is inline, so this return leaves onResponse itself and
                                    // keeps the fallback call below from also firing.
                                    return
                                }
                                errorCode(ResponseError.ErrorCode.GRAPHQL_USER_NOT_EXIST)
                            } else {
                                // Without data, the code comes from the GraphQL errors in the
                                // response.
                                errorCode(ResponseError(response.errors()).code)
                            }
                        }

                        override fun onFailure(e: ApolloException) {
                            Logger.d(TAG, "\u2049\ufe0f <${query.name().name()}> onFailure(validationUser) : ${e.message}")
                            errorCode(ResponseError(e).code)
                        }
                    })
                }
            } else {
                Logger.e(TAG, "core(validationUser) : Failed to get ApolloClient. ---> failed to refresh access token!")
                errorCode(code ?: ResponseError.ErrorCode.AUTH_NOT_AUTHORIZED)
            }
        }
    }


    private val mIsCoreChecking = AtomicBoolean()
    private val mCoreQueue = LinkedList<(ApolloClient?, ResponseError.ErrorCode?) -> Unit>()
    //// <ApolloClient, ErrorCode>
    @Synchronized
    private fun core(action: RefreshTokenAction, callback: (ApolloClient?, ResponseError.ErrorCode?) -> Unit) {
        // There are three paths. IGNORE hands over the client with no refresh. A forced refresh,
        // or one VVIDLogin reports as needed, goes through the shared queue. Any other call gets
        // the client at once. Callbacks always receive either a client with a null code, or a null
        // client with a code.
        if (action == RefreshTokenAction.IGNORE_REFRESH_TOKEN) {
            Logger.d(TAG, "request core() : Ignore refresh token!")
            callback(getApolloClient(), null)
        } else if (VVIDLogin.needRefreshToken() || action == RefreshTokenAction.SHOULD_REFRESH_TOKEN) {
            // A refresh is already running, so this callback only waits. It runs when that
            // refresh's completion drains the queue.
            if (mIsCoreChecking.get()) {
                Logger.d(TAG, "request core() : >>> refreshing access token.. wait!!!")
                mCoreQueue.add(callback)
            } else {
                // The caller that starts the refresh sets the flag and queues its own callback
                // first, so it is released together with every caller that arrives afterwards.
                mIsCoreChecking.set(true)
                mCoreQueue.add(callback)
                Logger.d(TAG, "request core() : start refresh access token ")
                // The refresh result is null on success; otherwise it is the error code given to
                // the waiters. Draining under the monitor keeps core() from adding to the queue
                // while it is walked and cleared.
                VVIDLogin.refreshToken {
                    Logger.d(TAG, "response core() : Result of refreshing token => ${it}")
                    synchronized(this@ServerCore) {
                        // On success, each waiter gets getApolloClient(), which is built after the
                        // refresh. On failure, each waiter gets a null client and the refresh
                        // error code.
                        if (it == null) {
                            val iterator = mCoreQueue.iterator()
                            while (iterator.hasNext()) {
                                iterator.next().invoke(getApolloClient(), null)
                            }
                            // The queue is cleared and the flag reset only after every waiter has
                            // run, so the next core() call that needs a refresh starts a new one.
                            mCoreQueue.clear()
                            mIsCoreChecking.set(false)
                        } else {
                            val iterator = mCoreQueue.iterator()
                            while (iterator.hasNext()) {
                                iterator.next().invoke(null, it)
                            }
                            mCoreQueue.clear()
                            mIsCoreChecking.set(false)
                        }
                    }
                }
            }
        } else {
            // No refresh is needed, so the callback runs synchronously with the current client.
            callback(getApolloClient(), null)
        }
    }


    @Synchronized
    internal fun getApolloClient(): ApolloClient {
        // The cached client is compared by the string form of its server URL. Changing
        // ServerSettings.instance.serverType therefore causes a rebuild, with a new OkHttpClient,
        // on the next call.
        if (mApolloClient == null ||
                mApolloClient!!.serverUrl.toString() != ServerSettings.instance.serverType.graphqlServerUrl) {
            mApolloClient = ApolloClient.builder()
                    .serverUrl(ServerSettings.instance.serverType.graphqlServerUrl)
                    .okHttpClient(createOkHttp())
                    .addCustomTypeAdapter(CustomType.DECIMAL, ApolloCustomTypeAdapter.DoubleTypeAdapter())
                    .addCustomTypeAdapter(CustomType.DATETIME, ApolloCustomTypeAdapter.StringTypeAdapter())
                    .addCustomTypeAdapter(CustomType.ID, ApolloCustomTypeAdapter.StringTypeAdapter())
                    .addCustomTypeAdapter(CustomType.LONG, ApolloCustomTypeAdapter.LongTypeAdapter())
                    .addCustomTypeAdapter(CustomType.UUID, ApolloCustomTypeAdapter.StringTypeAdapter())
                    .build()
        }
        // The non-null assertion holds because the branch above assigns the client whenever it was
        // null.
        return mApolloClient!!
    }

    /**
     * The first interceptor adds the headers. The second logs through CurlLoggingInterceptor with
     * OnlyError types and All contents, sending each log line to Logger.
     */
    private fun createOkHttp(): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(ProvideCommonHeaders())
                .addInterceptor(CurlLoggingInterceptor(CurlLog.Types.OnlyError, CurlLog.Contents.All) { type, log ->
                    Logger.i("GraphqlLog", log)
                    // When the interceptor's flag is true, the log text and a generic
                    // RuntimeException are also recorded in Crashlytics.
                    if (type) {
                        FirebaseCrashlytics.getInstance().log(log)
                        FirebaseCrashlytics.getInstance().recordException(RuntimeException("HttpError:"))
                    }
                }).build()
    }

    /**
     * The token is read on each request, so a refreshed token applies without rebuilding the
     * client. When there is no token, the Authorization header is left off entirely.
     */
    private class ProvideCommonHeaders : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val reqBuilder = chain.request().newBuilder()
            reqBuilder.addHeader("Accept", "*/*")
            reqBuilder.addHeader("User-Agent", ServerSettings.instance.userAgent)
            reqBuilder.addHeader("Accept-Language", ServerSettings.instance.acceptLanguage)
            val accessToken = VVIDLogin.accessToken
            if (accessToken != null) {
                reqBuilder.addHeader("Authorization", "Bearer $accessToken")
            }

            return chain.proceed(reqBuilder.build())
        }
    }

    /**
     * IGNORE_REFRESH_TOKEN bypasses both the refresh and the auth retry. SHOULD_REFRESH_TOKEN
     * forces a refresh even when VVIDLogin reports none is needed. NONE refreshes only when
     * VVIDLogin asks for it.
     */
    enum class RefreshTokenAction {
        IGNORE_REFRESH_TOKEN,
        SHOULD_REFRESH_TOKEN,
        NONE,
    }

}
