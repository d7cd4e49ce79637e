/*
 * Shows a list of ValidationDataCUC2 records in a RecyclerView, one row_validation_cuc2 row per
 * record. Each row lists the event code, event location id and type, event provider id, contract
 * index, card validity and validation date. onBindViewHolder reads these from the record at the
 * row's position and writes them into views that ValidationDetailViewHolder caches once per row.
 * The row count is the size of the validations list.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC2;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC2;

import it.alrania.unicocampania.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValidationCuc2Adapter extends RecyclerView.Adapter<ValidationCuc2Adapter.ValidationDetailViewHolder> {

    private List<ContractDataCUC2> contracts;
    private List<ValidationDataCUC2> validations;


    public ValidationCuc2Adapter(List<ValidationDataCUC2> validations, List<ContractDataCUC2> contracts) {
        this.validations = validations;
        this.contracts = contracts;
    }

    /**
     * Formats the date as day, abbreviated month, four-digit year and 24-hour time, with month
     * names in the default locale. Date.toString is computed before the try block, so its text is
     * returned if formatting throws.
     */
    public String formatDate(Date date) {
        String output = date.toString();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
            output = sdf.format(date);
        } catch (Exception e) {
            // fall back to the default date text
        }
        return output;
    }

    @Override
    public void onBindViewHolder(final ValidationDetailViewHolder holder, int position) {
        // The empty-string concatenations below turn each value into text, so that setText never
        // receives a bare int that TextView would look up as a string resource id.
        ValidationDataCUC2 validation = validations.get(position);

        // Event Code
        holder.eventCodeText.setText("" + validation.getEventCode());

        // Event Location id
        holder.eventLocationIdText.setText("" + validation.getEventLocationId());

        // Event Location type
        holder.eventLocationTypeText.setText("" + validation.getEventLocationType());

        // Event Provider id
        holder.eventProviderIdText.setText("" + validation.getEventProviderId());

        // Indice
        holder.indiceText.setText("" + validation.getIndiceContractValidato());

        // Valida
        holder.validitaText.setText("" + validation.getValiditaCarta());

        // Data
        holder.dataText.setText(formatDate(validation.getDataConvalidaContract()));
    }

    @Override
    public ValidationDetailViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_validation_cuc2, parent, false);

        return new ValidationDetailViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return validations.size();
    }


    /**
     * All seven TextViews are looked up once, when the row is created, so binding a recycled row
     * needs no further findViewById calls. The ids contract_index_text, card_validity_text and
     * note_text are the same as in the CUC1 row.
     */
    public class ValidationDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView eventCodeText;
        public TextView eventLocationIdText;
        public TextView eventLocationTypeText;
        public TextView eventProviderIdText;
        public TextView indiceText;
        public TextView validitaText;
        public TextView dataText;

        public ValidationDetailViewHolder(View itemView) {
            super(itemView);

            eventCodeText = itemView.findViewById(R.id.event_code_text);
            eventLocationIdText = itemView.findViewById(R.id.event_location_id_text);
            eventLocationTypeText = itemView.findViewById(R.id.event_location_type_text);
            eventProviderIdText = itemView.findViewById(R.id.event_provider_id_text);
            indiceText = itemView.findViewById(R.id.contract_index_text);
            validitaText = itemView.findViewById(R.id.card_validity_text);
            // The validation date goes into the view with id note_text.
            dataText = itemView.findViewById(R.id.note_text);

        }

    }

}
