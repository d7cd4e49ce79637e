/*
 * Holds the two arrays of VoceTariffa entries, ppn and sppn, as received. From either array it
 * derives a list of single-price Tariffa objects for company or for integrated pricing. Each
 * derived list keeps input order and drops entries priced exactly '0.00'.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Tariffe {

    private VoceTariffa[]
            ppn,
            sppn;

    public Tariffe() {
    }

    public VoceTariffa[] getPpn() {
        return ppn;
    }

    public List<Tariffa> getPpnAziendale() {
        List<Tariffa> ret = new ArrayList<>();

        // ppn must be set and each entry's prezzo_aziendale must be non-null, or the loop throws.
        // The match is on the exact string, so '0.00' is skipped while '0' or '1.50' is kept.
        for (VoceTariffa t : ppn) {
            if (!t.getPrezzo_aziendale().equals("0.00"))
                ret.add(new Tariffa(t.getTesto_aziendale(), t.getId_biglietto(), t.getCodice_tariffa(), t.getNome_tariffa(), t.getPrezzo_aziendale(), t.getNome()));
        }

        return ret;
    }

    public List<Tariffa> getPpnIntegrato() {
        List<Tariffa> ret = new ArrayList<>();

        // The same filter runs on prezzo_integrato, and the integrated text and price are copied
        // into each Tariffa.
        for (VoceTariffa t : ppn) {
            if (!t.getPrezzo_integrato().equals("0.00"))
                ret.add(new Tariffa(t.getTesto_integrato(), t.getId_biglietto(), t.getCodice_tariffa(), t.getNome_tariffa(), t.getPrezzo_integrato(), t.getNome()));
        }

        return ret;
    }

    public VoceTariffa[] getSppn() {
        return sppn;
    }

    public List<Tariffa> getSppnAziendale() {
        List<Tariffa> ret = new ArrayList<>();

        // The sppn variants repeat the ppn logic on the sppn array, with the same non-null
        // requirement.
        for (VoceTariffa t : sppn) {
            if (!t.getPrezzo_aziendale().equals("0.00"))
                ret.add(new Tariffa(t.getTesto_aziendale(), t.getId_biglietto(), t.getCodice_tariffa(), t.getNome_tariffa(), t.getPrezzo_aziendale(), t.getNome()));
        }

        return ret;
    }
    public List<Tariffa> getSppnIntegrato() {
        List<Tariffa> ret = new ArrayList<>();

        for (VoceTariffa t : sppn) {
            if (!t.getPrezzo_integrato().equals("0.00"))
                ret.add(new Tariffa(t.getTesto_integrato(), t.getId_biglietto(), t.getCodice_tariffa(), t.getNome_tariffa(), t.getPrezzo_integrato(), t.getNome()));
        }

        return ret;
    }

    public void setPpn(VoceTariffa[] ppn) {
        this.ppn = ppn;
    }

    public void setSppn(VoceTariffa[] sppn) {
        this.sppn = sppn;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
