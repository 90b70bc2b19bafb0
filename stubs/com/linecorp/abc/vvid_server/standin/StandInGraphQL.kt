// Stand-in for the app's GraphQL backend (the real server can't be had): the client's own schema
// (schema.graphqls, shipped with the main code) served by graphql-java over StandInStore. Plain
// fields are read from the store's maps; the fields below compute, filter, page or change them.
package com.linecorp.abc.vvid_server.standin

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherResult
import graphql.language.FloatValue
import graphql.language.IntValue
import graphql.language.StringValue
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.TypeResolver
import graphql.schema.idl.FieldWiringEnvironment
import graphql.schema.idl.InterfaceWiringEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import graphql.schema.idl.ScalarInfo
import graphql.schema.idl.UnionWiringEnvironment
import graphql.schema.idl.WiringFactory
import java.time.Instant

class StandInGraphQL(schemaText: String, private val store: StandInStore) {

    /** One request: the store and the bearer token it came with. */
    private class Call(val env: DataFetchingEnvironment, val store: StandInStore, val bearer: String?) {
        val src get() = env.getSource<Any?>() as Obj
        val me: Obj get() = store.userOf(bearer)
        fun <T> arg(name: String): T = env.getArgument<T>(name) as T
        fun input(): Map<String, Any?> = arg("input")
        fun page(items: List<Any?>) = paged(items, env.getArgument<Int?>("first"), env.getArgument<String?>("after"))
    }

    private val resolvers = HashMap<String, Call.() -> Any?>()
    private fun on(kind: String, field: String, f: Call.() -> Any?) { resolvers["$kind.$field"] = f }
    private fun of(kind: String, vararg pairs: Pair<String, Any?>): Obj = mutableMapOf("__kind" to kind, *pairs)

    private val graphQL: GraphQL

    /** Runs one request (query, variables, operation name) for the given bearer token. */
    fun execute(query: String, variables: Map<String, Any?>?, operationName: String?, bearer: String?): Map<String, Any?> =
        synchronized(store) {
            graphQL.execute(ExecutionInput.newExecutionInput(query).variables(variables ?: emptyMap())
                .operationName(operationName).graphQLContext(if (bearer == null) emptyMap<Any, Any>() else mapOf<Any, Any>("bearer" to bearer)).build()).toSpecification()
        }

    private val dispatch = DataFetcher<Any?> { env ->
        val source = env.getSource<Any?>()
        val kind = (source as? Map<*, *>)?.get("__kind") as String? ?: when (env.parentType) {
            env.graphQLSchema.queryType -> "Query"
            env.graphQLSchema.mutationType -> "Mutation"
            else -> null
        }
        val resolver = resolvers["$kind.${env.fieldDefinition.name}"]
        if (resolver == null) {
            (source as? Map<*, *>)?.get(env.fieldDefinition.name)
        } else {
            try {
                Call(env, store, env.graphQlContext.get<String?>("bearer")).resolver()
            } catch (e: Fail) {
                DataFetcherResult.newResult<Any?>().error(GraphqlErrorBuilder.newError(env).message(e.message)
                    .extensions(mapOf("code" to e.code)).build()).build()
            }
        }
    }

    private val byTypename = TypeResolver { env -> env.schema.getObjectType((env.getObject<Any?>() as Map<*, *>)["__typename"] as String) }

    init {
        val registry = SchemaParser().parse(schemaText)
        val wiring = RuntimeWiring.newRuntimeWiring().wiringFactory(object : WiringFactory {
            override fun providesDataFetcher(environment: FieldWiringEnvironment) = true
            override fun getDataFetcher(environment: FieldWiringEnvironment) = dispatch
            override fun providesTypeResolver(environment: InterfaceWiringEnvironment) = true
            override fun getTypeResolver(environment: InterfaceWiringEnvironment) = byTypename
            override fun providesTypeResolver(environment: UnionWiringEnvironment) = true
            override fun getTypeResolver(environment: UnionWiringEnvironment) = byTypename
        })
        registry.scalars().keys.filter { !ScalarInfo.isGraphqlSpecifiedScalar(it) }.forEach { wiring.scalar(passThrough(it)) }
        graphQL = GraphQL.newGraphQL(SchemaGenerator().makeExecutableSchema(registry, wiring.build())).build()
        wire()
    }

    private fun passThrough(name: String) = GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, Any> {
        @Deprecated("graphql-java") override fun serialize(dataFetcherResult: Any): Any = dataFetcherResult
        @Deprecated("graphql-java") override fun parseValue(input: Any): Any = input
        @Deprecated("graphql-java") override fun parseLiteral(input: Any): Any = when (input) {
            is StringValue -> input.value
            is IntValue -> input.value.toLong()
            is FloatValue -> input.value.toDouble()
            else -> input.toString()
        }
    }).build()

    private fun wire() {
        val s = store
        fun brand(id: String?) = s.brands[id ?: ""]?.takeIf { it["isVisible"] == true }
        fun userInfo(id: Any?) = s.users[id]?.let { of("userInfo", "id" to it["id"], "vvidId" to it["vvidId"], "accountState" to it["accountState"], "profile" to it["profile"]) }
        fun text(o: Obj, q: String) = listOf((o["localizedTitle"] as Map<*, *>)["name"], o["hashTags"], o["synonyms"]).toString().contains(q, true)
        fun activeCollections() = s.collections.values.filter { it["state"] == "ACTIVATED" }.sortedByDescending { it["publishedTime"] as String }
        fun listedTrades() = s.trades.values.filter { it["state"] == "LISTED" }

        // ---- root queries ----
        on("Query", "brand") { found(brand(arg("id"))) }
        on("Query", "brands") { page(s.brands.values.filter { it["isVisible"] == true }) }
        on("Query", "brandsByIds") { arg<List<String>>("ids").mapNotNull { brand(it) } }
        on("Query", "card") { found(s.cards[arg("id")]) }
        on("Query", "cardsByIds") { arg<List<String>>("ids").mapNotNull { s.cards[it] } }
        on("Query", "collection") { found(s.collections[arg("id")]) }
        on("Query", "collections") {
            val input = env.getArgument<Map<String, Any?>?>("input") ?: emptyMap()
            page(s.collections.values.filter { c ->
                (input["state"] ?: "ACTIVATED") == c["state"] &&
                    (input["brandId"] == null || input["brandId"] in StandInStore.list0(c["brandIds"])) &&
                    (input["brandIds"] == null || StandInStore.list0(input["brandIds"]).any { it in StandInStore.list0(c["brandIds"]) }) &&
                    (input["publisherId"] == null || input["publisherId"] == c["publisherId"]) &&
                    (input["countries"] == null || c["useTargetCountries"] != true || StandInStore.list0(input["countries"]).any { it in StandInStore.list0(c["targetCountries"]) })
            }.sortedByDescending { (if (input["sortOrder"] == "NEWEST") it["createdTime"] else it["publishedTime"]) as String })
        }
        on("Query", "collectionsByIds") { arg<List<String>>("ids").mapNotNull { s.collections[it] } }
        on("Query", "collectibleCard") { found(s.collectibleCards[arg("id")]) }
        on("Query", "collectibleCardsByIds") { arg<List<String>>("ids").mapNotNull { s.collectibleCards[it] } }
        on("Query", "gacha") { val id = me["id"]; found(s.gachas[arg("id")]?.takeIf { it["userId"] == id }) }
        on("Query", "gachas") { page(s.gachas.values.filter { it["userId"] == me["id"] }.reversed()) }
        on("Query", "gachasByIds") { val id = me["id"]; arg<List<String>>("ids").mapNotNull { s.gachas[it]?.takeIf { g -> g["userId"] == id } } }
        on("Query", "home") { of("home") }
        on("Query", "me") { me }
        on("Query", "billing") { of("billing") }
        on("Query", "notification") { val id = me["id"]; found(s.notifications[arg("id")]?.takeIf { it["userId"] == id }) }
        on("Query", "nicknameAvailability") { s.checkNickname(arg("nickname"), runCatching { me }.getOrNull()) }
        on("Query", "publishersByIds") { arg<List<String>>("ids").mapNotNull { s.publishers[it] } }
        on("Query", "store") { of("store") }
        on("Query", "trade") { s.trade(arg("id")) }
        on("Query", "tradesByIds") { arg<List<String>>("ids").mapNotNull { s.trades[it] } }
        on("Query", "trades") {
            val input = env.getArgument<Map<String, Any?>?>("input") ?: emptyMap()
            val collecting = env.getArgument<String?>("collecting")
            val mine = if (collecting == null) emptySet() else s.owned(me["id"]).map { it["cardId"] }.toSet()
            val now = Instant.now().toString()
            page(s.trades.values.filter { t ->
                listOf("buyerId", "cardId", "collectibleCardId", "collectionId", "sellerId", "state").all { input[it] == null || input[it] == t[it] } &&
                    (input["collectionIds"] == null || t["collectionId"] in StandInStore.list0(input["collectionIds"])) &&
                    when (input["expiration"]) { "EXPIRED" -> (t["expirationTime"] as String) < now; "NOTEXPIRED" -> (t["expirationTime"] as String) >= now; else -> true } &&
                    when (collecting) { "COLLECTED" -> t["cardId"] in mine; "NOTCOLLECTED" -> t["cardId"] !in mine; else -> true }
            }.reversed())
        }
        on("Query", "userInfo") { val key = arg<String>("userIdOrVVIDId"); userInfo(s.users.values.firstOrNull { it["id"] == key || it["vvidId"] == key }?.get("id")) }
        on("Query", "userInfoesByIds") { arg<List<String>>("ids").mapNotNull { userInfo(it) } }

        // ---- users ----
        on("user", "myPage") { of("myPage", "user" to src) }
        on("user", "wallet") { of("wallet", "user" to src) }
        on("user", "notifications") { of("myNotifications", "user" to src) }
        on("user", "collectibleCards") {
            val collectionId = env.getArgument<String?>("collectionId")
            val cardId = env.getArgument<String?>("cardId")
            page(s.owned(src["id"]).filter { (collectionId == null || it["collectionId"] == collectionId) && (cardId == null || it["cardId"] == cardId) }.reversed())
        }
        on("user", "collectibleCardSets") { val collectionId = env.getArgument<String?>("collectionId"); page(cardSets(src).filter { collectionId == null || s.cards[it["cardId"]]!!["collectionId"] == collectionId }) }
        on("user", "collectibleCardSetsByCardIds") { val ids = arg<List<String>>("cardIds"); cardSets(src).filter { it["cardId"] in ids } }
        on("user", "followingBrands") { page(StandInStore.list0(src["followingBrandIds"]).mapNotNull { brand(it as String) }) }
        on("user", "followingCollections") { val ids = StandInStore.list0(src["followingBrandIds"]); page(activeCollections().filter { c -> StandInStore.list0(c["brandIds"]).any { it in ids } }) }
        on("user", "gachas") { page(s.gachas.values.filter { it["userId"] == src["id"] }.reversed()) }
        on("user", "transactions") {
            val input = env.getArgument<Map<String, Any?>?>("input") ?: emptyMap()
            page((src["transactions"] as List<Obj>).filter { t ->
                (input["type"] == null || input["type"] == t["type"]) && (input["from"] == null || (t["createdTime"] as String) >= input["from"] as String) &&
                    (input["to"] == null || (t["createdTime"] as String) <= input["to"] as String)
            })
        }
        on("myNotifications", "new") { page(notes(src["user"] as Obj).filter { it["isRead"] == false }) }
        on("myNotifications", "old") { page(notes(src["user"] as Obj).filter { it["isRead"] == true }) }
        on("myNotifications", "all") { page(notes(src["user"] as Obj)) }
        on("wallet", "balance") { val u = src["user"] as Obj; mutableMapOf("amounts" to s.amounts(u), "expirationTime" to u["pointExpirationTime"]) }
        on("myPage", "collectionCount") { s.owned((src["user"] as Obj)["id"]).map { it["collectionId"] }.distinct().size }
        on("myPage", "collectibleCardCount") { s.owned((src["user"] as Obj)["id"]).size }
        on("myPage", "listedTradeCount") { listedTrades().count { it["sellerId"] == (src["user"] as Obj)["id"] } }
        on("myPage", "cards") {
            val sets = cardSets(src["user"] as Obj).map { set ->
                val card = s.cards[set["cardId"]]!!
                val collection = s.collections[card["collectionId"]]!!
                mutableMapOf("brandName" to brandName(collection), "collectionName" to (collection["localizedTitle"] as Map<*, *>)["name"],
                    "recentActivityTime" to set["recentActivityTime"], "collectibleCardSet" to set)
            }
            page(when (env.getArgument<String?>("sortOrder")) {
                "BRAND" -> sets.sortedBy { it["brandName"] as String }
                "RECENTCOLLECTIONACTIVITY" -> sets.sortedByDescending { m -> sets.filter { it["collectionName"] == m["collectionName"] }.maxOf { it["recentActivityTime"] as String } }
                else -> sets.sortedByDescending { it["recentActivityTime"] as String }
            })
        }
        on("myPage", "collections") {
            val cards = s.owned((src["user"] as Obj)["id"])
            val rows = cards.map { it["collectionId"] }.distinct().map { id ->
                val c = s.collections[id]!!
                mutableMapOf("brandName" to brandName(c), "recentActivityTime" to cards.filter { it["collectionId"] == id }.maxOf { it["ownedSince"] as String },
                    "recentReleaseTime" to c["publishedTime"], "collection" to c)
            }
            page(when (env.getArgument<String?>("sortOrder")) {
                "BRAND" -> rows.sortedBy { it["brandName"] as String }
                "RECENTRELEASE" -> rows.sortedByDescending { it["recentReleaseTime"] as String }
                else -> rows.sortedByDescending { it["recentActivityTime"] as String }
            })
        }
        on("home", "collectionFeed") { activeCollections().map { it["id"] } }
        on("billing", "coinProducts") { s.coinProducts }

        // ---- brands ----
        on("brand", "collectionCount") { s.collectionsOf(src["id"] as String).size }
        on("brand", "isFollowing") { src["id"] in StandInStore.list0(me["followingBrandIds"]) }
        on("brand", "followingCount") { s.users.values.count { src["id"] in StandInStore.list0(it["followingBrandIds"]) } }
        on("brand", "ranking") { of("brandRanking", "brand" to src) }
        on("brandRanking", "leaderBoard") { window(brandRanks(src["brand"] as Obj), arg("limit"), arg("rankFrom")) }
        on("brandRanking", "myRank") { val id = me["id"]; brandRanks(src["brand"] as Obj).firstOrNull { (it["record"] as Map<*, *>)["userId"] == id } }

        // ---- collections and cards ----
        on("collection", "cards") { page(s.cardsOf(src["id"] as String)) }
        on("collection", "cardTiers") { s.cardsOf(src["id"] as String).map { mutableMapOf("cardId" to it["id"], "number" to it["number"], "probability" to it["probability"], "tier" to it["tier"]) } }
        on("collection", "stock") { s.stock(src) }
        on("collection", "gachaAvailability") { s.gachaAvailability(src, me) }
        on("collection", "ranking") { of("collectionRanking", "collection" to src) }
        on("collectionRanking", "holding") { window(holdingRanks(src["collection"] as Obj), arg("limit"), arg("rankFrom")) }
        on("collectionRanking", "myHolding") { val id = me["id"]; holdingRanks(src["collection"] as Obj).firstOrNull { (it["record"] as Map<*, *>)["userId"] == id } }
        on("collectionRanking", "completed") { window(completedRanks(src["collection"] as Obj), arg("limit"), arg("rankFrom")) }
        on("collectionRanking", "myCompleted") { val id = me["id"]; completedRanks(src["collection"] as Obj).firstOrNull { (it["record"] as Map<*, *>)["userId"] == id } }
        on("card", "drawnCount") { s.drawnCount(src["id"]) }
        on("card", "pricing") { s.pricing(src) }
        on("collectibleCard", "listedTrade") { s.trades[src["listedTradeId"] as String? ?: ""] }
        on("collectibleCard", "listTradeAvailability") { s.listTradeAvailability(src, me) }
        on("collectibleCard", "pricing") { s.pricing(s.cards[src["cardId"]]!!) }
        on("trade", "canBid") { s.canBid(src, me) }
        on("trade", "hasSameCard") { s.owned(me["id"]).any { it["cardId"] == src["cardId"] } }

        // ---- store ----
        on("store", "whatsNew") { val os = arg<String>("os"); s.banners.filter { b -> StandInStore.list0(b["os"]).any { (it as String).equals(os, true) } } }
        on("store", "following") { page(StandInStore.list0(me["followingBrandIds"]).mapNotNull { brand(it as String) }) }
        on("store", "brands") { page(s.brands.values.filter { it["isVisible"] == true }) }
        on("store", "search") { of("storeSearch", "query" to (env.getArgument<String?>("query") ?: "")) }
        on("storeSearch", "brands") { val q = src["query"] as String; page(s.brands.values.filter { it["isVisible"] == true && text(it, q) }) }
        on("storeSearch", "collections") { val q = src["query"] as String; page(activeCollections().filter { text(it, q) }) }
        on("storeSearch", "trades") { val q = src["query"] as String; page(listedTrades().filter { text(s.cards[it["cardId"]]!!, q) || text(s.collections[it["collectionId"]]!!, q) }) }

        // ---- mutations ----
        on("Mutation", "me") { of("meMutation") }
        on("Mutation", "brand") { brand(arg("id"))?.let { of("brandMutation", "brand" to it) } ?: throw Fail("COMMON_RESOURCE_NOT_FOUND") }
        on("Mutation", "collection") { s.collections[arg("id")]?.let { of("collectionMutation", "collection" to it) } ?: throw Fail("COMMON_RESOURCE_NOT_FOUND") }
        on("Mutation", "notification") { of("notificationMutation") }
        on("Mutation", "trade") { of("tradeMutation") }
        on("Mutation", "billing") { of("billingMutation") }
        on("Mutation", "wallet") { of("walletMutation") }
        on("Mutation", "promotion") { of("promotionMutation") }
        on("Mutation", "registerPushDevice") {
            val input = input()
            me["pushDevice"] = mutableMapOf("deviceId" to input["deviceId"], "platform" to input["platform"])
            mutableMapOf("message" to "registered ${input["platform"]} device")
        }
        on("Mutation", "drm") {
            val url = input()["sourceUrl"] as String
            if (url.isEmpty()) throw Fail("COMMON_RESOURCE_NOT_FOUND", "sourceUrl is empty")
            val me = me
            // Only a DASH manifest is protected; the plain files the data names play without DRM.
            if (!url.endsWith(".mpd")) return@on null
            mutableMapOf("licenseUrl" to s.baseUrl + "drm/license", "token" to "drm-" + Integer.toHexString((url + me["id"]).hashCode()))
        }
        on("meMutation", "registerGuest") { s.registerGuest(input()["countryCode"] as String) }
        on("meMutation", "loginAsGuest") { val input = input(); s.loginAsGuest(input["username"] as String, input["guestToken"] as String) }
        on("meMutation", "signUp") { s.signUp(me, input()) }
        on("meMutation", "linkSocialLogin") { val input = input(); s.linkSocialLogin(me, input["loginProvider"] as String, input["accessToken"] as String) }
        on("meMutation", "unlinkSocialLogin") { s.unlinkSocialLogin(me, input()["socialProvider"] as String) }
        on("meMutation", "leave") { s.leave(me) }
        on("meMutation", "updateMyProfile") {
            val input = input()
            val me = me
            s.requireNickname(input["nickname"] as String, me)
            s.profile(me).putAll(input)
            me
        }
        on("meMutation", "updateMySettings") { me.also { (it["settings"] as Obj)["allowedPushTypes"] = input()["allowedPushTypes"] } }
        on("meMutation", "setMarketingTermsAnswered") { me.also { (it["settings"] as Obj)["isMarketingTermsAnswered"] = true } }
        on("brandMutation", "followBrand") { val b = src["brand"] as Obj; (me["followingBrandIds"] as MutableList<Any?>).apply { if (b["id"] !in this) add(b["id"]) }; b }
        on("brandMutation", "unfollowBrand") { val b = src["brand"] as Obj; (me["followingBrandIds"] as MutableList<Any?>).remove(b["id"]); b }
        on("collectionMutation", "rollGacha") { s.rollGacha(src["collection"] as Obj, me, input()["quantity"] as Int) }
        on("notificationMutation", "markAsRead") {
            val mine = notes(me).associateBy { it["id"] }
            arg<List<String>>("ids").map { mine[it] ?: throw Fail("COMMON_RESOURCE_NOT_FOUND", "no notification $it") }
                .onEach { read(it) }.map { it["id"] }
        }
        on("notificationMutation", "markAsReadAll") { notes(me).filter { it["isRead"] == false }.onEach { read(it) }.size }
        on("tradeMutation", "listTrade") { val input = input(); s.listTrade(me, input["collectibleCardId"] as String, input["listingPrice"] as Int) }
        on("tradeMutation", "cancelTrade") { s.cancelTrade(me, arg("id")) }
        on("tradeMutation", "bidTrade") { s.bidTrade(me, arg("id")) }
        on("tradeMutation", "checkLastListSummary") {
            val me = me
            val since = me["lastListSummaryTime"] as String? ?: ""
            val mine = s.trades.values.filter { it["sellerId"] == me["id"] }
            me["lastListSummaryTime"] = s.now()
            mutableMapOf("soldCount" to mine.count { it["state"] == "SOLD" && (it["soldTime"] as String) > since },
                "expiredCount" to mine.count { it["state"] == "LISTED" && (it["expirationTime"] as String) in since..s.now() })
        }
        on("billingMutation", "reserveCoinPayment") {
            val input = env.getArgument<Map<String, Any?>?>("input") ?: throw Fail("PRODUCT_INVALID_COIN_PRODUCT")
            val me = me
            if (s.coinProducts.none { it["id"] == input["productId"] }) throw Fail("PRODUCT_NOT_FOUND")
            if (input["market"] != "GOOGLE" && input["market"] != "UNIVERSAL") throw Fail("PRODUCT_MARKET_NOT_SUPPORTED")
            val order = mutableMapOf<String, Any?>("orderId" to s.nextId("order"), "productId" to input["productId"], "userHash" to me["id"])
            s.reservations[order["orderId"] as String] = order
            order
        }
        on("walletMutation", "adjust") {
            store.userOf(bearer)
            val input = input()
            val user = s.users[input["userId"]] ?: throw Fail("WALLET_USER_NOT_EXIST")
            val amount = input["amount"] as Map<String, Any?>
            s.transact(user, "ADJUSTMENT", mapOf(amount["type"] as String to (amount["value"] as Number).toInt()), input["referencedTransactionId"] as String?)
            s.amounts(user)
        }
        on("promotionMutation", "checkIn") { mutableMapOf("bonuses" to s.checkIn(me)) }
    }

    /** An id that names nothing is refused rather than answered with null. */
    private fun found(o: Obj?) = o ?: throw Fail("COMMON_RESOURCE_NOT_FOUND")

    private fun notes(user: Obj) = store.notifications.values.filter { it["userId"] == user["id"] }.sortedByDescending { it["createdTime"] as String }
    private fun read(n: Obj) { n["isRead"] = true; n["readTime"] = store.now() }
    private fun brandName(collection: Obj) = store.brands[StandInStore.list0(collection["brandIds"]).firstOrNull() ?: ""]?.let { (it["localizedTitle"] as Map<*, *>)["name"] } ?: ""

    /** The user's owned cards grouped by card: count, the lowest-numbered copy, the latest activity. */
    private fun cardSets(user: Obj) = store.owned(user["id"]).groupBy { it["cardId"] }.map { (cardId, copies) ->
        val top = copies.minByOrNull { (it["number"] as Number).toLong() }!!
        mutableMapOf<String, Any?>("cardId" to cardId, "count" to copies.size, "topCollectibleCardId" to top["id"],
            "topCollectibleCardNumber" to top["number"], "recentActivityTime" to copies.maxOf { it["ownedSince"] as String })
    }

    private fun ranks(records: List<Obj>) = records.mapIndexed { i, r -> mutableMapOf<String, Any?>("rank" to i + 1, "record" to r) }

    /** rankFrom is the first rank shown (1 = top). */
    private fun window(ranks: List<Obj>, limit: Int, rankFrom: Int) = ranks.drop(maxOf(rankFrom, 1) - 1).take(limit)

    private fun record(userId: Any?, vararg pairs: Pair<String, Any?>): Obj {
        val u = store.users[userId]!!
        return mutableMapOf("userId" to userId, "user" to mutableMapOf("id" to u["id"], "vvidId" to u["vvidId"], "accountState" to u["accountState"], "profile" to u["profile"]), *pairs)
    }

    private fun holders(collectionIds: Collection<Any?>) = store.collectibleCards.values.filter { it["collectionId"] in collectionIds }.groupBy { it["ownerId"] }

    private fun completedAt(collection: Obj, copies: List<Obj>): String? {
        val cardIds = store.cardsOf(collection["id"] as String).map { it["id"] }
        return if (copies.map { it["cardId"] }.containsAll(cardIds)) cardIds.maxOf { id -> copies.filter { it["cardId"] == id }.minOf { it["ownedSince"] as String } } else null
    }

    private fun holdingRanks(collection: Obj) = ranks(holders(listOf(collection["id"])).map { (owner, copies) -> record(owner, "count" to copies.size) }
        .sortedByDescending { it["count"] as Int })

    private fun completedRanks(collection: Obj) = ranks(holders(listOf(collection["id"])).mapNotNull { (owner, copies) ->
        completedAt(collection, copies)?.let { record(owner, "completedAt" to it) } }.sortedBy { it["completedAt"] as String })

    private fun brandRanks(brand: Obj): List<Obj> {
        val collections = store.collectionsOf(brand["id"] as String)
        return ranks(holders(collections.map { it["id"] }).map { (owner, copies) ->
            record(owner, "holding" to copies.size, "completed" to collections.count { c -> completedAt(c, copies.filter { it["collectionId"] == c["id"] }) != null })
        }.sortedWith(compareByDescending<Obj> { it["completed"] as Int }.thenByDescending { it["holding"] as Int }))
    }

    companion object {
        /** A connection: nodes after the cursor "after" (an index), at most "first" of them. */
        fun paged(items: List<Any?>, first: Int?, after: String?): Obj {
            val start = after?.toIntOrNull()?.plus(1) ?: 0
            val end = if (first == null || first <= 0) items.size else minOf(items.size, start + first)
            val nodes = if (start < end) items.subList(start, end) else emptyList()
            return mutableMapOf("totalCount" to items.size, "nodes" to nodes, "pageInfo" to mutableMapOf(
                "startCursor" to if (nodes.isEmpty()) null else "$start", "endCursor" to if (nodes.isEmpty()) null else "${end - 1}",
                "hasNextPage" to (end < items.size), "hasPreviousPage" to (start > 0)))
        }
    }
}
