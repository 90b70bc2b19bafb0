/*
 * Exposes a cached brand's title, description, image URLs, SNS link and collection count, reading
 * the cached raw brand on every call instead of copying fields.
 */
package com.linecorp.abc.vvid_view.model

/**
 * # VMDataBrand
 *
 * ### 목적
 * - VM 의 데이터로서 Brand 를 제공
 *
 */
class VMDataBrand(brand: VCachable<VMRawBrand>) : VMData<VCachable<VMRawBrand>>(brand) {

    fun title(): String {
        return cache.raw.title
    }

    fun description(): String {
        return cache.raw.description
    }

    fun sealImageUrl(): String {
        return cache.raw.sealImageUrl
    }

    fun coverImageUrl(): String {
        return cache.raw.coverImageUrl
    }

    fun profileImageUrl(): String {
        return cache.raw.profileImageUrl
    }

    /**
     * Passes through the raw brand's nullable link, so callers must handle its absence.
     */
    fun snsLink(): VMBundleBrandSNSLink? {
        return cache.raw.snsLink
    }

    fun collectionCount(): Int {
        return cache.raw.collectionCount
    }
}
