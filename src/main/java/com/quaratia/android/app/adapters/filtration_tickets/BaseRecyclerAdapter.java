/*
 * Generic RecyclerView adapter base: subclasses pick an inflater per view type, whose binding is
 * wrapped in a ViewHolder, and receive that binding with its position on each bind to fill it.
 */
package com.quaratia.android.app.adapters.filtration_tickets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

abstract class BaseRecyclerAdapter<VB extends ViewBinding> extends RecyclerView.Adapter<ViewHolder<VB>> {

    @Override
    public ViewHolder<VB> onCreateViewHolder(ViewGroup parent, int viewType) {
        Inflater<VB> inflater = layout(viewType);
        // Giving parent with attachToParent false lets layout params resolve against the list
        // while RecyclerView does the attaching itself.
        return new ViewHolder<>(inflater.invoke(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder<VB> holder, int position) {
        // Bindings are reused across positions, so onCreateView must reset every field it sets.
        onCreateView(holder.binding, position);
    }

    protected abstract Inflater<VB> layout(int viewType);

    protected abstract void onCreateView(VB binding, int position);

    protected interface Inflater<T extends ViewBinding> {
        T invoke(LayoutInflater inflater, ViewGroup parent, boolean attachToParent);
    }
}
