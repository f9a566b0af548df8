/*
 * Round-trips Date values through a Gson that has only GsonUTCDateAdapter registered, with the
 * default time zone moved away from UTC. Each expected value is built in UTC, so any use of local
 * time in the adapter shows up as a shift of hours.
 */
package com.galtaro.shopandshipmobile.data.repository.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Dates travel as "yyyy-MM-dd'T'HH:mm:ss" in UTC, whatever the device's time zone. */
public class GsonUTCDateAdapterTest {

    private TimeZone deviceZone;
    private Gson gson;

    @Before
    public void setUp() {
        // Saved so that tearDown can restore the zone for the other tests in the same JVM.
        deviceZone = TimeZone.getDefault();
        // A device far from UTC: a local-time slip would shift every value by hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dubai"));
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
    }

    private static Date utc(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, milliseconds included; otherwise the current time's
        // milliseconds would break equality with the parsed values.
        calendar.clear();
        // Calendar months start at 0, so utc(2019, 1, ...) sets January.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTime();
    }

    @Test
    public void writesUtcTextWithoutFractionOrZone() {
        // Dubai is four hours ahead of UTC, so formatting this value in local time would give
        // "2019-01-20T02:05:09".
        assertEquals("\"2019-01-19T22:05:09\"", gson.toJson(utc(2019, 1, 19, 22, 5, 9), Date.class));
    }

    @Test
    public void readsUtcText() {
        assertEquals(utc(2019, 1, 19, 22, 5, 9), gson.fromJson("\"2019-01-19T22:05:09\"", Date.class));
    }

    @Test
    public void ignoresTrailingFractionAndZone() {
        assertEquals(utc(2020, 2, 29, 0, 0, 1), gson.fromJson("\"2020-02-29T00:00:01.000Z\"", Date.class));
    }

    @Test
    public void readsBackWhatItWrote() {
        Date date = utc(1999, 12, 31, 23, 59, 59);
        assertEquals(date, gson.fromJson(gson.toJson(date, Date.class), Date.class));
    }

    @Test
    public void refusesTextItCannotRead() {
        assertThrows(JsonParseException.class, () -> gson.fromJson("\"19/01/2019\"", Date.class));
    }
}
