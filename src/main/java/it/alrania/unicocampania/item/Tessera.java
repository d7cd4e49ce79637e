/*
 * Holds a Serializable card identified by seriale with its list of Contratti. Constructors given
 * no serial take it from the first contract, leaving it null for an empty input. Array
 * constructors copy into a new ArrayList, while list constructors keep the caller's list, so later
 * changes to that list show through. toString returns the object as Gson JSON.
 */
package it.alrania.unicocampania.item;

import com.google.gson.Gson;

import it.alrania.unicocampania.rest.Contratti;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tessera implements Serializable {
    protected String seriale;
    protected List<Contratti> contrattiList;

    /**
     * Leaves both fields null.
     */
    public Tessera(){

    }

    public Tessera(Contratti[] contratti){
        contrattiList = new ArrayList<Contratti>(Arrays.asList(contratti));
        if(contrattiList.size()>0)
        this.seriale = contrattiList.get(0).getSeriale();
    }

    public Tessera(List<Contratti> contrattiList){
        this.contrattiList = contrattiList;
        if(contrattiList.size()>0)
            this.seriale = contrattiList.get(0).getSeriale();
    }

    public Tessera(String seriale,Contratti[] contratti){
        this.seriale = seriale;
        contrattiList = new ArrayList<Contratti>(Arrays.asList(contratti));
    }

    public Tessera(String seriale, List<Contratti> contrattiList){
        this.seriale = seriale;
        this.contrattiList = contrattiList;
    }

    public List<Contratti> getContrattiList() {
        return contrattiList;
    }

    public String getSeriale() {
        return seriale;
    }

    @Override
    public String toString()
    {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
