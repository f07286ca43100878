/*
 * getInstance builds a new object on each call; @JvmStatic lets Java call MessageWrap.getInstance
 * directly.
 */
package com.ellenor.wifi.nworryfree.bean

/** EventBus message carrying a plain string. */
class MessageWrap(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String): MessageWrap = MessageWrap(message)
    }
}
