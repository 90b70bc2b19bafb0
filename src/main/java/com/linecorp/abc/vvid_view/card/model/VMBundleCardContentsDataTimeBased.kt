/*
 * Picks one of several sub-contents by the time of day, and derives the card type string from the
 * first sub-content's media type. getSubContentByTime converts a timestamp into minutes since
 * midnight and returns the first sub-content whose range holds that minute.
 */
package com.linecorp.abc.vvid_view.card.model

import com.linecorp.abc.z.ZSyncTime
import java.util.Calendar

class VMBundleCardContentsDataTimeBased(
    val subContents: List<SubContents>
): VMBundleCardContentsData()
{
    /**
     * Media type of a sub-content; safeValueOf maps any name other than an exact constant name to
     * UNKNOWN.
     */
    enum class SubContentType { IMAGE, VIDEO, UNKNOWN; companion object {
        fun safeValueOf(rawValue: String): SubContentType {
            return values().firstOrNull { it.name == rawValue } ?: UNKNOWN
        }
    } }


    /**
     * Requires a non-empty subContents, since index 0 is read before the loop; list order decides
     * between overlapping ranges.
     */
    fun getSubContentByTime(atTime: Long): SubContents
    {
        val calendar = ZSyncTime.calendar
        calendar.setTimeInMillis(atTime)
        // Minutes since midnight, 0 to 1439; for example, 14:30 gives 14 * 60 + 30 = 870.
        val minutesOfThisHour = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)

        // Falls back to the first sub-content when no range matches the given time.
        var selectedSubContent: SubContents = subContents[0]
        for (subContent in subContents)
        {
            var contentIsActive = false

            // When from equals to, the else branch runs and matches every minute, so such an entry
            // is always active.
            if (subContent.minutesOffsetFrom < subContent.minutesOffsetTo)
            {
                // 正の範囲の場合
                // from以上to以下
                // 例：[14:00～17:00]だとfrom 840 to 1020
                contentIsActive = (minutesOfThisHour >= subContent.minutesOffsetFrom && minutesOfThisHour <= subContent.minutesOffsetTo)
            }
            else
            {
                // 負の範囲の場合（日付をまたぐ）
                // from以上、またはtoより小のパターン
                // [17:00～1:00]だとfrom 1020 to 60
                contentIsActive = (minutesOfThisHour >= subContent.minutesOffsetFrom || minutesOfThisHour < subContent.minutesOffsetTo)
            }

            // Only the first match counts; later entries are never checked after the break.
            if (contentIsActive)
            {
                selectedSubContent = subContent
                break
            }
        }

        return selectedSubContent
    }

    /**
     * Looks only at the first sub-content, so a list that mixes images and videos is typed by its
     * first entry.
     */
    override val cardTypeString: String
        get()
        {
            val subContentIsSet = subContents.isNotEmpty()
            // An empty list yields the plain "timeTrans", as does an UNKNOWN first entry below.
            if (!subContentIsSet) return "timeTrans"

            var typeString = "timeTrans"
            when (subContents[0].subContentType)
            {
                SubContentType.IMAGE -> typeString = "timeTransImage"
                SubContentType.VIDEO -> typeString = "timeTransVideo"
                SubContentType.UNKNOWN -> { /* This case is only here so that the `when` statement is exhaustive */ }
            }
            return typeString
        }

}
