/*
 * Maps one "Linee" XML element to four optional text fields with Simple XML, and toString
 * serializes the result to JSON with Gson for logging or debugging.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Linee")
public class Linee {
    /**
     * Because of required=false, a missing child element leaves its field null instead of failing
     * the parse. This holds for all four fields.
     */
    @Element(name = "descrizione", required = false)
    String descrizione;
    @Element(name = "linea", required = false)
    String linea;
    @Element(name = "qrCode", required = false)
    String qrCode;
    @Element(name = "tipo", required = false)
    String tipo;

    public String getDescrizione() {
        return descrizione;
    }

    public String getLinea() {
        return linea;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getTipo() {
        return tipo;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
