/*
 * Wraps a possibly null value. Equality and hash code follow the wrapped value, so two empty
 * instances are equal and both hash to 0.
 */
package com.galtaro.shopandshipmobile.util

class Optional<T> private constructor(private val value: T?) {
    companion object {
        fun <T> empty(): Optional<T> {
            return Optional(null)
        }

        fun <T> of(o: T): Optional<T> {
            return Optional(o)
        }

        fun <T> ofNullable(o: T?): Optional<T> {
            return Optional(o)
        }
    }

    /**
     * False for empty() and for ofNullable(null).
     */
    val isPresent: Boolean
        get() = value != null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        return value == (other as Optional<*>).value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }
}
