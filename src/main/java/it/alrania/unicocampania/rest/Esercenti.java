/*
 * Models one point of sale or service on a map: the Google Maps clustering utility reads its
 * position through getPosition, and the remaining methods turn its raw string fields into display
 * text. The position is parsed from the latitudine and longitudine strings on first request and
 * then cached in mPosition. The type (getTipo) comes from the prefix of id and drives both the
 * marker icon and the localized type label. getApertura, getProdotti, getTitolo and
 * getChiusura(Context) build UI strings, and toString dumps every field as JSON through Gson.
 */
package it.alrania.unicocampania.rest;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import it.alrania.unicocampania.R;
import com.google.maps.android.clustering.ClusterItem;

public class Esercenti implements ClusterItem {
    private String id;
    private String ragione_sociale;
    private String attivita;
    private String telefono;
    private String indirizzo;
    private String quartiere;
    private String comune;
    private String apertura1;
    private String chiusura;
    private String apertura2;
    private String latitudine;
    private String longitudine;
    private String air;
    private String azie1;
    private String anm;
    private String cstp;
    private String azie2;
    private String ctp;
    private String eav;
    private String eavgo;
    private String tic;
    private String nome;
    private String provincia;
    /**
     * Stays null until the first getPosition call. Later calls to setLatitudine or setLongitudine
     * do not change an already cached value.
     */
    private LatLng mPosition;

    /**
     * These are instance fields, not static, so Gson serializes them in toString. Their values
     * match the id prefixes that getTipo checks, and getIcon compares against them with equals.
     */
    public final String TYPE_DISTRIBUTORI = "DIST";
    public final String TYPE_EMETTITRICI = "EMET";
    public final String TYPE_INFOPOINT = "INFO";
    public final String TYPE_ALTRO = "ALTRO";

    public String getAir() {
        return air;
    }

    public String getAnm() {
        return anm;
    }

    public String getApertura() {
        String orari="";
        // Both fields must be non-null, because equals is called on them. An empty value or
        // "0.00-0.00" is skipped. For example, "8.00-13.00" plus "0.00-0.00" gives "8.00-13.00 "
        // with a trailing space, and "" plus "15.00-19.00" gives "15.00-19.00".
        if(!apertura1.equals("") && !apertura1.equals("0.00-0.00")) orari=apertura1+" ";
        if(!apertura2.equals("") && !apertura2.equals("0.00-0.00")) orari+=apertura2;
        return orari;
    }

    public String getApertura1() {
        return apertura1;
    }

    public String getApertura2() {
        return apertura2;
    }

    public String getAttivita() {
        return attivita;
    }

    public String getAzie1() {
        return azie1;
    }

    public String getAzie2() {
        return azie2;
    }

    public String getChiusura() {
        return chiusura;
    }

    public String getComune() {
        return comune;
    }

    public String getCstp() {
        return cstp;
    }

    public String getCtp() {
        return ctp;
    }

    public String getEav() {
        return eav;
    }

    public String getEavgo() {
        return eavgo;
    }

    public int getIcon() {
        // EMET and DIST share the same marker drawable. INFO gets its own marker, and every other
        // type falls back to the generic one.
        if(getTipo().equals(TYPE_EMETTITRICI)) return R.drawable.v_overlay_marker_rivenditore;
        else if(getTipo().equals(TYPE_DISTRIBUTORI)) return R.drawable.v_overlay_marker_rivenditore;
        else if(getTipo().equals(TYPE_INFOPOINT)) return R.drawable.v_overlay_marker_infopoint;
        else return R.drawable.v_overlay_marker_generic;
    }

    public String getId() {
        return id;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public double getLat() {
        // Throws if latitudine is null or not numeric, and getPosition inherits that failure.
        // getLng behaves the same way for longitudine.
        return Double.parseDouble(latitudine);
    }

    public String getLatitudine() {
        return latitudine;
    }

    public double getLng() {
        return Double.parseDouble(longitudine);
    }

    public String getLongitudine() {
        return longitudine;
    }

    public String getNome() {
        return nome;
    }

    @Override
    public LatLng getPosition() {
        // Builds the LatLng once and stores it, so later cluster and render calls skip the
        // parsing.
        return mPosition != null ? mPosition : (mPosition = new LatLng(getLat(), getLng()));
    }

    public String getProdotti() {
        // Joins the eight non-empty fields from air to eavgo in a fixed order. tic is not
        // included. Each of the eight must be non-null.
        String prodotti="";
        if(!air.equals(""))prodotti+=" - "+air;
        if(!azie1.equals(""))prodotti+=" - "+azie1;
        if(!anm.equals(""))prodotti+=" - "+anm;
        if(!cstp.equals(""))prodotti+=" - "+cstp;
        if(!azie2.equals(""))prodotti+=" - "+azie2;
        if(!ctp.equals(""))prodotti+=" - "+ctp;
        if(!eav.equals(""))prodotti+=" - "+eav;
        if(!eavgo.equals(""))prodotti+=" - "+eavgo;
        // Strips the leading separator. For example, air "A" and anm "B" give " - A - B";
        // substring(2) yields " A - B", and trim gives "A - B".
        if(prodotti.equals(""))return  "";
        else return prodotti.substring(2).trim();
    }

    public String getProvincia() {
        return provincia;
    }

    public String getQuartiere() {
        return quartiere;
    }

    public String getRagione_sociale() {
        return ragione_sociale;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getTic() {
        return tic;
    }

    public String getTipo() {
        // A null or empty id counts as ALTRO. Otherwise only the first four characters matter, so
        // "EMET123" is EMETTITRICI and an unknown prefix falls back to ALTRO.
        if(id==null || id.equals("")) return TYPE_ALTRO;
        else if(id.startsWith("EMET")) return TYPE_EMETTITRICI;
        else if(id.startsWith("DIST")) return TYPE_DISTRIBUTORI;
        else if(id.startsWith("INFO")) return TYPE_INFOPOINT;
        else return TYPE_ALTRO;
    }

    public String getTipoLabel(Context context) {
        // Follows the same prefix order as getTipo but returns a string resource from the given
        // Context, so the two methods must change together.
        if(id==null || id.equals("")) return context.getString(R.string.tipo_altro);
        else if(id.startsWith("EMET")) return context.getString(R.string.tipo_emettitrici);
        else if(id.startsWith("DIST")) return context.getString(R.string.tipo_distributori);
        else if(id.startsWith("INFO")) return context.getString(R.string.tipo_infopoint);
        else return context.getString(R.string.tipo_altro);
    }

    public String getTitolo() {
        // Uses ragione_sociale unless it is empty, and otherwise falls back to attivita. The
        // result is uppercased with the default locale, and ragione_sociale must be non-null.
        if(!ragione_sociale.equals("")) return ragione_sociale.toUpperCase();
        else return attivita.toUpperCase();
    }

    public void setAir(String air) {
        this.air = air;
    }

    public void setAnm(String anm) {
        this.anm = anm;
    }

    public void setApertura1(String apertura1) {
        this.apertura1 = apertura1;
    }

    public void setApertura2(String apertura2) {
        this.apertura2 = apertura2;
    }

    public void setAttivita(String attivita) {
        this.attivita = attivita;
    }

    public void setAzie1(String azie1) {
        this.azie1 = azie1;
    }

    public void setAzie2(String azie2) {
        this.azie2 = azie2;
    }

    public void setChiusura(String chiusura) {
        this.chiusura = chiusura;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public void setCstp(String cstp) {
        this.cstp = cstp;
    }

    public void setCtp(String ctp) {
        this.ctp = ctp;
    }

    public void setEav(String eav) {
        this.eav = eav;
    }

    public void setEavgo(String eavgo) {
        this.eavgo = eavgo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public void setLatitudine(String latitudine) {
        this.latitudine = latitudine;
    }

    public void setLongitudine(String longitudine) {
        this.longitudine = longitudine;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setQuartiere(String quartiere) {
        this.quartiere = quartiere;
    }

    public void setRagione_sociale(String ragione_sociale) {
        this.ragione_sociale = ragione_sociale;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setTic(String tic) {
        this.tic = tic;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getChiusura(Context context) {
        // Only the first three letters of chiusura are checked, so "LUNEDI" and "LUN" both map to
        // the Monday resource. An unmatched value gives "", and chiusura must be non-null.
        if(chiusura.startsWith("DOM")) return context.getString(R.string.domenica);
        else if(chiusura.startsWith("LUN")) return context.getString(R.string.lunedi);
        else if(chiusura.startsWith("MAR")) return context.getString(R.string.martedi);
        else if(chiusura.startsWith("MER")) return context.getString(R.string.mercoledi);
        else if(chiusura.startsWith("GIO")) return context.getString(R.string.giovedi);
        else if(chiusura.startsWith("VEN")) return context.getString(R.string.venerdi);
        else if(chiusura.startsWith("SAB")) return context.getString(R.string.sabato);
        else return "";
    }
}
