package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Messaggio;

import java.util.List;

public class MessaggiAdapter extends RecyclerView.Adapter<MessaggiAdapter.MessaggioViewHolder> {

    private List<Messaggio> messaggi;

    public MessaggiAdapter(List<Messaggio> messaggi) {
        this.messaggi = messaggi;
    }

    @Override
    public MessaggioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_messaggio, parent, false);

        return new MessaggioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessaggioViewHolder holder, int position) {
        Messaggio messaggio = messaggi.get(position);

        holder.titoloText.setText(messaggio.getTitolo());
        holder.dataText.setText(messaggio.getDataFormattata());
        holder.testoText.setText(messaggio.getMessaggio());
    }

    @Override
    public int getItemCount() {
        return messaggi.size();
    }

    public class MessaggioViewHolder extends RecyclerView.ViewHolder {
        public TextView titoloText;
        public TextView dataText;
        public TextView testoText;

        public MessaggioViewHolder(View itemView) {
            super(itemView);
            titoloText = itemView.findViewById(R.id.messaggio_titolo);
            dataText = itemView.findViewById(R.id.messaggio_data);
            testoText = itemView.findViewById(R.id.messaggio_testo);
        }
    }
}
