package com.alterex.egyptclock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads clock fields at a fixed GMT+2 offset, unaffected by the device zone or daylight saving.
 * All reads of one instance tell the moment it was made, so the hour and minute agree.
 */
public class GetFullTime
{
private final Date now = new Date();
public int GetHH()
{
    // HH yields 0 to 23, never 24.
    SimpleDateFormat sdf = new SimpleDateFormat("HH");
    sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));
    return Integer.parseInt(sdf.format(now));
}
    public int GetMM()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));
        return Integer.parseInt(sdf.format(now));
    }
    public int GetSS()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));
        return Integer.parseInt(sdf.format(now));
    }

}
