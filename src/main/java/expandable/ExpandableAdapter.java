package expandable;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of parents (ParentListItem) whose children show while the parent is expanded;
 * tapping a parent row expands or collapses it.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;
    private static final String EXPANDED_STATE = "ExpandableAdapter.expanded";

    private final List<? extends ParentListItem> parents;
    private boolean[] expanded;
    // each row: {parent index, child index or -1 for the parent row}
    private final List<int[]> rows = new ArrayList<>();

    protected ExpandableAdapter(List<? extends ParentListItem> parents) {
        this.parents = parents;
        expanded = new boolean[parents.size()];
        for (int i = 0; i < parents.size(); i++) {
            expanded[i] = parents.get(i).isInitiallyExpanded();
        }
        buildRows();
    }

    protected abstract RecyclerView.ViewHolder onCreateParentViewHolder(ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindParentViewHolder(RecyclerView.ViewHolder holder, ParentListItem parent);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, ParentListItem parent, Object child);

    private void buildRows() {
        rows.clear();
        for (int i = 0; i < parents.size(); i++) {
            rows.add(new int[]{i, -1});
            if (expanded[i]) {
                for (int c = 0; c < parents.get(i).getChildItemList().size(); c++) {
                    rows.add(new int[]{i, c});
                }
            }
        }
    }

    public boolean isExpanded(int parentIndex) {
        return expanded[parentIndex];
    }

    public void toggle(int parentIndex) {
        expanded[parentIndex] = !expanded[parentIndex];
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_PARENT ? onCreateParentViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int[] row = rows.get(position);
        ParentListItem parent = parents.get(row[0]);
        if (row[1] < 0) {
            onBindParentViewHolder(holder, parent);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(row[0]);
                }
            });
        } else {
            onBindChildViewHolder(holder, parent, parent.getChildItemList().get(row[1]));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBooleanArray(EXPANDED_STATE, expanded);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        expanded = savedInstanceState.getBooleanArray(EXPANDED_STATE);
        buildRows();
        notifyDataSetChanged();
    }
}
