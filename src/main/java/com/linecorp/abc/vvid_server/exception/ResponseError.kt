/*
 * Turns each failed server call into one exception type that carries an ErrorCode and a message.
 * Its constructors cover three sources: a code the client picks, the GraphQL error list of a
 * response, and an ApolloException. For the error list, the first entry's extensions code is
 * looked up by name. For an ApolloException, the code is chosen by its subclass and, for HTTP
 * failures, by the status code. Every constructor sets code and errorMessage on each branch and
 * logs a warning, and message returns errorMessage, so callers read one field whatever the source.
 */
package com.linecorp.abc.vvid_server.exception

import com.apollographql.apollo.api.Error
import com.apollographql.apollo.exception.ApolloCanceledException
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloHttpException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.linecorp.abc.logger.Logger

class ResponseError : Exception {
    /**
     * A constant's name is what findByName compares against the code string the server sends. Its
     * value is the default text, used as the message when a ResponseError is built from the code
     * alone or falls back to UNKNOWN.
     */
    enum class ErrorCode(val value: String) {
        // Auth
        AUTH_NOT_AUTHORIZED("Invalid access token or failed to refresh token."),
        GRAPHQL_USER_NOT_EXIST("No exists user on Server."),

        // Common
        COMMON_RESOURCE_NOT_FOUND("A resource is not found."),
        COMMON_REQUIRES_SIGN_UP("The user must be signed up."),

        // Trading
        TRADING_COLLECTION_NOT_FOUND("The collection not found for a trade."),
        TRADING_PRODUCT_NOT_FOUND("The trade product not found for a trade."),
        TRADING_COLLECTIBLECARD_NOT_FOUND("The collection card that claimed to list is not found."),
        TRADING_NO_OWNERSHIP("The user have no ownership for the collection card that claimed to list."),
        TRADING_ALREADY_LISTED("The collection card has already been listed."),
        TRADING_PRICE_TOO_LOW("The listing price is too low."),
        TRADING_PRICE_TOO_HIGH("The listing price is too high."),
        TRADING_TRADE_NOT_AVAILABLE("The trade is not available to bid."),
        TRADING_BIDTRADE_FAILURE("The bidding for trade failed."),
        TRADING_BIDTRADE_FAILURE_WITH_PAYMENT_ISSUES("The bidding for trade failed with payment issues."),

        // If the user cannot bid a trade
        TRADING_CANNOT_BID("The user cannot bid the trade."),

        // If the user has not enough currencies to bid
        TRADING_NOT_ENOUGH_MONEY("Not enough credit for a trade."),

        // GACHA
        // If the user is required to sign up to roll a gacha
        SALES_COLLECTION_REQUIRES_SIGN_UP("The user is required to sign up to to roll a gacha."),

        // If the collection is not ready to roll a gacha
        SALES_COLLECTION_NOT_AVAILABLE("The collection is not available to roll a gacha."),

        // If the collection is not started to roll a gacha
        SALES_COLLECTION_NOT_STARTED("The collection is not started to roll a gacha."),

        // If the collection is expired to roll a gacha
        SALES_COLLECTION_EXPIRED("The collection is expired to roll a gacha."),

        // Sold out
        SALES_COLLECTION_SOLD_OUT("The collection is sold out."),

        // If the collection is restricted to roll a gacha from the current user's country
        SALES_COLLECTION_RESTRICTED_COUNTRY("The collection is not available to roll a gacha from the current user's country."),

        // If the user has not enough money to roll a gacha
        GACHA_NOT_ENOUGH_MONEY("Not enough credit or point to roll a gacha."),
        GACHA_PRODUCT_NOT_FOUND("The gacha product not found for a gacha."),

        //Membership
        MEMBERSHIP_USER_NOT_REGISTERED("The user is not registered."),
        MEMBERSHIP_USER_ALREADY_REGISTERED("The user is already registered. You can ignore this error and consider that is already logged-in."),
        MEMBERSHIP_EMPLOYEE_FAILED_TO_LOGIN("Failed to login as an employee."),
        MEMBERSHIP_EMPLOYEE_FAILED_TO_REGISTER("Failed to register a new employee."),
        MEMBERSHIP_EMPLOYEE_ALREADY_REGISTERED("The employee user is already registered. You can ignore this error and consider that is already logged-in."),
        MEMBERSHIP_NICKNAME_ALREADY_TAKEN("The nickname is already taken. You need to retry with another nickname."),
        MEMBERSHIP_NICKNAME_INVALID("The nickname is invalid or forbidden. You need to retry with another nickname."),
        MEMBERSHIP_USERNAME_ALREADY_TAKEN("The username is already taken. You need to retry register or sign-up."),
        MEMBERSHIP_ABC_ACCOUNT_NOT_AVAILABLE("The ABC account is not found or not activated. You cannot use the ABC account."),
        MEMBERSHIP_ABC_ACCOUNT_LOGIN_PROVIDER_NOTFOUND("The ABC account has no login matched. You need to sign-in ABC account with the login first."),
        MEMBERSHIP_ABC_ACCOUNT_LOGIN_PROVIDER_KEY_NOTFOUND("The ABC account login provider key does not match. You need to sign-in ABC account with the registered login provider."),
        MEMBERSHIP_SOCIAL_LOGIN_ALREADY_TAKEN("The the social login is already taken. You need to use another one."),
        MEMBERSHIP_CANNOT_UNLINK_LAST_SOCIAL_LINK("The the last social login cannot be unlinked. You need to link another one first."),

        // Products
        PRODUCT_MARKET_NOT_SUPPORTED("The product does not support the market."),
        PRODUCT_NOT_FOUND("The product was not found."),
        PRODUCT_RESERVE_COIN_PURCHASE_FAILED("Failed to reserve the coin purchase."),
        PRODUCT_INVALID_COIN_PRODUCT("Invalid coin product."),

        //Wallet
        WALLET_USER_NOT_EXIST("The user is not exist."),

        // Pre-Define
        HTTP_ERROR("Http error over 300 ~ 499"),
        NETWORK_OR_TIMEOUT_ERROR("Network offline or timeout error"),
        SERVER_ERROR("Http error 500 ~"),
        SERVER_MAINTENANCE("Server maintenance"),
        DATA_ERROR("Data error"),
        INTERNAL_ERROR("Client error"),
        UNKNOWN("UNKNOWN");

        companion object {
            /**
             * Rewrites two server aliases first, then compares the name with every constant
             * exactly and case-sensitively. For example, "GRAPHQL_UNAUTHORIZED_ACCESS" becomes
             * AUTH_NOT_AUTHORIZED. A null name, or one that matches nothing such as a new server
             * code, gives UNKNOWN instead of the exception that valueOf would throw.
             */
            fun findByName(n: String?): ErrorCode {
                var name = n
                // Map server-side aliases onto the client error codes
                if ("INVALID_AUTHENTICATION" == name) {
                    name = GRAPHQL_USER_NOT_EXIST.name
                } else if ("GRAPHQL_UNAUTHORIZED_ACCESS" == name) {
                    name = AUTH_NOT_AUTHORIZED.name
                }
                for (code in values()) {
                    if (code.name == name) {
                        return code
                    }
                }
                return UNKNOWN
            }
        }
    }


    /**
     * Set once by whichever constructor runs. Branch on this rather than on message, because
     * message may hold server or exception text instead of the code's default.
     */
    val code: ErrorCode
    /**
     * Nullable because the ApolloException branches copy Throwable.message, which can be null.
     */
    val errorMessage: String?

    constructor(
        e: ErrorCode,
        message: String
    ) {
        // Keeps the caller's message instead of the code's default value.
        code = e
        errorMessage = message
        Logger.w(TAG, "errorCode : $e")
    }

    /**
     * Only the first error decides the code and message. A null or empty list gives UNKNOWN with
     * its default text.
     */
    constructor(errors: List<Error>?) {
        if (errors.isNullOrEmpty()) {
            code = ErrorCode.UNKNOWN
            errorMessage = ErrorCode.UNKNOWN.value
        } else {
            val error = errors[0]
            // The message comes from the server's error even when its code can't be read below.
            // The result may then pair SERVER_ERROR with the server's own text.
            errorMessage = error.message

            var errorCode: String
            // Reads customAttributes["extensions"]["code"]. A missing map or key throws the
            // NullPointerException here, and a code of another type throws ClassCastException; the
            // catch turns either into SERVER_ERROR. For example, code "TRADING_PRICE_TOO_LOW"
            // yields TRADING_PRICE_TOO_LOW, no extensions yields SERVER_ERROR, and "SOMETHING_NEW"
            // yields UNKNOWN.
            try {
                val extensions: (Map<String, Any>) = error.customAttributes["extensions"]?.let {
                    // The cast checks only that the value is a Map, because generic key and value
                    // types are erased at runtime. A non-String code is caught at the String cast
                    // below instead.
                    it as (Map<String, Any>)
                } ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.Map<kotlin.String, java.lang.Object>")

                val codeValue =
                    extensions["code"] ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                errorCode = codeValue as String
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                errorCode = ErrorCode.SERVER_ERROR.name
            }
            // The SERVER_ERROR fallback also goes through findByName, which resolves it to the
            // same constant.
            code = ErrorCode.findByName(errorCode)
        }
        Logger.w(TAG, "errorCode from List<Error> : $code, error : $errors")
    }

    /**
     * Uses the code's default text as the message.
     */
    constructor(e: ErrorCode) {
        code = e
        errorMessage = e.value
        Logger.w(TAG, "errorCode : $e")
    }

    /**
     * Branch order matters here. Subclasses are checked first, and for HTTP, 503 and 404 are
     * tested before the 500-and-up range so that maintenance is not reported as SERVER_ERROR.
     * Examples: 503 gives SERVER_MAINTENANCE, 502 SERVER_ERROR, 404 COMMON_RESOURCE_NOT_FOUND, and
     * 401 or 302 HTTP_ERROR.
     */
    constructor(e: ApolloException) {
        if (e is ApolloNetworkException) {
            code = ErrorCode.NETWORK_OR_TIMEOUT_ERROR
            errorMessage = e.message
            Logger.w(TAG, "ApolloNetworkException : message = " + e.message)
        } else if (e is ApolloCanceledException) {
            // A cancelled call counts as a client-side failure, not a network one.
            code = ErrorCode.INTERNAL_ERROR
            errorMessage = e.message
            Logger.w(TAG, "ApolloCanceledException : message = " + e.message)
        } else if (e is ApolloHttpException) {
            val statusCode = e.code()
            if (statusCode == 503) {
                code = ErrorCode.SERVER_MAINTENANCE
                errorMessage = "Server is on maintenance"
            } else if (statusCode == 404) {
                code = ErrorCode.COMMON_RESOURCE_NOT_FOUND
                errorMessage = "Not Found"
            } else if (statusCode >= 500) {
                code = ErrorCode.SERVER_ERROR
                errorMessage = e.message()
            } else {
                code = ErrorCode.HTTP_ERROR
                errorMessage = e.message()
            }
            Logger.w(TAG, "ApolloHttpException : statusCode = " + e.code() + ", message = " + e.message())
        } else {
            // Any other ApolloException subclass ends as UNKNOWN, and its own message is replaced
            // by the default text.
            code = ErrorCode.UNKNOWN
            errorMessage = ErrorCode.UNKNOWN.value
            Logger.w(TAG, "Failed to reason from ApolloException")
        }
    }

    /**
     * Overrides Throwable.message because no message is passed to the Exception superclass. This
     * way logs and callers see errorMessage.
     */
    override val message: String?
        get() = errorMessage

    /**
     * For example, an empty error list prints "ErrorCode : UNKNOWN UNKNOWN".
     */
    override fun toString(): String {
        return "ErrorCode : $code $message"
    }

    /**
     * Declared after the constructors but still usable in them: property initializers run before
     * any secondary constructor body, so the logging already sees it.
     */
    private val TAG = "ResponseError"
}
