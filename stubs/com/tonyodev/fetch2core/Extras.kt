// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: the string
// key/value extras a request carries. toMutableExtras() hands out a copy.
package com.tonyodev.fetch2core

open class Extras(protected open val data: Map<String, String> = emptyMap()) {

    fun getString(key: String, defaultValue: String): String = data[key] ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = data[key]?.toBoolean() ?: defaultValue

    fun toMutableExtras(): MutableExtras = MutableExtras(HashMap(data))
}
