package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.util.List;

public class VettoreVTV {
    @Expose
    @SerializedName("id_vettore")
    private String id_vettore;

    @Expose
    @SerializedName("descrizione")
    private String descrizione;

    public static String getVettoreFromList(List<VettoreVTV> vettori, byte idVettore) {
        for (VettoreVTV vettoreVTV : vettori) {
            if (vettoreVTV.getId_vettore().equals(idVettore + "")) {
                return vettoreVTV.getDescrizione();
            }
        }

        return "";
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getId_vettore() {
        return id_vettore;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
