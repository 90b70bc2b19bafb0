/*
 * Puts gacha GraphQL queries and a roll mutation, sent through ServerCore, behind the GachaApi
 * callback interface. Each method builds an Apollo query with its builder, subscribes to the
 * result and passes either the extracted fragment or a ResponseError to the caller's
 * OnApiListener. Rolling chains three calls: an availability check, the roll mutation, then
 * repeated fetches of the new gacha until its state leaves REQUESTED. No state is kept between
 * calls apart from the log tag.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.logger.Logger
import com.linecorp.abc.vvid_server.CanRollGachaQuery
import com.linecorp.abc.vvid_server.GetGachaByIdsQuery
import com.linecorp.abc.vvid_server.GetGachaQuery
import com.linecorp.abc.vvid_server.GetGachasQuery
import com.linecorp.abc.vvid_server.GetMyGachesQuery
import com.linecorp.abc.vvid_server.RollGachaMutation
import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.api.GachaApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.GachaFragment
import com.linecorp.abc.vvid_server.fragment.GachaListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.GachaAvailability
import com.linecorp.abc.vvid_server.type.GachaState
import com.linecorp.abc.vvid_server.type.RollGachaInput

class InternalGachaApi : GachaApi {

    /**
     * Tag passed to Logger so debug lines from this class can be told apart.
     */
    private val TAG = InternalGachaApi::class.java.simpleName

    override fun getGacha(gachaId: String, listener: ServerApi.OnApiListener<GachaFragment>) {
        val query = GetGachaQuery
            .builder()
            .id(gachaId)
            .build()

        // If any link of the data chain is null, the success path does not deliver a partial
        // result; it reports a ResponseError built from the response's GraphQL errors instead.
        ServerCore.queryApollo(query).subscribe(
            { response -> response.data()?.gacha()?.fragments()?.gachaFragment()?.let { listener.onResponse(it) } ?: listener.onError(ResponseError(response.errors())) },
            { e -> e.let { listener.onError(it as ResponseError) } })
    }

    /**
     * Each returned element is unwrapped to its GachaFragment. If the whole list is missing, the
     * response's errors are reported instead.
     */
    override fun getGachas(gachaIds: List<String>, listener: ServerApi.OnApiListener<List<GachaFragment>>) {
        val query = GetGachaByIdsQuery
            .builder()
            .ids(gachaIds)
            .build()

        ServerCore.queryApollo(query).subscribe(
            { response -> response.data()?.gachasByIds()?.map { it.fragments().gachaFragment() }?.let { listener.onResponse(it) } ?: listener.onError(ResponseError(response.errors())) },
            { e -> e.let { listener.onError(it as ResponseError) } })
    }

    override fun getGachas(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<GachaListFragment>) {
        val queryBuilder = GetGachasQuery.builder()
        // A null or non-positive count leaves both count and cursor unset, so the server's
        // defaults apply. For example, count=0 with cursor "abc" sends neither value, while
        // count=10 with cursor "" sends only the count.
        count?.let {
            if (it > 0) {
                queryBuilder.count(it)
                // The cursor is only sent together with a positive count, and never when it is
                // empty.
                if (cursor.isNullOrEmpty().not()) {
                    queryBuilder.cursor(cursor)
                }
            }
        }

        val query = queryBuilder
            .build()

        ServerCore.queryApollo(query).subscribe(
            { response -> response.data()?.gachas()?.fragments()?.gachaListFragment()?.let { listener.onResponse(it) } ?: listener.onError(ResponseError(response.errors())) },
            { e -> e.let { listener.onError(it as ResponseError) } })
    }

    /**
     * Uses the same count and cursor rules as getGachas, but reads the list from the current
     * user's gachas under me().
     */
    override fun getMyGachas(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<GachaListFragment>) {
        val queryBuilder = GetMyGachesQuery.builder()
        count?.let {
            if (it > 0) {
                queryBuilder.count(it)
                if (cursor.isNullOrEmpty().not()) {
                    queryBuilder.cursor(cursor)
                }
            }
        }

        val query = queryBuilder
            .build()

        ServerCore.queryApollo(query).subscribe(
            { response -> response.data()?.me()?.gachas()?.fragments()?.gachaListFragment()?.let { listener.onResponse(it) } ?: listener.onError(ResponseError(response.errors())) },
            { e -> e.let { listener.onError(it as ResponseError) } })
    }

    /**
     * Only an AVAILABLE result from canRollGacha leads to the mutation; each other availability is
     * turned straight into a matching ResponseError.
     */
    override fun rollGacha(collectionId: String, listener: ServerApi.OnApiListener<GachaFragment>) {
        canRollGacha(collectionId, object : ServerApi.OnApiListener<GachaAvailability> {
            override fun onResponse(availability: GachaAvailability) {
                when (availability) {
                    GachaAvailability.AVAILABLE -> rollGachaInternal(collectionId, object : ServerApi.OnApiListener<RollGachaMutation.RollGacha> {
                        override fun onResponse(data: RollGachaMutation.RollGacha) {
                            // The counter is created fresh for each successful roll and is
                            // captured by the polling listener below, so every re-fetch in the
                            // loop shares and advances it.
                            var retryTimes = 0
                            val gachaId = data.id()
                            Logger.d(TAG, "How may times get Gacha info for roll Gacha? : $retryTimes")
                            retryTimes++
                            // Poll the gacha until it leaves the REQUESTED state, up to 5 times
                            getGacha(gachaId, object : ServerApi.OnApiListener<GachaFragment> {
                                // Trace: the first fetch runs with retryTimes=1. Each REQUESTED
                                // answer while the count is below 5 waits and raises it, so it
                                // goes 2, 3, 4, 5. A fifth REQUESTED answer falls through to
                                // SERVER_ERROR.
                                override fun onResponse(data: GachaFragment) {
                                    val state = data.state()
                                    when {
                                        state == GachaState.REQUESTED && retryTimes < 5 -> {
                                            // The one-second wait runs on whichever thread
                                            // delivers the getGacha response, before the next
                                            // fetch is issued.
                                            Thread.sleep(1000)
                                            retryTimes++
                                            getGacha(gachaId, this)
                                        }
                                        state == GachaState.SUCCEEDED -> listener.onResponse(data)
                                        state == GachaState.OUTOFSTOCK -> listener.onError(ResponseError(ResponseError.ErrorCode.SALES_COLLECTION_SOLD_OUT))
                                        state == GachaState.EXPIRED -> listener.onError(ResponseError(ResponseError.ErrorCode.SALES_COLLECTION_EXPIRED))
                                        // Reached only when the gacha is still REQUESTED after the
                                        // retry limit.
                                        state == GachaState.REQUESTED -> listener.onError(ResponseError(ResponseError.ErrorCode.SERVER_ERROR))
                                        state == GachaState.`$UNKNOWN` -> listener.onError(ResponseError(ResponseError.ErrorCode.UNKNOWN))
                                        else -> listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
                                    }
                                }

                                override fun onError(t: ResponseError) {
                                    listener.onError(t)
                                }
                            })
                        }

                        override fun onError(t: ResponseError) {
                            listener.onError(t)
                        }
                    })
                    // The remaining availabilities each map to a fixed error code, and anything
                    // not listed becomes DATA_ERROR.
                    GachaAvailability.REQUIRESSIGNUP -> listener.onError(ResponseError(ResponseError.ErrorCode.COMMON_REQUIRES_SIGN_UP))
                    GachaAvailability.EXPIRED -> listener.onError(ResponseError(ResponseError.ErrorCode.SALES_COLLECTION_EXPIRED))
                    GachaAvailability.SOLDOUT -> listener.onError(ResponseError(ResponseError.ErrorCode.SALES_COLLECTION_SOLD_OUT))
                    GachaAvailability.NOTAVAILABLE -> listener.onError(ResponseError(ResponseError.ErrorCode.SALES_COLLECTION_NOT_AVAILABLE))
                    GachaAvailability.`$UNKNOWN` -> listener.onError(ResponseError(ResponseError.ErrorCode.UNKNOWN))
                    else -> listener.onError(ResponseError(ResponseError.ErrorCode.DATA_ERROR))
                }
            }

            override fun onError(t: ResponseError) {
                listener.onError(t)
            }
        })
    }

    /**
     * Reports the collection's gachaAvailability enum. rollGacha uses it to decide whether to send
     * the mutation at all.
     */
    private fun canRollGacha(collectionId: String, listener: ServerApi.OnApiListener<GachaAvailability>) {
        val query = CanRollGachaQuery
            .builder()
            .collectionId(collectionId)
            .build()

        ServerCore.queryApollo(query).subscribe(
            { response -> response.data()?.collection()?.gachaAvailability()?.let { listener.onResponse(it) } ?: listener.onError(ResponseError(response.errors())) },
            { e -> e.let { listener.onError(it as ResponseError) } })
    }

    private fun rollGachaInternal(collectionId: String, listener: ServerApi.OnApiListener<RollGachaMutation.RollGacha>) {
        // Every roll asks for exactly one gacha. The result returned carries the id that rollGacha
        // then polls.
        val input = RollGachaInput.builder().quantity(1).build()
        val mutation = RollGachaMutation.builder().collectionId(collectionId).input(input).build()
        ServerCore.mutateApollo(mutation).subscribe(
            { response -> response.data()?.collection()?.rollGacha()?.let { listener.onResponse(it) } ?: listener.onError(ResponseError(response.errors())) },
            { e -> e.let { listener.onError(it as ResponseError) } })

    }
}
