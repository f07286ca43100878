/*
 * Stand-in for Anko's Context.startActivity<T>() (org.jetbrains.anko): the library is not served;
 * starts an explicit Intent for the activity class (the callers pass no extras).
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Anko's version also takes vararg extra pairs; this one takes none.
 */
inline fun <reified T : Activity> Context.startActivity() {
    startActivity(Intent(this, T::class.java))
}
