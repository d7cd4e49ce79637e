/*
 * Holds a contract id and description read from JSON under Id_Contratto and Descrizione, with
 * static helpers that look up a description by id in a list of contracts.
 */
package it.alrania.unicocampania.rest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ContrattiVTV {

    @SerializedName("Id_Contratto")
    @Expose
    private String id;
    @SerializedName("Descrizione")
    @Expose
    private String descrizione;

    public ContrattiVTV(){

    }

    public ContrattiVTV(String id, String descrizione) {
        this.id = id;
        this.descrizione = descrizione;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public String getId() {
        return id;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setId(String id) {
        this.id = id;
    }
    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }

    public static String getContrattoFromList(java.util.List<ContrattiVTV> list, String id){
        // A non-null id holding any non-digit character is returned unchanged, as if it were
        // already a description; only numeric or null ids reach the scan, e.g. "7" yields the
        // description of the entry whose id is "7".
        if (id != null && !TextUtils.isDigitsOnly(id))
            return id;
        for(ContrattiVTV c:list){
            if (c.getId().equals(id))
                return c.getDescrizione();
        }
        // Unlike the ComuniVTV lookup, a miss returns an empty string rather than the id.
        return "";
    }
    public static String getContrattoFromList(List<ContrattiVTV> list, Integer object) {
        // Matches the Integer's decimal text and also returns an empty string on a miss.
        for(ContrattiVTV c:list){
            if (c.getId().equals(object.toString()))
                return c.getDescrizione();
        }
        return "";
    }
}
