/*
 * Stand-in for Anko's support Fragment.startActivity<T>() (org.jetbrains.anko.support.v4): the
 * library is not served; here on androidx Fragment, starting an explicit Intent from the
 * fragment's activity (the callers pass no extras).
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Anko's version also takes vararg extra pairs; this one takes none.
 */
inline fun <reified T : Activity> Fragment.startActivity() {
    startActivity(Intent(requireActivity(), T::class.java))
}
