/*
 * Parses a JSON response and reports whether its end time, compared as epoch milliseconds, is
 * still at or after now.
 */
package com.linecorp.abc.line_billing_in_app_purchase.internal.server.model

import java.util.Calendar

import org.json.JSONObject

class GetSubscriptionInfoResponse(response: String) {
    private var subscriptionEndDate: Long = 0

    init {
        val result = JSONObject(response)

        // isNull is also true when the key is absent, so a missing or null end date becomes 0 and
        // isActivated is false.
        if (result.isNull("subscriptionEndDate"))
            subscriptionEndDate = 0
        else
            subscriptionEndDate = result.getLong("subscriptionEndDate")
    }

    val isActivated: Boolean get() {
        val c = Calendar.getInstance()
        val currentTime = c.timeInMillis
        return subscriptionEndDate >= currentTime
    }
}
