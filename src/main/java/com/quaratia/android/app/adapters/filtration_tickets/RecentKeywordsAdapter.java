/*
 * Shows recent search keywords as a list headed by a fixed title row. setItems rebuilds the rows
 * from plain strings, and each row's type ordinal serves as its view type. layout maps that
 * ordinal back to the matching binding inflater, and onCreateView fills whichever binding it
 * receives from the row at that position. Tapping a keyword passes its text to the listener.
 */
package com.quaratia.android.app.adapters.filtration_tickets;

import android.content.Context;
import android.view.InflateException;

import androidx.viewbinding.ViewBinding;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.AdapterOnStringClickListener;
import com.quaratia.android.app.databinding.ItemFiltrationKeywordBinding;
import com.quaratia.android.app.databinding.ItemFiltrationTitleBinding;

import java.util.ArrayList;
import java.util.List;

public class RecentKeywordsAdapter extends BaseRecyclerAdapter<ViewBinding> {

    private final Context context;
    private final AdapterOnStringClickListener listener;
    public List<FiltrationAdapterModel> items = new ArrayList<>();

    public RecentKeywordsAdapter(Context context, AdapterOnStringClickListener listener) {

        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<String> keywords) {

        List<FiltrationAdapterModel> itemsNew = new ArrayList<>();
        // The title row always comes first, so an empty keyword list still shows one row and
        // keyword rows start at position 1.
        itemsNew.add(new FiltrationAdapterModel(FiltrationAdapterModel.Type.TITLE, context.getString(R.string.recent_searches)));
        for (String keyword : keywords) {

            itemsNew.add(new FiltrationAdapterModel(FiltrationAdapterModel.Type.KEYWORD, keyword));
        }

        // The list is replaced rather than mutated, and then the whole list is redrawn.
        items = itemsNew;

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType().ordinal();
    }

    @Override
    protected BaseRecyclerAdapter.Inflater<ViewBinding> layout(int viewType) {
        // Reverses the ordinal from getItemViewType; any enum constant without a case raises
        // InflateException.
        switch (FiltrationAdapterModel.Type.values()[viewType]) {

            case TITLE:
                return ItemFiltrationTitleBinding::inflate;
            case KEYWORD:
                return ItemFiltrationKeywordBinding::inflate;
            default:
                throw new InflateException("unknown binding, viewType: " + viewType);
        }
    }

    @Override
    public void onCreateView(ViewBinding binding, int position) {

        if (binding instanceof ItemFiltrationTitleBinding) {

            showTitle((ItemFiltrationTitleBinding) binding, items.get(position));
        } else if (binding instanceof ItemFiltrationKeywordBinding) {

            showKeyword((ItemFiltrationKeywordBinding) binding, items.get(position));
        }
    }

    private void showTitle(ItemFiltrationTitleBinding binding, FiltrationAdapterModel item) {

        binding.getRoot().setText(item.getText());
    }

    private void showKeyword(ItemFiltrationKeywordBinding binding, FiltrationAdapterModel item) {

        binding.getRoot().setText(item.getText());
        // Only the keyword text is meaningful here; the position is passed as -1.
        binding.getRoot().setOnClickListener(view -> listener.onItemClick(item.getText(), -1));
    }
}
