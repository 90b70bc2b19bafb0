/*
 * Describes one time-windowed piece of media: a content URL, a minutes-of-day range and a type.
 */
package com.linecorp.abc.vvid_view.card.model

open class SubContents(
    val contentUrl: String,
    val minutesOffsetFrom: Int,
    val minutesOffsetTo: Int,
    val subContentType: VMBundleCardContentsDataTimeBased.SubContentType
)
