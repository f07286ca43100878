/*
 * Hooks for a splash screen: the load callbacks default to doing nothing, and goMain must be
 * implemented.
 */
package com.ellenor.wifi.nworryfree.ui.splash

interface SplashCallBack {
    fun onLoadSuccess(){

    }

    fun onLoadFail(){

    }

    fun goMain()
}
