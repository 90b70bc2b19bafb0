// Stand-in for the app's backend data (the real server can't be had): an in-memory store seeded
// from standin-data.json, holding users, brands, collections and cards, owned cards, gacha,
// trades, coins and notifications, with the plain rules the client's calls rely on.
package com.linecorp.abc.vvid_server.standin

import com.google.gson.Gson
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Random
import java.util.UUID

typealias Obj = MutableMap<String, Any?>

/** A refusal the client reads as errors[0].extensions.code. */
class Fail(val code: String, message: String = code) : RuntimeException(message)

class StandInStore(seedJson: String, val baseUrl: String) {
    private val seed: Map<String, Any?> = plain(Gson().fromJson(seedJson.replace("{base}", baseUrl.removeSuffix("/")), Map::class.java)) as Map<String, Any?>

    private fun table(name: String, kind: String): LinkedHashMap<String, Obj> =
        LinkedHashMap<String, Obj>().also { t -> list(seed[name]).forEach { t[it["id"] as String] = it.apply { put("__kind", kind) } } }

    val users = table("users", "user")
    val publishers = table("publishers", "publisher")
    val brands = table("brands", "brand")
    val collections = table("collections", "collection")
    val cards = table("cards", "card")
    val collectibleCards = table("collectibleCards", "collectibleCard")
    val trades = table("trades", "trade")
    val gachas = table("gachas", "gacha")
    val notifications = LinkedHashMap<String, Obj>()
    val coinProducts = list(seed["coinProducts"])
    val banners = list(seed["banners"])
    private val newUser = seed["newUser"] as Map<String, Any?>
    private val rules = seed["rules"] as Map<String, Any?>
    val serverVersion = seed["serverVersion"] as String

    /** Guest access tokens: token -> (user id, expiry in epoch ms). */
    private val guestTokens = HashMap<String, Pair<String, Long>>()
    /** ABC accounts (token subject, e.g. "abc-line") -> user id. */
    private val abcAccounts = HashMap<String, String>()
    private val revoked = HashSet<String>()
    val reservations = LinkedHashMap<String, Obj>()
    val feedbacks = ArrayList<Obj>()
    val uploads = HashMap<String, ByteArray>()
    val shortLinks = LinkedHashMap<String, String>()
    private val random = Random(7)
    private var counter = 0
    var guestTokenLifetimeMillis = 60 * 60 * 1000L

    init {
        users.values.forEach { fillUser(it) }
        trades.values.forEach { t -> collectibleCards[t["collectibleCardId"]]?.let { if (t["state"] == "LISTED") it["listedTradeId"] = t["id"] } }
    }

    fun nextId(prefix: String) = "$prefix-${++counter}"
    fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()
    fun rule(name: String) = (rules[name] as Number).toInt()

    // ---- accounts and tokens ----

    private fun fillUser(u: Obj) {
        u["__kind"] = "user"
        u.putIfAbsent("countryCode", "US")
        u.putIfAbsent("accountState", "ACTIVE")
        u.putIfAbsent("signedUp", false)
        u.putIfAbsent("socialLogins", ArrayList<Obj>())
        u.putIfAbsent("profile", mutableMapOf<String, Any?>("nickname" to "", "introduction" to "", "profileImageUrl" to "", "coverImageUrl" to ""))
        u.putIfAbsent("settings", mutableMapOf<String, Any?>("allowedPushTypes" to ArrayList(list0(newUser["allowedPushTypes"])), "isMarketingTermsAnswered" to false))
        u.putIfAbsent("wallet", HashMap(newUser["wallet"] as Map<String, Any?>))
        u.putIfAbsent("pointExpirationTime", Instant.now().plus(90, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())
        u.putIfAbsent("followingBrandIds", ArrayList<String>())
        u.putIfAbsent("transactions", ArrayList<Obj>())
        u.putIfAbsent("vvidId", "vvid" + (u["id"] as String).filter { it.isLetterOrDigit() })
    }

    fun createUser(countryCode: String?): Obj {
        val u: Obj = mutableMapOf("id" to nextId("user"), "countryCode" to countryCode)
        fillUser(u)
        users[u["id"] as String] = u
        list0(newUser["cards"]).forEach { issue(cards.getValue(it as String), u, 0) }
        list(seed["welcomeNotifications"]).forEach { n ->
            val copy = deepCopy(n)
            copy["id"] = nextId("notification"); copy["userId"] = u["id"]; copy["__kind"] = "notification"
            copy["createdTime"] = now(); copy["sentTime"] = now(); copy["isRead"] = false
            notifications[copy["id"] as String] = copy
        }
        return u
    }

    fun registerGuest(countryCode: String): Obj {
        if (countryCode.isEmpty()) throw Fail("MEMBERSHIP_USER_NOT_REGISTERED", "countryCode is empty")
        val u = createUser(countryCode)
        u["username"] = "guest_${u["id"]}"
        u["guestToken"] = token()
        return mutableMapOf("username" to u["username"], "guestToken" to u["guestToken"])
    }

    fun loginAsGuest(username: String, guestToken: String): Obj {
        val u = users.values.firstOrNull { it["username"] == username && it["guestToken"] == guestToken && it["accountState"] != "LEFT" }
            ?: throw Fail("INVALID_AUTHENTICATION", "unknown guest")
        val access = "vvid-${token()}"
        val expires = System.currentTimeMillis() + guestTokenLifetimeMillis
        guestTokens[access] = u["id"] as String to expires
        return mutableMapOf("accessToken" to access, "refreshToken" to "vvid-refresh-${token()}",
            "expiresAt" to Instant.ofEpochMilli(expires).toString())
    }

    /** The user a bearer token stands for; an ABC token (from the sign-in stand-in) names its account. */
    fun userOf(bearer: String?): Obj {
        if (bearer == null || bearer in revoked) throw Fail("AUTH_NOT_AUTHORIZED")
        val user = guestTokens[bearer]?.let { (id, expires) -> if (expires > System.currentTimeMillis()) users[id] else null }
            ?: ABC_TOKEN.matchEntire(bearer)?.groupValues?.get(1)?.let { subject ->
                val id = abcAccounts[subject]?.takeIf { users[it]?.get("accountState") != "LEFT" }
                id?.let { users[it] } ?: createUser(null).also { abcAccounts[subject] = it["id"] as String }
            }
            ?: throw Fail("AUTH_NOT_AUTHORIZED")
        return user
    }

    /** Ends every token handed out so far: the next call with one of them is refused. */
    fun revokeTokens(vararg bearers: String) {
        if (bearers.isEmpty()) guestTokens.clear() else bearers.forEach { guestTokens.remove(it) }
        revoked.addAll(bearers)
    }

    fun checkNickname(nickname: String, me: Obj?): String = when {
        nickname.isBlank() || nickname.length > rule("nicknameMaxLength") -> "INVALID"
        list0(rules["forbiddenNicknames"]).any { nickname.contains(it as String, true) } -> "FORBIDDEN"
        users.values.any { it !== me && it["accountState"] != "LEFT" && (it["profile"] as Map<*, *>)["nickname"] == nickname } -> "ALREADYTAKEN"
        else -> "AVAILABLE"
    }

    fun requireNickname(nickname: String, me: Obj) = when (checkNickname(nickname, me)) {
        "ALREADYTAKEN" -> throw Fail("MEMBERSHIP_NICKNAME_ALREADY_TAKEN")
        "AVAILABLE" -> Unit
        else -> throw Fail("MEMBERSHIP_NICKNAME_INVALID")
    }

    fun signUp(me: Obj, input: Map<String, Any?>): Obj {
        if (me["signedUp"] == true) throw Fail("MEMBERSHIP_USER_ALREADY_REGISTERED")
        val provider = input["loginProvider"] as String
        val key = input["providerKey"] as String
        if (users.values.any { u -> u !== me && u["accountState"] != "LEFT" && socialLogins(u).any { it["loginProvider"] == provider && it["providerKey"] == key } })
            throw Fail("MEMBERSHIP_SOCIAL_LOGIN_ALREADY_TAKEN")
        requireNickname(input["nickname"] as String, me)
        profile(me)["nickname"] = input["nickname"]
        profile(me)["profileImageUrl"] = input["profileImageUrl"]
        me["countryCode"] = input["countryCode"]
        socialLogins(me).add(mutableMapOf("loginProvider" to provider, "providerKey" to key))
        me["signedUp"] = true
        abcAccounts["abc-$provider"] = me["id"] as String
        return me
    }

    /** Linking a provider also makes it a way into the same ABC account ("abc-<provider>"). */
    fun linkSocialLogin(me: Obj, provider: String, accessToken: String): Obj {
        if (accessToken.isEmpty()) throw Fail("MEMBERSHIP_ABC_ACCOUNT_LOGIN_PROVIDER_KEY_NOTFOUND")
        val other = abcAccounts["abc-$provider"]?.let { users[it] }
        if (socialLogins(me).any { it["loginProvider"] == provider } || (other != null && other !== me && other["signedUp"] == true && other["accountState"] != "LEFT"))
            throw Fail("MEMBERSHIP_SOCIAL_LOGIN_ALREADY_TAKEN")
        socialLogins(me).add(mutableMapOf("loginProvider" to provider, "providerKey" to accessToken))
        abcAccounts["abc-$provider"] = me["id"] as String
        return me
    }

    fun unlinkSocialLogin(me: Obj, provider: String): Obj {
        val logins = socialLogins(me)
        if (logins.none { it["loginProvider"] == provider }) throw Fail("COMMON_RESOURCE_NOT_FOUND")
        if (logins.size == 1) throw Fail("MEMBERSHIP_CANNOT_UNLINK_LAST_SOCIAL_LINK")
        logins.removeAll { it["loginProvider"] == provider }
        abcAccounts.remove("abc-$provider", me["id"])
        return me
    }

    fun leave(me: Obj): Obj {
        me["accountState"] = "LEFT"
        guestTokens.entries.removeAll { it.value.first == me["id"] }
        abcAccounts.entries.removeAll { it.value == me["id"] }
        return me
    }

    // ---- catalogue ----

    fun cardsOf(collectionId: String) = cards.values.filter { it["collectionId"] == collectionId }.sortedBy { it["number"] as Int }
    fun collectionsOf(brandId: String) = collections.values.filter { list0(it["brandIds"]).contains(brandId) }
    fun owned(userId: Any?) = collectibleCards.values.filter { it["ownerId"] == userId }
    fun drawnCount(cardId: Any?) = collectibleCards.values.count { it["cardId"] == cardId }.toLong()

    fun pricing(card: Obj): Obj {
        val collection = collections[card["collectionId"]]!!
        val packPrice = collection["price"] as Int
        val packSize = collection["packSize"] as Int
        return mutableMapOf("packPrice" to packPrice, "packSize" to packSize, "minimum" to maxOf(1, packPrice / packSize),
            "maximum" to packPrice * rule("maximumPriceTimesPack"), "platformFeeRate" to rules["platformFeeRate"])
    }

    fun stock(collection: Obj): Obj {
        val unlimited = collection["useMaxPacks"] != true
        val left = if (unlimited) 0L else (collection["maxPacks"] as Number).toLong() - gachas.values.count { it["collectionId"] == collection["id"] && it["state"] == "SUCCEEDED" }
        return mutableMapOf("__kind" to "stock", "id" to collection["id"], "isUnlimited" to unlimited, "quantity" to left, "isOutOfStock" to (!unlimited && left <= 0))
    }

    fun gachaAvailability(collection: Obj, me: Obj): String = when {
        collection["state"] != "ACTIVATED" -> "NOTAVAILABLE"
        collection["useSalesEndsAt"] == true && Instant.parse(collection["salesEndsAt"] as String).isBefore(Instant.now()) -> "EXPIRED"
        stock(collection)["isOutOfStock"] == true -> "SOLDOUT"
        collection["useTargetCountries"] == true && me["countryCode"] !in list0(collection["targetCountries"]) -> "RESTRICTEDCOUNTRY"
        (collection["price"] as Int) > 0 && me["signedUp"] != true -> "REQUIRESSIGNUP"
        else -> "AVAILABLE"
    }

    // ---- coins ----

    fun wallet(me: Obj) = me["wallet"] as MutableMap<String, Any?>
    fun coins(me: Obj, type: String) = (wallet(me)[type] as Number).toInt()
    fun amounts(me: Obj) = listOf("CREDIT", "POINT").map { mutableMapOf<String, Any?>("type" to it, "value" to coins(me, it)) }

    fun transact(me: Obj, type: String, changes: Map<String, Int>, reference: String? = null) {
        changes.forEach { (coin, value) -> wallet(me)[coin] = coins(me, coin) + value }
        (me["transactions"] as MutableList<Obj>).add(0, mutableMapOf("__kind" to "transaction", "id" to nextId("transaction"), "type" to type,
            "state" to "FINISHED", "createdTime" to now(), "referenceId" to reference,
            "amounts" to changes.map { mutableMapOf<String, Any?>("type" to it.key, "value" to it.value) }))
    }

    /** Takes [price] from points first, then credit; refuses with [code] when both fall short. */
    fun pay(me: Obj, price: Int, type: String, code: String, reference: String) {
        if (price == 0) return
        if (coins(me, "POINT") + coins(me, "CREDIT") < price) throw Fail(code)
        val points = minOf(price, coins(me, "POINT"))
        transact(me, type, mapOf("POINT" to -points, "CREDIT" to -(price - points)).filterValues { it != 0 }, reference)
    }

    fun checkIn(me: Obj): List<Obj> {
        val today = Instant.now().truncatedTo(ChronoUnit.DAYS).toString()
        if (me["checkedInOn"] == today) return emptyList()
        me["checkedInOn"] = today
        val point = rule("checkInBonusPoint")
        transact(me, "REWARD", mapOf("POINT" to point))
        return listOf(mutableMapOf("promotion" to "DAILY_CHECK_IN", "point" to point))
    }

    // ---- gacha ----

    /** A new collectible card of [card], owned by [owner]. */
    private fun issue(card: Obj, owner: Obj, price: Int): Obj {
        val cc: Obj = mutableMapOf("__kind" to "collectibleCard", "id" to nextId("collectible"), "collectionId" to card["collectionId"],
            "cardId" to card["id"], "publishedDate" to now(), "edition" to 1, "number" to drawnCount(card["id"]) + 1,
            "ownerId" to owner["id"], "ownedSince" to now(), "ownedByTrading" to false, "tradingCount" to 0, "price" to price)
        collectibleCards[cc["id"] as String] = cc
        return cc
    }

    fun rollGacha(collection: Obj, me: Obj, quantity: Int): Obj {
        when (gachaAvailability(collection, me)) {
            "AVAILABLE" -> Unit
            "REQUIRESSIGNUP" -> throw Fail("SALES_COLLECTION_REQUIRES_SIGN_UP")
            "EXPIRED" -> throw Fail("SALES_COLLECTION_EXPIRED")
            "SOLDOUT" -> throw Fail("SALES_COLLECTION_SOLD_OUT")
            "RESTRICTEDCOUNTRY" -> throw Fail("SALES_COLLECTION_RESTRICTED_COUNTRY")
            else -> throw Fail("SALES_COLLECTION_NOT_AVAILABLE")
        }
        val id = nextId("gacha")
        val unitPrice = collection["price"] as Int
        pay(me, unitPrice * quantity, "GACHA", "GACHA_NOT_ENOUGH_MONEY", id)
        val pool = cardsOf(collection["id"] as String)
        val drawn = (1..quantity * (collection["packSize"] as Int)).map {
            var pick = random.nextDouble() * pool.sumOf { c -> (c["probability"] as Number).toDouble() }
            val card = pool.firstOrNull { c -> pick -= (c["probability"] as Number).toDouble(); pick < 0 } ?: pool.last()
            val cc = issue(card, me, unitPrice / (collection["packSize"] as Int))
            mutableMapOf<String, Any?>("collectibleCardId" to cc["id"], "number" to cc["number"])
        }
        val gacha: Obj = mutableMapOf("__kind" to "gacha", "id" to id, "version" to 1L, "createdTime" to now(), "updatedTime" to now(),
            "collectionId" to collection["id"], "userId" to me["id"], "unitPrice" to unitPrice, "quantity" to quantity,
            "discount" to null, "amount" to unitPrice * quantity, "total" to unitPrice * quantity, "state" to "SUCCEEDED",
            "result" to mutableMapOf("drawnCards" to drawn, "orderNumber" to id))
        gachas[id] = gacha
        return gacha
    }

    // ---- trade ----

    fun listTradeAvailability(cc: Obj, me: Obj): String = when {
        cc["ownerId"] != me["id"] -> "NOOWNERSHIP"
        cc["listedTradeId"] != null -> "ALREADYLISTED"
        collections[cc["collectionId"]]?.get("prohibitTrade") == true -> "NOTAVAILABLE"
        else -> "AVAILABLE"
    }

    fun listTrade(me: Obj, collectibleCardId: String, price: Int): Obj {
        val cc = collectibleCards[collectibleCardId] ?: throw Fail("TRADING_COLLECTIBLECARD_NOT_FOUND")
        when (listTradeAvailability(cc, me)) {
            "NOOWNERSHIP" -> throw Fail("TRADING_NO_OWNERSHIP")
            "ALREADYLISTED" -> throw Fail("TRADING_ALREADY_LISTED")
            "NOTAVAILABLE" -> throw Fail("TRADING_TRADE_NOT_AVAILABLE")
        }
        val pricing = pricing(cards[cc["cardId"]]!!)
        if (price < pricing["minimum"] as Int) throw Fail("TRADING_PRICE_TOO_LOW")
        if (price > pricing["maximum"] as Int) throw Fail("TRADING_PRICE_TOO_HIGH")
        val trade: Obj = mutableMapOf("__kind" to "trade", "id" to nextId("trade"), "collectibleCardId" to cc["id"], "cardId" to cc["cardId"],
            "collectionId" to cc["collectionId"], "sellerId" to me["id"], "buyerId" to null, "listingPrice" to price, "state" to "LISTED",
            "listedTime" to now(), "soldTime" to null,
            "expirationTime" to Instant.now().plus(rule("tradeDays").toLong(), ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString())
        trades[trade["id"] as String] = trade
        cc["listedTradeId"] = trade["id"]
        return trade
    }

    fun trade(id: String) = trades[id] ?: throw Fail("COMMON_RESOURCE_NOT_FOUND")

    fun cancelTrade(me: Obj, id: String): Obj {
        val trade = trade(id)
        if (trade["sellerId"] != me["id"]) throw Fail("TRADING_NO_OWNERSHIP")
        if (trade["state"] != "LISTED") throw Fail("TRADING_TRADE_NOT_AVAILABLE")
        trade["state"] = "CANCELLED"
        collectibleCards[trade["collectibleCardId"]]?.remove("listedTradeId")
        return trade
    }

    fun canBid(trade: Obj, me: Obj) = trade["state"] == "LISTED" && trade["sellerId"] != me["id"] && me["signedUp"] == true

    fun bidTrade(me: Obj, id: String): Obj {
        val trade = trade(id)
        if (trade["state"] != "LISTED") throw Fail("TRADING_TRADE_NOT_AVAILABLE")
        if (!canBid(trade, me)) throw Fail("TRADING_CANNOT_BID")
        val price = trade["listingPrice"] as Int
        if (coins(me, "CREDIT") < price) throw Fail("TRADING_NOT_ENOUGH_MONEY")
        val seller = users[trade["sellerId"]]!!
        transact(me, "TRADEPAYMENT", mapOf("CREDIT" to -price), trade["id"] as String)
        transact(seller, "TRADEINCOME", mapOf("CREDIT" to price - Math.round(price * (rules["platformFeeRate"] as Number).toDouble()).toInt()), trade["id"] as String)
        val cc = collectibleCards[trade["collectibleCardId"]]!!
        cc["ownerId"] = me["id"]; cc["ownedSince"] = now(); cc["ownedByTrading"] = true
        cc["tradingCount"] = (cc["tradingCount"] as Int) + 1
        cc.remove("listedTradeId")
        trade["state"] = "SOLD"; trade["buyerId"] = me["id"]; trade["soldTime"] = now()
        val note: Obj = mutableMapOf("__kind" to "notification", "id" to nextId("notification"), "userId" to seller["id"], "createdTime" to now(),
            "sentTime" to now(), "isRead" to false, "pushTaskId" to nextId("push"), "readTime" to null,
            "content" to mutableMapOf("contentImage" to null, "dataType" to "TRADE_SOLD", "link" to "", "message" to "Your card was sold.",
                "style" to "SIMPLE", "styleData" to mutableMapOf("__typename" to "SimpleNotificationStyleData", "style" to "SIMPLE"),
                "title" to "Sold", "titleImageUrl" to "",
                "data" to mutableMapOf("__typename" to "TradeSoldNotificationData", "cardId" to cc["cardId"], "collectibleCardId" to cc["id"],
                    "collectionId" to cc["collectionId"], "tradeId" to trade["id"])))
        notifications[note["id"] as String] = note
        return trade
    }

    // ---- helpers ----

    fun socialLogins(u: Obj) = u["socialLogins"] as MutableList<Obj>
    fun profile(u: Obj) = u["profile"] as MutableMap<String, Any?>
    private fun token() = UUID.randomUUID().toString().replace("-", "")

    companion object {
        /** What the sign-in stand-in hands out for the ABC account: "abc-<provider>-<32 hex>". */
        val ABC_TOKEN = Regex("(abc-.+)-[0-9a-f]{32}")

        fun list(v: Any?): List<Obj> = (v as List<*>? ?: emptyList<Any>()).map { it as Obj }
        fun list0(v: Any?): List<Any?> = v as List<Any?>? ?: emptyList()

        /** Gson's numbers are doubles: whole ones become Int (or Long when large), maps and lists mutable. */
        fun plain(v: Any?): Any? = when (v) {
            is Map<*, *> -> v.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key as String to plain(it.value) }
            is List<*> -> v.mapTo(ArrayList()) { plain(it) }
            is Double -> if (v % 1.0 == 0.0) (if (Math.abs(v) < Int.MAX_VALUE) v.toInt() else v.toLong()) else v
            else -> v
        }

        fun deepCopy(o: Obj): Obj = plain(o) as Obj
    }
}
