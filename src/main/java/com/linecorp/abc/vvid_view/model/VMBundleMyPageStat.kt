/*
 * Holds three counts: collections, collectible cards and cards on sale.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleMyPageStat(val collectionCount: Int,
                              val collectibleCardCount: Int,
                              val onSaleCount: Int)
