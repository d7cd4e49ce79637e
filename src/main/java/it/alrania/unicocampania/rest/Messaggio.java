/*
 * Holds a message with its title, text and string timestamp, and getDataFormattata renders that
 * timestamp as a long, human-readable date.
 */
package it.alrania.unicocampania.rest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Messaggio {
    private String timestamp;
    private String titolo;
    private String messaggio;

    public Messaggio(String timestamp, String titolo, String messaggio) {
        this.timestamp = timestamp;
        this.titolo = titolo;
        this.messaggio = messaggio;
    }

    public String getDataFormattata() {
        Date date;

        // Ten characters or fewer are read as epoch seconds and scaled by 1000, and longer values
        // are read as milliseconds. Long.parseLong sits outside the try, so a null or non-numeric
        // timestamp throws instead of returning "".
        if (String.valueOf(timestamp).length() <= 10) {
            date = new Date(Long.parseLong(timestamp) * 1000);
        } else {
            date = new Date(Long.parseLong(timestamp));
        }

        // Produces the full weekday name, the two-digit day, the full month name and the
        // four-digit year, in the device's default locale.
        String formato = "EEEE dd MMMM yyyy";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formato);
            return sdf.format(date);
        } catch (Exception e) {
            // formato non valido
            return "";
        }

    }

    public String getMessaggio() {
        return messaggio;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitolo() {
        return titolo;
    }

    public void setMessaggio(String messaggio) {
        this.messaggio = messaggio;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTitolo(String titolo) {
        this.titolo = titolo;
    }
}
