package com.ellenor.wifi.nworryfree.bean

/** Server type whose fields the app does not read. */
class AppListBean
