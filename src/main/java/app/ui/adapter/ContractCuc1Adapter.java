/*
 * Binds a list of ContractDataCUC1 records to row_contract rows in a RecyclerView, one row per
 * record. Each row shows the contract type, the validity period, the origin and destination cities
 * and a status icon. The lookup lists for city names and contract-type names are read from stored
 * preferences in the view holder constructor and written into the adapter's own fields. They are
 * therefore filled when RecyclerView creates a holder, which it does before binding that holder.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.contract.StatoContract;

import app.util.AppUtils;
import app.util.StringUtils;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.ComuniVTV;
import it.alrania.unicocampania.rest.ContrattiVTV;
import it.alrania.unicocampania.rest.Risposta_dati;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ContractCuc1Adapter extends RecyclerView.Adapter<ContractCuc1Adapter.ContractViewHolder> {

    private List<ContractDataCUC1> contracts;
    /**
     * Lookup lists that turn city and contract-type codes into names; they stay null until the
     * first ContractViewHolder is constructed.
     */
    private List<ComuniVTV> comuni;
    private List<ContrattiVTV> contratti;


    public ContractCuc1Adapter(List<ContractDataCUC1> contracts) {
        this.contracts = contracts;
    }

    /**
     * Returns "start - end" for the validity window, with both ends formatted as day, abbreviated
     * month name and four-digit year in the device's default locale. If either format call throws,
     * the plain concatenation built first is returned instead, so the row still shows something.
     */
    public String formatValidity(ContractDataCUC1 contract) {
        String validity = contract.getStartValidityDate() + " - " + contract.getEndValidityDate();
        try {
            DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
            validity = formatter.format(contract.getStartValidityDate()) + " - "
                    + formatter.format(contract.getEndValidityDate());
        } catch (Exception e) {
            // do nothing
        }
        return validity;
    }

    @Override
    public void onBindViewHolder(final ContractViewHolder holder, int position) {
        // An origin city code above zero marks a contract with city data. Only for such contracts
        // is the tariff index appended to the type name after a space.
        ContractDataCUC1 contract = contracts.get(position);

        // Tipo di contratto (+ indice solo con città)
        String indice = contract.getOriginCity() > 0 ? " " + contract.getIndiceTariffa() : "";
        holder.contrattoText.setText(ContrattiVTV.getContrattoFromList(
                this.contratti, contract.getTipoContract()) + indice);

        // Validity
        holder.validityText.setText(StringUtils.toTitleCase(formatValidity(contract)));

        // Start - End city
        // (Show only if the contract has city data)
        if (contract.getOriginCity() > 0) {
            // Both endpoints are resolved through the same city list and joined before
            // title-casing, giving one line of the form "Origin - Destination".
            holder.cityText.setText(StringUtils.toTitleCase(
                    ComuniVTV.getComuneFromList(this.comuni, contract.getOriginCity())
                            + " - " +
                            ComuniVTV.getComuneFromList(this.comuni, contract.getDestinationCity())
            ));
            holder.cityText.setVisibility(View.VISIBLE);
        }
        else {
            // Both branches set visibility because rows are recycled, and a reused row may still
            // carry the other state from a previous contract.
            holder.cityText.setVisibility(View.GONE); // Hide the field
        }

        // Stato
        holder.statoText.setText(contract.getStatoContract() == null ? "" : StringUtils.toTitleCase(
                contract.getStatoContract().toString()));

        // The icon is reset to visible first so a row that hid it before shows it again. A null
        // status hides the icon, the active-valid status shows the green check, and any other
        // status shows the red cross.
        holder.statusIcon.setVisibility(View.VISIBLE);
        if (contract.getStatoContract() == null) {
            holder.statusIcon.setVisibility(View.GONE);
        }
        else if (contract.getStatoContract() == StatoContract.VALID_ACTIVE) {
            holder.statusIcon.setImageResource(R.drawable.ic_check_circle_green);
        }
        else {
            //comunque diverso da null quindi contratto invalido
            holder.statusIcon.setImageResource(R.drawable.ic_cross_circle_red);
        }
    }

    @Override
    public ContractViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contract, parent, false);

        return new ContractViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contracts.size();
    }


    public class ContractViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;
        public TextView contrattoText;
        public TextView validityText;
        public TextView cityText;
        public TextView statoText;
        public ImageView statusIcon;

        public ContractViewHolder(View itemView) {
            super(itemView);

            headerText = itemView.findViewById(R.id.header_text);
            contrattoText = itemView.findViewById(R.id.contratto_text);
            validityText = itemView.findViewById(R.id.validity_text);
            cityText = itemView.findViewById(R.id.city_text);
            statoText = itemView.findViewById(R.id.stato_text);
            statusIcon = itemView.findViewById(R.id.status_icon);


            // The lists are assigned to the enclosing adapter, not to the holder, so all rows
            // share whichever lists the most recently created holder loaded.
            Context context = itemView.getContext();

            //recupero la lista offset di comuni
            Risposta_dati response =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_comuni_vtv),
                            Risposta_dati.class);
            comuni = response.getComuni_vtv();

            //recupero la lista offset di tipi contratto
            Risposta_dati response2 =
                    AppUtils.getObjectPreference(context,
                            context.getString(R.string.pref_contratti_vtv),
                            Risposta_dati.class);
            contratti = response2.getContratti_vtv();
        }

    }

}
