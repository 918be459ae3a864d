/*
 * Converts millisecond timestamps, mostly Location fix times, and the current clock into
 * fixed-width date and time strings. Some methods read the calendar fields in UTC and others in
 * the device's default time zone, so one instant can give a different day or hour depending on
 * which method is called. dameLocalDate adds a whole-hour offset and a GPS rollover correction
 * before formatting, while the other methods format the time as given.
 */
package pro.valretor.valreTorPro.Helpers;

import android.annotation.SuppressLint;
import android.location.Location;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class UtilDate {


    @NonNull
    public static String dameDateTimeUTC(long time) {
        final String dateTimeUTC;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(time);
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutos = cal.get(Calendar.MINUTE);
        int segundos = cal.get(Calendar.SECOND);
        dateTimeUTC = String.format("<time>%04d-%02d-%02dT%02d:%02d:%02dZ</time>", mYear, mMonth + 1, mDay, hour, minutos, segundos);
        return dateTimeUTC;
    }

    /**
     * Reads the fields in the default time zone, so a fix taken near midnight UTC can give a
     * different day than dameLocalDate.
     */
    public static String dameDate(Location l) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(l.getTime());
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        return String.format("%04d%02d%02d", mYear, mMonth + 1, mDay);
    }

    @SuppressLint("SimpleDateFormat")
    public static String dameLocalDate(Location l, long utc) {
        long time = fixGpsTimeIfNeeded(l.getTime());
        Date d = new Date(time + (3600000 * utc));
        SimpleDateFormat formateador = new SimpleDateFormat("yyyyMMdd");
        formateador.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formateador.format(d);
    }

    /**
     * The year is checked in the default time zone. Times from 2015 on are returned unchanged.
     */
    private static long fixGpsTimeIfNeeded(long timeInMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);

        // A year before 2015 is treated as a GPS week rollover, shift the time forward
        if (cal.get(Calendar.YEAR) < 2015) {
            // Add 1024 weeks in milliseconds
            return timeInMillis + (1024L * 7 * 24 * 3600 * 1000);
        } else {
            return timeInMillis;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String dameTime2(Location l) {
        Date d = new Date(l.getTime());
        SimpleDateFormat formateador = new SimpleDateFormat("HH:mm:ss");
        formateador.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formateador.format(d);
    }

    /**
     * Returns the hour of day as a decimal number in the default time zone, with seconds dropped.
     * For example, 14:45:50 gives 14.75. WPTView compares this value against a deadline that is
     * built the same way.
     */
    public static double dameTime3(Location l) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(l.getTime());
        return cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE) / 60.0;
    }

    // Devuelve fecha local formato (yyyyMMdd)
    public static String dameFecha() {
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DAY_OF_MONTH);
        return String.format("%04d%02d%02d", mYear, mMonth + 1, mDay);
    }

    // Devuelve hora local formato (HHmmss)
    public static String dameHora() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutos = cal.get(Calendar.MINUTE);
        int segundos = cal.get(Calendar.SECOND);
        // Each positional field is padded to two digits with a leading zero, so 9:05:03 gives
        // "090503".
        return String.format("%1$02d%2$02d%3$02d", hour, minutos, segundos);
    }

    // Devuelve hora local formato (HH:mm:ss)
    public static String dameHora2() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutos = cal.get(Calendar.MINUTE);
        int segundos = cal.get(Calendar.SECOND);
        return String.format("%1$02d:%2$02d:%3$02d", hour, minutos, segundos);
    }
}
