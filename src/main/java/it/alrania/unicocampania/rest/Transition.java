/*
 * Represents one transition record made of a date string and a transit code, with helpers that
 * render both in Italian. getStatusIta maps known English status codes to Italian labels.
 * getFormattedDate turns the stored instant into an Italian medium-date, short-time text in the
 * Europe/Rome zone.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class Transition {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("transitcode")
    @Expose
    private String transitcode;

    public Transition(String date, String transitcode) {
        this.date = date;
        this.transitcode = transitcode;
    }

    /**
     * Matching ignores case, so "used" and "USED" both give VALIDATO; unknown codes come back
     * unchanged, and a null status throws NullPointerException.
     */
    public static String getStatusIta(String status) {
        if (status.equalsIgnoreCase("CREATED"))
            return "CREATO";
        else if (status.equalsIgnoreCase("CANCELLED"))
            return "CANCELLATO";
        else if (status.equalsIgnoreCase("ACTIVATED"))
            return "ATTIVATO";
        else if (status.equalsIgnoreCase("USED"))
            return "VALIDATO";
        else if (status.equalsIgnoreCase("BLOCKED"))
            return "BLOCCATO";
        else if (status.equalsIgnoreCase("UNBLOCKED"))
            return "SBLOCCATO";
        else if (status.equalsIgnoreCase("EXPIRED"))
            return "SCADUTO";
        else
            return status;
    }

    public String getDate() {
        return date;
    }

    public String getFormattedDate() {
        // date must be an ISO-8601 instant in UTC, otherwise parse throws DateTimeParseException.
        Instant i = Instant.parse(this.date);

        // Converting to Europe/Rome applies Italian daylight saving, so the shown hour is local
        // time rather than UTC.
        ZoneId zone = ZoneId.of("Europe/Rome");
        // Medium date with short time, using Italian month names and ordering.
        return ZonedDateTime.ofInstant(i, zone).format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM,
                FormatStyle.SHORT).withLocale(Locale.ITALY));
    }

    public String getTransitcode() {
        return transitcode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTransitcode(String transitcode) {
        this.transitcode = transitcode;
    }
}
