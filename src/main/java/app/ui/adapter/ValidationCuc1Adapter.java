/*
 * Shows a list of ValidationDataCUC1 records in a RecyclerView, one row_validation_cuc1 row per
 * record, with contract index, card validity and a formatted validation date. The row count comes
 * from the validations list. onBindViewHolder fills a ValidationViewHolder's cached views from the
 * record at that position.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevio.unicoreader.model.dataCUC.contract.ContractDataCUC1;
import com.fennevio.unicoreader.model.dataCUC.validation.ValidationDataCUC1;

import it.alrania.unicocampania.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ValidationCuc1Adapter extends RecyclerView.Adapter<ValidationCuc1Adapter.ValidationViewHolder> {

    private List<ContractDataCUC1> contracts;
    private List<ValidationDataCUC1> validations;


    public ValidationCuc1Adapter(List<ValidationDataCUC1> validations, List<ContractDataCUC1> contracts) {
        this.validations = validations;
        this.contracts = contracts;
    }

    /**
     * Formats the date as day, abbreviated month, four-digit year and 24-hour time, with month
     * names in the default locale. The Date.toString text is computed first and stays the result
     * if formatting throws.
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
    public void onBindViewHolder(final ValidationViewHolder holder, int position) {
        // Each value is concatenated with an empty string so that setText receives text; if a
        // getter returned an int, passing it bare would make TextView treat it as a string
        // resource id.
        ValidationDataCUC1 validation = validations.get(position);

        // Indice
        holder.indiceText.setText("" + validation.getIndiceContractValidato());

        // Valida
        holder.validitaText.setText("" + validation.getValiditaCarta());

        // Data
        holder.dataText.setText(formatDate(validation.getDataConvalidaContract()));
    }

    @Override
    public ValidationViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_validation_cuc1, parent, false);

        return new ValidationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count follows validations, not contracts, so positions run from 0 to
        // validations.size() - 1.
        return validations.size();
    }


    public class ValidationViewHolder extends RecyclerView.ViewHolder {

        public TextView indiceText;
        public TextView validitaText;
        public TextView dataText;

        public ValidationViewHolder(View itemView) {
            super(itemView);

            indiceText = itemView.findViewById(R.id.contract_index_text);
            validitaText = itemView.findViewById(R.id.card_validity_text);
            // The formatted date is shown in the view with id note_text.
            dataText = itemView.findViewById(R.id.note_text);

        }

    }

}
