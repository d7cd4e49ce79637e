/*
 * Formats and converts dates with SimpleDateFormat patterns in the default locale, turning
 * failures into fallback results instead of exceptions.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringFormatter {

    public static String formatDate(Date date) {
        // date must be non-null, since toString runs before the try; that text is returned if
        // pattern formatting throws.
        String formattedDate = date.toString();
        try {
            formattedDate = new SimpleDateFormat("dd MMM yyyy").format(date);
        } catch (Exception ex) {

        }
        return formattedDate;
    }

    public static String convertDateFormat(final String inputDate, String fromPattern, String toPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(fromPattern);
        Date date = null;
        try {
            // Input that does not match fromPattern prints a stack trace and returns an empty
            // string instead of throwing.
            date = inputFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(toPattern);
        return outputFormat.format(date);
    }

}
