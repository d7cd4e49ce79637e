/*
 * Shows a growing list of Tariffa items in row_tariffa rows, each with its name, its euro-prefixed
 * price and an icon. Row taps are reported to an optional listener together with the tapped tariff
 * and its icon view. Items are appended through setTariffs and removed all at once through clear,
 * and each call is followed by the matching range notification.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.alrania.unicocampania.R;
import it.alrania.unicocampania.rest.Tariffa;

import listener.OnTariffClickListener;

import java.util.ArrayList;
import java.util.List;

public class TariffAdapter extends RecyclerView.Adapter<TariffAdapter.TariffaViewHolder> {

    private String TAG = TariffAdapter.class.getSimpleName();

    public List<Tariffa> tariffe;
    public int resourceType = 0;

    private final OnTariffClickListener clickListener;


    public TariffAdapter(List<Tariffa> tariffe, OnTariffClickListener clickListener) {
        this.tariffe = tariffe;
        this.clickListener = clickListener;
    }

    /**
     * Appends t to the current list in place, so the list given to the constructor grows too until
     * clear replaces it. The insert range starts at the old size: 4 items plus 3 new ones give
     * size 7, and rows 4 to 6 are announced.
     */
    public void setTariffs(List<Tariffa> t, int resourceType) {
        this.tariffe.addAll(t);
        this.resourceType = resourceType;
        notifyItemRangeInserted(this.tariffe.size() - t.size(), t.size());
    }

    @Override
    public void onBindViewHolder(final TariffaViewHolder holder, int position) {
        // Keeping the bound tariff on the holder lets the listener report the tariff the holder
        // shows at tap time, even after recycling. A null listener makes taps do nothing.
        holder.tariffa = tariffe.get(position);
        holder.nameText.setText(tariffe.get(position).getNome());
        holder.priceText.setText("\u20ac " + tariffe.get(position).getPrezzo());//price

        // Set the icon based on the resource type
        int icon_id = tariffe.get(position).getResource(resourceType);
        holder.iconView.setImageResource(icon_id);

        // Notify the listener when the row is tapped
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.tariffa, holder.iconView);
                }
            }
        });
    }

    @Override
    public TariffaViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_tariffa, parent, false);

        return new TariffaViewHolder(view);
    }

    /**
     * The size is read before the list is replaced, so the removal covers every old row; 5 items
     * remove rows 0 to 4. The old list object keeps its items.
     */
    public void clear() {
        final int size = tariffe.size();
        tariffe = new ArrayList<>();
        notifyItemRangeRemoved(0, size);
    }

    @Override
    public int getItemCount() {
        return tariffe.size();
    }


    public class TariffaViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView nameText;
        public final ImageView iconView;
        public final TextView priceText;

        public Tariffa tariffa;

        public TariffaViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            iconView = itemView.findViewById(R.id.item_icon);
            nameText = itemView.findViewById(R.id.item_text);
            priceText = itemView.findViewById(R.id.terminal_text);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + priceText.getText() + "'";
        }
    }

}
