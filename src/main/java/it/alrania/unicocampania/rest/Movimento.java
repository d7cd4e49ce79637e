/*
 * Represents one tap or movement record read from JSON by Gson. @SerializedName maps each
 * PascalCase key such as "DataOraTap" to a camelCase field. The tap time arrives as a single
 * string, and getDataOraFormatted reshapes it for display through StringFormatter.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;
import app.util.StringFormatter;

public class Movimento {
    @Expose
    @SerializedName("TipoMovimento")
    private String tipoMovimento;

    @Expose
    @SerializedName("TipoTap")
    private String tipoTap;

    @Expose
    @SerializedName("DataOraTap")
    private String dataOraTap;

    @Expose
    @SerializedName("IdTerminale")
    private String idTerminale;

    @Expose
    @SerializedName("DescrizioneTerminale")
    private String descrizioneTerminale;

    public Movimento(String tipoMovimento, String tipoTap, String dataOraTap, String idTerminale, String descrizioneTerminale) {
        this.tipoMovimento = tipoMovimento;
        this.tipoTap = tipoTap;
        this.dataOraTap = dataOraTap;
        this.idTerminale = idTerminale;
        this.descrizioneTerminale = descrizioneTerminale;
    }

    public String getDataOraFormatted() {
        // Reads dataOraTap as year-month-day, dash, then hours:minutes:seconds, and rewrites it as
        // day/month/year followed by a space and the time. For example, "2020-01-31-08:05:00"
        // becomes "31/01/2020 08:05:00".
        return StringFormatter.convertDateFormat(dataOraTap, "yyyy-MM-dd-HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
    }

    public String getDataOraTap() {
        return dataOraTap;
    }

    public String getDescrizioneTerminale() {
        return descrizioneTerminale;
    }

    public String getIdTerminale() {
        return idTerminale;
    }

    public String getTipoMovimento() {
        return tipoMovimento;
    }

    public String getTipoTap() {
        return tipoTap;
    }

    public void setDataOraTap(String dataOraTap) {
        this.dataOraTap = dataOraTap;
    }

    public void setDescrizioneTerminale(String descrizioneTerminale) {
        this.descrizioneTerminale = descrizioneTerminale;
    }

    public void setIdTerminale(String idTerminale) {
        this.idTerminale = idTerminale;
    }

    public void setTipoMovimento(String tipoMovimento) {
        this.tipoMovimento = tipoMovimento;
    }

    public void setTipoTap(String tipoTap) {
        this.tipoTap = tipoTap;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
