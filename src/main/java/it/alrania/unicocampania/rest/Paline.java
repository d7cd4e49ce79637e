/*
 * Maps one "Paline" XML element with Simple XML into its id, linee, nome and stato text fields.
 * All four are optional, and toString prints them as JSON through Gson.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Paline")
public class Paline {
    @Element(name = "id", required = false)
    String id;
    /**
     * linee is a single text element, not a list, so any grouping of several values stays inside
     * that one string.
     */
    @Element(name = "linee", required = false)
    String linee;
    @Element(name = "nome", required = false)
    String nome;
    @Element(name = "stato", required = false)
    String stato;

    public String getId() {
        return id;
    }

    public String getLinee() {
        return linee;
    }

    public String getNome() {
        return nome;
    }

    public String getStato() {
        return stato;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinee(String linee) {
        this.linee = linee;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
