/*
 * Holds a parsed data response whose fields Gson maps to JSON keys by field name, and offers
 * lookups over the od array. Every od helper loops over od, so od must be filled by
 * deserialization or setOd before any of them runs. The partenze and arrivi lists come back
 * upper-cased, without duplicates and sorted. The lookups by partenza compare ignoring case after
 * trimming the arguments, and toString serializes the whole object back to JSON with Gson.
 */
package it.alrania.unicocampania.rest;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import it.alrania.unicocampania.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Risposta_dati {

    private List<Messaggio> messaggi;
    @SerializedName("info")
    private List<Contratti> info;
    /**
     * Read by every helper below through getComune_origine, getComune_destinazione and
     * getPrezzo_aziendale; it must be non-null before they are called.
     */
    private Od[] od;
    private Tariffe tariffe;
    private String[] comuni;
    private Esercenti[] esercenti;
    private List<String> imei;

    private List<VettoreVTV> vettori;
    private List<OffertaVettoreVTV> offerte_vettori;
    private List<ComuniVTV> comuni_vtv;
    private List<ValiditaSpazialeVTV> validita_spaziali;
    private List<ContrattiVTV> contratti_vtv;

    public Risposta_dati() {
    }

    public String[] getComuni() {
        return comuni;
    }

    public List<ComuniVTV> getComuni_vtv() {
        return comuni_vtv;
    }

    public List<ContrattiVTV> getContratti_vtv() {
        return contratti_vtv;
    }

    public Esercenti[] getEsercenti() {
        return esercenti;
    }

    public List<String> getImei() {
        return imei;
    }

    public List<Contratti> getInfo() {
        return info;
    }

    public List<Messaggio> getMessaggi() {
        return messaggi;
    }

    public Od[] getOd() {
        return od;
    }



    /**
     * Each destination is upper-cased before the duplicate check, so "Napoli" and "NAPOLI" count
     * once; the result is then sorted alphabetically.
     */
    public List<String> getOdArrivi() {
        List<String> ret = new ArrayList<>();
        for (Od o : od) {
            if (!ret.contains(o.getComune_destinazione().toUpperCase()))
                ret.add(o.getComune_destinazione().toUpperCase());
        }
        Collections.sort(ret);
        return ret;
    }

    /**
     * Keeps only entries whose origin equals partenza ignoring case, so "napoli" matches "Napoli";
     * unlike the lookups below, partenza is not trimmed here.
     */
    public List<String> getOdArrivi(String partenza) {
        List<String> ret = new ArrayList<>();
        for (Od o : od) {
            if (o.getComune_origine().toUpperCase().equals(partenza.toUpperCase()))
                if (!ret.contains(o.getComune_destinazione().toUpperCase()))
                    ret.add(o.getComune_destinazione().toUpperCase());
        }

        Collections.sort(ret);
        return ret;
    }

    /**
     * Returns the first entry whose origin matches, or null if none does; later entries with the
     * same origin are never reached.
     */
    public Od getOdByPartenza(String partenza) {

        for (Od o: od) {
            if (partenza.trim().equalsIgnoreCase(o.getComune_origine())) {
                return o;
            }
        }

        return null;
    }

    /**
     * Both origin and destination must match; only the arguments are trimmed, not the stored
     * names.
     */
    public Od getOdByPartenzaArrivo(String partenza, String arrivo) {

        for (Od o: od) {
            if (partenza.trim().equalsIgnoreCase(o.getComune_origine())) {
                if (arrivo.trim().equalsIgnoreCase(o.getComune_destinazione())) {
                    return o;
                }
            }
        }

        return null;
    }

    public List<String> getOdPartenze() {
        List<String> ret = new ArrayList<>();

        for (Od o : od) {
            if (!ret.contains(o.getComune_origine().toUpperCase()))
                ret.add(o.getComune_origine().toUpperCase());
        }

        Collections.sort(ret);
        return ret;
    }

    public List<OffertaVettoreVTV> getOfferteVettori() {
        return offerte_vettori;
    }

    /**
     * Returns the common prezzo_aziendale when all entries agree, and the localized
     * prezzo_variabile text at the first difference: prices "2.00","2.00" give "2.00", while
     * "2.00","3.10" give the variable text. An empty od gives null.
     */
    public String getPriceOrNA(Context context) {

        String prz = null;

        for (Od o: od) {
            // The first entry sets prz; if that price is null, the next entry sets it again.
            if (prz == null)
                prz = o.getPrezzo_aziendale();
            else {
                if (!prz.equals(o.getPrezzo_aziendale()))
                    return context.getString(R.string.prezzo_variabile);
            }
        }

        return prz;
    }

    public Tariffe getTariffe() {
        return tariffe;
    }

    public List<ValiditaSpazialeVTV> getValiditaSpaziali() {
        return validita_spaziali;
    }

    public List<VettoreVTV> getVettori() {
        return vettori;
    }

    public void setComuni(String[] comuni) {
        this.comuni = comuni;
    }

    public void setComuni_vtv(List<ComuniVTV> comuni_vtv) {
        this.comuni_vtv = comuni_vtv;
    }

    public void setContratti_vtv(List<ContrattiVTV> contratti_vtv) {
        this.contratti_vtv = contratti_vtv;
    }

    public void setEsercenti(Esercenti[] esercenti) {
        this.esercenti = esercenti;
    }

    public void setImei(List<String> imei) {
        this.imei = imei;
    }

    public void setInfo(List<Contratti> info) {
        this.info = info;
    }

    public void setMessaggi(List<Messaggio> messaggi) {
        this.messaggi = messaggi;
    }

    public void setOd(Od[] od) {
        this.od = od;
    }

    public void setTariffe(Tariffe tariffe) {
        this.tariffe = tariffe;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
