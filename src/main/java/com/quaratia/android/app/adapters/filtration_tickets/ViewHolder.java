package com.quaratia.android.app.adapters.filtration_tickets;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class ViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {

    public final VB binding;

    public ViewHolder(VB binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
