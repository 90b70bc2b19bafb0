/*
 * Converts Kotlin String, Int, Double and Long values to and from Apollo CustomTypeValue objects
 * in the form Apollo's CustomTypeAdapter interface expects. Each nested adapter wraps its value in
 * GraphQLString or GraphQLNumber on encode. On decode it takes the wrapped value's string form and
 * parses it back into its own type. The outer class holds no logic and only groups the adapters.
 */
package com.linecorp.abc.vvid_server.internal.adaptor

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import java.text.ParseException

class ApolloCustomTypeAdapter {

    internal class StringTypeAdapter : CustomTypeAdapter<String> {

        override fun encode(value: String): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLString(value)
        }

        /**
         * Any wrapped payload is accepted, because decoding only takes its string form, so a
         * wrapped number 7 decodes to "7".
         */
        override fun decode(value: CustomTypeValue<*>): String {
            try {
                return value.value.toString()
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }
    }

    internal class IntTypeAdapter : CustomTypeAdapter<Int> {

        override fun encode(value: Int): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLNumber(value)
        }

        override fun decode(value: CustomTypeValue<*>): Int {
            try {
                // Decoding goes through the string form, so a wrapped number 42 becomes "42" and
                // then the Int 42.
                return value.value.toString().toInt()
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }
    }

    internal class DoubleTypeAdapter : CustomTypeAdapter<Double> {

        override fun encode(value: Double): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLNumber(value)
        }

        override fun decode(value: CustomTypeValue<*>): Double {
            try {
                // A wrapped 3.5 becomes "3.5" and parses back to the Double 3.5.
                return value.value.toString().toDouble()
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }
    }

    internal class LongTypeAdapter : CustomTypeAdapter<Long> {

        override fun encode(value: Long): CustomTypeValue<*> {
            return CustomTypeValue.GraphQLNumber(value)
        }

        override fun decode(value: CustomTypeValue<*>): Long {
            try {
                // A wrapped 9000000000 becomes "9000000000" and parses to a Long, a value outside
                // Int range.
                return value.value.toString().toLong()
            } catch (e: ParseException) {
                throw RuntimeException(e)
            }
        }
    }
}
