/*
 * Lists the companies the signed-in user belongs to and switches the active company when a
 * different one is tapped. On start, authToGetCompanies calls auth init, stores the company count,
 * refreshes the local company table, fills the adapter and re-saves user params for the current
 * company. setupUnreadEventsCount reads unread counts from the local database. A tap on another
 * company runs authToGetDataForOtherCompanyUser, which writes the new uid to preferences before
 * re-authenticating and restores the old uid if the call fails. On success, saveUser resets the
 * socket and then opens the upgrade screen, the main page, or closes the activity. The isFromShare
 * flag changes where the user lands after these steps.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quaratia.android.app.R;
import com.quaratia.android.app.adapters.CompanySelectRVAdapter;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveCompanies;
import com.quaratia.android.app.database.AppDatabase;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.UnreadEventsCount;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.support.MyGoToMainPage;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCompanySelect extends BaseActivity implements RetrofitErrorHandler {
    private CompanySelectRVAdapter companySelectRVAdapter;
    /**
     * Set from the "key_is_from_share" extra; when true, selection closes this screen instead of
     * opening the main page.
     */
    private boolean isFromShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        FrameLayout flBaseContent = findViewById(R.id.flBaseContainer);
        getLayoutInflater().inflate(R.layout.content_company_select, flBaseContent, true);

        Intent intent = getIntent();
        isFromShare = intent.getBooleanExtra("key_is_from_share", false);

        RecyclerView recyclerViewMenu = findViewById(R.id.rvCompanies);

        companySelectRVAdapter = new CompanySelectRVAdapter(!isFromShare, false);
        companySelectRVAdapter.setAdapterOnCompanyClickListener(companyModel -> {
            // Nothing happens offline except a toast, so the stored company uid is never changed
            // without a network.
            if (MyUtils.isNetworkAvailable()) {
                if (companyModel != null) {
                    // Tapping the company that is already active sends no request; in share mode
                    // it just closes the screen.
                    if (!companyModel.getUid().equals(MyPrefs.getString("pref_company_uid", ""))) {
                        authToGetDataForOtherCompanyUser(companyModel);
                    } else {
                        if (isFromShare) {
                            finish();
                        }
                    }
                }
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        });
        recyclerViewMenu.setAdapter(companySelectRVAdapter);

        // Both loads run independently, and each feeds the adapter through its own setter, so
        // either may arrive first.
        authToGetCompanies();
        setupUnreadEventsCount();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In share mode the Up button opens the main activity in a new task instead of using the
        // default handling.
        if (isFromShare && item.getItemId() == android.R.id.home) {
            MyGoToMainPage.launchMainActivityInNewTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupUnreadEventsCount() {
        // The query runs on the io scheduler and delivers its result on the main thread. Errors
        // are only printed, and the adapter then keeps no unread counts.
        AppDatabase.getAppDatabase().unreadEventsCountDao().getUnreadEventsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<UnreadEventsCount>>() {
                    @Override
                    public void onSuccess(List<UnreadEventsCount> unreadEventsCounts) {
                        companySelectRVAdapter.setCompanyUnreadEventsCount(unreadEventsCounts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    private void authToGetCompanies() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.updating);
        }
        showProgress();

        ApiInterfaceAuth apiInterfaceAuth = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceAuth.class);
        apiInterfaceAuth.authInit().enqueue(new Callback<AuthInitModel>() {
            @Override
            public void onResponse(Call<AuthInitModel> call, Response<AuthInitModel> response) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.select_company);
                }

                if (response.isSuccessful() && response.body() != null && response.body().getCompanies() != null) {
                    ArrayList<CompanyModel> companies = new ArrayList<>(response.body().getCompanies());
                    MyPrefs.putInt("pref_companies_count", companies.size());

                    GetSaveCompanies.refreshCompaniesDb(companies);

                    companySelectRVAdapter.setCompanies(companies);

                    // The first company whose non-empty uid matches the stored uid, ignoring case,
                    // gets its params re-saved with the stored token. For example, stored "ab12"
                    // matches "AB12". If nothing matches, nothing is saved.
                    for (int i = 0; i < companies.size(); i++) {
                        if (!companies.get(i).getUid().isEmpty() &&
                                companies.get(i).getUid().equalsIgnoreCase(MyPrefs.getString("pref_company_uid", ""))) {
                            MyUserParams.saveAndLocalize(MyPrefs.getString("pref_auth_token", ""), response.body(), companies.get(i));
                            break;
                        }
                    }
                } else {
                    // server returned an error or an empty body, show to user
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();
                }
                // Progress is hidden on both branches; onFailure hides it separately.
                hideProgress();
            }

            @Override
            public void onFailure(Call<AuthInitModel> call, Throwable t) {
                t.printStackTrace();
                hideProgress();
                Toast.makeText(MyApplication.getInstance(), R.string.error_cannot_reach_quwi_servers_try_again, Toast.LENGTH_SHORT).show();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.select_company);
                }
            }
        });
    }

    private void authToGetDataForOtherCompanyUser(CompanyModel companyModel) {
        showProgress();

        // Kept so that a failed switch can restore the previous company.
        String oldCompanyUid = MyPrefs.getString("pref_company_uid", "");
        // The old client is dropped and the new uid stored before a client is built, so the
        // request is made with a client created after the preference changed.
        ApiClient.destroyAuthClient();
        MyPrefs.putString("pref_company_uid", companyModel.getUid());

        ApiInterfaceAuth apiInterfaceAuth = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceAuth.class);
        apiInterfaceAuth.authInit().enqueue(new Callback<AuthInitModel>() {
            @Override
            public void onResponse(Call<AuthInitModel> call, Response<AuthInitModel> response) {
                // A successful body without a company list still switches the company; only the
                // database refresh is skipped.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getCompanies() != null) {
                        GetSaveCompanies.refreshCompaniesDb(response.body().getCompanies());
                    }
                    saveUser(response.body(), companyModel);
                } else {
                    Toast.makeText(MyApplication.getInstance(), R.string.error_server_error_try_again, Toast.LENGTH_SHORT).show();

                    // Rollback drops the client built for the new company and restores the old
                    // uid. onFailure repeats the same rollback.
                    ApiClient.destroyAuthClient();
                    MyPrefs.putString("pref_company_uid", oldCompanyUid);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<AuthInitModel> call, Throwable t) {
                t.printStackTrace();
                hideProgress();
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_SHORT).show();

                ApiClient.destroyAuthClient();
                MyPrefs.putString("pref_company_uid", oldCompanyUid);
            }
        });
    }

    private void saveUser(AuthInitModel authInitModel, CompanyModel companyModel) {
        // The socket is disconnected before the new params are saved. It is reconnected 200 ms
        // later, and the auth client is dropped again at that point.
        disconnectSocket();

        MyUserParams.saveAndLocalize(MyPrefs.getString("pref_auth_token", ""), authInitModel, companyModel);

        new Handler().postDelayed(() -> {
            checkConnectSocket();
            ApiClient.destroyAuthClient();
        }, 200);

        try {
            // Users without member-area access go to the upgrade screen, unless its static
            // visibility flag shows it is already open.
            if (!authInitModel.getAuthItems().isMemberArea()) {
                if (!ActivityUpgrade.isActivityUpgradeVisible) {
                    Intent intent = new Intent(ActivityCompanySelect.this, ActivityUpgrade.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                if (isFromShare) {
                    finish();
                } else {
                    // The main page opens after a 500 ms delay and receives this activity's
                    // intent.
                    new Handler().postDelayed(() -> MyGoToMainPage.go(ActivityCompanySelect.this, getIntent()), 500);
                }
            }
        } catch (Exception e) {
            // Any exception while reading the auth items, for example a null value, falls back to
            // the member-area route.
            e.printStackTrace();
            if (isFromShare) {
                finish();
            } else {
                new Handler().postDelayed(() -> MyGoToMainPage.go(ActivityCompanySelect.this, getIntent()), 500);
            }
        }
    }

    @Override
    public void onRequestError(int responseCode) {
        // Only 401 is handled; other codes are ignored.
        if (responseCode == 401) {
            new MyLogOut().forceLogoutExpired(this);
        }
    }
}
