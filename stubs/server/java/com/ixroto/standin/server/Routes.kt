// Stand-in for the app's cloud server: each endpoint com.ixroto.base.http.Api declares, at its path and
// method, answering from CloudState in the JSON shapes the app's beans read (stubs/server/README.md).
package com.ixroto.standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

/**
 * Answers the app's HTTP calls from a CloudState. The init block registers one handler per path
 * through get and post; handle finds a call's handler by its trimmed path, checks the method,
 * resolves the caller's account from the tk token and turns the handler's result into JSON through
 * StandInServer.toJson. Failures leave as ApiError with a numeric code. Ids the app sends
 * encrypted are opened by plainId through the app's own AesUtil, reached by reflection, and ids in
 * device records are encrypted back by enc. file serves uploads, drawn alarm pictures and
 * generated recording clips under FILES.
 */
class Routes(private val s: CloudState) {

    /**
     * One registered endpoint: the single HTTP method it accepts, whether a valid token is
     * required, and the handler, which gets the call and the account (non-null whenever auth is
     * true, possibly null otherwise).
     */
    private class Route(val method: String, val auth: Boolean, val run: (Call, Account?) -> Any?)

    /**
     * Keyed by path alone, so registering a path a second time, even under the other method,
     * replaces the first route.
     */
    private val routes = HashMap<String, Route>()

    /**
     * auth defaults to true, which is why most handlers below use a!! on the account they get.
     */
    private fun get(path: String, auth: Boolean = true, run: (Call, Account?) -> Any?) {
        routes[path] = Route("GET", auth, run)
    }

    private fun post(path: String, auth: Boolean = true, run: (Call, Account?) -> Any?) {
        routes[path] = Route("POST", auth, run)
    }

    /**
     * An unknown path gives ApiError 404, a known path called with the wrong method gives 10010,
     * and only then does the token check run.
     */
    fun handle(c: Call): JsonElement? {
        val route = routes[c.path.trim()] ?: throw ApiError(404, "no such path: ${c.path}")
        if (route.method != c.method) throw ApiError(10010, "${c.path} takes ${route.method}")
        // Routes with auth go through user, which throws 11041 or 11050; open routes still look
        // the token up without throwing, so forgetpwd and checkDevVer can see a signed-in caller,
        // while a missing or unknown token gives null.
        val user = if (route.auth) user(c) else tokenOf(c)?.let { s.tokens[it] }?.let { s.accounts[it.uid] }
        // Handlers return null (ok()), a JsonElement, a String, a Boolean, a number or a list of
        // JsonObjects, and StandInServer.toJson turns that into the response element.
        return StandInServer.toJson(route.run(c, user))
    }

    /** Files uploaded through uploadFile, and the alarm pictures and recordings the messages point at. */
    fun file(c: Call): MockResponse? {
        // null means the call is not a file request at all; a file request for an unknown name
        // gets a 404 response instead.
        if (c.method != "GET" || !c.path.startsWith(FILES)) return null
        val name = c.path.removePrefix(FILES)
        // A clip is found by message id or by the message's millisecond time: getPlayUrl names
        // clips rec-<id>.ts, while downTs builds rec-<ts>.ts from its ts parameter, which
        // getPlayUrl filled with the message time.
        s.messages.firstOrNull { name == "rec-${it.id}.ts" || name == "rec-${it.time}.ts" }?.let {
            return MockResponse().setHeader("Content-Type", "video/mp2t").setBody(Buffer().write(clip(it)))
        }
        // A stored upload wins over a generated picture; an alarm picture is drawn afresh on each
        // request by picture.
        val bytes = s.uploads[name] ?: s.messages.firstOrNull { "alarm-${it.id}.jpg" == name }?.let { picture(it) }
            ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(bytes))
    }

    /** The recorded segment of an alarm, as a transport stream: 188-byte packets, each opening with the sync byte. */
    private fun clip(m: Msg): ByteArray {
        // 15 * 8 = 120 packets of 188 bytes, 22,560 bytes per clip; the filler comes from the
        // message id's hash plus the byte position, so one message always yields the same clip.
        val packets = 15 * 8
        val out = ByteArray(packets * 188) { (m.id.hashCode() + it).toByte() }
        // Each header is sync byte 0x47, then 0x01 0x00, which give PID 0x100 with the error,
        // start and priority bits clear, then 0x10 plus i mod 16: payload only, with a continuity
        // counter that runs 0 to 15 and wraps, so packet 17 carries 0x11.
        for (i in 0 until packets) { out[i * 188] = 0x47; out[i * 188 + 1] = 0x01; out[i * 188 + 2] = 0x00; out[i * 188 + 3] = (0x10 or (i and 0x0f)).toByte() }
        return out
    }

    /**
     * The tk header wins; an absent or empty header falls back to the tk or token parameter, and
     * an empty result becomes null so it never matches a stored token.
     */
    private fun tokenOf(c: Call): String? =
        (c.headers["tk"] ?: "").ifEmpty { c.p("tk", "token") }.takeIf { it.isNotEmpty() }

    /** The signed-in account of the call, or the token code the app reacts to (ErrorCode 11041/11050). */
    private fun user(c: Call): Account {
        // A missing or unknown token gives 11041; an expired one is removed before 11050 is
        // thrown, so using it again gives 11041, as does a token whose account is gone.
        val t = tokenOf(c)?.let { s.tokens[it] } ?: throw ApiError(11041, "token invalid")
        if (now() > t.expiresAt) {
            s.tokens.remove(t.value)
            throw ApiError(11050, "token expired")
        }
        return s.accounts[t.uid] ?: throw ApiError(11041, "token invalid")
    }

    /**
     * Each helper asks for the same value under every parameter name the app's screens use for it,
     * through Call.p.
     */
    private fun accountName(c: Call) = c.p("account", "userName", "username", "email", "phone", "mobile", "loginName")
    private fun password(c: Call) = c.p("pwd", "password", "newPwd", "passWord")
    private fun code(c: Call) = c.p("code", "verifyCode", "smsCode", "checkCode", "captcha", "vcode")

    /**
     * 11008 when no code is stored for this exact account string, 11002 on a mismatch. The code
     * stays stored here: reg, verifySmsCodeLogin and forgetpwd remove it after a pass, while
     * checkSmsVerifyCode, verifySmsCode, updatePhone and updateMail leave it in place.
     */
    private fun checkCode(account: String, code: String) {
        val sent = s.codes[account] ?: throw ApiError(11008, "no verification code was sent to $account")
        if (sent != code) throw ApiError(11002, "verification code is not correct")
    }

    /** Whether the account has a password, revealing nothing of it (AccountInfoActivity reads only that). */
    private fun pwdSet(a: Account) = if (a.pwd.isEmpty()) "" else "******"

    /**
     * Every login issues a fresh token and keeps the older ones valid, so one account may hold
     * several sessions; pwd carries only the pwdSet mask, and the token is sent under both tk and
     * token.
     */
    private fun login(a: Account): JsonObject = obj(
        "uid" to a.uid, "pwd" to pwdSet(a), "account" to a.account, "email" to a.email, "phone" to a.phone,
        "tk" to s.issueToken(a.uid).value, "userType" to "1", "nickName" to a.account,
    ).also { it.addProperty("token", it["tk"].asString) }

    /** The did a call names: sent plain, or encrypted with one of the app's keys through its own AesUtil. */
    private fun did(c: Call): String = plainId(c.p("did"))

    /**
     * Empty text, known ids and anything that cannot be Base64 text of at least 24 characters pass
     * unchanged. Otherwise each key is tried, the one that last worked first: a result naming a
     * known device or account wins at once and becomes lastKey; failing that, the first result
     * shaped like an id (3 to 64 letters, digits, _ or -) is used, else the raw text. With decrypt
     * null every candidate is skipped and the raw text comes back.
     */
    private fun plainId(raw: String): String {
        if (raw.isEmpty() || s.devices.containsKey(raw) || s.accounts.containsKey(raw)) return raw
        if (raw.length < 24 || raw.length % 4 != 0 || !raw.matches(Regex("[A-Za-z0-9+/=\\s]+"))) return raw
        val plausible = ArrayList<String>()
        // distinct() drops the repeat when lastKey is already in KEYS, so no key is tried twice in
        // one lookup.
        for (key in (listOf(lastKey) + KEYS).distinct()) {
            val v = decrypt?.invoke(raw, key)?.takeIf { it.isNotBlank() } ?: continue
            if (s.devices.containsKey(v) || s.accounts.containsKey(v)) return v.also { lastKey = key }
            if (v.matches(Regex("[A-Za-z0-9_-]{3,64}"))) plausible.add(v)
        }
        return plausible.firstOrNull() ?: raw
    }

    /** The key that last opened an id: the app sends most ids under the same key. */
    @Volatile
    private var lastKey = KEYS[0]

    /**
     * Looked up once, on first use, by reflection: INSTANCE is read when AesUtil is a Kotlin
     * object and stays null otherwise. Any failure to find the class or method makes decrypt null,
     * and any failure of a single call gives null, which plainId treats as a key that did not fit.
     */
    private val decrypt: ((String, String) -> String?)? by lazy {
        runCatching {
            val cls = Class.forName("com.ixroto.base.utils.AesUtil", true, javaClass.classLoader)
            val target = runCatching { cls.getField("INSTANCE").get(null) }.getOrNull()
            val m = cls.getMethod("decrypt", String::class.java, String::class.java);
            { v: String, k: String -> runCatching { m.invoke(target, v, k) as String? }.getOrNull() }
        }.getOrNull()
    }

    /** The ids of a device record, encrypted as the app's convertDeviceInfo decrypts them (its own AesUtil and key). */
    private fun enc(v: String): String = if (v.isEmpty()) v else encrypt?.invoke(v, "YOUR_AES_KEY") ?: v

    /**
     * Found the same way as decrypt; when encrypt is null or a call fails, enc sends the id as it
     * is, and an empty id always stays empty.
     */
    private val encrypt: ((String, String) -> String?)? by lazy {
        runCatching {
            val cls = Class.forName("com.ixroto.base.utils.AesUtil", true, javaClass.classLoader)
            val target = runCatching { cls.getField("INSTANCE").get(null) }.getOrNull()
            val m = cls.getMethod("encrypt", String::class.java, String::class.java);
            { v: String, k: String -> runCatching { m.invoke(target, v, k) as String? }.getOrNull() }
        }.getOrNull()
    }

    /** A device the caller may use, or 12001 (device not added). */
    private fun dev(c: Call, a: Account?): Dev {
        val did = did(c)
        val d = s.devices[did] ?: throw ApiError(12001, "device $did is not added")
        // The visibility check runs only with an account, so on an open route without a token any
        // existing device is returned; 12001 for an unknown did comes before 12006 for a device
        // the account neither owns nor was shared.
        if (a != null && !s.canSee(a.uid, did)) throw ApiError(12006, "device $did is not shared with this user")
        return d
    }

    /**
     * Built for one viewer: the share fields are filled only when that viewer received the device,
     * so an owner sees isSharedDev 0 and empty share fields. A paid cloud or cloudCard plan gives
     * cstoSuitState 1, a paid lte plan simState 1, push off gives alertStop 1, and status and
     * online are always 1.
     */
    private fun deviceJson(d: Dev, viewer: String): JsonObject {
        val share = s.shares.firstOrNull { it.did == d.did && it.toUid == viewer }
        val owner = s.accounts[d.ownerUid]
        val cloud = s.isPaid(d.did, "cloud") || s.isPaid(d.did, "cloudCard")
        return obj(
            "devName" to d.name, "did" to enc(d.did), "devType" to d.devType, "pwd" to enc(d.pwd),
            "isSharedDev" to if (share != null) "1" else "0", "sharedDevId" to enc(share?.did ?: ""),
            "sharedAuth" to (share?.auth ?: ""), "fromAccount" to (if (share != null) owner?.account ?: "" else ""),
            "fromId" to enc(d.ownerUid), "fromAuth" to (share?.auth ?: ""), "toId" to enc(share?.toUid ?: ""),
            "isCsto" to d.isCloud, "iccid" to "", "simType" to "", "appletId" to "", "simBuyUrl" to "",
            "simState" to if (s.isPaid(d.did, "lte")) "1" else "0", "alertStop" to if (d.push) "0" else "1",
            "cstoSuitState" to if (cloud) "1" else "0", "isCstoSuitAutoFee" to "0",
            "bindTime" to d.bindTime.toString(), "sdCard" to d.sdCard, "status" to "1", "online" to "1",
        )
    }

    /**
     * videoUrl is set only with a paid cloud plan, while imgPath always points at file, which
     * draws the picture. expireTime adds seven days in milliseconds, e.g. time 1,000,000 gives
     * 605,800,000; iconType is 2 from score 90 up, and a message whose device is not found gets an
     * empty dname.
     */
    private fun msgJson(m: Msg): JsonObject {
        val d = s.devices[m.did]
        // The hour is taken in the JVM's default zone, so an alarm at 14:37 local time gives
        // hourTime "14:00".
        val hour = java.time.Instant.ofEpochMilli(m.time).atZone(ZoneId.systemDefault()).hour
        val video = if (s.isPaid(m.did, "cloud")) "https://$PUBLIC$FILES${"alarm-${m.id}.m3u8"}" else ""
        return obj(
            "id" to m.id, "did" to m.did, "dname" to (d?.name ?: ""), "etype" to m.etype, "tags" to m.tag,
            "dsIndex" to 0, "imgPath" to "https://$PUBLIC${FILES}alarm-${m.id}.jpg", "msgTime" to m.time.toString(),
            "msgDate" to m.date, "videoUrl" to video, "expireTime" to (m.time + 7L * 86_400_000).toString(),
            "iconType" to if (m.score >= 90) 2 else 1, "score" to m.score, "isSelect" to false,
            "hourTime" to "%02d:00".format(hour), "adType" to 0, "isPlay" to false,
            "scorePercent" to "${m.score.toInt()}%", "description" to "${m.tag} detected", "consumed" to m.consumed,
        )
    }

    /**
     * Built-in tags first, then custom tags as etype 0, so each id is a 1-based position: with the
     * five built-ins the first custom tag gets id 6. tagName reads numeric ids back through this
     * same order; push and status default to 1 until set for a name, and tagType is 2 for custom
     * tags, 1 for built-ins.
     */
    private fun tagsOf(d: Dev): JsonArray = JsonArray().apply {
        (TAGS.map { it.first to it.second } + d.customTags.map { 0 to it }).forEachIndexed { i, (etype, name) ->
            val push = (d.tagPush[name] ?: "1").toInt()
            add(obj("id" to (i + 1), "did" to d.did, "tagName" to name, "tagType" to if (etype == 0) 2 else 1,
                "isPush" to push, "etype" to etype, "tagShowName" to name, "tagIcon" to "",
                "status" to (d.tagStats[name] ?: "1").toInt(), "isCustom" to (etype == 0), "sp" to "",
                "createTime" to d.bindTime.toString(), "updateTime" to d.bindTime.toString(), "trainType" to 1, "push" to push))
        }
    }

    /** Message filter of the list, search and count endpoints. */
    private fun msgsOf(dids: Collection<String>, date: String, tags: JsonElement?, text: String = ""): List<Msg> {
        // Tag filters may come as plain strings or as objects; every listed field of an object is
        // added, so one entry can match by etype number or by tag name.
        val wanted = HashSet<String>()
        if (tags != null && tags.isJsonArray) tags.asJsonArray.forEach { t ->
            if (t.isJsonPrimitive) wanted.add(t.asString)
            else if (t.isJsonObject) listOf("etype", "tagName", "tagShowName", "tag").forEach { k ->
                t.asJsonObject[k]?.takeIf { it.isJsonPrimitive }?.let { wanted.add(it.asString) }
            }
        }
        // A date with fewer than eight digits gives an empty day, which turns the day filter off.
        val day = normalDate(date)
        // Search text matches the tag or its "<tag> detected" description, ignoring case, so
        // "DETECT" matches every message; results come newest first.
        return s.messages.filter { m ->
            m.did in dids && (day.isEmpty() || m.date == day) &&
                (wanted.isEmpty() || m.tag in wanted || m.etype.toString() in wanted) &&
                (text.isEmpty() || m.tag.contains(text, true) || "${m.tag} detected".contains(text, true))
        }.sortedByDescending { it.time }
    }

    /**
     * page and count default to 1 and 10 and are raised to at least 1; pages is a ceiling
     * division, so 23 messages at count 10 give 3 pages with 3 items on page 3, and a page past
     * the end gives empty data with the true total.
     */
    private fun page(list: List<Msg>, c: Call): JsonObject {
        val page = c.p("page").toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = c.p("count", "rows", "pageSize").toIntOrNull()?.coerceAtLeast(1) ?: 10
        val items = list.drop((page - 1) * count).take(count)
        return obj("page" to page, "count" to count, "total" to list.size, "pages" to (list.size + count - 1) / count,
            "data" to JsonArray().apply { items.forEach { add(msgJson(it)) } })
    }

    /** "yyyy-MM-dd" from the date forms the app sends (yyyy-MM-dd, yyyyMMdd, yyyy/MM/dd). */
    private fun normalDate(date: String): String {
        // Keeps only digits and reads the first eight as year, month and day, so a one-digit month
        // or day leaves too few digits and gives empty, and a longer digit run is cut to its first
        // eight without checking they form a date.
        val digits = date.filter { it.isDigit() }
        return if (digits.length >= 8) "${digits.substring(0, 4)}-${digits.substring(4, 6)}-${digits.substring(6, 8)}" else ""
    }

    /**
     * No dids parameter means every device the account sees; a comma list is opened id by id
     * through plainId, and devices the account cannot see are dropped without an error.
     */
    private fun dids(c: Call, a: Account): List<String> {
        val raw = c.p("dids", "did")
        return if (raw.isEmpty()) s.devicesOf(a.uid).map { it.did }
        else raw.split(",").map { plainId(it.trim()) }.filter { s.canSee(a.uid, it) }
    }

    /**
     * Only with a paid ai plan: messages group by day, one summary per day whose overview counts
     * tags in first-seen order, e.g. two motion and one pet give "2 motion, 1 pet" with title
     * "<day>: 3 events". The day doubles as eventId, which getSummaryDetail reads back through
     * normalDate.
     */
    private fun summaries(d: Dev, date: String): List<JsonObject> {
        if (!s.isPaid(d.did, "ai")) return emptyList()
        return s.messages.filter { it.did == d.did && (date.isEmpty() || it.date == date) }.groupBy { it.date }
            .map { (day, list) ->
                val overview = list.groupingBy { it.tag }.eachCount().entries.joinToString(", ") { "${it.value} ${it.key}" }
                obj("eventId" to day, "title" to "$day: ${list.size} events", "overview" to overview,
                    "eventUpdateTime" to list.maxOf { it.time }, "did" to d.did)
            }
    }

    /**
     * A null result, for handlers with no data to send.
     */
    private fun ok(): Any? = null

    init {
        // ---- user: accounts and tokens
        post("/v3/user/getVerifyCode", auth = false) { c, _ ->
            val account = accountName(c).ifEmpty { throw ApiError(10001, "account is required") }
            // A new code replaces any earlier one for the account; it is logged rather than sent,
            // and CloudState.lastCode reads it back.
            s.sendCode(account)
            obj("account" to account, "expire" to 300)
        }
        post("/v3/user/validateCaptcha", auth = false) { c, _ ->
            val token = c.p("captcha_output", "pass_token", "lot_number", "token", "captchaToken", "validate")
                .ifEmpty { c.json?.toString() ?: "" }
            // Each captcha token passes once: captchaSeen.add returns false on a repeat, giving
            // 11002. With none of the listed fields, the whole JSON body serves as the token, and
            // a call with no body fails.
            if (token.isEmpty() || !s.captchaSeen.add(token)) throw ApiError(11002, "captcha check failed")
            val account = accountName(c)
            // A passing captcha also sends a code when an account is named.
            if (account.isNotEmpty()) s.sendCode(account)
            obj("result" to "success")
        }
        post("/v3/user/checkSmsVerifyCode", auth = false) { c, _ ->
            val account = accountName(c)
            // The code is left stored, so the registration or login that follows can check it
            // again.
            checkCode(account, code(c))
            obj("account" to account, "check" to true, "type" to c.p("type"))
        }
        post("/v3/user/verifySmsCode", auth = false) { c, _ ->
            checkCode(accountName(c), code(c))
            ok()
        }
        post("/v3/user/reg", auth = false) { c, _ ->
            val account = accountName(c).ifEmpty { throw ApiError(10001, "account is required") }
            val pwd = password(c).ifEmpty { throw ApiError(10001, "password is required") }
            // The account is checked for existence before the code, so a taken account gives 11009
            // even with a wrong code; the code is removed only after it passed, so it cannot
            // register twice.
            if (s.findAccount(account) != null) throw ApiError(11009, "user $account already exists")
            checkCode(account, code(c))
            s.codes.remove(account)
            val a = Account(s.nextId(), account, pwd)
            s.accounts[a.uid] = a
            s.say("registered $account as uid ${a.uid}")
            ok()
        }
        post("/v3/user/loginUp", auth = false) { c, _ ->
            val a = s.findAccount(accountName(c)) ?: throw ApiError(11007, "user does not exist")
            // Passwords are compared as sent, as plain text.
            if (a.pwd != password(c)) throw ApiError(11001, "wrong password")
            login(a)
        }
        post("/v3/user/getSmsLogin", auth = false) { c, _ ->
            val account = accountName(c)
            // Only known accounts receive a code; an unknown one gets 11007 before anything is
            // stored.
            s.findAccount(account) ?: throw ApiError(11007, "user does not exist")
            s.sendCode(account)
            ok()
        }
        post("/v3/user/verifySmsCodeLogin", auth = false) { c, _ ->
            val account = accountName(c)
            val a = s.findAccount(account) ?: throw ApiError(11007, "user does not exist")
            checkCode(account, code(c))
            s.codes.remove(account)
            login(a)
        }
        // Both routes always answer 11006.
        post("/v3/user/oneClickLogin", auth = false) { _, _ -> throw ApiError(11006, "one-click login is not offered") }
        post("/v3/user/thirdPartyLogin", auth = false) { _, _ -> throw ApiError(11006, "third-party login is not offered") }
        get("/v3/user/checkTkApp") { c, a ->
            obj("uid" to a!!.uid, "pwd" to pwdSet(a), "account" to a.account, "email" to a.email, "phone" to a.phone,
                "tk" to tokenOf(c), "token" to tokenOf(c), "userType" to "1", "nickName" to a.account)
        }
        get("/v3/user/logOut") { c, _ ->
            s.tokens.remove(tokenOf(c))
            ok()
        }
        // Two paths: with a code, the named account is checked like a reset; without one, the
        // caller must be signed in, and an old password, when sent, must match or 11013 follows.
        // Either way every token of the account is dropped and a fresh one is returned as a bare
        // string, so the caller has to switch to it.
        post("/v3/user/forgetpwd", auth = false) { c, signedIn ->
            val pwd = password(c).ifEmpty { throw ApiError(10001, "password is required") }
            val code = code(c)
            val a = if (code.isNotEmpty()) {
                val account = accountName(c)
                val found = s.findAccount(account) ?: throw ApiError(11007, "user does not exist")
                checkCode(account, code)
                s.codes.remove(account)
                found
            } else {
                // signedIn comes from handle's token lookup; when it is null, user(c) throws 11041
                // for the missing or unknown token.
                val a = signedIn ?: user(c)
                val old = c.p("oldPwd", "oldPassword")
                if (old.isNotEmpty() && old != a.pwd) throw ApiError(11013, "old password is not correct")
                a
            }
            a.pwd = pwd
            // removeIf on the values view removes the entries from tokens itself, ending every
            // session of the account, including the one that made this call.
            s.tokens.values.removeIf { it.uid == a.uid }
            s.issueToken(a.uid).value
        }
        // The code must have been sent to the new number itself, and it stays stored afterwards.
        post("/v3/user/updatePhone") { c, a ->
            val phone = c.p("phone", "mobile", "account")
            checkCode(phone, code(c))
            // Compared by identity, so re-binding the caller's own number passes, while a number
            // any other account uses as name, e-mail or phone gives 11009.
            if (s.findAccount(phone)?.let { it !== a } == true) throw ApiError(11009, "phone is bound to another user")
            a!!.phone = phone
            ok()
        }
        post("/v3/user/updateMail") { c, a ->
            val mail = c.p("email", "mail", "account")
            checkCode(mail, code(c))
            if (s.findAccount(mail)?.let { it !== a } == true) throw ApiError(11009, "e-mail is bound to another user")
            a!!.email = mail
            ok()
        }
        // The password is checked only when one is sent.
        post("/v3/user/del") { c, a ->
            val pwd = password(c)
            if (pwd.isNotEmpty() && pwd != a!!.pwd) throw ApiError(11001, "wrong password")
            val uid = a!!.uid
            // Order matters: owned devices go first so the next two steps can use containsKey to
            // drop shares and messages of those devices too, along with shares to or from this
            // user; messages of devices merely shared to it stay, as those devices remain.
            s.devices.values.removeIf { it.ownerUid == uid }
            s.shares.removeIf { it.toUid == uid || it.fromUid == uid || !s.devices.containsKey(it.did) }
            s.messages.removeIf { !s.devices.containsKey(it.did) }
            s.tokens.values.removeIf { it.uid == uid }
            s.accounts.remove(uid)
            s.say("deleted account ${a.account}")
            ok()
        }
        get("/v3/user/getOpenCountryCode", auth = false) { _, _ -> JsonArray().apply { OPEN_COUNTRIES.forEach { add(it) } } }
        get("/v3/domainname/all", auth = false) { _, _ ->
            obj("userApi" to "https://user.camvendor.example", "pushApi" to "https://push.camvendor.example",
                "publicApi" to "https://public.camvendor.example", "cloudApi" to "https://cloud-storage.camvendor.example")
        }

        // ---- user: devices and shares
        post("/v3/device/addMyDev") { c, a ->
            val did = did(c).ifEmpty { throw ApiError(10001, "did is required") }
            // Binding a device the caller already owns returns its record unchanged; a device
            // owned by another account gives 12012.
            val existing = s.devices[did]
            if (existing != null && existing.ownerUid != a!!.uid) throw ApiError(12012, "device is bound to another user")
            // A new device takes its name (the did when empty), type and password from the call
            // and gets a few days of generated alarms at once through makeAlarms.
            val d = existing ?: Dev(did, c.p("devName", "name").ifEmpty { did }, c.p("devType", "type"), c.p("pwd"), a!!.uid)
                .also { s.devices[did] = it; s.makeAlarms(it); s.say("bound $did to ${a.account}") }
            deviceJson(d, a!!.uid)
        }
        // tabType 1 keeps owned devices, 2 shared ones, any other value both; the key matches name
        // or plain did ignoring case, and the page size defaults to 100.
        post("/v3/device/suit/queryDevPage") { c, a ->
            val key = c.p("key", "keyword", "devName")
            val tab = c.p("tabType", "type")
            var list = s.devicesOf(a!!.uid)
            when (tab) {
                "1" -> list = list.filter { it.ownerUid == a.uid }
                "2" -> list = list.filter { it.ownerUid != a.uid }
            }
            if (key.isNotEmpty()) list = list.filter { it.name.contains(key, true) || it.did.contains(key, true) }
            // Page 2 with rows 10 over 25 devices returns devices 11 to 20 with total 25.
            val page = c.p("page", "pageNum").toIntOrNull()?.coerceAtLeast(1) ?: 1
            val rows = c.p("rows", "count", "pageSize").toIntOrNull()?.coerceAtLeast(1) ?: 100
            obj("total" to list.size, "list" to JsonArray().apply {
                list.drop((page - 1) * rows).take(rows).forEach { add(deviceJson(it, a.uid)) }
            })
        }
        post("/v3/device/updateDevName") { c, a ->
            val d = dev(c, a)
            d.name = c.p("devName", "name").ifEmpty { throw ApiError(10001, "devName is required") }
            ok()
        }
        // The owner removes the device together with all its shares and messages; anyone else
        // drops only their own share.
        post("/v3/device/delDev") { c, a ->
            val d = dev(c, a)
            if (d.ownerUid == a!!.uid) {
                s.devices.remove(d.did)
                s.shares.removeIf { it.did == d.did }
                s.messages.removeIf { it.did == d.did }
                s.say("removed ${d.did}")
            } else s.shares.removeIf { it.did == d.did && it.toUid == a.uid }
            ok()
        }
        // This path and editDeviceIsCloud2 set the same field, and a missing value turns cloud on
        // ("1").
        post("/v3/device/updateDeviceIsCloud") { c, a ->
            dev(c, a).isCloud = c.p("isCloud", "isCsto", "status", "open").ifEmpty { "1" }
            ok()
        }
        post("/device/editDeviceIsCloud2") { c, a ->
            dev(c, a).isCloud = c.p("isCloud", "isCsto", "status", "open").ifEmpty { "1" }
            ok()
        }
        // With a list body, each owned device's sort becomes its position, which devicesOf sorts
        // by, and entries of devices not owned are skipped; without a list, the named did gets
        // sort from the parameter, 0 when missing or not a number.
        post("/v3/deviceShare/updateaccess") { c, a ->
            val order = c.json?.get("list")?.takeIf { it.isJsonArray }?.asJsonArray
            order?.forEachIndexed { i, e ->
                val did = plainId(if (e.isJsonObject) e.asJsonObject["did"]?.asString ?: "" else e.asString)
                s.devices[did]?.takeIf { it.ownerUid == a!!.uid }?.sort = i
            }
            if (order == null) dev(c, a).sort = c.p("sort", "access").toIntOrNull() ?: 0
            ok()
        }
        // A paid cloudCard plan hides the offer (isShow 0) and reports a duration of 30.
        post("/v3/device/queryTfShow") { c, a ->
            val d = dev(c, a)
            obj("devType" to d.devType, "bindTime" to d.bindTime.toString(), "isHasConfig" to 0,
                "duration" to if (s.isPaid(d.did, "cloudCard")) "30" else "", "isShow" to if (s.isPaid(d.did, "cloudCard")) 0 else 1)
        }
        // fl is the record mode that cloudCard/switchRecord stores.
        post("/v3/device/getLsFls") { c, a ->
            JsonArray().apply { dids(c, a!!).mapNotNull { s.devices[it] }.forEach { d ->
                add(obj("did" to d.did, "fl" to d.recordType))
            } }
        }
        // The listed dids are not matched against the caller; each gets its flags from its paid
        // plans, with ifWarn following the ai plan and ifHl the cloud plan.
        post("/v3/device/getHangersByDevTypeCtrl") { c, a ->
            val list = c.json?.get("list")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
            JsonArray().apply { list.filter { it.isJsonObject }.forEach { e ->
                val did = plainId(e.asJsonObject["did"]?.asString ?: "")
                val cloud = if (s.isPaid(did, "cloud")) "1" else "0"
                val ai = if (s.isPaid(did, "ai")) "1" else "0"
                add(obj("did" to did, "list" to JsonArray().apply {
                    add(obj("module" to "default", "ifCsto" to cloud, "ifAi" to ai, "ifWarn" to ai, "ifHl" to cloud))
                }))
            } }
        }
        get("/v3/device/display/getImproveCtrlNew") { _, a ->
            JsonArray().apply { s.devicesOf(a!!.uid).forEach { add(obj("did" to it.did, "isSupport" to 0)) } }
        }
        // Always answers an empty list.
        post("/v3/preadd/checkDidByToken") { _, _ -> JsonArray() }
        // Only the owner gets a sign; it lasts ten minutes (10 * 60_000 ms) and carries the auth
        // level, "0" when none is sent.
        post("/v3/deviceShare/getSign") { c, a ->
            val d = dev(c, a)
            if (d.ownerUid != a!!.uid) throw ApiError(12008, "only the owner can share")
            val sign = java.util.UUID.randomUUID().toString().replace("-", "")
            val auth = c.p("auth").ifEmpty { "0" }
            s.signs[sign] = QrSign(sign, d.did, a.uid, auth, now() + 10 * 60_000)
            obj("devId" to d.did, "sign" to sign, "time" to now().toString(), "did" to d.did,
                "fromId" to a.uid, "auth" to auth)
        }
        // A sign is not used up: any number of users may scan it until it expires, a repeated scan
        // by one user adds no second share, and expiry gives the same 12007 as an unknown sign.
        post("/v3/deviceShare/shareByQrcode") { c, a ->
            val sign = s.signs[c.p("sign")] ?: throw ApiError(12007, "invalid sign")
            if (now() > sign.expiresAt) throw ApiError(12007, "sign expired")
            val d = s.devices[sign.did] ?: throw ApiError(12001, "device is not added")
            if (d.ownerUid == a!!.uid) throw ApiError(12012, "the owner can't share to itself")
            if (s.shares.none { it.did == d.did && it.toUid == a.uid }) s.shares.add(Share(d.did, sign.fromUid, a.uid, sign.auth))
            deviceJson(d, a.uid)
        }
        // The target is looked up by account name first, then by uid, plain or encrypted.
        post("/v3/deviceShare/addShareUser") { c, a ->
            val d = dev(c, a)
            if (d.ownerUid != a!!.uid) throw ApiError(12008, "only the owner can share")
            val to = s.findAccount(c.p("account", "toAccount", "userName", "email", "phone"))
                ?: c.p("toId", "userId").let { s.accounts[plainId(it)] } ?: throw ApiError(11007, "user does not exist")
            if (to.uid == a.uid) throw ApiError(12012, "the owner can't share to itself")
            // An existing share is left as it is, so its earlier auth stays.
            if (s.shares.none { it.did == d.did && it.toUid == to.uid }) s.shares.add(Share(d.did, a.uid, to.uid, c.p("auth").ifEmpty { "0" }))
            ok()
        }
        // An owner naming no target clears every share of the device; a non-owner can remove only
        // their own share, whatever target is named.
        post("/v3/deviceShare/delShareUser") { c, a ->
            val d = dev(c, a)
            val to = c.p("toId", "userId", "uid").let { plainId(it) }
            if (d.ownerUid == a!!.uid) s.shares.removeIf { it.did == d.did && (to.isEmpty() || it.toUid == to) }
            else s.shares.removeIf { it.did == d.did && it.toUid == a.uid }
            ok()
        }
        // Any user who can see the device may list its shares, not only the owner.
        post("/v3/deviceShare/queryShareUserList") { c, a ->
            val d = dev(c, a)
            JsonArray().apply { s.shares.filter { it.did == d.did }.forEach { sh ->
                val u = s.accounts[sh.toUid]
                add(obj("sharedId" to sh.toUid, "did" to sh.did, "toId" to sh.toUid, "userId" to sh.toUid, "account" to (u?.account ?: ""),
                    "email" to (u?.email ?: ""), "phone" to (u?.phone ?: ""), "auth" to sh.auth, "time" to sh.time.toString()))
            } }
        }
        // Owned devices without shares appear with num 0.
        post("/v3/deviceShare/getUserSharedNumWithDid") { _, a ->
            JsonArray().apply { s.devicesOf(a!!.uid).filter { it.ownerUid == a.uid }.forEach { d ->
                add(obj("did" to d.did, "num" to s.shares.count { it.did == d.did }))
            } }
        }
        // Speed counts as limited ("1") unless the lte plan is paid.
        post("/device/queryIfLimitSpeed4g") { c, a ->
            val d = dev(c, a)
            obj("ifLimit" to if (s.isPaid(d.did, "lte")) "0" else "1")
        }
        post("/device/recordLimitSpeed4gPaying") { c, a ->
            dev(c, a).lteLimitPaying = c.p("paying", "state", "status").ifEmpty { "1" }
            ok()
        }

        // ---- push: messages, tags, push settings
        get("/v3/icp/tag/getTagsByDid") { c, a ->
            val d = dev(c, a)
            // openStatus follows the device's push switch.
            obj("openStatus" to if (d.push) 1 else 0, "tagsDeviceInfoList" to tagsOf(d))
        }
        // The day comes from msgDate and the tag filter from the JSON body's tags; msgsOf applies
        // both.
        post("/v3/icp/tag/getMsgWithTags") { c, a -> page(msgsOf(listOf(dev(c, a).did), c.p("msgDate"), c.json?.get("tags")), c) }
        post("/v3/icp/tag/getMsgWithSearch") { c, a ->
            val d = dev(c, a)
            // Without a paid ai plan each search uses one of the account's free searches, three at
            // first, so the fourth gives 13018; the count drops before the search runs, even when
            // it finds nothing.
            if (!s.isPaid(d.did, "ai")) {
                // the code the app's search screens react to
                if (a!!.freeSearches <= 0) throw ApiError(13018, "no free searches left")
                a.freeSearches--
            }
            page(msgsOf(listOf(d.did), c.p("msgDate"), null, c.p("searchText", "text")), c)
        }
        post("/v3/icp/getMessage") { c, a ->
            // a camera's list (WarnMsgRequest) sends its camera and day inside "msg"
            val m = c.json?.get("msg")?.takeIf { it.isJsonObject }?.asJsonObject
            // A did inside msg limits the list to that camera when the caller can see it and to
            // nothing otherwise; without it, the dids parameter or every visible device is used.
            val ds = m?.get("did")?.asString?.let { d -> listOf(plainId(d)).filter { s.canSee(a!!.uid, it) } } ?: dids(c, a!!)
            page(msgsOf(ds, m?.get("msgDate")?.asString ?: c.p("msgDate"), c.json?.get("tags")), c)
        }
        post("/v3/icp/tag/getMsgCount") { c, a -> obj("count" to msgsOf(listOf(dev(c, a).did), c.p("msgDate"), null).size) }
        // Unlike getMsgCount, this counts only messages not yet consumed, one entry per device;
        // with no msgDate it counts over all days.
        post("/icp/tag/getMsgCountGroup") { c, a ->
            JsonArray().apply { dids(c, a!!).forEach { did ->
                add(obj("did" to did, "count" to msgsOf(listOf(did), c.p("msgDate"), null).count { !it.consumed }))
            } }
        }
        // month is the first seven characters of the normalized date, or the current month when
        // msgDate gives none; the answer lists each day of that month with a message, once and in
        // order.
        post("/v3/icp/getMsgWithSign") { c, a ->
            val month = normalDate(c.p("msgDate")).ifEmpty { LocalDate.now().toString() }.substring(0, 7)
            val ds = dids(c, a!!)
            obj("monthFlgs" to JsonArray().apply {
                s.messages.filter { it.did in ds && it.date.startsWith(month) }.map { it.date }.distinct().sorted().forEach { add(it) }
            })
        }
        // Ids come comma-separated; ids of messages on devices the caller cannot see are skipped
        // without an error.
        post("/v3/icp/delMessage") { c, a ->
            val ids = c.p("ids", "id").split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
            val mine = s.devicesOf(a!!.uid).map { it.did }.toSet()
            s.messages.removeIf { it.id in ids && it.did in mine }
            ok()
        }
        // With no id, every message of the device is marked consumed.
        post("/v3/icp/insertMsgConsumed") { c, a ->
            val id = c.p("msgId", "id", "mid")
            val d = dev(c, a)
            s.messages.filter { it.did == d.did && (id.isEmpty() || it.id == id) }.forEach { it.consumed = true }
            ok()
        }
        get("/v3/icp/getMsgVideoCall") { _, a ->
            val mine = s.devicesOf(a!!.uid).map { it.did }.toSet()
            // Takes the newest unanswered call or ring among the caller's devices and marks it
            // answered, so each is handed out once, and with none every field is an empty string.
            // Messages from makeAlarms never qualify, as their etypes come from TAGS.
            val m = s.messages.filter { it.did in mine && (it.etype == VIDEO_CALL || it.etype == DOOR_BELL) && !it.answered }
                .maxByOrNull { it.time }?.also { it.answered = true }
            obj("id" to (m?.id ?: ""), "did" to (m?.did ?: ""), "dsIndex" to "0", "etype" to (m?.etype?.toString() ?: ""),
                "dname" to (m?.let { s.devices[it.did]?.name } ?: ""), "msgTime" to (m?.time?.toString() ?: ""))
        }
        // A message matches by id or by msgTime and the first match in list order wins; URLs come
        // from msgJson, so videoUrl is empty without a cloud plan, and no match gives 10013.
        post("/v3/icp/queryMessageVideoUrl") { c, a ->
            val mine = s.devicesOf(a!!.uid).map { it.did }.toSet()
            val time = c.p("msgTime")
            val m = s.messages.firstOrNull { it.did in mine && (it.id == c.p("msgId", "id") || it.time.toString() == time) }
                ?: throw ApiError(10013, "no such message")
            val j = msgJson(m)
            obj("msgId" to m.id, "imgPath" to j["imgPath"].asString, "videoUrl" to j["videoUrl"].asString, "did" to m.did)
        }
        // The listed dids are not matched against the caller, and mid is always the caller's uid.
        post("/v3/icp/registerDevList") { c, a ->
            val list = c.json?.get("list")?.takeIf { it.isJsonArray }?.asJsonArray
            val ds = list?.mapNotNull { e -> if (e.isJsonObject) e.asJsonObject["did"]?.asString else e.asString }
                ?.map { plainId(it) } ?: s.devicesOf(a!!.uid).map { it.did }
            JsonArray().apply { ds.mapNotNull { s.devices[it] }.forEach { d ->
                add(obj("did" to d.did, "mid" to a!!.uid, "ispush" to if (d.push) "1" else "0"))
            } }
        }
        // Only "1" or "true" turns push on; any other value, a missing one included, turns it off.
        post("/v3/icp/updatepush") { c, a ->
            dev(c, a).push = c.p("ispush", "isPush", "push", "open", "status").let { it == "1" || it == "true" }
            ok()
        }
        get("/v3/icp/queryPushTime") { c, a -> dev(c, a).pushTime }
        // An empty limitTime gives 10001 and keeps the old value.
        post("/v3/icp/updatePushTime") { c, a ->
            dev(c, a).pushTime = c.p("limitTime", "pushTime", "time").ifEmpty { throw ApiError(10001, "limitTime is required") }
            ok()
        }
        get("/v3/icp/queryDisturb") { _, a -> a!!.disturb }
        // The whole JSON body is stored as text, which queryDisturb returns unchanged; a call
        // without a body stores an empty string.
        post("/v3/icp/updateDisturb") { c, a ->
            a!!.disturb = c.json?.toString() ?: ""
            ok()
        }
        // Each entry names its tag by the first present of tagName, tagShowName, etype or id, and
        // tagName() turns that into the key; entries naming none are skipped. push or isPush of
        // "true" or "1" stores "1", any other value "0", and neither "1". Answers true rather than
        // ok()'s null.
        post("/v3/icp/tag/setTagPushSwitch") { c, a ->
            val d = dev(c, a)
            c.json?.get("tagPushList")?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.forEach { t ->
                val o = t.asJsonObject
                val name = listOf("tagName", "tagShowName", "etype", "id").firstNotNullOfOrNull { o[it]?.asString } ?: return@forEach
                d.tagPush[tagName(d, name)] = (o["push"] ?: o["isPush"])?.asString?.let { if (it == "true" || it == "1") "1" else "0" } ?: "1"
            }
            true
        }
        // A call naming no tag changes nothing and still answers true; a missing status stores
        // "1".
        post("/v3/icp/tag/setTagStatsSwitch") { c, a ->
            val d = dev(c, a)
            val name = c.p("tagName", "tagShowName", "etype", "id")
            if (name.isNotEmpty()) d.tagStats[tagName(d, name)] = c.p("status", "statsSwitch").ifEmpty { "1" }
            true
        }
        post("/v3/icp/tag/addTag") { c, a ->
            val d = dev(c, a)
            // the list sent is the device's whole list of custom tags: the ones left out are removed
            val names = c.json?.get("tagList")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { t ->
                if (t.isJsonObject) listOf("tagShowName", "tagName").firstNotNullOfOrNull { t.asJsonObject[it]?.asString }
                else t.asString
            }.orEmpty().filter { name -> name.isNotEmpty() && TAGS.none { it.second == name } }.distinct()
            // Built-in names and blanks were dropped above, so they never become custom tags;
            // retainAll keeps the survivors in their old order and new names are appended, so
            // custom tags a, b with a list b, c become b, c.
            d.customTags.retainAll(names.toSet())
            names.filter { it !in d.customTags }.forEach { d.customTags.add(it) }
            true
        }
        post("/v3/icp/tag/feedback") { c, a ->
            a!!.feedback.add(c.params)
            ok()
        }
        get("/v3/icp/tag/getTagsDefaultScene") { c, a -> groupTags(dev(c, a)) }
        get("/v3/icp/tag/getTagsDefaultGroupNew") { _, _ -> groupTags(null) }
        get("/v3/icp/tag/getFreeSearchCount") { _, a -> a!!.freeSearches }
        post("/v3/icp/tag/saveSearchRecord") { c, a ->
            a!!.searches.add(c.params)
            ok()
        }
        // Without a paid ai plan the list is empty and noOpenServerUrl points at a purchase page
        // for the device.
        post("/v3/icp/tag/getSummaryList") { c, a ->
            val d = dev(c, a)
            val list = summaries(d, normalDate(c.p("msgDate")))
            obj("summaries" to StandInServer.toJson(list),
                "noOpenServerUrl" to if (s.isPaid(d.did, "ai")) "" else "https://public.camvendor.example/ai/buy?did=${d.did}")
        }
        // eventId is the day string that getSummaryList returned; that day's messages come oldest
        // first, and without the ai plan the list is empty.
        post("/v3/icp/tag/getSummaryDetail") { c, a ->
            val d = dev(c, a)
            val day = normalDate(c.p("eventId", "msgDate"))
            val list = if (s.isPaid(d.did, "ai")) s.messages.filter { it.did == d.did && it.date == day }.sortedBy { it.time } else emptyList()
            obj("total" to list.size, "data" to JsonArray().apply { list.forEach { add(msgJson(it)) } })
        }
        // Lists the plain dids of the caller's visible devices that have at least one message.
        post("/v3/icp/getWarnDevs") { _, a ->
            obj("list" to JsonArray().apply { s.devicesOf(a!!.uid).filter { d -> s.messages.any { it.did == d.did } }.forEach { add(it.did) } })
        }
        post("/v3/icp/deviceCloudGiftCheck") { c, a ->
            val d = dev(c, a)
            obj("cloudType" to if (s.isPaid(d.did, "cloud")) 1 else 0, "giftType" to d.giftCloud.toInt(), "expireTime" to "")
        }
        // Only "0" and "1" are stored, which keeps giftCloud.toInt() in deviceCloudGiftCheck from
        // failing.
        post("/v3/icp/deviceCloudGiftPut") { c, a ->
            val v = c.p("type", "state", "status", "open").ifEmpty { "1" }
            if (v != "0" && v != "1") throw ApiError(10007, "only 0 and 1 are allowed")
            dev(c, a).giftCloud = v
            ok()
        }

        // ---- public: versions, ads, uploads, event points
        post("/v3/public/checkVer", auth = false) { _, _ -> obj("isUpdate" to "0", "content" to "", "updateUrl" to "") }
        // each device of verList told whether the newest firmware (published by a test) is newer than its own
        post("/v3/public/checkDevVer") { c, _ ->
            JsonArray().apply {
                // Each entry of verList is read as an object with did and version; a missing did
                // is sent back as JSON null.
                c.json?.get("verList")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { e ->
                    val v = e.asJsonObject
                    val (newest, note) = s.firmware
                    val newer = newest.isNotEmpty() && firmwareOrder(newest) > firmwareOrder(v.get("version")?.asString ?: "")
                    add(obj("did" to v.get("did")?.asString, "isUpdate" to if (newer) "1" else "0", "version" to newest, "content" to note))
                }
            }
        }
        // Every ad field answers "0".
        post("/v3/public/checkAdv", auth = false) { _, _ -> obj(*AD_FIELDS.map { it to "0" }.toTypedArray()) }
        post("/operation-manage/cst/queryAdvList", auth = false) { _, _ -> obj("msgList" to JsonArray(), "liveList" to JsonArray(), "cardReplayList" to JsonArray()) }
        get("/v3/public/getAdvBlockCusBtn") { _, a -> obj("ifPop" to "0", "ifOff" to a!!.adBlockOff, "cycle" to "0") }
        get("/v3/public/fitAdvBlockCusBtn") { c, a ->
            a!!.adBlockOff = c.p("ifOff")
            ok()
        }
        // An open route: the parameters merge into the device's functions map when the did is
        // known, and are logged as an event point either way.
        post("/uploadDevInfo/devFunctionInfo", auth = false) { c, _ ->
            s.devices[did(c)]?.functions?.putAll(c.params)
            s.points.add(c.params.toString())
            ok()
        }
        post("/pvuv/uploadPvUv", auth = false) { c, _ -> s.points.add(c.json?.toString() ?: c.params.toString()); ok() }
        post("/pvuv/uploadAdvPvUv", auth = false) { c, _ -> s.points.add(c.json?.toString() ?: c.params.toString()); ok() }
        // Only the first file of the call is kept, stored under the next id plus the base name,
        // e.g. "10042-shot.jpg", which file() serves at the url returned.
        post("/public/support/uploadFile") { c, _ ->
            val (name, bytes) = c.files.entries.firstOrNull()?.toPair() ?: throw ApiError(10006, "no file")
            val stored = "${s.nextId()}-${name.substringAfterLast('/')}"
            s.uploads[stored] = bytes
            obj("url" to "https://$PUBLIC$FILES$stored", "fileName" to stored, "size" to bytes.size)
        }
        // the voice languages of the stand-in firmware, the one spoken now first, comma-separated
        get("/devVoice/queryVoiceLangList") { c, a ->
            dev(c, a)
            (listOf(c.p("voiceCodeNow")) + FIRMWARE_VOICES).filter { it.isNotEmpty() }.distinct().joinToString(",")
        }

        // ---- cloud storage, AI and LTE plans: unpaid unless a test set one paid
        get("/v3/smartDetect/getDeviceService") { c, a ->
            val d = dev(c, a)
            // A paid ai plan gives one entry, otherwise an empty list.
            JsonArray().apply { if (s.isPaid(d.did, "ai")) add(obj("did" to d.did, "service" to "ai")) }
        }
        // remainSeconds is a fixed 30 days, 2,592,000 seconds, not counted down.
        post("/v3/smartDetect/getDeviceServiceList") { c, a ->
            JsonArray().apply { dids(c, a!!).filter { s.isPaid(it, "ai") }.forEach { add(obj("did" to it, "status" to 1, "level" to aiLevel(it), "remainSeconds" to 30L * 86_400)) } }
        }
        // status 1 a paid plan, 0 an order placed and waiting for payment
        post("/v3/smartDetect/getOrderReminders") { c, a ->
            JsonArray().apply { dids(c, a!!).forEach { did ->
                if (s.isPaid(did, "ai")) add(obj("did" to did, "orderNo" to "ai-$did", "status" to 1, "level" to "${aiLevel(did)}", "dailyPrice" to "", "storeDuration" to "7"))
                else s.pendingOrder(did, "ai")?.let { add(obj("did" to did, "orderNo" to it.no, "status" to 0, "level" to "0", "dailyPrice" to it.price, "storeDuration" to "7")) }
            } }
        }
        // Registers the same three handlers twice, under /v3/access for the cloud plan and under
        // /v3/cloudCard for the cloudCard plan, each checking the plan of its own path.
        for (kind in listOf("access" to "cloud", "cloudCard" to "cloudCard")) {
            get("/v3/${kind.first}/monthFlg") { c, a ->
                val d = dev(c, a)
                val ym = c.p("ym").filter { it.isDigit() }
                // The first six digits of ym give year and month, fewer give the current month;
                // days deleted through delTs are left out of the answer.
                val month = if (ym.length >= 6) YearMonth.of(ym.substring(0, 4).toInt(), ym.substring(4, 6).toInt()) else YearMonth.now()
                obj("monthFlgs" to JsonArray().apply { if (s.isPaid(d.did, kind.second)) recordDays(d, month).filter { "${d.did} $it" !in s.deletedRecordDays }.forEach { add(it) } })
            }
            get("/v3/${kind.first}/getPlayUrl") { c, a ->
                val d = dev(c, a)
                val day = normalDate(c.p("date"))
                // Nothing when the plan is unpaid or the day was deleted; otherwise one 15-second
                // clip per alarm of the day, oldest first, with startTime the second of the local
                // day, so an alarm at 01:02:03 gives 3723.
                val ts = if (s.isPaid(d.did, kind.second) && "${d.did} $day" !in s.deletedRecordDays) s.messages.filter { it.did == d.did && it.date == day }
                    .sortedBy { it.time }.map { m ->
                        val second = java.time.Instant.ofEpochMilli(m.time).atZone(ZoneId.systemDefault()).toLocalTime().toSecondOfDay()
                        obj("ts" to m.time.toString(), "tslt" to "15", "playUrl" to "https://$PUBLIC${FILES}rec-${m.id}.ts",
                            "startTime" to second, "realStartTime" to second, "recTime" to 15, "type" to 0, "moveIndex" to 0)
                    } else emptyList()
                // All clips of the day come in a single record; an empty day gives an empty
                // records array.
                val records = if (ts.isEmpty()) JsonArray() else JsonArray().apply {
                    add(obj("playUrl" to "https://$PUBLIC${FILES}rec-${d.did}-$day.m3u8", "list" to StandInServer.toJson(ts)))
                }
                obj("records" to records)
            }
            get("/v3/${kind.first}/downTs") { c, a ->
                val d = dev(c, a)
                // The ts parameter goes straight into the clip name, which file() resolves by
                // message time; no message is looked up here.
                if (!s.isPaid(d.did, kind.second)) throw ApiError(12005, "device has no cloud plan")
                obj("tsUrl" to "https://$PUBLIC${FILES}rec-${c.p("ts")}.ts")
            }
        }
        // Registered only under /v3/access, yet the mark it adds hides the whole day from monthFlg
        // and getPlayUrl under both paths, while the messages and their clips remain.
        post("/v3/access/delTs") { c, a ->
            val d = dev(c, a)
            if (!s.isPaid(d.did, "cloud")) throw ApiError(12005, "device has no cloud plan")
            s.deletedRecordDays.add("${d.did} ${normalDate(c.p("date"))}")
            ok()
        }
        get("/v3/suit/getDeviceList") { c, a ->
            val d = dev(c, a)
            JsonArray().apply { add(obj("did" to d.did, "suitState" to if (s.isPaid(d.did, "cloudCard")) 1 else 0)) }
        }
        get("/v3/cloudCard/deviceSdCard") { c, a -> obj("recordMode" to dev(c, a).recordType.toInt()) }
        get("/v3/cloudCard/switchRecord") { c, a ->
            val d = dev(c, a)
            if (!s.isPaid(d.did, "cloudCard")) throw ApiError(12005, "device has no cloud card plan")
            d.recordType = c.p("recordType").ifEmpty { "0" }
            "0" // the result the app reads (as text): 0 switched
        }
        get("/v3/cloudCard/getCardCapacity") { c, a ->
            val d = dev(c, a)
            // remainCapacity: the percentage left, as CloudTfFree reads it
            if (s.isPaid(d.did, "cloudCard")) obj("totalCapacity" to "32768", "remainCapacity" to (100 * (32768 - 64 * s.messages.count { it.did == d.did }) / 32768).toString())
            else obj("totalCapacity" to "0", "remainCapacity" to "0")
        }
        get("/v3/cloudCard/delete") { c, a ->
            val d = dev(c, a)
            // Deleting the card ends the cloudCard plan itself, so later calls treat the device as
            // unpaid for it.
            if (!s.isPaid(d.did, "cloudCard")) throw ApiError(12005, "device has no cloud card plan")
            s.paid[d.did]?.remove("cloudCard")
            ok()
        }
        get("/v3/suit/getStoragePlan") { c, a ->
            dev(c, a)
            obj("displayMarket" to 0, "displayCloud" to 0, "isOldSuit" to 0, "optionStyle" to 0, "list" to JsonArray())
        }
        get("/v3/cstOrder/queryDeviceSuitTime") { c, a ->
            val d = dev(c, a)
            // Seconds left run 30 days from binding, not from payment: a device bound 10 days ago
            // shows 1,728,000 seconds, and after 30 days it shows 0 with a service duration of 0.
            val left = if (s.isPaid(d.did, "cloud")) (d.bindTime + 30L * 86_400_000 - now()) / 1000 else 0
            obj("seconds" to left.coerceAtLeast(0).toString(), "suitServiceDuration" to if (left > 0) 30 else 0, "free" to 0)
        }
        get("/v3/cstOrder/queryCloudOrderList") { c, a ->
            val d = dev(c, a)
            // At most one entry: the paid plan as order-<did>, else the newest unpaid cloud order
            // in state -1, else nothing.
            JsonArray().apply { if (s.isPaid(d.did, "cloud")) add(obj("did" to d.did, "orderNo" to "order-${d.did}",
                "orderState" to "1", "buyTime" to d.bindTime.toString(), "suitType" to "1", "suitStoreDuration" to "7",
                "suitServiceDuration" to "30", "free" to "0", "autoRenew" to "0", "activePrice" to ""))
                // orderState "-1": placed, waiting for payment
                else s.pendingOrder(d.did, "cloud")?.let { add(obj("did" to d.did, "orderNo" to it.no,
                "orderState" to "-1", "buyTime" to it.time.toString(), "suitType" to "1", "suitStoreDuration" to "7",
                "suitServiceDuration" to "30", "free" to "0", "autoRenew" to "0", "activePrice" to it.price)) } }
        }
        get("/ai/deviceSuit/getDeviceSuit") { c, a ->
            val d = dev(c, a)
            obj("did" to d.did, "status" to if (s.isPaid(d.did, "ai")) "1" else "0")
        }
    }

    /** The AI plan's level: 1 the senior (sound) alarm, 0 the plain one. */
    private fun aiLevel(did: String) = if (s.isPaid(did, "aiSenior")) 1 else 0

    /**
     * A built-in etype or name gives the built-in name, another number is read as a 1-based id in
     * tagsOf order, and anything else is kept as sent: "102" gives "smoke", "6" the first custom
     * tag.
     */
    private fun tagName(d: Dev, key: String): String =
        TAGS.firstOrNull { it.first.toString() == key || it.second == key }?.second
            ?: key.toIntOrNull()?.let { tagsOf(d).getOrNull(it - 1)?.asJsonObject?.get("tagName")?.asString } ?: key

    /** A firmware name "V1.0.0.2" as numbers to compare. */
    private fun firmwareOrder(v: String): Long = v.trimStart('V').split(".").fold(0L) { n, p -> n * 1000 + (p.toLongOrNull() ?: 0) }

    /**
     * An index out of range gives null instead of throwing.
     */
    private fun JsonArray.getOrNull(i: Int) = if (i in 0 until size()) get(i) else null

    /**
     * Built-ins, then the device's custom tags as etype 0; without a device, only the built-ins
     * and an empty tagsDeviceInfoList.
     */
    private fun groupTags(d: Dev?): JsonObject = obj("groupList" to JsonArray().apply {
        add(obj("group" to "default", "desc" to "alarm types", "tags" to JsonArray().apply {
            TAGS.forEach { add(obj("name" to it.second, "etype" to it.first, "trainType" to 1)) }
            d?.customTags?.forEach { add(obj("name" to it, "etype" to 0, "trainType" to 1)) }
        }))
    }, "tagsDeviceInfoList" to (d?.let { tagsOf(it) } ?: JsonArray()))

    /** Days of the month a paid cloud plan has recordings for: each day with an alarm. */
    private fun recordDays(d: Dev, month: YearMonth): List<String> =
        s.messages.filter { it.did == d.did && it.date.startsWith(month.toString()) }.map { it.date }.distinct().sorted()

    /**
     * A 320x180 image filled with a colour taken from the tag's hash, so every alarm of one tag
     * shares a colour, with tag and date written in white, encoded as JPEG on each request.
     */
    private fun picture(m: Msg): ByteArray {
        val img = BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color(Math.floorMod(m.tag.hashCode(), 0xFFFFFF))
        g.fillRect(0, 0, 320, 180)
        g.color = Color.WHITE
        g.drawString("${m.tag} ${m.date}", 12, 24)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
    }

    companion object {
        /**
         * Host and path prefix of every file URL built here; file() strips FILES to get the stored
         * name.
         */
        const val PUBLIC = "public.camvendor.example"
        const val FILES = "/public/support/files/"
        /** The etype of a camera's video call (SplashActivity takes 14 as one), and of a door bell's ring. */
        const val VIDEO_CALL = 14
        const val DOOR_BELL = 9
        /** The door bells' device types (DeviceUtil.isDoorBee). */
        val DOOR_BELL_TYPES = listOf(47, 62) + (187..191)
        val TAGS = CloudState.TAGS
        val FIRMWARE_VOICES = listOf("en", "zh", "fr", "de", "es")
        val AD_FIELDS = listOf("openScreen", "inScreen", "native", "coldStartCtrl", "coldStartInr", "hotStartCtrl",
            "hotStartInr", "ldgWaitInr", "ldgWaitOt", "switchNum")
        /** Regions where a phone number may register, as RegisterFragment compares them (ISO region codes). */
        val OPEN_COUNTRIES = listOf("CN", "US", "GB", "DE", "FR", "JP")

        /** The keys the app's code passes to aesEncrypt for ids it sends. */
        val KEYS = listOf("AES_KEY_16_CHARS", "YOUR_AES_KEY", "WTIJ4ZxddbSkLeK9", "AES_TIME_COUNT_KEY_PLACEHOLDER",
            "AES_KEY_PLACEHOLDER", "REPLACE_WITH_KEY", "YOUR_API_AES_KEY", "YOUR_AES_KEY_16B", "YOUR_16_BYTE_KEY",
            "AES_KEY_16_BYTES", "YOUR_ORDER_AES_KEY")

        /**
         * null becomes JSON null, numbers and booleans stay typed, JsonElements go in as they are,
         * and anything else is written as its toString text.
         */
        fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
            pairs.forEach { (k, v) ->
                when (v) {
                    null -> add(k, null)
                    is JsonElement -> add(k, v)
                    is Number -> addProperty(k, v)
                    is Boolean -> addProperty(k, v)
                    else -> add(k, JsonPrimitive(v.toString()))
                }
            }
        }
    }
}
