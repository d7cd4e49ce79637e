package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import expandable.ExpandableAdapter;
import expandable.ParentListItem;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.item.Biglietto;
import it.alrania.unicocampania.item.Ticket;

import java.util.List;

// Tickets of an area as expandable rows; each Ticket row, inflated from the company's item layout, buys it by SMS
public class BigliettoAdapter extends ExpandableAdapter {

    private Context context;
    private int itemLayout;

    public BigliettoAdapter(Context context, List<Biglietto> biglietti, int itemLayout) {
        super(biglietti);
        this.context = context;
        this.itemLayout = itemLayout;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateParentViewHolder(ViewGroup parent) {
        return new BigliettoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_biglietto, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        return new TicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    protected void onBindParentViewHolder(RecyclerView.ViewHolder holder, ParentListItem parent) {
        ((BigliettoViewHolder) holder).nameText.setText(((Biglietto) parent).getNome());
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, ParentListItem parent, Object child) {
        final Ticket ticket = (Ticket) child;
        final TicketViewHolder ticketHolder = (TicketViewHolder) holder;
        ticketHolder.imageView.setImageResource(ticket.getResource());
        ticketHolder.nameText.setText(ticket.getBiglietto());
        ticketHolder.priceText.setText("\u20ac " + ticket.getPrezzo());
        ticketHolder.validityText.setText(context.getString(R.string.minuti_validita, ticket.getMinuti()));
        ticketHolder.validityText.setVisibility(ticket.getMinuti() > 0 ? View.VISIBLE : View.GONE);
        ticketHolder.helpText.setText(ticket.getHelpResource());
        ticketHolder.terminiText.setText(ticket.getTerminiResource());
        ticketHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = ticketHolder.nameInput == null ? null : ticketHolder.nameInput.getText().toString();
                ticket.sendSMSManager(context, name, true);
            }
        });
    }

    public class BigliettoViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public BigliettoViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.biglietto_name);
        }
    }

    public class TicketViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;
        public TextView validityText;
        public TextView helpText;
        public TextView terminiText;
        // only in the layouts of the tickets that need a line or station name
        public EditText nameInput;
        public Button buyButton;

        public TicketViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ticket_image);
            nameText = itemView.findViewById(R.id.ticket_name);
            priceText = itemView.findViewById(R.id.ticket_price);
            validityText = itemView.findViewById(R.id.ticket_validity);
            helpText = itemView.findViewById(R.id.ticket_help);
            terminiText = itemView.findViewById(R.id.ticket_terms);
            nameInput = itemView.findViewById(R.id.ticket_name_input);
            buyButton = itemView.findViewById(R.id.buy_button);
        }
    }
}
