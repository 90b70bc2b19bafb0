/*
 * Immutable data holder pairing a following flag with a following count, compared by value.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleBrandFollow(
    val isFollowing : Boolean,
    val followingCount : Int
)
