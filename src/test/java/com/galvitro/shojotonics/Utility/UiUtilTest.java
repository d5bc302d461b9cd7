/*
 * Tests UiUtil's date helpers directly, with no screen: the relative "ago" texts for two input
 * formats, and today's date in a named zone whatever the default zone is.
 */
package com.galvitro.shojotonics.Utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** UiUtil's date texts, which no screen shows yet. */
@RunWith(RobolectricTestRunner.class)
public class UiUtilTest {

    @Test
    public void aDateThirteenMonthsAgoIsAYearAgo() {
        // 400 days back is just over 13 months, which both methods must report as "1 year ago".
        Date ago = new Date(System.currentTimeMillis() - 400L * 24 * 60 * 60 * 1000);
        assertEquals("1 year ago", UiUtil.calculateDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ago)));
        // calculateDateTimeNew takes dots as date separators, where calculateDateTime takes
        // dashes.
        assertEquals("1 year ago", UiUtil.calculateDateTimeNew(new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(ago)));
    }

    @Test
    public void todayIsTheDateInTheGivenZone() {
        TimeZone device = TimeZone.getDefault();
        // a day ahead of the zone asked for, at any hour
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        // The finally block restores the default zone, so later tests are not left in a different
        // zone.
        try {
            LocalDate there = LocalDate.now(ZoneId.of("Pacific/Pago_Pago"));
            assertEquals(there.toString(), UiUtil.reverseReformatDate("Pacific/Pago_Pago"));
            // reverseReformatDate must match ISO yyyy-MM-dd, and reformatDate must match "EEE,
            // MMMM dd, yyyy" in the default locale, e.g. "Sat, March 02, 2024".
            assertEquals(there.format(DateTimeFormatter.ofPattern("EEE, MMMM dd, yyyy", Locale.getDefault())), UiUtil.reformatDate("Pacific/Pago_Pago"));
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
