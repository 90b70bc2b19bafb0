/*
 * Card contents variant whose card type string is "testParticleSnow".
 */
package com.linecorp.abc.vvid_view.card.model

class VMBundleCardContentsDataZTestParticleSnow : VMBundleCardContentsData() {
       override val cardTypeString: String get() {
           return "testParticleSnow"
       }
}
