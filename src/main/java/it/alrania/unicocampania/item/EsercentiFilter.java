/*
 * Builds the option lists for a seller search (addresses, towns, seller types and company codes)
 * from a list of Esercenti, then filters that list by the selected values. inizializza runs once
 * from the constructor and fills, sorts and deduplicates the option lists. Callers store
 * selections through the setters, and getResults keeps only the sellers that pass every active
 * criterion.
 */
package it.alrania.unicocampania.item;

import android.content.Context;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Esercenti;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppLog;

public class EsercentiFilter {

    final String tag = EsercentiFilter.class.getSimpleName();

    private List<Esercenti> esercenti;
    private List<String>
            indirizzi = new ArrayList<>(),
            comuni = new ArrayList<>(),
            punti_vendite = new ArrayList<>(),
            tickets = new ArrayList<>();
    /**
     * An empty indirizzo or comune means no filter. punti_vendita and ticket turn their filter off
     * only when they equal the placeholder labels put at the top of their lists.
     */
    private String indirizzo = "", comune = "", ticket = "", punti_vendita = "";
    private boolean ready = false;
    private Context context;

    public EsercentiFilter() {}

    public EsercentiFilter(Context context, List<Esercenti> lista_esercenti) {
        this.context = context;
        this.esercenti = lista_esercenti;
        inizializza();
    }

    /**
     * The ready flag stops a second call from appending duplicates. The method needs esercenti and
     * context, which the no-argument constructor leaves null.
     */
    public void inizializza() {
        if (ready)
            return;

        // These codes are seeded so they appear as options even when no seller lists them.
        tickets.add("TIC");
        tickets.add("AIR");
        tickets.add("ANM");
        tickets.add("CSTP");
        tickets.add("CTP");
        tickets.add("EAV");
        tickets.add("EAVGO");

        for (Esercenti e : esercenti) {
            // Every character that is not a letter, apostrophe, whitespace or dot becomes two
            // spaces, and the text is cut at the first double space. For example, "Via Roma, 12"
            // becomes "VIA ROMA".
            String indirizzo = e.getIndirizzo().replaceAll("[^a-zA-Z\\'\\s\\.]", "  ").toUpperCase();
            if (indirizzo.contains("  ")) {
                indirizzo = indirizzo.substring(0, indirizzo.indexOf("  ")).trim();
            } else {
                indirizzo = indirizzo.trim();
            }
            if ( ! indirizzi.contains(indirizzo) )
                indirizzi.add(indirizzo);

            // Here the disallowed characters are dropped instead of replaced, so "Napoli (NA)"
            // becomes "NAPOLI NA".
            String comune = e.getComune().replaceAll("[^a-zA-Z\\'\\s\\.]", "").toUpperCase();
            if (!comuni.contains(comune))
                comuni.add(comune);

            String ptVendita = e.getTipoLabel(context).toUpperCase();
            if ( ! punti_vendite.contains(ptVendita) )
                punti_vendite.add(ptVendita);

            String t1 = e.getAzie1().toUpperCase();
            if (!tickets.contains(t1))
                tickets.add(t1);
            String t2 = e.getAzie2().toUpperCase();
            if (!tickets.contains(t2))
                tickets.add(t2);
        }
        // Duplicates were already skipped, so there is at most one empty code to remove.
        tickets.remove("");
        Collections.sort(indirizzi);
        Collections.sort(comuni);
        Collections.sort(punti_vendite);
        Collections.sort(tickets);

        // The placeholders are inserted after sorting so they stay first. indirizzi and comuni get
        // no placeholder.
        punti_vendite.add(0, context.getString(R.string.filtro_punti_vendita));
        tickets.add(0, context.getString(R.string.filtro_azienda));

        ready = true;
    }

    public List<String> getIndirizzi() {
        return indirizzi;
    }

    public List<String> getComuni() {
        return comuni;
    }

    public List<String> getPunti_vendite() {
        return punti_vendite;
    }

    public List<String> getTickets() {
        return tickets;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public List<Esercenti> getResults() {
        AppLog.debug(tag, "indirizzo:" + indirizzo);
        AppLog.debug(tag, "comune:" + comune);
        AppLog.debug(tag, "punti_vendita:" + punti_vendita);
        AppLog.debug(tag, "ticket:" + ticket);
        List<Esercenti> results = new ArrayList<>();

        for (Esercenti e : esercenti) {
            // controllo indirizzo
            if ( ! indirizzo.equals("") ) {
                if (!e.getIndirizzo().toUpperCase().contains(indirizzo)) {
                    continue;
                }
            }
            // controllo comune
            if ( ! comune.equals("") ) {
                // The town is normalised exactly as in inizializza, so the selection compares
                // equal.
                if ( ! e.getComune().replaceAll("[^a-zA-Z\\'\\s\\.]", "").toUpperCase().equals(comune)) {
                    continue;
                }
            }
            // controllo punti vendita
            if ( ! punti_vendita.equals(context.getString(R.string.filtro_punti_vendita).toUpperCase()) ) {
                if ( ! e.getTipoLabel(context).toUpperCase().equals(punti_vendita)) {
                    continue;
                }
            }
            // controllo tick
            if ( ! ticket.equals(context.getString(R.string.filtro_azienda)) ) {
                if (
                        !( ticket.equals(e.getTic())
                        || ticket.equals(e.getAir())
                        || ticket.equals(e.getAnm())
                        || ticket.equals(e.getCstp())
                        || ticket.equals(e.getCtp())
                        || ticket.equals(e.getEav())
                        || ticket.equals(e.getEavgo())
                        || ticket.equals(e.getAzie1())
                        || ticket.equals(e.getAzie2()))
                        ) {
                    continue;
                }
            }
            // Only sellers that passed every active check reach this point, and they keep their
            // original order.
            results.add(e);
        }

        return results;
    }

    public boolean isReady() {
        return ready;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getPunti_vendita() {
        return punti_vendita;
    }

    public void setPunti_vendita(String punti_vendita) {
        this.punti_vendita = punti_vendita;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String toString() {
        return "{" +
                "indirizzo: \"" + indirizzo + "\", " +
                "comune: \"" + comune + "\", " +
                "punti_vendita: \"" + punti_vendita + "\", " +
                "ticket: \"" + ticket + "\" }";
    }
}
