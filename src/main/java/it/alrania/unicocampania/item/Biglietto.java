/*
 * Represents one ticket type within an Ambito as a parent row of an expandable list, whose single
 * child is a Ticket. The constructor takes the name from lista_biglietti by ticket id. It then
 * fills the Ticket with a price, a validity in minutes and an SMS text, each computed by a private
 * switch on the ambito's company id, its zone id and the ticket id. Some prices are fixed strings,
 * some come from a Risposta_dati cached in preferences, and the rest are the na resource.
 */
package it.alrania.unicocampania.item;

import android.content.Context;

import com.google.gson.Gson;

import expandable.ParentListItem;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Risposta_dati;

import java.util.Arrays;
import java.util.List;

import app.util.AppUtils;

public class Biglietto implements ParentListItem {
    private final String tag = Biglietto.class.getSimpleName();

    /**
     * These ids are also indexes into lista_biglietti. Ids 17 and 19 are treated the same in every
     * switch below, as a single-ride ticket.
     */
    public static final int ID_BIGLIETTO_ORARIO = 1;
    public static final int ID_BIGLIETTO_GIORNALIERO = 2;
    public static final int ID_BIGLIETTO_CORSA_SEMPLICE = 17;
    public static final int ID_BIGLIETTO_CORSA_SEMPLICE_2 = 19;

    private boolean expanded = false;
    private int resId, idBiglietto;
    private String nome;
    private Ambito ambito;
    private List<Ticket> ticketList;

    public static String getNome(Context context, int id) {
        return Arrays.asList(context.getResources().getStringArray(R.array.lista_biglietti)).get(id);
    }

    /**
     * For example, an AZIENDA_EAV_BUS ticket gives 0 for id 17 or 19, 100 for id 1, and 20 for id
     * 2. An unknown company gives 0. This reads ambito, so it must be set first.
     */
    private int getMinutiValidita() {
        switch (ambito.getIdAzienda()) {
            case Azienda.AZIENDA_ANM:
                return 10;

            case Azienda.AZIENDA_EAV_BUS:
                if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                    return 0;
                else
                if (idBiglietto == ID_BIGLIETTO_ORARIO)
                    return 100;
            // Any AZIENDA_EAV_BUS ticket id other than 17, 19 and 1 reaches this return.
            return 20;

            case Azienda.AZIENDA_EAV_FERRO:
                return 20;

            case Azienda.AZIENDA_SITA_SUD:
                return 15;

            default:
                return 0;
        }
    }

    /**
     * For AZIENDA_EAV_BUS, a zone and a type suffix are appended to the base text. For example,
     * AMBITO_ISCHIA with id 1 gives "EAV-BUS ISCHIA OR". A zone not listed here, or a ticket id
     * other than 17, 19 or 1, leaves the bare base text. An unknown company falls through to "".
     */
    private String getSmsText() {
        switch (ambito.getIdAzienda()) {
            case Azienda.AZIENDA_ANM:
                return "ANM";

            case Azienda.AZIENDA_EAV_BUS:
                String text = "EAV-BUS";

                if ( ambito.getIdAmbito() == Ambito.AMBITO_PROCIDA) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                        text += " PROCIDA CS";
                    else if (idBiglietto == ID_BIGLIETTO_ORARIO)
                        text += " PROCIDA OR";
                } else if ( ambito.getIdAmbito() == Ambito.AMBITO_ISCHIA ) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                        text += " ISCHIA CS";
                    else if (idBiglietto == ID_BIGLIETTO_ORARIO)
                        text += " ISCHIA OR";
                } else if (ambito.getIdAmbito() == Ambito.AMBITO_VESUVIO ) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                        text += " VESUVIO CS";
                    else if (idBiglietto == ID_BIGLIETTO_ORARIO)
                        text += " VESUVIO OR";
                } else if (ambito.getIdAmbito() == Ambito.AMBITO_SORRENTO ) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                        text += " SORRENTO CS";
                    else if (idBiglietto == ID_BIGLIETTO_ORARIO)
                        text += " SORRENTO OR";
                }
                return text;

            case Azienda.AZIENDA_EAV_FERRO:
                return "EAV";

            case Azienda.AZIENDA_SITA_SUD:
                return "SITASUD";
        }
        return "";
    }

    /**
     * Returns the price as display text, not as a number. Combinations not matched below fall to
     * na; for example, AZIENDA_EAV_BUS with AMBITO_VESUVIO and id 1 matches no inner branch and
     * reaches the na return.
     */
    private String getPrezzo(Context context) {
        switch (ambito.getIdAzienda()) {
            case Azienda.AZIENDA_ANM:
                return "1.30";

            case Azienda.AZIENDA_EAV_BUS:
                if ( ambito.getIdAmbito() == Ambito.AMBITO_PROCIDA || ambito.getIdAmbito() == Ambito.AMBITO_ISCHIA ) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                        return "1.70";
                    else if (idBiglietto == ID_BIGLIETTO_ORARIO)
                        return "2.10";
                } else if (ambito.getIdAmbito() == Ambito.AMBITO_VESUVIO) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2)
                        return "2.40";
                } else if (ambito.getIdAmbito() == Ambito.AMBITO_SORRENTO
                        || ambito.getIdAmbito() == Ambito.AMBITO_ALTRI_COMUNI) {
                    if (idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE || idBiglietto == ID_BIGLIETTO_CORSA_SEMPLICE_2) {
                        // The price comes from a Risposta_dati stored in preferences under a key
                        // taken from a string resource. When nothing is stored the lookup yields
                        // null, and na is shown instead.
                        Risposta_dati costo = AppUtils.getObjectPreference(
                                context,
                                context.getString(R.string.r_costo_ambito_altri_comuni_corsa_semplice),
                                Risposta_dati.class
                        );
                        return costo == null ? context.getString(R.string.na) : costo.getPriceOrNA(context);
                    }
                }
                return context.getString(R.string.na);

            // AZIENDA_SITA_SUD uses one stored price for every zone and ticket id.
            case Azienda.AZIENDA_SITA_SUD:
                Risposta_dati costo = AppUtils.getObjectPreference(
                        context,
                        context.getString(R.string.r_costo_sita_sud_extra_urbano),
                        Risposta_dati.class
                );
                return costo == null ? context.getString(R.string.na) : costo.getPriceOrNA(context); // N.D. until the od rows are fetched

            case Azienda.AZIENDA_EAV_FERRO:
                return context.getString(R.string.na);
        }
        return context.getString(R.string.na);
    }

    public Biglietto() {}

    /**
     * idBiglietto and ambito are assigned before the Ticket is built, because getPrezzo,
     * getMinutiValidita and getSmsText all read them. ambito must be non-null. The ticket list is
     * fixed-size and holds exactly one Ticket.
     */
    public Biglietto(Context context, Ambito ambito, int idBiglietto) {
        List<String> lista_biglietti = Arrays.asList(context.getResources().getStringArray(R.array.lista_biglietti));

        this.idBiglietto = idBiglietto;
        this.ambito = ambito;

        nome = lista_biglietti.get(idBiglietto);

        ticketList = Arrays.asList(
                new Ticket(
                        idBiglietto,
                        Azienda.getCod(context, ambito.getIdAzienda()),
                        nome,
                        Ambito.getTag(context, ambito.getIdAmbito()),
                        getPrezzo(context),
                        getMinutiValidita(),
                        getSmsText()
                )
        );
    }

    /**
     * The constructor never sets resId, so it stays 0 until setResId is called.
     */
    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public List<Ticket> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<Ticket> ticketList) {
        this.ticketList = ticketList;
    }

    @Override
    public List<?> getChildItemList() {
        return ticketList;
    }

    public int getIdBiglietto() {
        return idBiglietto;
    }

    public void setIdBiglietto(int idBiglietto) {
        this.idBiglietto = idBiglietto;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return expanded;
    }

    /**
     * Returns this so the call can be chained, as in new Biglietto(context, ambito,
     * 1).setExpanded(true). expanded defaults to false, so rows start collapsed.
     */
    public Biglietto setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public Ambito getAmbito() {
        return ambito;
    }

    public void setAmbito(Ambito ambito) {
        this.ambito = ambito;
    }

    /**
     * Gson output includes the private tag field, the nested ambito and the ticket list.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
