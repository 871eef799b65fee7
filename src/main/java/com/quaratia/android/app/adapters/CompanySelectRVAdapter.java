package com.quaratia.android.app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.databinding.ItemCompanyBinding;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.UnreadEventsCount;

import java.util.ArrayList;
import java.util.List;

public class CompanySelectRVAdapter extends RecyclerView.Adapter<CompanySelectRVAdapter.ViewHolderCompany> {

    private final ArrayList<CompanyModel> companies = new ArrayList<>();
    private final List<UnreadEventsCount> unreadEventsCounts = new ArrayList<>();
    private final boolean showUnreadEventsCount;
    private final boolean isDrawerCompanies;

    private AdapterOnCompanyClickListener adapterOnCompanyClickListener;

    public CompanySelectRVAdapter(boolean showUnreadEventsCount, boolean isDrawerCompanies) {
        this.showUnreadEventsCount = showUnreadEventsCount;
        this.isDrawerCompanies = isDrawerCompanies;
    }

    public void setAdapterOnCompanyClickListener(AdapterOnCompanyClickListener adapterOnCompanyClickListener) {
        this.adapterOnCompanyClickListener = adapterOnCompanyClickListener;
    }

    public void setCompanies(ArrayList<CompanyModel> companies) {
        this.companies.clear();
        this.companies.addAll(companies);
        notifyDataSetChanged();
    }

    public void setCompanyUnreadEventsCount(List<UnreadEventsCount> unreadEventsCounts) {
        this.unreadEventsCounts.clear();
        this.unreadEventsCounts.addAll(unreadEventsCounts);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolderCompany onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolderCompany(ItemCompanyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCompany holder, int position) {
        CompanyModel company = companies.get(position);

        holder.binding.tvCompanyName.setText(company.getName());

        int count = getCountByCompanyId(company.getId());
        if (showUnreadEventsCount && count > 0) {
            holder.binding.tvUnreadEventsCount.setVisibility(View.VISIBLE);
            holder.binding.tvUnreadEventsCount.setText(String.valueOf(count));
        } else {
            holder.binding.tvUnreadEventsCount.setVisibility(View.GONE);
        }

        holder.binding.viewCompaniesDivider.setVisibility(isDrawerCompanies ? View.GONE : View.VISIBLE);

        holder.itemView.setOnClickListener(v -> {
            if (adapterOnCompanyClickListener != null)
                adapterOnCompanyClickListener.onCompanyItemClick(companies.get(holder.getBindingAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    // The counts come per project; a company shows the sum of its projects
    private int getCountByCompanyId(int companyId) {
        int count = 0;
        for (UnreadEventsCount unreadEventsCount : unreadEventsCounts) {
            if (unreadEventsCount.getCompanyId() == companyId)
                count += Integer.parseInt(unreadEventsCount.getCount());
        }
        return count;
    }

    static class ViewHolderCompany extends RecyclerView.ViewHolder {
        final ItemCompanyBinding binding;

        ViewHolderCompany(ItemCompanyBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
