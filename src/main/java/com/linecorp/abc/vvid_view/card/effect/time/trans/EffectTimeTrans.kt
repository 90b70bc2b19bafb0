/*
 * Picks the renderer for a time-based card from the sub-content that is active at the current
 * synchronized time. A video sub-content gets the video renderer and every other type gets the
 * image renderer, both overlaid with the clock.
 */
package com.linecorp.abc.vvid_view.card.effect.time.trans

import android.graphics.RectF
import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.vvid_view.card.CardEffect
import com.linecorp.abc.vvid_view.card.CardViewerData
import com.linecorp.abc.vvid_view.card.effect.EffectRenderer
import com.linecorp.abc.vvid_view.card.model.SubContents
import com.linecorp.abc.vvid_view.card.model.VMBundleCardContentsDataTimeBased
import com.linecorp.abc.z.ZSyncTime

class EffectTimeTrans {
  companion object {
    fun Make(
      viewHost: ViewHost,
      cardData: CardViewerData, atComp: CardEffect, cardRect: RectF, round: Float,
      font: Int, fontSize: Float, color: Int,
      playData: VMBundleCardContentsDataTimeBased
    ): EffectRenderer {

      // The sub-content is chosen once, when the renderer is made; the returned renderer keeps it
      // even if the active sub-content later changes.
      val subContentByTime: SubContents = playData.getSubContentByTime(ZSyncTime.currentTimeMillis())

      // Only VIDEO needs viewHost and cardData; every other type falls back to the image renderer
      // with the same content URL.
      val eff = when (subContentByTime.subContentType) {
        VMBundleCardContentsDataTimeBased.SubContentType.VIDEO -> EffectTimeTransVideo(
          viewHost, cardData, atComp, cardRect, round,
          font, fontSize, color,
          subContentByTime.contentUrl
        )
        else -> EffectTimeTransImage(
          atComp, cardRect, round,
          font, fontSize, color,
          subContentByTime.contentUrl
        )
      }
      return eff
    }
  }
}
