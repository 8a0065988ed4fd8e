/*
 * Shows a list of strings in a RecyclerView, one TextView row per entry, and reports the string of
 * a tapped row to a single listener. Callers set the list and the listener through the setters.
 * Neither setter notifies the adapter, so callers refresh it themselves after changing the list.
 */
package com.privobex.fenretec_core.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privobex.fenretec_core.R;

import java.util.List;

public class StringSpinnerAdapter extends RecyclerView.Adapter<StringSpinnerAdapter.ViewHolder> {

    public interface SpinnerSelectListener {
        void stringSelect(String stringData);
    }

    private List<String> data;

    private SpinnerSelectListener listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string_spinner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click lambda captures this row's string, not its position, so a tap reports the text
        // that was bound to the row until the row is bound again.
        String data = this.data.get(position);
        holder.tv_string_spinner.setText(data);
        holder.tv_string_spinner.setOnClickListener(v -> listener.stringSelect(data));
    }

    public void setStringData(List<String> stringData) {
        this.data = stringData;
    }

    public void setSpinnerSelectListener(SpinnerSelectListener listener) {
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        // A null list, which is the state before setStringData is first called, counts as empty
        // and shows no rows.
        return data == null ? 0 : data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_string_spinner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up in item_string_spinner, the layout that onCreateViewHolder inflates for
            // every row.
            tv_string_spinner = itemView.findViewById(R.id.tv_string_spinner);
        }
    }
}
