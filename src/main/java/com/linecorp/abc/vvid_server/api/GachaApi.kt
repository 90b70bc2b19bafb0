/*
 * Declares gacha operations: rolling a gacha for a collection, fetching one gacha, and listing
 * gachas either by id or by page, for all gachas or only the caller's. Results arrive through
 * ServerApi.OnApiListener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.GachaFragment
import com.linecorp.abc.vvid_server.fragment.GachaListFragment

interface GachaApi {
    /**
     * Rolling takes a collection id, not a gacha id.
     */
    fun rollGacha(
        collectionId: String,
        listener: ServerApi.OnApiListener<GachaFragment>
    )

    fun getGacha(
        gachaId: String,
        listener: ServerApi.OnApiListener<GachaFragment>
    )

    fun getMyGachas(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<GachaListFragment>
    )

    fun getGachas(
        gachaIds: List<String>,
        listener: ServerApi.OnApiListener<List<GachaFragment>>
    )

    fun getGachas(
        count: Int?,
        cursor: String?,
        listener: ServerApi.OnApiListener<GachaListFragment>
    )
}
