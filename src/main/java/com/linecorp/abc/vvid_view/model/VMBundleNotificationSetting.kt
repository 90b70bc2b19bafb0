/*
 * Holds the on/off state of five notification kinds plus whether the marketing terms were
 * answered, as one value; copy() yields variants with single flags changed.
 */
package com.linecorp.abc.vvid_view.model

data class VMBundleNotificationSetting(val allowNewCollectionNotification: Boolean,
                                       val allowNewBrandNotification: Boolean,
                                       val allowCollectionSalesEndNotification: Boolean,
                                       val allowCardTradingNotification: Boolean,
                                       val allowMarketingNotification: Boolean,
                                       val isMarketingTermsAnswered: Boolean)
