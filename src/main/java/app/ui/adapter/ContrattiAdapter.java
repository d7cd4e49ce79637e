/*
 * Binds Contratti records to row_contratti rows. Each row shows the description resolved to a
 * contract-type name, the validity text, the origin and destination cities with the tariff index,
 * the card status text and a validity icon. The records are copied into an array at construction.
 * The city and contract-type lookup lists are read from stored preferences in the view holder
 * constructor and stored on the adapter before any bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.StringUtils;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.ComuniVTV;
import it.alrania.unicocampania.rest.Contratti;
import it.alrania.unicocampania.rest.ContrattiVTV;
import it.alrania.unicocampania.rest.Risposta_dati;

import java.util.List;

public class ContrattiAdapter extends RecyclerView.Adapter<ContrattiAdapter.ContrattiViewHolder> {

    private Contratti[] contrattiArray;
    private List<ComuniVTV> comuni;
    private List<ContrattiVTV> contratti;


    /**
     * toArray builds a new array, so later additions to or removals from the caller's list do not
     * change the rows shown or the item count.
     */
    public ContrattiAdapter(List<Contratti> contrattis) {
        this.contrattiArray = contrattis.toArray(new Contratti[contrattis.size()]);
    }

    @Override
    public void onBindViewHolder(final ContrattiViewHolder holder, int position) {
        Contratti contratto = contrattiArray[position];

        //Descrizione
        holder.descrizioneText.setText(ContrattiVTV.getContrattoFromList(
                this.contratti, contratto.getDescrizione()));

        //Validita
        holder.validitaText.setText(StringUtils.toTitleCase(
                contratto.getValidita()));

        // Start - End city
        if (!contratto.getOrigine().equals("0")) {
            // An origin of "0" marks a contract without city data. Only otherwise are the city
            // pair and the tariff index shown. Both are hidden together in the other case, so a
            // recycled row drops the previous contract's values.
            holder.cityText.setText(StringUtils.toTitleCase(
                    ComuniVTV.getComuneFromList(this.comuni, contratto.getOrigine())
                            + " - " +
                            ComuniVTV.getComuneFromList(this.comuni, contratto.getDestinazione())
            ));
            holder.cityText.setVisibility(View.VISIBLE);

            holder.indiceText.setText(contratto.getIndice());
            holder.indiceText.setVisibility(View.VISIBLE);
        }
        else {
            holder.cityText.setVisibility(View.GONE); // Hide the field
            holder.indiceText.setVisibility(View.GONE);
        }


        //Stato
        holder.statoText.setText(StringUtils.toTitleCase(contratto.getStatoCard()));

        // isValid returns a boxed Boolean with three outcomes: null hides the icon, true shows the
        // green check and false shows the red cross. The icon is made visible first because a
        // recycled row may have hidden it.
        holder.statusIcon.setVisibility(View.VISIBLE);
        if (contratto.isValid() == null) {
            holder.statusIcon.setVisibility(View.GONE);
        }
        else if (contratto.isValid()) {
            holder.statusIcon.setImageResource(R.drawable.ic_check_circle_green);
        }
        else if (!contratto.isValid()) {
            holder.statusIcon.setImageResource(R.drawable.ic_cross_circle_red);
        }
    }

    @Override
    public ContrattiViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contratti, parent, false);

        return new ContrattiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return contrattiArray.length;
    }


    public class ContrattiViewHolder extends RecyclerView.ViewHolder {

        public TextView descrizioneText;
        public TextView indiceText;
        public TextView validitaText;
        public TextView cityText;
        public TextView statoText;
        public ImageView statusIcon;

        public ContrattiViewHolder(View itemView) {
            super(itemView);

            // The description is shown in the view with id terminal_text.
            descrizioneText = itemView.findViewById(R.id.terminal_text);
            indiceText = itemView.findViewById(R.id.indice_text);
            validitaText = itemView.findViewById(R.id.validity_text);
            cityText = itemView.findViewById(R.id.city_text);
            statoText = itemView.findViewById(R.id.stato_text);
            statusIcon = itemView.findViewById(R.id.status_icon);
                
            // Both lists are assigned to the enclosing adapter, so each newly created holder
            // replaces the lists that all rows use.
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
