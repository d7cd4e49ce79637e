package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import annotation.RuleEntry;

import java.util.List;

public class ValiditaSpazialeVTV {

    @SerializedName("codice")
    @RuleEntry
    private String codice;

    @SerializedName("descrizione_offerta")
    @RuleEntry
    private String descrizione_offerta;

    @SerializedName("id")
    @RuleEntry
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
    public static String getValiditaSpazialeFromList(List<ValiditaSpazialeVTV> list, Integer codice_validita_spaziale) {

        for (ValiditaSpazialeVTV vs : list) {
            if (vs.getCodice().equals(codice_validita_spaziale.toString())) {
                return vs.getDescrizioneOfferta();
            }
        }

        return "";
    }
}
