/*
 * Holds one card's fixed display settings: main and sub colours, size, image URLs, corner
 * roundness as a fraction of height, and optional detail contents.
 */
package com.linecorp.abc.vvid_view.card

import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsData
import com.linecorp.abc.vvid_view.ui.util.VColor

class CardViewerData(val mainColor: VColor, val subColor: VColor                             //主色、副色
                     , val cardWidth: Float, val cardHeight: Float
                     , val thumbImageUrl: String //ミニカード画像URL
                     , val contentImageUrl: String //カード画像
                     , val frameImageUrl: String //カード枠画像
                     , val backsideImageUrl: String //カード裏面画像
                     , val sealImageUrl: String //シール画像
                     , val roundRateByHeight: Float //角の丸さ
                     , val contents: VMBundleCardContentsData? //詳細情報
)
