/*
 * onCreateView inflates with attachToRoot false and leaves attaching the view to the fragment
 * system. The hooks run from onViewCreated, so they run again whenever the fragment's view is
 * destroyed and built anew, for example on return from the back stack.
 */
package com.ellenor.wifi.nworryfree.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates [setLayoutResId]; once the view exists, runs [initView] then [initData]. */
abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
