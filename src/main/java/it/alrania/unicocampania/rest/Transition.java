package it.alrania.unicocampania.rest;

import com.google.gson.annotations.SerializedName;

import annotation.RuleEntry;

import time.InstantParser;
import time.Counter;
import time.SystemPropChecker;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class Transition {

    @SerializedName("date")
    @RuleEntry
    private String date;

    @SerializedName("transitcode")
    @RuleEntry
    private String transitcode;

    public Transition(String date, String transitcode) {
        this.date = date;
        this.transitcode = transitcode;
    }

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
        InstantParser i = InstantParser.parse(this.date);

        Counter zone = Counter.of("Europe/Rome");
        return SystemPropChecker.ofInstant(i, zone).format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM,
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
