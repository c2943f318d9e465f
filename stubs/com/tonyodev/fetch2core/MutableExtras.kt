// Stand-in for the Fetch download library (tonyodev Fetch 3), a small replacement: extras that can
// be written.
package com.tonyodev.fetch2core

class MutableExtras(override val data: MutableMap<String, String> = HashMap()) : Extras(data) {

    fun putString(key: String, value: String) {
        data[key] = value
    }

    fun putBoolean(key: String, value: Boolean) {
        data[key] = value.toString()
    }
}
