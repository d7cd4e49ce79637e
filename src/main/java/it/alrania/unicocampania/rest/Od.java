/*
 * Holds seven string values, each reached through a plain getter and setter that does no checking
 * or conversion, and renders the whole object as JSON text in toString. Every field, the price
 * included, is kept as a String, so values are stored and returned exactly as given and no numeric
 * parsing happens here.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

public class Od {
    /**
     * Gson writes fields under their declared names by default, so renaming any of these
     * underscore-style fields changes the keys in the toString output.
     */
    private String codice_destinazione;
    private String codice_origine;
    private String codice_tariffa;
    private String comune_destinazione;
    private String comune_origine;
    private String id_biglietto;
    private String prezzo_aziendale;

    public String getCodice_destinazione() {
        return codice_destinazione;
    }

    public String getCodice_origine() {
        return codice_origine;
    }

    public String getCodice_tariffa() {
        return codice_tariffa;
    }

    public String getComune_destinazione() {
        return comune_destinazione;
    }

    public String getComune_origine() {
        return comune_origine;
    }

    public String getId_biglietto() {
        return id_biglietto;
    }

    public String getPrezzo_aziendale() {
        return prezzo_aziendale;
    }

    public void setCodice_destinazione(String codice_destinazione) {
        this.codice_destinazione = codice_destinazione;
    }

    public void setCodice_origine(String codice_origine) {
        this.codice_origine = codice_origine;
    }

    public void setCodice_tariffa(String codice_tariffa) {
        this.codice_tariffa = codice_tariffa;
    }

    public void setComune_destinazione(String comune_destinazione) {
        this.comune_destinazione = comune_destinazione;
    }

    public void setComune_origine(String comune_origine) {
        this.comune_origine = comune_origine;
    }

    public void setId_biglietto(String id_biglietto) {
        this.id_biglietto = id_biglietto;
    }

    public void setPrezzo_aziendale(String prezzo_aziendale) {
        this.prezzo_aziendale = prezzo_aziendale;
    }

    @Override
    public String toString() {
        // A new Gson instance with default settings is built on each call, and those defaults
        // leave out fields that are still null; an object with nothing set prints as {}.
        return new Gson().toJson(this);
    }
}
