/*
 * mViewModel is lateinit and is assigned before super.onCreate, so initView and initData can
 * already use it; reading it earlier throws.
 */
package com.ellenor.wifi.nworryfree.ui.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** A [BaseActivity] with a view model: [initVM] runs before the content is set, [startObserve] after initData. */
abstract class BaseVMActivity<VM : ViewModel> : BaseActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.onCreate(savedInstanceState)
        startObserve()
    }
}
