/*
 * getModules returns a single module with factories for MainViewModel and SplashViewModel. Koin
 * builds each view model through these lambdas, which take no constructor arguments.
 */
package com.ellenor.wifi.nworryfree.di

import com.ellenor.wifi.nworryfree.vm.MainViewModel
import com.ellenor.wifi.nworryfree.vm.SplashViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The Koin modules MyApplication starts with. */
object AppModules {

    private val viewModelModule = module {
        viewModel { MainViewModel() }
        viewModel { SplashViewModel() }
    }

    fun getModules(): List<Module> = listOf(viewModelModule)
}
