/*
 * Carries one fare entry as strings: a company price and text, an integrated price and text, a
 * tariff code and name, and a ticket id and name. Tariffe reads it through the getters and splits
 * it into one Tariffa per price kind that is not '0.00'.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

public class VoceTariffa {
    private String codice_tariffa,
            id_biglietto,
            nome,
            nome_tariffa,
            prezzo_aziendale,
            prezzo_integrato,
            testo_aziendale,
            testo_integrato;

    /**
     * Gson uses this constructor and then fills the private fields by name, so any JSON key
     * missing from the response leaves its field null.
     */
    public VoceTariffa() {
    }

    public String getCodice_tariffa() {
        return codice_tariffa;
    }

    public String getId_biglietto() {
        return id_biglietto;
    }

    public String getNome() {
        return nome;
    }

    public String getNome_tariffa() {
        return nome_tariffa;
    }

    public String getPrezzo_aziendale() {
        return prezzo_aziendale;
    }

    public String getPrezzo_integrato() {
        return prezzo_integrato;
    }

    public String getTesto_aziendale() {
        return testo_aziendale;
    }

    public String getTesto_integrato() {
        return testo_integrato;
    }

    public void setCodice_tariffa(String codice_tariffa) {
        this.codice_tariffa = codice_tariffa;
    }

    public void setId_biglietto(String id_biglietto) {
        this.id_biglietto = id_biglietto;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNome_tariffa(String nome_tariffa) {
        this.nome_tariffa = nome_tariffa;
    }

    public void setPrezzo_aziendale(String prezzo_aziendale) {
        this.prezzo_aziendale = prezzo_aziendale;
    }

    public void setPrezzo_integrato(String prezzo_integrato) {
        this.prezzo_integrato = prezzo_integrato;
    }

    public void setTesto_aziendale(String testo_aziendale) {
        this.testo_aziendale = testo_aziendale;
    }

    public void setTesto_integrato(String testo_integrato) {
        this.testo_integrato = testo_integrato;
    }

    @Override
    public String toString() {
        // Serialises with a fresh Gson on each call, so the JSON keys are the field names above.
        return new Gson().toJson(this);
    }
}
