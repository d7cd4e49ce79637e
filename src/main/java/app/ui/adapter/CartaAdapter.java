package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Carta;

// Bank cards found for a PAN, each with its movements
public class CartaAdapter extends RecyclerView.Adapter<CartaAdapter.CartaViewHolder> {

    private Context context;
    private Carta[] carte;

    public CartaAdapter(Context context, Carta[] carte) {
        this.context = context;
        this.carte = carte;
    }

    @Override
    public CartaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_carta, parent, false);

        return new CartaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CartaViewHolder holder, int position) {
        Carta carta = carte[position];

        holder.panText.setText(carta.getMaskdPAN());
        holder.scadenzaText.setText(carta.getDateScadenzaCartaFormatted());
        holder.movimentiList.setAdapter(new MovimentoAdapter(context, carta.getMovimento()));
    }

    @Override
    public int getItemCount() {
        return carte.length;
    }

    public class CartaViewHolder extends RecyclerView.ViewHolder {
        public TextView panText;
        public TextView scadenzaText;
        public RecyclerView movimentiList;

        public CartaViewHolder(View itemView) {
            super(itemView);
            panText = itemView.findViewById(R.id.carta_pan);
            scadenzaText = itemView.findViewById(R.id.carta_scadenza);
            movimentiList = itemView.findViewById(R.id.carta_movimenti);
        }
    }
}
