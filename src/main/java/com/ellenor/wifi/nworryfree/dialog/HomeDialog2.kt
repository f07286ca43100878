package com.ellenor.wifi.nworryfree.dialog

import android.app.Dialog
import android.content.Context

/**
 * Home dialog type; MainActivity only imports it.
 */
class HomeDialog2(context: Context) : Dialog(context)
