/*
 * Exercises the wiring between MyWidgetProvider and UpdateWidgetService through Robolectric's
 * shadow widget host. Before each test, two widgets are placed, and each placement's service
 * request is run. The tests check the drawn texts against TimeRulesTest.tell and how the service
 * handles a start without ids. They also check the repeating alarm and the click broadcasts, each
 * of which must name MyWidgetProvider and both ids.
 */
package com.alterex.egyptclock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widgets placed through the host, as Android joins provider and service. */
@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    private final int[] ids = new int[2];
    private ZonedDateTime before;

    @Before
    public void placeTwoWidgets() {
        // Taken before the widgets are drawn, so the time they show lies between this reading and
        // the test's own.
        before = ZonedDateTime.now(ZoneOffset.ofHours(2));
        for (int i = 0; i < ids.length; i++) {
            ids[i] = host.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
            startRequestedService();
        }
    }

    /** Delivers pending broadcasts and starts the service that the provider asked for, as Android
     * would. */
    static void startRequestedService() {
        Application app = RuntimeEnvironment.getApplication();
        // Idling the main looper delivers any queued broadcast, such as the alarm's or a click's,
        // to the provider, which calls startService. The shadow only records that call, so the
        // service is built and run here by hand.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the provider started no service", started);
        // Flags 0 and start id 1 run the service's start path once on the recorded intent.
        Robolectric.buildService(UpdateWidgetService.class, started).create().startCommand(0, 1);
    }

    private void assertUpdateBroadcastForAllWidgets(Intent intent) {
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, intent.getAction());
        assertEquals(MyWidgetProvider.class.getName(), intent.getComponent().getClassName());
        // Both placed ids must be present in order, so a refresh from any source covers every
        // widget.
        assertArrayEquals(ids, intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void everyWidgetShowsTheTimeAtGmtPlus2() {
        ZonedDateTime after = ZonedDateTime.now(ZoneOffset.ofHours(2));
        for (int id : ids) {
            List<String> shown = TimeRulesTest.texts(host.getViewFor(id));
            assertTrue(shown + " at " + before + " or " + after,
                    shown.equals(TimeRulesTest.tell(before.getHour(), before.getMinute()))
                    || shown.equals(TimeRulesTest.tell(after.getHour(), after.getMinute())));
        }
    }

    @Test
    public void aStartWithoutWidgetIdsStopsTheServiceWithoutACrash() {
        // Both a null intent and one with no EXTRA_APPWIDGET_IDS extra must end in stopSelf.
        for (Intent restart : new Intent[] {null, new Intent(app, UpdateWidgetService.class)}) {
            UpdateWidgetService service = Robolectric.buildService(UpdateWidgetService.class, restart)
                    .create().startCommand(0, 1).get();
            assertTrue(shadowOf(service).isStoppedBySelf());
        }
    }

    @Test
    public void oneRepeatingAlarmRefreshesAllWidgets() throws Exception {
        List<ScheduledAlarm> alarms =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        ScheduledAlarm alarm = alarms.get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(1000, alarm.getIntervalMs());
        assertUpdateBroadcastForAllWidgets(shadowOf(alarm.operation).getSavedIntent());
        // Sending the alarm must reach the provider and start the service again, or
        // startRequestedService fails its assert.
        alarm.operation.send();
        startRequestedService();
    }

    @Test
    public void tappingEitherTextRefreshesAllWidgets() {
        for (int textId : new int[] {R.id.textView_hour1, R.id.textView_min1}) {
            // performClick returns true only when a click listener is set, here the PendingIntent
            // set on the RemoteViews.
            assertTrue(host.getViewFor(ids[0]).findViewById(textId).performClick());
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The click's broadcast is the last one sent, so any earlier entries in the list are
            // ignored.
            assertUpdateBroadcastForAllWidgets(sent.get(sent.size() - 1));
            startRequestedService();
        }
    }
}
