/*
 * Fetches the category list for one project from the server and shows it in a RecyclerView, with
 * an empty-state text when nothing is available. onCreate reads the project id, the current
 * category id and a flag from the intent, then starts getServerCategories. That request puts an
 * optional "without category" entry first in the shared categories list, and both of its callbacks
 * end in initList. initList chooses between the list and the empty text. While the request runs,
 * the action bar title reads "updating". A 401 reported through onRequestError forces logout.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.CategoriesRvAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.Category;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceCategories;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseCategories;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.utils.MyUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCategories extends BaseActivity implements RetrofitErrorHandler {
    /**
     * One list instance lives for the whole activity; it is cleared and refilled in place, and
     * each adapter built in initList receives this same instance.
     */
    private final ArrayList<Category> categories = new ArrayList<>();
    private RecyclerView rvCategories;
    private TextView tvNoCategories;

    private int projectId;
    private boolean showWithoutCategory;
    private int currentCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getLayoutInflater().inflate(R.layout.content_categories, flBaseContainer, true);

        rvCategories = findViewById(R.id.rvCategories);
        tvNoCategories = findViewById(R.id.tvNoCategories);

        Intent intent = getIntent();
        // Missing extras fall back to -1 for both ids and to false for the flag.
        projectId = intent.getIntExtra("key_project_id", -1);
        currentCategoryId = intent.getIntExtra("key_category_id", -1);
        showWithoutCategory = intent.getBooleanExtra("key_show_without_tag", false);

        getServerCategories();
    }

    private void getServerCategories() {
        // When offline, the method returns before initList runs, so neither view's visibility is
        // changed from the layout defaults.
        if (!MyUtils.isNetworkAvailable()) {
            Toast.makeText(this, R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.updating);
        }

        ApiInterfaceCategories apiInterfaceCategories = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceCategories.class);
        // The project filter is sent only for positive ids: 12 becomes "12", while 0 or the
        // default -1 becomes null. The first and third arguments are always the empty string and
        // 0.
        apiInterfaceCategories.getCategories("", projectId > 0 ? String.valueOf(projectId) : null, 0)
                .enqueue(new Callback<ResponseCategories>() {
                    @Override
                    public void onResponse(Call<ResponseCategories> call, final Response<ResponseCategories> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getCategories() != null) {
                            // The list is cleared only when a usable body arrives, so an error
                            // response leaves whatever the list held before.
                            categories.clear();
                            if (showWithoutCategory) {
                                // The synthetic entry uses -1 ids and is added before the server
                                // items, so it is always the first row.
                                Category category = new Category(-1, -1, getString(R.string.without_category));
                                categories.add(category);
                            }

                            categories.addAll(response.body().getCategories());
                        } else {
                            // server returned an error or an empty body, show to user
                            Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                        }
                        // This runs on both branches, so the screen leaves its loading state even
                        // after a server error.
                        initList();
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(R.string.select_category);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseCategories> call, Throwable t) {
                        // The list is untouched here; on a first load it is still empty, so
                        // initList shows the empty-state text.
                        t.printStackTrace();
                        // still set categories to adapter to not have still loading UI
                        initList();
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setTitle(R.string.select_category);
                        }
                        Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initList() {
        if (categories != null && categories.size() > 0) {
            rvCategories.setVisibility(View.VISIBLE);
            tvNoCategories.setVisibility(View.GONE);

            // A new adapter is created on every call and given currentCategoryId along with the
            // list.
            CategoriesRvAdapter categoriesRvAdapter = new CategoriesRvAdapter(categories, currentCategoryId, this);
            rvCategories.setAdapter(categoriesRvAdapter);
        } else {
            rvCategories.setVisibility(View.GONE);
            tvNoCategories.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestError(int responseCode) {
        // Only 401 is acted on; any other code reported here is ignored.
        if (responseCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
