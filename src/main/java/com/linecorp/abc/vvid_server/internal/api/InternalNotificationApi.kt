/*
 * Implements the notification API by building generated GraphQL queries and mutations, sending
 * them through ServerCore, and turning each reply into exactly one listener callback. Every method
 * follows the same path: build the operation, subscribe to the call, walk the nullable response
 * data down to the wanted field, then call onResponse with it or onError with the response's
 * errors. The three listing methods share one paging rule, and the class holds no fields, so calls
 * do not depend on each other or on their order.
 */
package com.linecorp.abc.vvid_server.internal.api

import com.linecorp.abc.vvid_server.GetAllNotificationsQuery
import com.linecorp.abc.vvid_server.GetNewNotificationsQuery
import com.linecorp.abc.vvid_server.GetNotificationQuery
import com.linecorp.abc.vvid_server.GetOldNotificationsQuery
import com.linecorp.abc.vvid_server.MarkAsReadAllNotificationMutation
import com.linecorp.abc.vvid_server.MarkAsReadNotificationMutation
import com.linecorp.abc.vvid_server.RegisterPushDeviceMutation
import com.linecorp.abc.vvid_server.ServerApi.OnApiListener
import com.linecorp.abc.vvid_server.api.NotificationApi
import com.linecorp.abc.vvid_server.exception.ResponseError
import com.linecorp.abc.vvid_server.fragment.NotificationFragment
import com.linecorp.abc.vvid_server.fragment.NotificationListFragment
import com.linecorp.abc.vvid_server.internal.ServerCore
import com.linecorp.abc.vvid_server.type.PushPlatform
import com.linecorp.abc.vvid_server.type.RegisterPushDeviceInput

/**
 * Results reach the caller only through the listener passed to each method, never through a return
 * value.
 */
class InternalNotificationApi : NotificationApi {
    override fun registerPushDevice(deviceId: String, listener: OnApiListener<Boolean>) {
        val input = RegisterPushDeviceInput.builder()
            .deviceId(deviceId)
            .platform(PushPlatform.GCM)
            .build()

        val mutation = RegisterPushDeviceMutation.builder()
            .input(input)
            .build()

        ServerCore.mutateApollo(mutation).subscribe({ response ->
            if (response.data()?.registerPushDevice() != null) {
                listener.onResponse(true)
            } else {
                // When the payload is missing, the GraphQL errors from the same response are
                // wrapped so the caller sees what the server reported.
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            // Failures of the call itself, rather than an error reply, arrive in this second
            // callback and are passed on as a ResponseError.
            listener.onError(it as ResponseError)
        })
    }

    override fun getNotification(
        notificationId: String,
        listener: OnApiListener<NotificationFragment>
    ) {
        val query = GetNotificationQuery.builder()
            .notificationId(notificationId)
            .build()

        ServerCore.queryApollo(query).subscribe({ response ->
            val fragment = response.data()
                ?.notification()
                ?.fragments()
                ?.notificationFragment()
            // The chain of safe calls turns a missing level (data, notification or fragments) into
            // null, which goes to onError instead of throwing.
            if (fragment != null) {
                listener.onResponse(fragment)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            listener.onError(it as ResponseError)
        })
    }

    override fun getNewNotifications(
        count: Int?,
        cursor: String?,
        listener: OnApiListener<NotificationListFragment>
    ) {
        val queryBuilder = GetNewNotificationsQuery.builder()
        // Count and cursor only take effect together: a null or non-positive count skips both, so
        // the query is sent with neither. For example, count=20 with a null cursor sends only
        // count 20, count=20 with a non-empty cursor sends both, and count=0 with a cursor sends
        // nothing.
        count?.let { if (count > 0) {
            queryBuilder.count(count)
            if (!cursor.isNullOrEmpty())
                queryBuilder.cursor(cursor)
        } }

        // Only the new_ branch under me().notifications() is read; the old and all listings use
        // the same shape under old() and all().
        ServerCore.queryApollo(queryBuilder.build()).subscribe({ response ->
            val fragment = response.data()
                ?.me()
                ?.notifications()
                ?.new_()
                ?.fragments()
                ?.notificationListFragment()
            if (fragment != null) {
                listener.onResponse(fragment)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            listener.onError(it as ResponseError)
        })
    }

    override fun getOldNotifications(
        count: Int?,
        cursor: String?,
        listener: OnApiListener<NotificationListFragment>
    ) {
        val queryBuilder = GetOldNotificationsQuery.builder()
        // Same paging rule as getNewNotifications: the cursor is only added when a positive count
        // is given.
        count?.let { if (count > 0) {
            queryBuilder.count(count)
            if (!cursor.isNullOrEmpty())
                queryBuilder.cursor(cursor)
        } }

        ServerCore.queryApollo(queryBuilder.build()).subscribe({ response ->
            val fragment = response.data()
                ?.me()
                ?.notifications()
                ?.old()
                ?.fragments()
                ?.notificationListFragment()
            if (fragment != null) {
                listener.onResponse(fragment)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            listener.onError(it as ResponseError)
        })
    }

    override fun getAllNotifications(
        count: Int?,
        cursor: String?,
        listener: OnApiListener<NotificationListFragment>
    ) {
        val queryBuilder = GetAllNotificationsQuery.builder()
        // Same paging rule again, so a cursor without a positive count is dropped here too.
        count?.let {
            if (count > 0) {
                queryBuilder.count(count)
                if (!cursor.isNullOrEmpty())
                    queryBuilder.cursor(cursor)
            }
        }

        ServerCore.queryApollo(queryBuilder.build()).subscribe({ response ->
            val fragment = response.data()
                ?.me()
                ?.notifications()
                ?.all()
                ?.fragments()
                ?.notificationListFragment()
            if (fragment != null) {
                listener.onResponse(fragment)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            listener.onError(it as ResponseError)
        })
    }

    override fun markAsReadNotification(
        notificationIds: List<String>,
        listener: OnApiListener<Boolean>
    ) {
        // All ids go in one mutation, so the listener is called once for the whole list, with no
        // per-id result.
        val queryBuilder = MarkAsReadNotificationMutation.builder()
            .ids(notificationIds)

        ServerCore.mutateApollo(queryBuilder.build()).subscribe({ response ->
            val markAsRead = response.data()
                ?.notification()
                ?.markAsRead()
            // Success only needs markAsRead to be non-null; its value is not inspected beyond
            // that.
            if (markAsRead != null) {
                listener.onResponse(true)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            listener.onError(it as ResponseError)
        })
    }

    override fun markAsReadAllNotification(listener: OnApiListener<Boolean>) {
        // The mutation is built with no arguments, unlike markAsReadNotification, which takes
        // explicit ids.
        val queryBuilder = MarkAsReadAllNotificationMutation.builder()

        ServerCore.mutateApollo(queryBuilder.build()).subscribe({ response ->
            val markAsReadAll = response.data()
                ?.notification()
                ?.markAsReadAll()
            // As with the single-item mutation, any non-null markAsReadAll result is reported as
            // true.
            if (markAsReadAll != null) {
                listener.onResponse(true)
            } else {
                listener.onError(ResponseError(response.errors()))
            }
        }, {
            listener.onError(it as ResponseError)
        })
    }
}
