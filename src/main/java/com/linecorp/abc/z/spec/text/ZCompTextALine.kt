/*
 * Lays out a list of text and other entities as wrapped rows inside a fixed width. align builds an
 * empty vertical layout and starts InflateTask, which breaks the entities into ALineRow rows
 * separated by spacer components on a background thread. onPostExecute hands them through
 * host.waitAndRun into a list, and the layout drains that list into its children on its next
 * render. childRePositioned then either redoes the whole wrap or only copies the layout's height
 * to this component.
 */
package com.linecorp.abc.z.spec.text

import android.graphics.Canvas
import android.os.AsyncTask
import com.linecorp.abc.z.ZCompLayoutHorizontal
import com.linecorp.abc.z.ZCompLayoutVertical
import com.linecorp.abc.z.ZComponent
import com.linecorp.abc.z.ZEntity
import com.linecorp.abc.z.ZHost

class ZCompTextALine(host: ZHost, width: Float, private val array: ArrayList<ZCTEntity>) : ZComponent(host, width, 0f)
{
	/**
	 * Width of the widest entity that had to sit alone on a row because it did not fit and could
	 * not be split; it stays 0 until an InflateTask has finished.
	 */
	private var widestSoloRow = 0f
	private var currentLayout : ZCompLayoutVertical = align()

	init
	{
		addChild(currentLayout)
	}

	private fun reAlign()
	{
		val oldLayout = currentLayout
		// The old layout is hidden and recycled, and its replacement starts empty; its rows appear
		// only after a new InflateTask finishes and a render drains them.
		oldLayout.setVisible(false)
		host.removeFromParentAndRecycle(oldLayout)

		currentLayout = align()
		addChild(currentLayout)
	}

	/**
	 * Counts only ALineRow children and skips the spacers between them. The count is 0 until the
	 * inflated rows have been drained into the layout, and an empty row left by the last newLine
	 * is counted too.
	 */
	fun getLineCount(): Int
	{
		val count = currentLayout.childrenCount
		var hcount = 0
		for (i in 0 until count)
		{
			if (currentLayout.getChild(i) is ALineRow)
			{
				hcount++
			}
		}
		return hcount
	}

	override fun childRePositioned()
	{
		// If the layout grew wider than this component and than any row holding a single
		// unsplittable entity, the whole wrap is redone; otherwise only the height is updated.
		if (currentLayout.realInnerWidth > maxOf(width(), widestSoloRow))
		{
			// With width 200 and widestSoloRow 250, a realInnerWidth of 260 triggers reAlign,
			// while 240 only updates the height.
			reAlign()
		}
		else
		{
			makeSetter(ZComponent.SingleValuePropertyType.Height).set(currentLayout.height())
		}
	}

	private fun align(): ZCompLayoutVertical
	{
		val width = width()
		val list = ArrayList<ZComponent>()
		// Centering follows only the first entity's align property; any other value leaves the
		// layout's horizontal alignment unchanged.
		val layout = object : ZCompText.VerticalAsyncLayout(host, width, {layout ->
			if (array.size > 0)
			{
				val align = array.get(0).prop().align()
				when (align)
				{
					ZTTextProperty.Align.Center -> layout.horizontalAlignCenter()
					else -> {}
				}
			}
		})
		{
			override fun renderingCore(canvas: Canvas, now: Long, renderCount: Long, computedAlphaRate: Float, myAbsX: Float, myAbsY: Float)
			{
				super.renderingCore(canvas, now, renderCount, computedAlphaRate, myAbsX, myAbsY)
				if (list.size > 0)
				{
					// The range is fixed before the loop starts, so removing index 0 on each pass
					// drains every pending row in order.
					for (c in 0..list.size - 1)
					{
						addChild(list.removeAt(0))
					}
				}
			}
		}
		InflateTask(list, width).execute()
		return layout
	}

	/**
	 * A separate subclass lets getLineCount tell rows apart from ZCompTextALineSpace spacers.
	 */
	inner class ALineRow(host: ZHost, height: Float = 0f, sizeChangedListener:((ZCompLayoutHorizontal) -> Unit)? = null): ZCompLayoutHorizontal(host, height, sizeChangedListener)
	{
	}

	private inner class InflateTask(val compArray: ArrayList<ZComponent>, val widthLimit: Float): AsyncTask<Void?, Void?, Boolean>()
	{
		val actionArray: ArrayList<ZComponent> = ArrayList<ZComponent>()
		var widestSolo = 0f

		override fun doInBackground(vararg p0: Void?): Boolean
		{
			// ww is the width already used on the current row; newLine resets it to 0.
			var ww = 0f
			var line: ALineRow = ALineRow(host,0f, {layout -> layout.verticalAlignCenter()})
			actionArray.add(line)

			// Each row break inserts a spacer that is widthLimit wide and as tall as the given
			// line space, ahead of the new row.
			fun addLineSpace(f: Float) = actionArray.add(ZCompTextALineSpace(host, widthLimit, f))

			fun newLine(f: Float = 0f): ALineRow
			{
				addLineSpace(f)

				ww = 0f
				line = ALineRow(host, 0f, {layout -> layout.verticalAlignCenter()})
				actionArray.add(line)
				return line
			}

			fun add(entity: ZCTEntity)
			{
				// Entities that are not ZEntity are skipped and add no width.
				if (entity is ZEntity)
				{
					if (entity is ZCTEntityText)
					{
						if (line.childrenCount == 0)
						{
							if (entity.hasFrontSpace())
							{
								// space prefix 되도록 설정
								entity.frontTrim(true)
							}
							else
							{
								// space prefixa 아니도록 설정
								entity.frontTrim(false)
							}
						}
						else
						{
							entity.frontTrim(false)
						}
					}

					val comp = ZCompTextALineEntity(this@ZCompTextALine, entity)
					line.addChild(comp)
					ww = ww.plus(entity.width())
				}
			}

			fun wrap(entity: ZCTEntity)
			{
				// Once isRecycled is true, the remaining entities are dropped.
				if (isRecycled)
				{
					return
				}

				// For example, with widthLimit 100, ww 70 and an entity 50 wide, 120 exceeds the
				// limit. A split at the remaining 30 is tried; the first piece closes this row,
				// and each later piece is wrapped again from a new row.
				if (ww + entity.width() > widthLimit)
				{
					// 다음줄로 줄바꿈.
					// 줄바꿈 형식을 1. 텍스트는 커트 2. 텍스트가 아니면 다음으로
					val reminWidth = this@ZCompTextALine.width() - ww
					val splited = if (entity.canSplit(reminWidth)) entity.split(reminWidth) else null
					// A text whose first character is already too wide for an empty row is not split,
					// so it does not wrap into an empty row again and again.
					if (splited != null && (ww > 0f || splited.firstOrNull()?.width() != 0f))
					{
						if (splited.size > 0)
						{
							add(splited[0])
							newLine(entity.prop().computeLinespace())
							for (i in 1..splited.size - 1)
							{
								wrap(splited[i])
							}
						}
					}
					else
					{
						if (ww == 0f)
						{
							// 넣을수없는데 다음줄로 보내지도 못함 그냥 넣음.
							widestSolo = maxOf(widestSolo, entity.width().toFloat())
							add(entity)
							newLine(entity.prop().computeLinespace())
						}
						else
						{
							// The row is closed and the same entity is retried on the empty row,
							// where it either fits, splits or is placed alone.
							newLine(entity.prop().computeLinespace())
							wrap(entity)
						}
					}
				}
				else
				{
					add(entity)
				}
			}

			for (entity in array)
			{
				wrap(entity)
			}
			return true
		}

		override fun onPostExecute(result: Boolean)
		{
			super.onPostExecute(result)
			// Until this runs, childRePositioned compares the layout against width() alone,
			// because widestSoloRow is still 0.
			widestSoloRow = widestSolo
			host.waitAndRun {
				compArray.addAll(actionArray)
			}
		}
	}
}
