/*
 * Exposes each backend API as one property typed by its interface and backed by its internal
 * implementation, e.g. ServerApi.card or ServerApi.shortLink. As a Kotlin object, every property
 * is created once, when ServerApi is first accessed, and all callers share those instances. The
 * two listener types carry results back: data or a ResponseError, with an extra store error for
 * purchases.
 */
package com.linecorp.abc.vvid_server

import com.linecorp.abc.line_billing_in_app_purchase.BillingErrorCodeV2
import com.linecorp.abc.vvid_server.api.AccountApi
import com.linecorp.abc.vvid_server.api.BillingApi
import com.linecorp.abc.vvid_server.api.BrandApi
import com.linecorp.abc.vvid_server.api.CardApi
import com.linecorp.abc.vvid_server.api.CollectibleCardApi
import com.linecorp.abc.vvid_server.api.CollectionApi
import com.linecorp.abc.vvid_server.api.DrmApi
import com.linecorp.abc.vvid_server.api.GachaApi
import com.linecorp.abc.vvid_server.api.HomeApi
import com.linecorp.abc.vvid_server.api.MyPageApi
import com.linecorp.abc.vvid_server.api.NotificationApi
import com.linecorp.abc.vvid_server.api.ObsApi
import com.linecorp.abc.vvid_server.api.PublisherApi
import com.linecorp.abc.vvid_server.api.ShortLinkApi
import com.linecorp.abc.vvid_server.api.StoreApi
import com.linecorp.abc.vvid_server.api.TradeApi
import com.linecorp.abc.vvid_server.api.UserApi
import com.linecorp.abc.vvid_server.api.UserProfileApi
import com.linecorp.abc.vvid_server.api.UserVoiceApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.internal.api.InternalAccountApi
import com.linecorp.abc.vvid_server.internal.api.InternalBillingApi
import com.linecorp.abc.vvid_server.internal.api.InternalBrandApi
import com.linecorp.abc.vvid_server.internal.api.InternalCardApi
import com.linecorp.abc.vvid_server.internal.api.InternalCollectibleCardApi
import com.linecorp.abc.vvid_server.internal.api.InternalCollectionApi
import com.linecorp.abc.vvid_server.internal.api.InternalDrmApi
import com.linecorp.abc.vvid_server.internal.api.InternalGachaApi
import com.linecorp.abc.vvid_server.internal.api.InternalHomeApi
import com.linecorp.abc.vvid_server.internal.api.InternalMyPageApi
import com.linecorp.abc.vvid_server.internal.api.InternalNotificationApi
import com.linecorp.abc.vvid_server.internal.api.InternalObsApi
import com.linecorp.abc.vvid_server.internal.api.InternalPublisherApi
import com.linecorp.abc.vvid_server.internal.api.InternalShortLinkApi
import com.linecorp.abc.vvid_server.internal.api.InternalStoreApi
import com.linecorp.abc.vvid_server.internal.api.InternalTradeApi
import com.linecorp.abc.vvid_server.internal.api.InternalUserApi
import com.linecorp.abc.vvid_server.internal.api.InternalUserProfileApi
import com.linecorp.abc.vvid_server.internal.api.InternalUserVoiceApi

/**
 * The entry point of the server APIs: one accessor per API. Results come back through the
 * listeners, on the main thread for the GraphQL calls.
 */
object ServerApi {

    /**
     * Implemented, e.g., by LayerNickname's profile update: onResponse gets the mutation result
     * and onError the ResponseError.
     */
    interface OnApiListener<T> {
        fun onResponse(data: T)
        fun onError(t: ResponseError)
    }

    /** A purchase can also fail in the store, before or without reaching the server. */
    interface OnBillingListener<T> : OnApiListener<T> {
        /**
         * An overload that differs only in its parameter type, so an implementation must provide
         * both onError methods as well as onResponse.
         */
        fun onError(t: BillingErrorCodeV2.PurchaseErrorCode)
    }

    /**
     * Callers see only the interface, so the internal class can be changed here without touching
     * them. The properties are created in the order declared.
     */
    val account: AccountApi = InternalAccountApi()
    val billing: BillingApi = InternalBillingApi()
    val brand: BrandApi = InternalBrandApi()
    val card: CardApi = InternalCardApi()
    val collectibleCard: CollectibleCardApi = InternalCollectibleCardApi()
    val collection: CollectionApi = InternalCollectionApi()
    val drm: DrmApi = InternalDrmApi()
    val gacha: GachaApi = InternalGachaApi()
    val home: HomeApi = InternalHomeApi()
    val myPage: MyPageApi = InternalMyPageApi()
    val notification: NotificationApi = InternalNotificationApi()
    val obs: ObsApi = InternalObsApi()
    val publisher: PublisherApi = InternalPublisherApi()
    val shortLink: ShortLinkApi = InternalShortLinkApi()
    val store: StoreApi = InternalStoreApi()
    val trade: TradeApi = InternalTradeApi()
    val user: UserApi = InternalUserApi()
    val userProfile: UserProfileApi = InternalUserProfileApi()
    val userVoice: UserVoiceApi = InternalUserVoiceApi()
}
