/*
 * Home-screen widget provider whose update gives every placed widget the same click action:
 * tapping the icon opens MobileMain.
 */
package com.melrerix.oeverdream;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) { 
		for (int i=0; i<appWidgetIds.length; i++) {
			/* Create an Intent to launch MobileMain */ 
			Intent intent = new Intent(context, MobileMain.class);
			// CLEAR_TOP together with SINGLE_TOP reuses an existing MobileMain at the top of the
			// stack instead of stacking a second copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); 
			// Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent,
			// which is updated in place on each pass.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			updateViews.setOnClickPendingIntent(R.id.iconId, pendingIntent); 
			appWidgetManager.updateAppWidget(appWidgetIds[i], updateViews); 
		}
	}
}
