/*
 * Declares a class with an empty constructor and no members.
 */
package com.linecorp.abc.vvid_view.cardlist

class CardDataArray(
)
