/*
 * Enumerates named easing choices, each bound to one ZLibEase function, so a caller picks a
 * constant and calls its compute with two Doubles to get a Double back; the enum holds no state
 * and does no arithmetic itself.
 */
package com.linecorp.abc.z.looper.ease

enum class VEasing(
        val compute: (t: Double, b: Double) -> Double
) {
    /**
     * EaseNone and EaseLinear share one function, so both return identical results for the same
     * input.
     */
    EaseNone(ZLibEase::easeLinear),
    EaseLinear(ZLibEase::easeLinear),

    EaseInQuad(ZLibEase::easeInQuad),
    EaseOutQuad(ZLibEase::easeOutQuad),
    EaseInOutQuad(ZLibEase::easeInOutQuad),
    EaseOutInQuad(ZLibEase::easeOutInQuad),

    EaseInCubic(ZLibEase::easeInCubic),
    EaseOutCubic(ZLibEase::easeOutCubic),
    /**
     * The lowercase c in these two names is part of each constant, so valueOf lookups must match
     * it exactly.
     */
    EaseInOutcubic(ZLibEase::easeInOutCubic),
    EaseOutIncubic(ZLibEase::easeOutInCubic),

    EaseInQuart(ZLibEase::easeInQuart),
    EaseOutQuart(ZLibEase::easeOutQuart),
    EaseInOutQuart(ZLibEase::easeInOutQuart),
    EaseOutInQuart(ZLibEase::easeOutInQuart),

    EaseInQuint(ZLibEase::easeInQuint),
    EaseOutQuint(ZLibEase::easeOutQuint),
    EaseInOutQuint(ZLibEase::easeInOutQuint),
    EaseOutInQuint(ZLibEase::easeOutInQuint),

    EaseInSine(ZLibEase::easeInSine),
    EaseOutSine(ZLibEase::easeOutSine),
    EaseInOutSine(ZLibEase::easeInOutSine),
    EaseOutInSine(ZLibEase::easeOutInSine),

    EaseInCirc(ZLibEase::easeInCirc),
    EaseOutCirc(ZLibEase::easeOutCirc),
    EaseInOutCirc(ZLibEase::easeInOutCirc),
    EaseOutInCirc(ZLibEase::easeOutInCirc),

    EaseInExpo(ZLibEase::easeInExpo),
    EaseOutExpo(ZLibEase::easeOutExpo),
    EaseInOutExpo(ZLibEase::easeInOutExpo),
    EaseOutInExpo(ZLibEase::easeOutInExpo),

    EaseInElastic(ZLibEase::easeInElastic),
    EaseOutElastic(ZLibEase::easeOutElastic),
    EaseInOutElastic(ZLibEase::easeInOutElastic),
    EaseOutInElastic(ZLibEase::easeOutInElastic),

    EaseInBack(ZLibEase::easeInBack),
    EaseOutBack(ZLibEase::easeOutBack),
    EaseInOutBack(ZLibEase::easeInOutBack),
    EaseOutInBack(ZLibEase::easeOutInBack),

    EaseInBounce(ZLibEase::easeInBounce),
    EaseOutBounce(ZLibEase::easeOutBounce),
    EaseInOutBounce(ZLibEase::easeInOutBounce),
    /**
     * Inserting a constant mid-list shifts the ordinal of every constant after it.
     */
    EaseOutInBounce(ZLibEase::easeOutInBounce),
}
