/*
 * Root of an "ArrayOfLinee" XML document. Its repeated Linee children sit directly under the root
 * (inline, with no wrapper element) and are collected into linee, which may be null when none are
 * present.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfLinee")
public class LineeResponse{
    @ElementList(inline = true, name = "Linee", required = false)
    List<Linee> linee;

    public List<Linee> getLinee() {
        return linee;
    }

    public void setLinee(List<Linee> linee) {
        this.linee = linee;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
