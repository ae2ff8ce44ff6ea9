/*
 * Runs the same host and service steps as WidgetUpdateTest but prints instead of asserting. Each
 * event is followed by startRequestedService, because the shadow host only records the service
 * start the provider asks for. The events are placing a widget, sending the alarm's PendingIntent
 * and clicking a text view. show then reads every widget's views back through TimeRulesTest.texts.
 */
package com.alterex.egyptclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Example host, run only when asked: mvn -q test -Dtest=HomeScreen. Places two widgets, then lets
 * the alarm fire once and taps the hour text once, printing what the widgets show each time.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void placeWidgetsAndWatchThem() throws Exception {
        int[] ids = new int[2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = host.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
            WidgetUpdateTest.startRequestedService();
        }
        show("Two widgets placed", ids);

        // Robolectric never fires a scheduled alarm on its own, so the first one's PendingIntent
        // is sent here by hand; get(0) fails if the service scheduled none.
        shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation.send();
        WidgetUpdateTest.startRequestedService();
        show("The alarm fired", ids);

        host.getViewFor(ids[0]).findViewById(R.id.textView_hour1).performClick();
        WidgetUpdateTest.startRequestedService();
        show("The hour text tapped", ids);
    }

    private void show(String event, int[] ids) {
        // The printed clock is read at GMT+2, the zone the widgets are tested to show, so each
        // line can be checked against the words printed below it.
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.ofHours(2));
        System.out.println(event + ", GMT+2 " + now.format(DateTimeFormatter.ofPattern("HH:mm")) + ":");
        for (int id : ids) {
            System.out.println("  widget " + id + ":" + String.join("", TimeRulesTest.texts(host.getViewFor(id))));
        }
    }
}
