/*
 * Immutable data holder of five optional link strings, any of which may be null.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleBrandSNSLink(
    val representitiveSiteUrl : String?,
    val lineOfficialAccount : String?,
    val twitterUrl : String?,
    val facebookUrl : String?,
    val youTubeUrl : String?
)
