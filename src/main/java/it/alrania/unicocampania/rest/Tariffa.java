/*
 * Represents one fare already narrowed to a single price kind, and maps that fare to a drawable
 * id. getResource builds a drawable field name from id_biglietto, adding codice_tariffa for
 * integrated fares. It then reads that static int from R.drawable by reflection and returns the
 * default drawable when no such field exists.
 */
package it.alrania.unicocampania.rest;

import android.util.Log;

import com.google.gson.Gson;

import it.alrania.unicocampania.R;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.util.AppLog;

public class Tariffa {

    /**
     * These are the values for getResource's tipo argument; any other value returns the default
     * drawable directly.
     */
    public static final int TIPO_INTEGRATO = 1;
    public static final int TIPO_AZIENDALE = 2;

    public static final int PASSAGGIO_NAPOLI_SI = 1;
    public static final int PASSAGGIO_NAPOLI_NO = 2;

    private static HashMap<String, Integer> risorse;

    private String tag = Tariffa.class.getSimpleName();

    private String codice_tariffa,
            id_biglietto,
            nome,
            nome_tariffa,
            prezzo,
            testo;

    public Tariffa() {
    }

    /**
     * The argument order differs from the field order, with testo first and nome last, and
     * Tariffe's calls follow that order.
     */
    public Tariffa(String testo, String id_biglietto, String codice_tariffa, String nome_tariffa, String prezzo, String nome) {
        this.testo = testo;
        this.id_biglietto = id_biglietto;
        this.codice_tariffa = codice_tariffa;
        this.nome_tariffa = nome_tariffa;
        this.prezzo = prezzo;
        this.nome = nome;
    }

    public String getCodice_tariffa() {
        return codice_tariffa;
    }

    public String getId_biglietto() {
        return id_biglietto;
    }

    public String getNome() {
        return nome;
    }

    public String getNome_tariffa() {
        return nome_tariffa;
    }

    public String getPrezzo() {
        return prezzo;
    }

    // Looks up the drawable by name; falls back to the default resource when missing
    public int getResource(int tipo) {
        if (tipo == TIPO_AZIENDALE) {

            String resName = "aziendale_";

            // id_biglietto is parsed before the try, so it must be a decimal integer string. Ids
            // 7, 8, 9, 10, 13, 14 and 18 share aziendale_7, ids 17 and 19 share aziendale_17, and
            // any other id such as 5 gives aziendale_5.
            switch (Integer.parseInt(id_biglietto)) {

                case 7:
                case 8:
                case 9:
                case 10:
                case 14:
                case 13:
                case 18:
                    resName += "7";
                    break;
                case 17:
                case 19:
                    resName += "17";
                    break;
                default:
                    resName += id_biglietto;
                    break;
            }
            AppLog.verbose(tag, "resName:" + resName);


            try {
                // getField finds only public fields and getInt(null) reads the static value; a
                // missing name raises NoSuchFieldException, which is caught below.
                Field idField = R.drawable.class.getField(resName);
                return idField.getInt(null);
            } catch (Exception e) {
                Log.e(tag, "Failure to get drawable id:" + resName, e);
                return R.drawable.default_resource;
            }
        }
        else if (tipo == TIPO_INTEGRATO) {

            String resName = "";

            // Grouped ids map to integrato_7; otherwise the name joins codice_tariffa and the id,
            // so code 'ABC' with id '3' becomes 'ABC_3'.
            switch (Integer.parseInt(id_biglietto)) {

                case 7:
                case 8:
                case 9:
                case 10:
                case 14:
                case 13:
                case 18:
                    resName += "integrato_7";
                    break;
                default:
                    resName = codice_tariffa + "_" + id_biglietto;
                    break;
            }

            // Only this branch lowercases, so 'ABC_3' is looked up as 'abc_3', while the aziendale
            // name keeps its case.
            resName = resName.toLowerCase();
            AppLog.verbose(tag, "resName:" + resName);

            try {
                Field idField = R.drawable.class.getField(resName);
                return idField.getInt(null);
            } catch (Exception e) {
                Log.e(tag, "Failure to get drawable id:" + resName, e);
                return R.drawable.default_resource;
            }
        }
        else
            return R.drawable.default_resource;
    }

    public String getTesto() {
        return testo;
    }

    public void setCodice_tariffa(String codice_tariffa) {
        this.codice_tariffa = codice_tariffa;
    }

    public void setId_biglietto(String id_biglietto) {
        this.id_biglietto = id_biglietto;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNome_tariffa(String nome_tariffa) {
        this.nome_tariffa = nome_tariffa;
    }

    public void setPrezzo(String prezzo) {
        this.prezzo = prezzo;
    }

    public void setTesto(String testo) {
        this.testo = testo;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
