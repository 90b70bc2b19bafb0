/*
 * Holds what one card view needs: its collection, its card and the back seal image URL.
 */
package com.linecorp.abc.vvid_view.cardlist

import com.linecorp.abc.vvid_view.model.VMDataCard
import com.linecorp.abc.vvid_view.model.VMDataCollection

class ACardViewData(val collection : VMDataCollection, val card : VMDataCard, val backSealImageUrl:String)
