/*
 * Stand-in for Anko's support Fragment.startActivity<T>(vararg extras)
 * (org.jetbrains.anko.support.v4): the library is not served; here on androidx Fragment, starting
 * an explicit Intent built on the fragment's activity.
 */
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.createIntentWithExtras

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    startActivity(createIntentWithExtras(requireActivity(), T::class.java, params))
}
