package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import expandable.ExpandableAdapter;
import expandable.ParentListItem;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.activity.AcquistaTicketActivity2;
import it.alrania.unicocampania.item.Ambito;
import it.alrania.unicocampania.item.Azienda;

import java.util.List;

// Companies as expandable rows; their areas open the ticket list of that area
public class AziendaAdapter extends ExpandableAdapter {

    private Context context;

    public AziendaAdapter(Context context, List<Azienda> aziende) {
        super(aziende);
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return new AziendaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_azienda, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new AmbitoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ambito, parent, false));
    }

    @Override
    protected void onBindParentViewHolder(RecyclerView.ViewHolder holder, ParentListItem parent) {
        ((AziendaViewHolder) holder).nameText.setText(((Azienda) parent).getNome());
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, ParentListItem parent, Object child) {
        final Ambito ambito = (Ambito) child;
        AmbitoViewHolder ambitoHolder = (AmbitoViewHolder) holder;
        ambitoHolder.nameText.setText(ambito.getNome());
        ambitoHolder.logoView.setImageResource(((Azienda) parent).getResource());
        ambitoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AcquistaTicketActivity2.class);
                intent.putExtra("EXTRA_AMBITO", ambito.toString());
                context.startActivity(intent);
            }
        });
    }

    public class AziendaViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public AziendaViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.azienda_name);
        }
    }

    public class AmbitoViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView logoView;

        public AmbitoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.ambito_name);
            logoView = itemView.findViewById(R.id.ambito_logo);
        }
    }
}
