/*
 * Bundles a collection's brand, name, latest activity time and card set.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleMyPageCard(
    val brandName: String,
    val collectionName: String,
    val recentActivityTime: Long,
    val collectibleCardSet: VMBundleCollectibleCardSet
)
