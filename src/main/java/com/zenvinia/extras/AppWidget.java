/*
 * Makes every placed home-screen widget open GameActivity when its image is tapped. onUpdate
 * builds an immutable PendingIntent for each widget id and pushes a fresh widget_layout
 * RemoteViews through AppWidgetManager.
 */
package com.zenvinia.extras;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zenvinia.GameActivity;

import life.sk.SuperModi.R;

/**
 * Android app widget class
 *
 */
public class AppWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		  
			  for (int i=0; i < appWidgetIds.length; i++) {
			    Intent intent=new Intent(context, GameActivity.class);
			    
			    // Request code 0 and an equal intent on every pass mean all widgets share one
			    // PendingIntent.
			    PendingIntent pi=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			    RemoteViews updateViews=new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			    updateViews.setOnClickPendingIntent(R.id.imageView1, pi);
			    appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews);
			  }
			  
		}

}
