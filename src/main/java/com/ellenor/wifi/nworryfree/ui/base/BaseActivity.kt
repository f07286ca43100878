/*
 * Subclasses supply the layout id and two hooks. onCreate calls them in a fixed order after super,
 * so initView can find views and initData can rely on them.
 */
package com.ellenor.wifi.nworryfree.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Sets the content from [setLayoutId], then runs [initView] and [initData]. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
