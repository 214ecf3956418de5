package com.ixroto.news

import com.google.gson.JsonArray
import com.ixroto.main.MainUser
import com.ixroto.news.viewmodel.NewsViewMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The message centre's view model: a camera's messages of a day and the calendar marks, from the server. */
@RunWith(RobolectricTestRunner::class)
class DayMessagesTest {
    @Test
    fun theDaysMessagesOfACameraAreListedAndItsDaysMarked() {
        val did = "NWS-000002-AAAAA"
        MainUser.signIn("news-day@example.com", Triple(did, "1", "Door"))
        val vm = NewsViewMode()
        val today = LocalDate.now()

        vm.getMsgWithTags(did, today.toString(), JsonArray(), 1, { _, _ -> }) {}
        MainUser.waitFor { vm.messageListLiveData.value != null }
        val msgs = vm.messageListLiveData.value!!.data
        assertTrue(msgs.isNotEmpty())
        msgs.forEach { assertEquals(did, it.did); assertEquals(today.toString(), it.msgDate) }

        vm.getMsgWithSign(today, did) {}
        MainUser.waitFor { vm.isPoint(today) }
        assertFalse(vm.isPoint(today.plusDays(1)))
    }
}
