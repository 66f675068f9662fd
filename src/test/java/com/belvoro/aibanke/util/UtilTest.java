/*
 * Pins the behaviour of the util helpers: DateUtils conversions and weekday lists, RMBUtil money
 * formatting, JsonUtil parsing and writing, CountDownTimerUtils on a button, and VibrateUtil. The
 * default time zone is set to Asia/Shanghai before each test and restored after it, because the
 * date checks depend on the default zone. The timer and vibration checks advance Robolectric's
 * main looper and read the shadow Vibrator.
 */
package com.belvoro.aibanke.util;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.belvoro.aibanke.bean.PushNoticeBean;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    /**
     * The JVM-wide default zone is saved here so restoreZone can put it back for tests run later
     * in the same process.
     */
    private TimeZone zone;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setZone() {
        zone = TimeZone.getDefault();
        // Shanghai is UTC+8 with no daylight saving, so 2024-01-02T16:00Z is 2024-01-03 00:00
        // local for every date used here.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timeStampsConvertInTheDefaultZone() {
        long wedMidnight = 1704211200000L; // 2024-01-02T16:00Z
        assertEquals("2024-01-03 00:00", DateUtils.timeStampToDate("1704211200000", MINUTE));
        // A non-numeric stamp gives an empty string rather than an exception. So does the pattern
        // "qq", which SimpleDateFormat rejects because q is not a pattern letter.
        assertEquals("", DateUtils.timeStampToDate("abc", MINUTE));
        assertEquals("2024-01-03 00:00", DateUtils.timeStampToDate(wedMidnight, MINUTE));
        assertEquals("", DateUtils.timeStampToDate(wedMidnight, "qq"));
        assertEquals(wedMidnight, DateUtils.dateToTimeStamp("2024-01-03 00:00", MINUTE));
        // An empty or unparseable date gives 0, not an exception.
        assertEquals(0, DateUtils.dateToTimeStamp("", MINUTE));
        assertEquals(0, DateUtils.dateToTimeStamp("3 Jan", MINUTE));
        // 2024-01-03 is a Wednesday, which is the start date in the weekday tests below.
        assertEquals(Calendar.WEDNESDAY, DateUtils.getDayOfWeek(wedMidnight));
    }

    @Test
    public void getWeekDayListsThatCalendarWeekdayUpToTheEnd() {
        // The start is Wednesday 3 January, so Fridays begin on the 5th and Mondays on the 8th.
        // For Wednesday both the 3rd and the 31st appear, so both bounds are inclusive. A bad
        // start date gives null.
        assertEquals(Arrays.asList("2024-01-05", "2024-01-12", "2024-01-19", "2024-01-26"),
                DateUtils.getWeekDay("2024-01-03", "2024-01-31", Calendar.FRIDAY, DAY));
        assertEquals(Arrays.asList("2024-01-08", "2024-01-15", "2024-01-22", "2024-01-29"),
                DateUtils.getWeekDay("2024-01-03", "2024-01-31", Calendar.MONDAY, DAY));
        assertEquals(Arrays.asList("2024-01-03", "2024-01-10", "2024-01-17", "2024-01-24", "2024-01-31"),
                DateUtils.getWeekDay("2024-01-03", "2024-01-31", Calendar.WEDNESDAY, DAY));
        assertNull(DateUtils.getWeekDay("bad", "2024-01-31", Calendar.FRIDAY, DAY));
    }

    @Test
    public void mainListsEveryGivenDayMondayFirst() throws Exception {
        // main numbers days from Monday as 1, so 5 is Friday, 7 is Sunday and 3 is Wednesday,
        // unlike Calendar's constants, where Sunday is 1 and Friday is 6.
        assertEquals(Arrays.asList("2024-01-05", "2024-01-12", "2024-01-19", "2024-01-26"), mainDays(5));
        assertEquals(Arrays.asList("2024-01-07", "2024-01-14", "2024-01-21", "2024-01-28"), mainDays(7));
        assertEquals(Arrays.asList("2024-01-03", "2024-01-10", "2024-01-17", "2024-01-24", "2024-01-31"), mainDays(3));
    }

    /**
     * Formats the Dates that main returns as yyyy-MM-dd strings so they compare against the same
     * lists as getWeekDay.
     */
    private List<String> mainDays(int day) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat(DAY);
        Calendar start = Calendar.getInstance();
        start.setTime(f.parse("2024-01-03"));
        Calendar end = Calendar.getInstance();
        end.setTime(f.parse("2024-01-31"));
        List<String> days = new ArrayList<>();
        for (Date d : DateUtils.main(start, end, day)) {
            days.add(f.format(d));
        }
        return days;
    }

    @Test
    public void moneyFollowsTheResourcePatterns() {
        // Two decimals, no grouping separators. The results match half-even rounding: 0.125 drops
        // to 0.12 and 2.5 to 2, while 2.999 rises to 3.00 and 12345.6 to 12346.
        assertEquals("1234567.50", RMBUtil.formatRMB(context, 1234567.5));
        assertEquals("0.12", RMBUtil.formatRMB(context, 0.125));
        assertEquals("3.00", RMBUtil.formatRMB(context, "2.999"));
        assertEquals("2", RMBUtil.formatRMBInt(context, 2.5));
        assertEquals("12346", RMBUtil.formatRMBInt(context, "12345.6"));
        // Text input that is not a number, including an empty string, throws NumberFormatException
        // instead of being formatted.
        assertThrows(NumberFormatException.class, () -> RMBUtil.formatRMB(context, "abc"));
        assertThrows(NumberFormatException.class, () -> RMBUtil.formatRMBInt(context, ""));
    }

    @Test
    public void jsonParsesAndWritesBeans() {
        PushNoticeBean bean = JsonUtil.parseJson("{\"type\":3,\"messageId\":\"A1\"}", PushNoticeBean.class);
        assertEquals(3, bean.getType());
        assertEquals("A1", bean.getMessageId());
        // The written JSON must equal the input exactly: same field order and no extra fields.
        assertEquals("{\"type\":3,\"messageId\":\"A1\"}", JsonUtil.toJson(bean));
        List<PushNoticeBean> list = JsonUtil.parseJson("[{\"type\":1},{\"type\":2}]",
                new TypeToken<List<PushNoticeBean>>() {}.getType());
        assertEquals(2, list.get(1).getType());
        // Malformed JSON gives null for both the class and the TypeToken overloads. toJson also
        // gives null for a Class object, which Gson refuses to serialize.
        assertNull(JsonUtil.parseJson("{\"type\":", PushNoticeBean.class));
        assertNull(JsonUtil.parseJson("{\"type\":", new TypeToken<List<PushNoticeBean>>() {}.getType()));
        assertNull(JsonUtil.toJson(String.class));
    }

    @Test
    public void countDownLocksTheButtonThenRestoresIt() {
        TextView button = new TextView(context);
        button.setText("获取验证码");
        button.setClickable(true);
        // A 3000 ms timer ticking every 1000 ms: at start the button shows 3s后重发, turns #CCCCCC
        // and stops being clickable.
        new CountDownTimerUtils(button, 3000, 1000).start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3s后重发", button.getText().toString());
        assertEquals(Color.parseColor("#CCCCCC"), button.getCurrentTextColor());
        assertFalse(button.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(1000, MILLISECONDS);
        assertEquals("2s后重发", button.getText().toString());
        // Idling past the end restores the original text, the #004F77 colour and clickability.
        shadowOf(Looper.getMainLooper()).idleFor(3000, MILLISECONDS);
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(Color.parseColor("#004F77"), button.getCurrentTextColor());
        assertTrue(button.isClickable());

        TextView empty = new TextView(context);
        new CountDownTimerUtils(empty, 1000, 1000).start();
        shadowOf(Looper.getMainLooper()).idleFor(2000, MILLISECONDS);
        // A button that started with no text ends on 重新获取 instead of its empty original.
        assertEquals("重新获取", empty.getText().toString());
    }

    @Test
    public void vibrationsStartAndStop() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        VibrateUtil.vSimple(context);
        assertTrue(shadowOf(vibrator).isVibrating());
        // vSimple vibrates once for VIBRATE_TIME milliseconds, and stop must cancel it.
        assertEquals(VibrateUtil.VIBRATE_TIME, shadowOf(vibrator).getMilliseconds());
        VibrateUtil.stop();
        assertFalse(shadowOf(vibrator).isVibrating());
        long[] pattern = {0, 100, 200, 300};
        VibrateUtil.vComplicated(context, pattern, 2);
        // vComplicated passes the pattern and repeat index 2 through unchanged, and stop ends the
        // repeating pattern too.
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
        assertEquals(2, shadowOf(vibrator).getRepeat());
        VibrateUtil.stop();
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
