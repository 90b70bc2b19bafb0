package com.linecorp.abc.vvid_server

import com.linecorp.abc.vvid_server.exception.ResponseError.ErrorCode
import com.linecorp.abc.vvid_server.fragment.NotificationFragment
import com.linecorp.abc.vvid_server.fragment.NotificationListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Notifications: lists, mark as read, push device. */
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun guest() = backend.guest()

    /**
     * The first page of up to 10 from an empty cursor, fetched anew on each use so it reflects the
     * latest marks.
     */
    private fun new() = call<NotificationListFragment> { ServerApi.notification.getNewNotifications(10, "", it) }
    private fun old() = call<NotificationListFragment> { ServerApi.notification.getOldNotifications(10, "", it) }

    @Test
    fun readNotificationsMoveFromNewToOld() {
        val first = new().nodes()!![0].fragments().notificationFragment()
        assertEquals(3, new().totalCount())
        assertEquals(first.content()!!.title(), call<NotificationFragment> { ServerApi.notification.getNotification(first.id(), it) }.content()!!.title())
        // At least one new notification carries operational data.
        assertTrue(new().nodes()!!.any { it.fragments().notificationFragment().content()!!.data() is NotificationFragment.AsOperationalNotificationData })

        assertEquals(true, call<Boolean> { ServerApi.notification.markAsReadNotification(listOf(first.id()), it) })
        // Marking one read moves it: 3 new and 0 old become 2 and 1; marking all then gives 0 and
        // 3, and the full list still counts 3.
        assertEquals(listOf(2, 1), listOf(new().totalCount(), old().totalCount()))
        assertEquals(true, call<Boolean> { ServerApi.notification.markAsReadAllNotification(it) })
        assertEquals(listOf(0, 3), listOf(new().totalCount(), old().totalCount()))
        assertEquals(3, call<NotificationListFragment> { ServerApi.notification.getAllNotifications(10, "", it) }.totalCount())
        // Marking an unknown id read fails with not-found.
        assertEquals(ErrorCode.COMMON_RESOURCE_NOT_FOUND, failure<Boolean> { ServerApi.notification.markAsReadNotification(listOf("nope"), it) })
    }

    @Test
    fun pushDevice() {
        assertEquals(true, call<Boolean> { ServerApi.notification.registerPushDevice("device-1", it) })
        assertEquals("device-1", (backend.server.store.users[backend.myId()]!!["pushDevice"] as Map<*, *>)["deviceId"])
    }
}
