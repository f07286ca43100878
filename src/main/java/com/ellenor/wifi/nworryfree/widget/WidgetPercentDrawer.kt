/*
 * Each call builds a fresh RemoteViews from the widget layout and pushes it to every instance of
 * the WidgetActivity provider. Each animation frame therefore replaces the widget's whole view
 * state.
 */
package com.ellenor.wifi.nworryfree.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import com.ellenor.wifi.nworryfree.R
import com.ellenor.wifi.nworryfree.appwidget.WidgetActivity

/**
 * Draws an animated percent on the widget the way WidgetActivity draws it: text "N%", and the
 * red bar and colour from 70 on, else the blue ones.
 */
object WidgetPercentDrawer {

    fun draw(context: Context, percent: Int) {
        val views = RemoteViews(context.packageName, R.layout.acticity_widget)
        views.setTextViewText(R.id.widget_up_percent, "$percent%")
        // 69 draws blue on widget_up_progress, while 70 switches to the red bar. Only one of the
        // two bars is ever visible.
        if (percent >= 70) {
            views.setTextColor(R.id.widget_up_percent, Color.parseColor("#FF4B13"))
            views.setViewVisibility(R.id.widget_up_progress, View.GONE)
            views.setViewVisibility(R.id.widget_up_progress_red, View.VISIBLE)
            // With a max of 100, the percent is the bar's fill directly; false makes the bar
            // determinate.
            views.setProgressBar(R.id.widget_up_progress_red, 100, percent, false)
        } else {
            views.setTextColor(R.id.widget_up_percent, Color.parseColor("#0396FF"))
            views.setViewVisibility(R.id.widget_up_progress, View.VISIBLE)
            views.setViewVisibility(R.id.widget_up_progress_red, View.GONE)
            views.setProgressBar(R.id.widget_up_progress, 100, percent, false)
        }
        AppWidgetManager.getInstance(context)
            .updateAppWidget(ComponentName(context, WidgetActivity::class.java), views)
    }
}
