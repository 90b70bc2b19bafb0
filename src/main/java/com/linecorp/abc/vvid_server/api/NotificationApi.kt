/*
 * Declares notification operations: marking chosen or all notifications read, fetching one
 * notification, listing all, new or old notifications by page, and registering a push device.
 * Results arrive through ServerApi.OnApiListener.
 */
package com.linecorp.abc.vvid_server.api

import com.linecorp.abc.vvid_server.ServerApi
import com.linecorp.abc.vvid_server.fragment.NotificationFragment
import com.linecorp.abc.vvid_server.fragment.NotificationListFragment

interface NotificationApi {

    /**
     * Marks only the given ids and reports a single Boolean for the whole call, not one per id.
     */
    fun markAsReadNotification(notificationIds: List<String>, listener: ServerApi.OnApiListener<Boolean>)

    fun markAsReadAllNotification(listener: ServerApi.OnApiListener<Boolean>)

    fun getNotification(notificationId: String, listener: ServerApi.OnApiListener<NotificationFragment>)

    fun getAllNotifications(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<NotificationListFragment>)

    fun getNewNotifications(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<NotificationListFragment>)

    fun getOldNotifications(count: Int?, cursor: String?, listener: ServerApi.OnApiListener<NotificationListFragment>)

    fun registerPushDevice(deviceId: String, listener: ServerApi.OnApiListener<Boolean>)
}
