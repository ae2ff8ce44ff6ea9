/*
 * Checks the widget's wording without a host. tell fills an UpdateWidgetService's fields, lets
 * calcmin write both texts into a RemoteViews, then inflates it and reads the texts back. texts is
 * shared with WidgetUpdateTest and HomeScreen. The last test checks that GetFullTime reads GMT+2
 * under a foreign default zone.
 */
package com.alterex.egyptclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The words of calchour and calcmin, and the GMT+2 clock that feeds them. */
@RunWith(RobolectricTestRunner.class)
public class TimeRulesTest {

    /** The hour and minute texts that a widget's views show. */
    static List<String> texts(View root) {
        return Arrays.asList(((TextView) root.findViewById(R.id.textView_hour1)).getText().toString(),
                ((TextView) root.findViewById(R.id.textView_min1)).getText().toString());
    }

    /** The texts for an hour and minute, on views built as onStart builds them. */
    static List<String> tell(int hour, int min) {
        Context app = RuntimeEnvironment.getApplication();
        // The service is made with new and never started, so only the fields set below are used,
        // and they must be set before calcmin runs.
        UpdateWidgetService service = new UpdateWidgetService();
        service.views = new RemoteViews(app.getPackageName(), R.layout.widget_layout);
        service.hour = hour;
        // Left unwrapped: tell(23, 39) passes 24, which the hour test expects to show the same
        // word as 0 and 12.
        service.hourPlus1 = hour + 1;
        service.calcmin(min);
        return texts(service.views.apply(app, null));
    }

    @Test
    public void minutesBefore39NameTheCurrentHourAndFrom39TheNext() {
        assertEquals(Arrays.asList(" اتنين ", " بالضبط"), tell(2, 0));
        assertEquals(Arrays.asList(" اتنين ", " وتلت وشوية "), tell(2, 22));
        assertEquals(Arrays.asList(" اتنين ", " وداخلة على ونص وخمسه"), tell(2, 34));
        assertEquals(Arrays.asList(" تلاتة ", " وداخلة على الا تلت"), tell(2, 39));
        assertEquals(Arrays.asList(" تلاتة ", " الا ربع"), tell(2, 45));
    }

    @Test
    public void hoursFollowATwelveHourDial() {
        assertEquals(" واحدة ", tell(1, 0).get(0));
        assertEquals(" واحدة ", tell(13, 0).get(0));
        assertEquals(" حداشر ", tell(23, 0).get(0));
        assertEquals(" اتناشر ", tell(0, 0).get(0));
        assertEquals(" اتناشر ", tell(12, 0).get(0));
        assertEquals(" اتناشر ", tell(23, 39).get(0));
    }

    @Test
    public void aMinuteOutOfRangeShowsTheErrorAndLeavesTheHourAsLaidOut() {
        // Minute 61 makes the minute text the error words, while the hour text keeps the layout's
        // empty value.
        assertEquals(Arrays.asList("", " فى حاجة غلط "), tell(2, 61));
    }

    @Test
    public void getFullTimeReadsGmtPlus2WhateverTheDeviceZone() {
        TimeZone deviceZone = TimeZone.getDefault();
        try {
            // Los Angeles lies many hours from GMT+2, so a reading taken in the device zone would
            // fail the check.
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            ZonedDateTime before = ZonedDateTime.now(ZoneOffset.ofHours(2));
            GetFullTime clock = new GetFullTime();
            List<Integer> read = Arrays.asList(clock.GetHH(), clock.GetMM());
            ZonedDateTime after = ZonedDateTime.now(ZoneOffset.ofHours(2));
            // The read may straddle a minute change, so a match with either the time just before
            // or just after passes.
            assertTrue(read + " at " + before,
                    read.equals(Arrays.asList(before.getHour(), before.getMinute()))
                    || read.equals(Arrays.asList(after.getHour(), after.getMinute())));
        } finally {
            // The default zone is global to the JVM, so it is restored even when the assert fails.
            TimeZone.setDefault(deviceZone);
        }
    }
}
