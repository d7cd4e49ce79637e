/*
 * Describes a transport company as a parent row of an expandable list. The company id indexes two
 * parallel string-array resources, one for the name and one for the code, and also picks the
 * company's child Ambito list in the constructor. Logo and help resource ids are built from the
 * code by reflection, with fixed fallbacks. toString serialises the object to JSON with Gson.
 */
package it.alrania.unicocampania.item;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import expandable.ParentListItem;

import it.alrania.unicocampania.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.AppLog;

public class Azienda implements ParentListItem {
    public final String tag = Azienda.class.getSimpleName();

    /**
     * These ids double as indexes into lista_aziende and lista_aziende_cod. Any id outside those
     * arrays, including AZIENDA_SCONOSCIUTA, makes the get calls below throw.
     */
    public static final int AZIENDA_SCONOSCIUTA = -1;
    public static final int AZIENDA_ANM = 0;
    public static final int AZIENDA_EAV_BUS = 1;
    public static final int AZIENDA_EAV_FERRO = 2;
    public static final int AZIENDA_SITA_SUD = 3;

    private int id;
    private String nome, cod;
    private List<Ambito> ambitoList;

    public static String getNome(Context context, int id) {
        return Arrays.asList(context.getResources().getStringArray(R.array.lista_aziende)).get(id);
    }

    public static String getCod(Context context, int id) {
        return Arrays.asList(context.getResources().getStringArray(R.array.lista_aziende_cod)).get(id);
    }

    /**
     * Builds a drawable field name from cod and reads its static value from R.drawable by
     * reflection. For example, a cod of abc gives ic_logo_azienda_abc. Any lookup failure falls
     * back to ic_logo_azienda_mo, so the method never throws.
     */
    public int getResource() {
        String resName = "ic_logo_azienda_" + cod;
        AppLog.debug(tag, "resName:" + resName);
        int resId;

        try {
            Field idField = R.drawable.class.getField(resName);
            resId = idField.getInt(null);
        } catch (Exception e) {
            Log.e(tag, "Failure to get drawable id:" + resName, e);
            resId = R.drawable.ic_logo_azienda_mo;
        }

        return resId;
    }

    /**
     * Same reflection lookup as getResource, but on R.string with a help_ prefix. It falls back to
     * do_not_translate when no such field exists.
     */
    public int getHelpResource() {
        String resName = "help_" + cod;

        AppLog.debug(tag, "resName:" + resName);
        int resId;

        try {
            Field idField = R.string.class.getField(resName);
            resId = idField.getInt(null);
        } catch (Exception e) {
            Log.e(tag, "Failure to get string id:" + resName, e);
            resId = R.string.do_not_translate;
        }

        return resId;
    }

    public Azienda() {
    }

    /**
     * Name and code are read at the same index, so the two arrays must stay in the same order.
     */
    public Azienda(Context context, int id) {
        this.id = id;
        
        List<String> lista_aziende = Arrays.asList(context.getResources().getStringArray(R.array.lista_aziende));
        nome = lista_aziende.get(id);

        List<String> lista_aziende_cod = Arrays.asList(context.getResources().getStringArray(R.array.lista_aziende_cod));
        cod = lista_aziende_cod.get(id);

        // Each known company gets a fixed set of Ambito children; AZIENDA_EAV_BUS, for example,
        // gets four. Lists built with Arrays.asList have a fixed size. Any other id, including
        // AZIENDA_SCONOSCIUTA, gets an empty growable list.
        switch (id) {
            case AZIENDA_ANM:
                ambitoList = Arrays.asList(
                        new Ambito(context, id, Ambito.AMBITO_URBANO_NAPOLI)
                );
                break;

            case AZIENDA_EAV_BUS:
                ambitoList = Arrays.asList(
                        new Ambito(context, id, Ambito.AMBITO_ISCHIA),
                        new Ambito(context, id, Ambito.AMBITO_PROCIDA),
                        new Ambito(context, id, Ambito.AMBITO_VESUVIO),
                        new Ambito(context, id, Ambito.AMBITO_ALTRI_COMUNI)
                );
                break;

            case AZIENDA_EAV_FERRO:
                ambitoList = Arrays.asList(
                        new Ambito(context, id, Ambito.AMBITO_URBANO_NAPOLI)
                );
                break;

            case AZIENDA_SITA_SUD:
                ambitoList = Arrays.asList(
                        new Ambito(context, id, Ambito.AMBITO_EXTRA_URBANO)
                );
                break;

            default:
                ambitoList = new ArrayList<>();
                break;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<Ambito> getAmbitoList() {
        return ambitoList;
    }

    public void setAmbitoList(List<Ambito> ambitoList) {
        this.ambitoList = ambitoList;
    }

    /**
     * The expandable list shows the company's Ambito entries as its children.
     */
    @Override
    public List<?> getChildItemList() {
        return ambitoList;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    /**
     * Gson writes the instance fields, including tag and the nested ambitoList, as JSON.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
