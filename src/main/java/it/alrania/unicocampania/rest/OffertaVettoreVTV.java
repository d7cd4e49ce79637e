/*
 * Maps an offer entry from JSON, made of a description and string ids for carrier and tariff. The
 * static lookup takes the byte ids and resolves the matching description from a list of entries.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.util.List;

public class OffertaVettoreVTV {
    @Expose
    @SerializedName("descrizione_offerta")
    private String descrizione_offerta;

    @Expose
    @SerializedName("id_tariffa")
    private String id_tariffa;

    @Expose
    @SerializedName("id_vettore")
    private String id_vettore;

    /**
     * A linear scan that returns the description of the first entry whose ids match. Each byte is
     * compared as its signed decimal text, so 3 and 12 match "3" and "12" but not "03", and
     * (byte)200 is compared as "-56". The method returns "" when no entry matches.
     */
    public static String getOffertaVettoreFromList(List<OffertaVettoreVTV> offerte, byte idVettore, byte idTariffa) {
        for (OffertaVettoreVTV offertaVettoreVTV : offerte) {
            if (offertaVettoreVTV.getId_vettore().equals(idVettore + "") && offertaVettoreVTV.getId_tariffa().equals(idTariffa + "")) {
                return offertaVettoreVTV.getDescrizione_offerta();
            }
        }

        return "";
    }

    public String getDescrizione_offerta() {
        return descrizione_offerta;
    }

    public String getId_tariffa() {
        return id_tariffa;
    }

    public String getId_vettore() {
        return id_vettore;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
