// Stand-in for the app's cloud server (the hosts behind com.ixroto.base.http.Api): the state it keeps in
// memory, built only from the requests it gets. Nothing here is paid; a test alone may set a plan paid.
package com.ixroto.standin.server

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/** Wall-clock time; java.time is not rewritten by Robolectric's instrumentation as System.currentTimeMillis is. */
fun now(): Long = Instant.now().toEpochMilli()

class Account(val uid: String, var account: String, var pwd: String) {
    var email = if (account.contains("@")) account else ""
    var phone = if (account.contains("@")) "" else account
    var disturb = ""
    var adBlockOff = "0"
    var freeSearches = 3
    val searches = CopyOnWriteArrayList<Map<String, String>>()
    val feedback = CopyOnWriteArrayList<Map<String, String>>()
}

class Token(val value: String, val uid: String, val expiresAt: Long)

class Dev(val did: String, var name: String, val devType: String, var pwd: String, val ownerUid: String) {
    val bindTime = now()
    var sort = 0
    var isCloud = "1"
    var push = true
    var pushTime = "60"
    var recordType = "0"
    var sdCard = "0" // "1": the camera records to a cloud card
    var giftCloud = "0"
    var lteLimitPaying = ""
    val tagPush = ConcurrentHashMap<String, String>()
    val tagStats = ConcurrentHashMap<String, String>()
    val customTags = CopyOnWriteArrayList<String>()
    val functions = ConcurrentHashMap<String, String>()
}

class Share(val did: String, val fromUid: String, val toUid: String, val auth: String) {
    val time = now()
}

class Msg(val id: String, val did: String, val etype: Int, val tag: String, val time: Long, val score: Float) {
    var consumed = false
    var answered = false // a call, once getMsgVideoCall has answered it to the app
    val date: String get() = LocalDate.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()).toString()
}

/** An order placed for a device's plan and not paid yet. */
class PlacedOrder(val no: String, val did: String, val plan: String, val price: String) {
    val time = now()
}

class QrSign(val sign: String, val did: String, val fromUid: String, val auth: String, val expiresAt: Long)

class CloudState {
    val accounts = ConcurrentHashMap<String, Account>()          // by uid
    val tokens = ConcurrentHashMap<String, Token>()
    val devices = ConcurrentHashMap<String, Dev>()               // by did
    val shares = CopyOnWriteArrayList<Share>()
    val messages = CopyOnWriteArrayList<Msg>()
    val deletedRecordDays = ConcurrentHashMap.newKeySet<String>()   // "did yyyy-MM-dd" whose cloud recordings were deleted
    val signs = ConcurrentHashMap<String, QrSign>()
    val codes = ConcurrentHashMap<String, String>()              // account -> verification code sent
    val captchaSeen = ConcurrentHashMap.newKeySet<String>()
    val points = CopyOnWriteArrayList<String>()                  // event points, as posted
    val uploads = ConcurrentHashMap<String, ByteArray>()
    val log = CopyOnWriteArrayList<String>()
    /** did -> plans a test set paid: "cloud", "cloudCard", "ai", "aiSenior" (with "ai"), "lte". */
    val paid = ConcurrentHashMap<String, MutableSet<String>>()
    val orders = CopyOnWriteArrayList<PlacedOrder>()
    @Volatile var firmware = "" to ""                             // the newest camera firmware and its note, once published
    private val ids = AtomicLong(10000)
    // java.util.Random: kotlin.random probes android.os.Build, which must not load before Robolectric sets it up.
    private val random = java.util.Random()

    /** Token lifetime; a token older than this gets the expired code. */
    var tokenMillis = 30L * 24 * 3600 * 1000

    fun nextId(): String = ids.incrementAndGet().toString()

    fun say(line: String) {
        log.add(line)
        println("[stand-in cloud] $line")
    }

    fun findAccount(name: String): Account? =
        accounts.values.firstOrNull { it.account == name || (name.isNotEmpty() && (it.email == name || it.phone == name)) }

    /** Makes a verification code for the account and logs it instead of sending it. */
    fun sendCode(account: String): String {
        val code = (100000 + random.nextInt(900000)).toString()
        codes[account] = code
        say("verification code for $account: $code")
        return code
    }

    /** The last code logged for this account (what a user would read from the mail or SMS). */
    fun lastCode(account: String): String? = codes[account]

    fun issueToken(uid: String): Token {
        val t = Token("tk" + java.util.UUID.randomUUID().toString().replace("-", ""), uid,
            now() + tokenMillis)
        tokens[t.value] = t
        return t
    }

    /** Devices the account owns or has been shared, owned ones first, in their sort order. */
    fun devicesOf(uid: String): List<Dev> {
        val own = devices.values.filter { it.ownerUid == uid }.sortedWith(compareBy({ it.sort }, { it.bindTime }))
        val shared = shares.filter { it.toUid == uid }.mapNotNull { devices[it.did] }
        return own + shared
    }

    fun canSee(uid: String, did: String) = devicesOf(uid).any { it.did == did }

    fun isPaid(did: String, plan: String) = paid[did]?.contains(plan) == true

    /** For tests only: sets one plan of a device paid ("cloud", "cloudCard", "ai", "aiSenior" or "lte"). */
    fun setPaid(did: String, plan: String) {
        paid.getOrPut(did) { ConcurrentHashMap.newKeySet() }.addAll(if (plan == "aiSenior") listOf("ai", plan) else listOf(plan))
    }

    /** An order placed for the device's plan ("cloud", "ai", ...) and left unpaid: the pending orders answer it. */
    fun placeOrder(did: String, plan: String, price: String) {
        orders.add(PlacedOrder("order-${nextId()}", did, plan, price))
    }

    /** The newest order placed for this plan, while the plan is not paid. */
    fun pendingOrder(did: String, plan: String): PlacedOrder? =
        if (isPaid(did, plan)) null else orders.lastOrNull { it.did == did && it.plan == plan }

    /** The alarms a bound camera reports: a few per day over the last days, each with its own event type. */
    fun makeAlarms(dev: Dev, days: Int = 3) {
        val today = LocalDate.now()
        val kinds = TAGS
        for (d in 0 until days) {
            val day = today.minusDays(d.toLong())
            val start = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val limit = if (d == 0) (now() - start).coerceAtLeast(60_000) else 86_400_000L
            repeat(2 + random.nextInt(3)) {
                val (etype, tag) = kinds[random.nextInt(kinds.size)]
                val time = start + (Math.floorMod(random.nextLong(), limit) / 1000) * 1000
                messages.add(Msg(nextId(), dev.did, etype, tag, time, 60f + random.nextInt(40)))
            }
        }
    }

    companion object {
        /** The alarm types (event type, tag name) the stand-in cameras report. */
        val TAGS = listOf(101 to "motion", 102 to "smoke", 103 to "pet", 106 to "vehicle", 110 to "person")
    }
}
