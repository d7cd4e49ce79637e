/*
 * Binds an array of Movimento records to a RecyclerView, one row_movimento row per element.
 * RecyclerView asks getItemCount for the row count and calls onCreateViewHolder to inflate a row
 * and cache its four views in a MovimentoViewHolder. It then calls onBindViewHolder to fill those
 * cached views from the element at that position. The array is kept by reference, so each row
 * shows the element as it is when the row is bound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Movimento;

public class MovimentoAdapter extends RecyclerView.Adapter<MovimentoAdapter.MovimentoViewHolder> {

    private Movimento[] movimenti;
    private Context context;

    public MovimentoAdapter(Context context, Movimento[] movimenti) {
        this.context = context;
        this.movimenti = movimenti;
    }

    @Override
    public MovimentoViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_movimento, parent, false);

        return new MovimentoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MovimentoViewHolder holder, int position) {
        Movimento movimento = movimenti[position];

        holder.dateText.setText(movimento.getDataOraFormatted());

        // Only the exact value "I" shows the entry icon; any other value, such as "U" or an empty
        // string, shows the exit icon. The other icon is set to GONE so that a recycled row never
        // shows both icons.
        if (movimento.getTipoTap().equals("I")) {
            holder.entryIcon.setVisibility(View.VISIBLE);
            holder.exitIcon.setVisibility(View.GONE);
        }
        else {
            holder.entryIcon.setVisibility(View.GONE);
            holder.exitIcon.setVisibility(View.VISIBLE);
        }

        // Id and description are joined by one space, so 12 and "Centro" give "12 Centro".
        holder.terminalText.setText(movimento.getIdTerminale() + " " + movimento.getDescrizioneTerminale());
    }

    @Override
    public int getItemCount() {
        return movimenti.length;
    }


    // Holds the views of each row inflated from row_movimento
    public class MovimentoViewHolder extends RecyclerView.ViewHolder {
        public TextView entryIcon;
        public TextView exitIcon;
        public TextView terminalText;
        public TextView dateText;

        public MovimentoViewHolder(View itemView) {
            super(itemView);
            entryIcon = itemView.findViewById(R.id.entry_icon);
            exitIcon = itemView.findViewById(R.id.exit_icon);
            terminalText = itemView.findViewById(R.id.terminal_text);
            dateText = itemView.findViewById(R.id.date_text);
        }
    }

}
