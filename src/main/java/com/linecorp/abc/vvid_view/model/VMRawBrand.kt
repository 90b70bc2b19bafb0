/*
 * Holds a brand's texts, image URLs, social link bundle and collection count.
 */
package com.linecorp.abc.vvid_view.model

class VMRawBrand(
    id: String,
    val title: String,
    val description: String,
    val sealImageUrl: String,
    val coverImageUrl: String,
    val profileImageUrl: String,
    val snsLink: VMBundleBrandSNSLink,
    val collectionCount: Int
) : VMRaw(id)
