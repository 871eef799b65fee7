/*
 * Declares reading all companies, inserting a list of companies, and clearing them.
 */
package com.quaratia.android.app.database;

import com.quaratia.android.app.model.CompanyModel;

import io.reactivex.Single;

import java.util.List;

public interface CompanyDao {
    Single<List<CompanyModel>> getCompanies();

    void insertCompanies(List<CompanyModel> companies);

    void clearCompanies();
}
