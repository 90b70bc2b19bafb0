/*
 * Displays a whole paragraph as a single image entity. The host's resource pool builds the image
 * from the text, style, wrap width and trim settings, and the cast throws if the result is not a
 * ZResImage.
 */
package com.linecorp.abc.z.spec.text

import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZEntityImage
import com.linecorp.abc.z.ZHost
import com.linecorp.abc.z.res.ZResImage

class ZCompTextLines(host: ZHost, textSize: Float, lineGapByTextSize: Float, fontId: Int, color: Int, wrapWidth: Float, trimLineCount: Int, trimTail: String, text: String, sizeFixedAfter:((ZCompEntity) -> Unit)? = null) :
	ZCompEntity(host,
		ZEntityImage(
			host,
			host.resourcePool.getParagraphImage(textSize, lineGapByTextSize, fontId, color, wrapWidth, text, trimLineCount, trimTail) as ZResImage,
			wrapWidth,
			false),
		sizeFixedAfter)
{
}
