/*
 * Lists office contacts with name, designation and phone, and reports taps to one listener.
 * setContacts replaces the list without notifying, so the caller refreshes afterwards.
 */
package com.zenbevel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbevel.R;
import com.zenbevel.model.OfficeContact;

import java.util.ArrayList;

/**
 * The school office's contacts, each with a call button.
 */
public class OfficeContactAdapter extends RecyclerView.Adapter<OfficeContactAdapter.ViewHolder> {

    /**
     * view is the tapped view: the row or imgPhone.
     */
    public interface OnContactClickListener {
        void onContactClick(View view, OfficeContact contact);
    }

    private final OnContactClickListener listener;
    private final ArrayList<OfficeContact> items = new ArrayList<>();

    public OfficeContactAdapter(OnContactClickListener listener) {
        this.listener = listener;
    }

    public void setContacts(ArrayList<OfficeContact> list) {
        items.clear();
        // list must not be null, since addAll rejects null.
        items.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_office_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OfficeContact contact = items.get(position);
        holder.txtName.setText(contact.getName());
        holder.txtDesignation.setText(contact.getDesignation());
        holder.txtPhone.setText(contact.getPhone());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView txtName;
        final TextView txtDesignation;
        final TextView txtPhone;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            txtPhone = view.findViewById(R.id.txtPhone);
            view.setOnClickListener(this);
            // The phone icon and the row share one handler, and the listener tells a call tap from
            // a row tap by the view's id. A tap on the clickable icon is handled by the icon, not
            // by the row as well.
            view.findViewById(R.id.imgPhone).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The index is read at tap time, so it picks the contact the row shows now.
            listener.onContactClick(v, items.get(getBindingAdapterPosition()));
        }
    }
}
