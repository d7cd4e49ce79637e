/*
 * Binds ContractDataCUC2 records to row_contract_details rows. Each row shows the carrier, the
 * validity period, the spatial validity with its restricted cities, the fare offer, a status label
 * and an icon. Five lookup lists (cities, contract types, spatial validity types, carriers and
 * carrier offers) are read from stored preferences in the view holder constructor and assigned to
 * the adapter's fields, so they are set before any bind. The icon combines the numeric status code
 * with a check of the current time against the validity window. The label comes from a fixed map
 * from code to text.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC2;

import app.util.AppUtils;
import app.util.StringFormatter;
import app.util.StringUtils;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.ComuniVTV;
import it.alrania.unicocampania.rest.ContrattiVTV;
import it.alrania.unicocampania.rest.OffertaVettoreVTV;
import it.alrania.unicocampania.rest.Risposta_dati;
import it.alrania.unicocampania.rest.ValiditaSpazialeVTV;
import it.alrania.unicocampania.rest.VettoreVTV;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContractCuc2Adapter extends RecyclerView.Adapter<ContractCuc2Adapter.ContractDetailViewHolder> {

    private List<ContractDataCUC2> contracts;
    private List<ComuniVTV> comuni;
    private List<ContrattiVTV> contratti;
    private List<ValiditaSpazialeVTV> validitaSpaziali;
    private List<VettoreVTV> vettori;
    private List<OffertaVettoreVTV> offerte;

    /**
     * Anonymous HashMap subclass filled by an instance initializer. Its keys are the status codes
     * read from the contract and its values are the labels shown in the row. A code that is not a
     * key is shown as "Sconosciuto".
     */
    Map<Integer, String> statoLabels = new HashMap<Integer, String>() {{
        put(0, "Mai usato");
        put(1, "Usato 1 volta");
        put(2, "In scadenza");
        put(63, "Sospeso");
        put(127, "Invalidato");
        put(255, "Cancellabile");
    }};

    public ContractCuc2Adapter(List<ContractDataCUC2> contracts) {
        this.contracts = contracts;
    }

    @Override
    public void onBindViewHolder(final ContractDetailViewHolder holder, int position) {
        // The provider id is used twice: on its own to name the carrier, and together with the
        // tariff index to find the offer.
        ContractDataCUC2 contract = contracts.get(position);

        // Vettore
        holder.vettoreText.setText(
                VettoreVTV.getVettoreFromList(this.vettori, contract.getContractValidityProviderId()));

        // Validity
        holder.validityText.setText(
                StringUtils.toTitleCase(StringFormatter.formatDate(contract.getStartValidityDate()))
                                            + " - " +
                                    StringUtils.toTitleCase(StringFormatter.formatDate(contract.getEndValidityDate())));

        // Spatial validity and restriction cities
        int rcount = contract.getContractRestrictionList().size();
        // Element 0 of the restriction list is looked up as a spatial validity type. Each element
        // from index 1 on is a city code, converted to a string, resolved to a name and added on
        // its own line. For example, three entries give the validity label followed by two city
        // lines. An empty list leaves the text empty.
        String validita = "";

        if (rcount > 0) {
            validita += ValiditaSpazialeVTV.getValiditaSpazialeFromList(
                    this.validitaSpaziali, contract.getContractRestrictionList().get(0));
        }
        if (contract.getContractRestrictionList().size() > 1) {
            for (int i = 1; i < contract.getContractRestrictionList().size(); i++) {
                validita += "\n" + StringUtils.toTitleCase(
                        ComuniVTV.getComuneFromList(this.comuni,
                                contract.getContractRestrictionList().get(i).toString()));
            }
        }

        // Set value and allow multi-line display
        holder.restrictionsText.setSingleLine(false);
        // Single-line mode is turned off first so the newline separators put each city on its own
        // line.
        holder.restrictionsText.setText(validita);
        holder.restrictionsText.setVisibility(View.VISIBLE);

        // Offerta
        holder.offertaText.setText(
                OffertaVettoreVTV.getOffertaVettoreFromList(this.offerte,
                        contract.getContractValidityProviderId(), contract.getIndiceTariffa()));
        holder.offertaText.setVisibility(View.VISIBLE);

        // Stato
        if (contract.getStatoContract() == 63 ||
            contract.getStatoContract() == 127 ||
            contract.getStatoContract() == 255) {

            // Codes 63, 127 and 255, labelled "Sospeso", "Invalidato" and "Cancellabile" in
            // statoLabels, give the red cross whatever the dates are.
            holder.statusIcon.setImageResource(R.drawable.ic_cross_circle_red);
        }
        else {
            // Check if the contract is in validity window
            Date currentDate = new Date();
            // For any other code, the green check appears only when now is strictly after the
            // start and strictly before the end. At either exact bound, or outside the window, the
            // red cross is shown.
            if(currentDate.after(contract.getStartValidityDate()) &&
                    currentDate.before(contract.getEndValidityDate())) {
                holder.statusIcon.setImageResource(R.drawable.ic_check_circle_green);
            }
            else {
                holder.statusIcon.setImageResource(R.drawable.ic_cross_circle_red);
            }
        }

        // The label is chosen independently of the icon, so a row can show "Mai usato" next to a
        // red cross once its window has passed.
        if (statoLabels.containsKey(contract.getStatoContract())) {
            holder.statoText.setText(statoLabels.get(contract.getStatoContract()));
        } else {
            holder.statoText.setText("Sconosciuto");
        }
    }

    @Override
    public ContractDetailViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contract_details, parent, false);

        return new ContractDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contracts.size();
    }


    public class ContractDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView vettoreText;
        public TextView offertaText;
        public TextView validityText;
        public TextView restrictionsText;
        public TextView statoText;
        public ImageView statusIcon;

        public ContractDetailViewHolder(View itemView) {
            super(itemView);

            // The views are bound to ids with different names: the carrier goes in header_text,
            // the offer in contratto_text and the restrictions in city_text.
            vettoreText = itemView.findViewById(R.id.header_text);
            offertaText = itemView.findViewById(R.id.contratto_text);
            validityText = itemView.findViewById(R.id.validity_text);
            restrictionsText = itemView.findViewById(R.id.city_text);
            statoText = itemView.findViewById(R.id.stato_text);
            statusIcon = itemView.findViewById(R.id.status_icon);


            // All five lists are written to the enclosing adapter, so every row uses the lists
            // loaded by the most recently created holder.
            Context context = itemView.getContext();

            //recupero la lista offset di comuni
            Risposta_dati response1 =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_comuni_vtv),
                            Risposta_dati.class);
            comuni = response1.getComuni_vtv();

            //recupero la lista offset di tipi contratto
            Risposta_dati response2 =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_contratti_vtv),
                            Risposta_dati.class);
            contratti = response2.getContratti_vtv();

            //recupero la lista offset di tipi validita spaziale
            Risposta_dati response3 =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_validita_spaziali),
                            Risposta_dati.class);
            validitaSpaziali = response3.getValiditaSpaziali();

            //recupero la lista offset di vettori
            Risposta_dati response4 =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_vettori),
                            Risposta_dati.class);
            vettori = response4.getVettori();

            //recupero la lista offset di offerte vettori
            Risposta_dati response5 =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_offerte_vettori),
                            Risposta_dati.class);
            offerte = response5.getOfferteVettori();

        }

    }

}
