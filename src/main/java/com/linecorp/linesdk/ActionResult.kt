/*
 * Holds either a success value of type T or an error of type U.
 */
package com.linecorp.linesdk

sealed class ActionResult<out T, out U> {
    data class Success<out T, out U>(val value: T): ActionResult<T, U>()
    data class Error<out T, out U>(val value: U): ActionResult<T, U>()
}
