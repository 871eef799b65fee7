/*
 * Holds the ticket list's input row and binds the generated view binding to the item view once, so
 * its child views are reached through binding.
 */
package com.quaratia.android.app.ticket.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.databinding.ItemTicketInputViewBinding;

public class ViewHolderInput extends RecyclerView.ViewHolder {

    public final ItemTicketInputViewBinding binding;

    public ViewHolderInput(View v) {
        super(v);
        binding = ItemTicketInputViewBinding.bind(v);
    }
}
