/*
 * Declares a scaling component on the scene's host sized to cardRect, holding the view host,
 * scene, card data and rect.
 */
package com.linecorp.abc.vvid_view.card

import android.graphics.RectF

import com.linecorp.abc.vvid_view.ViewHost
import com.linecorp.abc.z.ZCompScaler
import com.linecorp.abc.z.ZCompScene

class CardViewer(val viewHost: ViewHost, val scene: ZCompScene, val cardData: CardViewerData,val cardRect: RectF): ZCompScaler(scene.host, cardRect.width(), cardRect.height())
