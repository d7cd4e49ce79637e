package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

public class Sppn {
    private String id_biglietto;
    private String id_tariffa_dett;
    private String nome;
    private String prezzo_aziendale;
    private String prezzo_integrato;
    private String testo_aziendale;
    private String testo_integrato;

    public String getId_biglietto() {
        return id_biglietto;
    }

    public String getId_tariffa_dett() {
        return id_tariffa_dett;
    }

    public String getNome() {
        return nome;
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

    public void setId_biglietto(String id_biglietto) {
        this.id_biglietto = id_biglietto;
    }

    public void setId_tariffa_dett(String id_tariffa_dett) {
        this.id_tariffa_dett = id_tariffa_dett;
    }

    public void setNome(String nome) {
        this.nome = nome;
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
        return new Gson().toJson(this);
    }
}
