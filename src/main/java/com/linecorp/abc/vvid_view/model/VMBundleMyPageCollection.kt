/*
 * Pairs a raw collection with its brand name and latest activity and release times.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleMyPageCollection(val recentActivityTime: Long,
                                    val recentReleaseTime: Long,
                                    val brandName: String,
                                    val collection: VMRawCollection)
