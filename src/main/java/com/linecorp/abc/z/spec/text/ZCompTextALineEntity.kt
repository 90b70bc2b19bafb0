/*
 * Shows one inline entity inside a wrapped row and, when the entity's properties carry a link URL,
 * opens that link through the host on touch release.
 */
package com.linecorp.abc.z.spec.text

import android.view.MotionEvent
import com.linecorp.abc.z.ZCompEntity
import com.linecorp.abc.z.ZComponentTouchListener
import com.linecorp.abc.z.ZEntity
import kotlin.math.abs

class ZCompTextALineEntity(private val line: ZCompTextALine, entity: ZEntity) : ZCompEntity(line.host, entity)
{
	init
	{
		if (entity is ZCTEntity)
		{
			val linkUrl = entity.prop().linkUrl()
			if (linkUrl != null)
			{
				addTouchListener(object : ZComponentTouchListener {
					private var touchDownX = 0f
					private var touchDownY = 0f
					// Every event is consumed. ACTION_DOWN records the start point, and a move
					// past the host's scroll threshold on either axis passes the touch back to the
					// parent.
					override fun onTouch(event: MotionEvent, action: Int, relativeEvx: Float, relativeEvy: Float): Boolean
					{
						if (action == MotionEvent.ACTION_DOWN)
						{
							touchDownX = relativeEvx
							touchDownY = relativeEvy
						}
						else if (action == MotionEvent.ACTION_UP)
						{
							host.ShowUrlFromMarkdown(linkUrl)
						}
						else if (action == MotionEvent.ACTION_MOVE)
						{
							if (abs(touchDownX - relativeEvx) > host.getListScrollThreshold())
							{
								host.delegateTouchEventToParent()
							}

							if (abs(touchDownY - relativeEvy) > host.getListScrollThreshold())
							{
								host.delegateTouchEventToParent()
							}
						}
						return true
					}

					override fun onTouchCanceled()
					{
					}
				})
			}
		}
	}
}
