/*
 * Root of an "ArrayOfPaline" XML document. The Paline children sit inline without a wrapper and
 * are gathered into paline, which may stay null if none appear.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfPaline")
public class PalineResponse {
    @ElementList(inline = true, name = "Paline", required = false)
    List<Paline> paline;

    public List<Paline> getPaline() {
        return paline;
    }

    public void setPaline(List<Paline> paline) {
        this.paline = paline;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
