/*
 * Card contents variant whose card type string is "testParticleStay".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataZTestParticleStay : VMBundleCardContentsData() {
       override val cardTypeString: String get() {
           return "testParticleStay"
       }
}
