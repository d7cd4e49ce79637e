/*
 * Holds one ValiditaSpaziale entry (codice, offer description and id) read through Gson. It also
 * resolves a numeric codice to its offer description by searching a list of entries.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ValiditaSpazialeVTV {

    @SerializedName("codice")
    @Expose
    private String codice;

    @SerializedName("descrizione_offerta")
    @Expose
    private String descrizione_offerta;

    @SerializedName("id")
    @Expose
    private String id;

    public ValiditaSpazialeVTV() {
    }

    public String getCodice() {
        return codice;
    }

    public String getDescrizioneOfferta() {
        return descrizione_offerta;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
    /**
     * Compares each codice string with the Integer's decimal text, so a stored "07" would not
     * match 7; returns the first match's description, or "" when nothing matches or the list is
     * empty.
     */
    public static String getValiditaSpazialeFromList(List<ValiditaSpazialeVTV> list, Integer codice_validita_spaziale) {

        for (ValiditaSpazialeVTV vs : list) {
            if (vs.getCodice().equals(codice_validita_spaziale.toString())) {
                return vs.getDescrizioneOfferta();
            }
        }

        return "";
    }
}
