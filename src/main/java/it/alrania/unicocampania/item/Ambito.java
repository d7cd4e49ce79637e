/*
 * Pairs an ambito id with an idAzienda and a display name looked up from the R.array.lista_ambiti
 * resource. The constants 0 to 10 are used directly as indexes into that array, so its order must
 * match them. toString serializes the object to JSON with Gson.
 */
package it.alrania.unicocampania.item;

import android.content.Context;

import com.google.gson.Gson;

import it.alrania.unicocampania.R;

import java.util.Arrays;
import java.util.List;

public class Ambito {

    /**
     * -1 is not a valid list index, so passing it to getNome, getTag or the constructor throws
     * IndexOutOfBoundsException.
     */
    public static final int AMBITO_SCONOSCIUTO = -1;
    public static final int AMBITO_EXTRA_URBANO = 0;
    public static final int AMBITO_URBANO_AVELLINO = 1;
    public static final int AMBITO_URBANO_BENEVENTO = 2;
    public static final int AMBITO_URBANO_CASERTA = 3;
    public static final int AMBITO_URBANO_NAPOLI = 4;
    public static final int AMBITO_URBANO_SALERNO = 5;
    public static final int AMBITO_ISCHIA = 6;
    public static final int AMBITO_PROCIDA = 7;
    public static final int AMBITO_VESUVIO = 8;
    public static final int AMBITO_SORRENTO = 9;
    public static final int AMBITO_ALTRI_COMUNI = 10;

    private int idAzienda, idAmbito;
    private String nome;

    /**
     * Reads the string array again on every call. The id must lie between 0 and the array length
     * minus one.
     */
    public static String getNome(Context context, int id) {
        return Arrays.asList(context.getResources().getStringArray(R.array.lista_ambiti)).get(id);
    }

    /**
     * Seven ids return fixed short tags. The remaining urban ids (Avellino, Benevento, Caserta,
     * Salerno) fall through to their display name, so id 1 returns element 1 of lista_ambiti.
     */
    public static String getTag(Context context, int id) {
        switch (id) {
            case AMBITO_EXTRA_URBANO:
                return "od";
            case AMBITO_URBANO_NAPOLI:
                return "una";
            case AMBITO_ISCHIA:
                return "iis";
            case AMBITO_PROCIDA:
                return "ipr";
            case AMBITO_VESUVIO:
                return "ves";
            case AMBITO_SORRENTO:
                return "sor";
            case AMBITO_ALTRI_COMUNI:
                return "ac";
        }
        return Arrays.asList(context.getResources().getStringArray(R.array.lista_ambiti)).get(id);
    }

    /**
     * Leaves both ids at 0 and nome null until the setters fill them.
     */
    public Ambito() {}

    public Ambito(Context context, int idAzienda, int idAmbito) {
        this.idAzienda = idAzienda;
        this.idAmbito = idAmbito;
        
        List<String> lista_ambiti = Arrays.asList(context.getResources().getStringArray(R.array.lista_ambiti));
        // The name is resolved only here, so a later setIdAmbito leaves nome pointing at the old
        // area.
        nome = lista_ambiti.get(idAmbito);
    }

    public int getIdAzienda() {
        return idAzienda;
    }

    public void setIdAzienda(int idAzienda) {
        this.idAzienda = idAzienda;
    }

    public int getIdAmbito() {
        return idAmbito;
    }

    public void setIdAmbito(int idAmbito) {
        this.idAmbito = idAmbito;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    @Override
    public String toString() {
        // Gson skips static fields by default, so the output holds only idAzienda, idAmbito and
        // nome.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
