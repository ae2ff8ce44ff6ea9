/*
 * Keeps home-screen widgets showing the time as spoken phrases, redrawing them each time the
 * service is started with a list of widget ids. For each widget, onStart reads the hour and minute
 * through GetFullTime and stores them in fields. calcmin then picks the minute phrase and calls
 * calchour for the hour label, and both write into the shared views field before it is pushed to
 * the widget. Each pass also sets up a repeating alarm and click handlers that broadcast an update
 * to MyWidgetProvider, which brings the next redraw.
 */
package com.alterex.egyptclock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

public class UpdateWidgetService extends Service {

    /**
     * These fields hold the values for the widget being drawn; calcmin and calchour overwrite min
     * and hour as they run.
     */
    int min;
    int sec;
    int hour;
    /**
     * This is the hour named in phrases from minute 39 on. With hour 23 it is 24, which calchour
     * sends to its last branch, the same one that 0 and 12 use.
     */
    int hourPlus1;
    /**
     * Rebuilt for each widget in the loop. calchour and calcmin only set text on it, so it must
     * already exist before either of them is called.
     */
    RemoteViews views;




    /**
     * Does the whole redraw on each start request; nothing carries over between requests except
     * these fields.
     */
    @Override
    public void onStart(Intent intent, int startId)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // A sticky restart brings a null intent; with no widget ids there is nothing to update.
        int[] allWidgetIds = intent == null ? null
                : intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        if (allWidgetIds == null)
        {
            stopSelf(startId);
            return;
        }
        for (int widgetId : allWidgetIds)
        {
            // A fresh RemoteViews for each widget means the update pushed to it carries only this
            // pass's text and click actions.
            views= new RemoteViews(getApplicationContext().getPackageName(),
                    R.layout.widget_layout);
            // The broadcast carries the full id array, so one delivery lets the provider refresh
            // every widget at once.
            Intent updateIntent = new Intent(getApplicationContext(), MyWidgetProvider.class);
            updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
            // Request code, target and action are the same on every pass, so the same
            // PendingIntent is matched each time. FLAG_UPDATE_CURRENT then refreshes its extras
            // with the current id list.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 1000,
                    updateIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Because the PendingIntent is equal, registering again replaces the earlier alarm
            // rather than adding a second one. The 1000 ms interval is only a request, since
            // inexact repeating lets the system shift and batch deliveries.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(), 1000,pendingIntent);
            // Tapping either the hour or the minute text sends the same update broadcast at once,
            // without waiting for the alarm.
            views.setOnClickPendingIntent(R.id.textView_hour1, pendingIntent);
            views.setOnClickPendingIntent(R.id.textView_min1, pendingIntent);
            // A single instance per widget makes the hour and minute come from one moment. Two
            // separate reads near 10:59:59.9 could give hour 10 with minute 00.
            GetFullTime fullTime = new GetFullTime();
            hour = fullTime.GetHH();
            min = fullTime.GetMM();
            sec = fullTime.GetSS();
            // There is no wrap at midnight: hour 23 gives 24 here.
            hourPlus1 = hour+1;
            calcmin(min);
            appWidgetManager.updateAppWidget(widgetId, views);
            // stopSelf(startId) stops the service only if no newer start request has arrived, and
            // it does not return, so the loop still goes on to the remaining widgets.
            stopSelf(startId);

        }
    }
    /**
     * Sets the hour label by folding the 24-hour clock onto twelve names: 1 and 13 share a label,
     * and so do 11 and 23. Any value not matched above, such as 0, 12 or 24, falls to the final
     * else branch.
     */
    public void calchour(int hour)
    {
        // This also overwrites the field, so after calcmin passes hourPlus1 the hour field holds
        // the next hour rather than the current one.
        this.hour = hour;
        if ((hour == 1) || (hour == 13))
        {
            views.setTextViewText(R.id.textView_hour1, " واحدة ");
        }
        else if ((hour == 2) || (hour == 14))
        {
            views.setTextViewText(R.id.textView_hour1, " اتنين ");
        }
        else if ((hour == 3) || (hour == 15))
        {
            views.setTextViewText(R.id.textView_hour1, " تلاتة ");
        }
        else if ((hour == 4) || (hour == 16))
        {
            views.setTextViewText(R.id.textView_hour1, " اربعة ");
        }
        else if ((hour == 5) || (hour == 17)) {
            views.setTextViewText(R.id.textView_hour1, " خمسة ");
        }
        else if ((hour == 6) || (hour == 18))
        {
            views.setTextViewText(R.id.textView_hour1, " سته ");
        }
        else if ((hour == 7) || (hour == 19))
        {
            views.setTextViewText(R.id.textView_hour1, " سبعة ");
        }
        else if ((hour == 8) || (hour == 20))
        {
            views.setTextViewText(R.id.textView_hour1, " تمانية ");
        }
        else if ((hour == 9) || (hour == 21))
        {
            views.setTextViewText(R.id.textView_hour1, " تسعة ");
        }
        else if ((hour == 10) || (hour == 22))
        {
            views.setTextViewText(R.id.textView_hour1, " عشرة ");
        }
        else if ((hour == 11) || (hour == 23))
        {
            views.setTextViewText(R.id.textView_hour1, " حداشر ");
        }
        else
        {
            views.setTextViewText(R.id.textView_hour1, " اتناشر ");
        }
    }
    // From minute 39 on, the time is told relative to the next hour
    public void calcmin(int min)
    {
        this.min = min;
        // Minutes go in five-minute steps. Each multiple of five has its own phrase, the three
        // minutes after it share a phrase, and the minute just before the next multiple has one of
        // its own. For example, 17 lands in the 16 to 18 branch, and 19 gets its own.
        if (min == 0)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " بالضبط");
        }
        else if ((min == 1) || (min == 2) || (min == 3))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وشوية ");
        }
        else if (min == 4)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخلة على وخمسة ");
        }
        else if (min == 5)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, "  وخمسة ");
        }
        else if ((min == 6) || (min == 7) || (min == 8))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وخمسة وشوية");
        }
        else if (min == 9)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخله على وعشرة");
        }
        else if (min == 10)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, "  وعشرة ");
        }
        else if ((min == 11) || (min == 12) || (min == 13))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وعشرة وشوية");
        }
        else if (min == 14)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخلة على وربع");
        }
        else if (min == 15)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وربع");
        }
        else if ((min == 16) || (min == 17) || (min == 18))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وربع وشوية ");
        }
        else if (min == 19)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخلة على وتلت");
        }
        else if (min == 20)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, "  وتلت ");
        }
        else if ((min == 21) || (min == 22) || (min == 23))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وتلت وشوية ");
        }
        else if (min == 24)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخلة على ونص الا خمسه");
        }
        else if (min == 25)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " ونص الا خمسه ");
        }
        else if ((min == 26) || (min == 27) || (min == 28))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " ونص الا خمسه وشوية ");
        }
        else if (min == 29)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخلة على ونص");
        }
        else if (min == 30)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, "  ونص ");
        }
        else if ((min == 31) || (min == 32) || (min == 33))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " ونص وشوية ");
        }
        else if (min == 34)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " وداخلة على ونص وخمسه");
        }
        else if (min == 35)
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " ونص وخمسة ");
        }
        else if ((min == 36) || (min == 37) || (min == 38))
        {
            calchour(hour);
            views.setTextViewText(R.id.textView_min1, " ونص وخمسه وشوية ");
        }
        else if (min == 39)
        {
            // Example: at 23:39 this passes 24, which reaches calchour's last branch. At 10:39 it
            // passes 11.
            calchour(hourPlus1);

            views.setTextViewText(R.id.textView_min1, " وداخلة على الا تلت");
        }
        else if (min == 40)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا تلت ");
        }
        else if ((min == 41) || (min == 42) || (min == 43))
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا تلت وشوية ");
        }
        else if (min == 44)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " وداخله على الا ربع");
        }
        else if (min == 45)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا ربع");
        }
        else if ((min == 46) || (min == 47) || (min == 48))
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا ربع وشوية ");
        }
        else if (min == 49)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " وداخلة على الا عشرة");
        }
        else if (min == 50)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا عشرة ");
        }
        else if ((min == 51) || (min == 52) || (min == 53))
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا عشرة وشوية ");
        }
        else if (min == 54)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " وداخلة على الا خمسه");
        }
        else if (min == 55)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا خمسه ");
        }
        else if ((min == 56) || (min == 57) || (min == 58))
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا خمسة وشوية");
        }
        else if (min == 59)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " الا شوية ");
        }
        else if(min == 60)
        {
            calchour(hourPlus1);
            views.setTextViewText(R.id.textView_min1, " بالظبط ");
        }
        else
        {
            views.setTextViewText(R.id.textView_min1, " فى حاجة غلط ");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

}
