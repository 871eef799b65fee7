/*
 * Shows tickets in a ViewPager2 and puts a new FragmentTicket into a container each time a page is
 * selected. onCreate needs a stored auth token. It then has setupTickets choose one source: a
 * passed ticket list with a ticket id, an ACTION_VIEW link whose path contains "comments", or a
 * ticket number extra, which may come from a notification. When a link or notification names a
 * company other than the stored one, the stored company uid is switched and auth init runs again.
 * On success the ticket is fetched by number; on failure the old uid is restored and the screen
 * closes. Static fields report whether the screen is resumed and which ticket number is current.
 */
package com.quaratia.android.app.ticket;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityTickets;
import com.quaratia.android.app.activities.ActivityUpgrade;
import com.quaratia.android.app.activities.BaseActivity;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.data.GetSaveCompanies;
import com.quaratia.android.app.model.AuthInitModel;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.TicketModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.ApiInterfaceTickets;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseTicket;
import com.quaratia.android.app.support.MyActivityTransitions;
import com.quaratia.android.app.support.MyAudioPlayer;
import com.quaratia.android.app.support.MyGoToMainPage;
import com.quaratia.android.app.support.MyLogOut;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.support.MyVideoPlayer;
import com.quaratia.android.app.ticket.list.TicketsViewPagerAdapter;
import com.quaratia.android.app.utils.KeyboardVisibilityHelper;
import com.quaratia.android.app.utils.ListUtils;
import com.quaratia.android.app.utils.MyConstants;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityTicket extends BaseActivity implements RetrofitErrorHandler {

    private ViewPager2 vpTickets;
    private TicketsViewPagerAdapter ticketsViewPagerAdapter;
    /**
     * Backing list for the pager. It is cleared and refilled before every setData call, and
     * onPageSelected indexes into it by position, so its order must match the pages.
     */
    private final List<TicketModel> tickets = new ArrayList<>();

    /**
     * Static, so the value is shared by every instance and read through the static getters below;
     * it is true only between onResume and onPause.
     */
    private static boolean isTicketFragmentVisible;
    /**
     * Set from the intent extra, from the link's issue parameter, or by onPageSelected when the
     * user swipes.
     */
    private static int currentTicketNumber;

    /**
     * Set only on the link path; onBackPressed then launches the main activity in a new task
     * instead of just finishing.
     */
    boolean isActivityLaunchedFromExternalLink = false;
    private KeyboardVisibilityHelper keyboardVisibilityHelper;

    private TicketViewModel ticketViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOrientation();
        MyActivityTransitions.setupParentTransform(this, getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);

        ticketViewModel = new TicketViewModel(this);

        View rlContainer = findViewById(R.id.coordinatorLayout);
        keyboardVisibilityHelper = new KeyboardVisibilityHelper(rlContainer);
        // The view model is registered as an observer, so it is told about keyboard visibility
        // changes in the coordinator layout.
        keyboardVisibilityHelper.addObserver(ticketViewModel);

        // With no token the screen leaves at once. vpTickets is never assigned on this path, so
        // setupTickets must stay inside the else branch.
        if (MyPrefs.getString("pref_auth_token", "").isEmpty()) onBackPressed();
        else {
            ImageView ivBack = findViewById(R.id.ivBack);
            vpTickets = findViewById(R.id.vpTickets);
            // Listeners
            ivBack.setOnClickListener(v -> onBackPressed());
            setupTickets();
        }
    }

    public KeyboardVisibilityHelper getKeyboardVisibilityHelper() {
        return keyboardVisibilityHelper;
    }

    public TicketViewModel getTicketMenuModel() {
        return ticketViewModel;
    }

    /**
     * Finds the position of the ticket whose id matches, loads the whole list, and jumps straight
     * to that page with no smooth scroll.
     */
    private void setupTicketsFromTicketList(List<TicketModel> newTickets, int ticketId) {
        //Position of current ticket
        int currentTicketIndex = ListUtils.indexOfFirst(newTickets, item -> item.getId() == ticketId);
        //Setup data
        tickets.clear();
        tickets.addAll(newTickets);
        ticketsViewPagerAdapter.setData(tickets);
        //Bind current ticket
        vpTickets.setCurrentItem(currentTicketIndex, false);
    }

    private void setupTicketsFromExternalLink() {
        isActivityLaunchedFromExternalLink = true;
        Uri data = getIntent().getData();
        // A usable link has a "comments" path segment and an issue query parameter. For example,
        // segments ["abc", "comments"] with issue "42" give company uid "abc" and ticket number
        // 42.
        if (data == null || data.getPathSegments() == null || !data.getPathSegments().contains("comments")) {
            onBackPressed();
            return;
        }
        String ticketNumberStr = data.getQueryParameter("issue");
        if (ticketNumberStr != null) {
            try {
                // A non-numeric issue throws NumberFormatException; the catch below turns it into
                // onBackPressed. Zero or a negative number also leaves the screen.
                currentTicketNumber = Integer.parseInt(ticketNumberStr);
                if (currentTicketNumber > 0) {
                    List<String> segments = data.getPathSegments();
                    String currentCompanyUid = segments.get(0);
                    // The company uid is compared case-insensitively with the stored uid. If it
                    // matches, the ticket is fetched directly; if it differs, the company is
                    // switched first.
                    if (!currentCompanyUid.isEmpty() && currentCompanyUid.equalsIgnoreCase(MyPrefs.getString("pref_company_uid", "")))
                        getTicketByNumber(currentTicketNumber);
                    else if (!currentCompanyUid.isEmpty()) authToGetDataForOtherCompanyUser(currentCompanyUid, currentTicketNumber);
                } else onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
                onBackPressed();
            }
        } else onBackPressed();
    }

    private void setupTicketsFromTicketNumber() {
        // -1 marks a missing extra; in that case this method loads nothing.
        int ticketNumber = getIntent().getIntExtra("key_ticket_number", -1);
        if (ticketNumber != -1) {
            currentTicketNumber = ticketNumber;
            // Only notification launches are checked for a company uid. A missing or empty uid
            // forces a logout, and a uid for a different company triggers the company switch.
            if (getIntent().getBooleanExtra("key_launched_from_notification", false)) {
                String companyUid = getIntent().getStringExtra("key_company_uid");
                if (companyUid == null || companyUid.isEmpty()) new MyLogOut().forceLogoutNoCompany(this);
                else if (!companyUid.equalsIgnoreCase(MyPrefs.getString("pref_company_uid", "")))
                    authToGetDataForOtherCompanyUser(companyUid, ticketNumber);
                else getTicketByNumber(ticketNumber);
            } else getTicketByNumber(ticketNumber);
        }
    }

    private void setupTickets() {
        //Getting intent
        List<TicketModel> newTickets = (ArrayList<TicketModel>) getIntent().getSerializableExtra("key_tickets_list");
        int ticketId = getIntent().getIntExtra("key_ticket_id", -1);

        // The adapter must be attached before any source calls setData, both in the synchronous
        // list path and in the asynchronous fetch callbacks.
        setupTicketsViewPager();
        // The list path needs a non-empty list and a non-negative id; anything else falls through
        // to the link or number sources.
        if (newTickets != null && newTickets.size() > 0 && ticketId > -1)
            setupTicketsFromTicketList(newTickets, ticketId);
        else {
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) setupTicketsFromExternalLink();
            else setupTicketsFromTicketNumber();
        }
    }

    /**
     * Android 8.0 (API 26) gets an unspecified orientation; every other version is locked to
     * portrait.
     */
    private void setOrientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTicketFragmentVisible = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTicketFragmentVisible = false;
        // Media playback is stopped whenever the screen leaves the foreground.
        MyVideoPlayer.releasePlayer();
        MyAudioPlayer.destroyMediaPlayer();
    }

    // Ticket link
    // Authentication by 'company uid' and data preparation 'ticket number'
    private void authToGetDataForOtherCompanyUser(String newCompanyId, int ticketNumber) {
        showProgress();
        // The previous uid is captured first, so every failure branch below can write it back.
        String oldCompanyUid = MyPrefs.getString("pref_company_uid", "");
        // The cached auth client is dropped and the new uid stored before a client is created, so
        // auth init runs on a freshly built client after the switch.
        ApiClient.destroyAuthClient();
        MyPrefs.putString("pref_company_uid", newCompanyId);
        ApiInterfaceAuth apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceAuth.class);
        apiInterface.authInit().enqueue(new Callback<AuthInitModel>() {
            @Override
            public void onResponse(@NonNull Call<AuthInitModel> call, @NonNull Response<AuthInitModel> response) {
                hideProgress();
                // Success requires a body with a non-null companies list. The local company store
                // is refreshed from it before saveUser decides whether the link's company belongs
                // to this user.
                if (response.isSuccessful() && response.body() != null && response.body().getCompanies() != null) {
                    if (response.body().getCompanies() != null)
                        GetSaveCompanies.refreshCompaniesDb(response.body().getCompanies());
                    saveUser(response.body(), newCompanyId, ticketNumber, oldCompanyUid);
                } else {
                    // On an unusable response the switch is undone: the client is dropped again,
                    // the old uid is restored, and the screen leaves after 500 ms.
                    ApiClient.destroyAuthClient();
                    MyPrefs.putString("pref_company_uid", oldCompanyUid);
                    new Handler().postDelayed(() -> onBackPressed(), 500);
                }
            }

            @Override
            public void onFailure(@NonNull Call<AuthInitModel> call, @NonNull Throwable t) {
                hideProgress();
                ApiClient.destroyAuthClient();
                MyPrefs.putString("pref_company_uid", oldCompanyUid);
                new Handler().postDelayed(() -> onBackPressed(), 500);
            }
        });
    }

    /**
     * Stores the company count, then looks for the first company whose non-empty uid matches the
     * requested uid, ignoring case. Only a match switches the session and schedules the ticket
     * fetch.
     */
    private void saveUser(AuthInitModel authInitModel, String companyUid, int ticketNumber, String oldCompanyUid) {
        ArrayList<CompanyModel> companies = authInitModel.getCompanies();
        MyPrefs.putInt("pref_companies_count", companies.size());
        boolean urlBelongsToMyCompanies = false;
        for (int i = 0; i < companies.size(); i++) {
            if (!companies.get(i).getUid().isEmpty()) {
                if (companies.get(i).getUid().equalsIgnoreCase(companyUid)) {
                    // On a match, the socket is disconnected before the user parameters are saved
                    // with the current token and the matched company. After 200 ms the socket
                    // reconnects, the auth client is reset, the ticket is fetched, and the launch
                    // intent is cleared.
                    disconnectSocket();
                    MyUserParams.saveAndLocalize(MyPrefs.getString("pref_auth_token", ""), authInitModel, companies.get(i));
                    new Handler().postDelayed(() -> {
                        checkConnectSocket();
                        ApiClient.destroyAuthClient();
                        getTicketByNumber(ticketNumber);
                        MyGoToMainPage.clearIntent(getIntent());
                    }, 200);
                    urlBelongsToMyCompanies = true;
                    break;
                }
            }
        }
        // If the auth items say the user has no member area, the upgrade screen opens unless it is
        // already showing. Otherwise, or if reading the auth items throws, control goes to
        // startToGoToMainPage.
        try {
            if (!authInitModel.getAuthItems().isMemberArea()) {
                if (!ActivityUpgrade.isActivityUpgradeVisible) {
                    Intent intent = new Intent(ActivityTicket.this, ActivityUpgrade.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else startToGoToMainPage(urlBelongsToMyCompanies, oldCompanyUid);

        } catch (Exception e) {
            e.printStackTrace();
            startToGoToMainPage(urlBelongsToMyCompanies, oldCompanyUid);
        }
    }

    /**
     * Acts only when no company matched: it shows a toast, restores the old uid, and leaves after
     * 500 ms. When a company matched, nothing happens here and the delayed fetch scheduled in
     * saveUser continues.
     */
    private void startToGoToMainPage(boolean urlBelongsToMyCompanies, String oldCompanyUid) {
        if (!urlBelongsToMyCompanies) {
            Toast.makeText(MyApplication.getInstance(), R.string.other_company_external_link, Toast.LENGTH_LONG).show();
            ApiClient.destroyAuthClient();
            MyPrefs.putString("pref_company_uid", oldCompanyUid);
            new Handler().postDelayed(this::onBackPressed, 500);
        }
    }

    public static boolean isTicketFragmentVisible() {
        return isTicketFragmentVisible;
    }

    public static int getCurrentTicketNumber() {
        return currentTicketNumber;
    }

    /**
     * Returns null when the container is empty or holds some other fragment type; every caller
     * checks for null.
     */
    public FragmentTicket getCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (fragment instanceof FragmentTicket) return (FragmentTicket) fragment;
        return null;
    }

    private void setupTicketsViewPager() {
        ticketsViewPagerAdapter = new TicketsViewPagerAdapter(this, null, ticketViewModel);
        vpTickets.setAdapter(ticketsViewPagerAdapter);
        vpTickets.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                MyUtils.hideKeypad(ActivityTicket.this);
                TicketModel ticketModel = tickets.get(position);
                currentTicketNumber = ticketModel.getNumber();
                ticketViewModel.setTicket(ticketModel);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentTicket fragment = new FragmentTicket();
                fragmentTransaction.replace(R.id.flContainer, fragment);
                fragmentTransaction.commit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Requests the ticket with the "watchersExclude" argument. On success the pager shows only
     * that single ticket at position 0. A failed request, a missing body or a missing ticket shows
     * a toast and leaves the screen.
     */
    private void getTicketByNumber(final int ticketNumber) {
        ApiInterfaceTickets apiInterface = ApiClient.getClientWithHeaders(this, this).create(ApiInterfaceTickets.class);
        Call<ResponseTicket> call = apiInterface.getTicketByNumber(ticketNumber, "watchersExclude");
        call.enqueue(new Callback<ResponseTicket>() {
            @Override
            public void onResponse(@NonNull Call<ResponseTicket> call, @NonNull Response<ResponseTicket> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().getTicketModel() == null) {
                    Toast.makeText(MyApplication.getInstance(), R.string.ticket_is_not_available, Toast.LENGTH_LONG).show();
                    onBackPressed();
                } else {
                    TicketModel ticketModel = response.body().getTicketModel();
                    tickets.clear();
                    tickets.add(ticketModel);
                    ticketsViewPagerAdapter.setData(tickets);
                    vpTickets.setCurrentItem(0, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseTicket> call, @NonNull Throwable t) {
                Toast.makeText(MyApplication.getInstance(), R.string.error_network_error_try_again, Toast.LENGTH_LONG).show();
                onBackPressed();
            }
        });
    }

    @Override
    public Socket getSocket() {
        return mSocket;
    }

    public void updateHeaderUI() {
        // Rebinds every page, for example after header data changes.
        ticketsViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentTicket fragmentTicket = getCurrentFragment();
        if (fragmentTicket != null) fragmentTicket.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentTicket fragmentTicket = getCurrentFragment();
        // Only these three request codes are sent to the current fragment, and they are dropped if
        // there is none. Every other code goes to the superclass.
        if (requestCode == MyConstants.THIS_APP_RESULT_CHANGE_TICKET_RECURRING || requestCode == MyConstants.THIS_APP_RESULT_SELECT_TAG || requestCode == MyConstants.OTHER_APP_RESULT_ATTACH) {
            if (fragmentTicket != null) fragmentTicket.onActivityResult(requestCode, resultCode, data);
        } else super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FragmentTicket fragmentTicket = getCurrentFragment();
        // Any recording in the current fragment is stopped, passing false, before the screen is
        // left.
        if (fragmentTicket != null) fragmentTicket.stopRecording(false);
        // Share launches go back to the tickets list with CLEAR_TOP and then finish this screen.
        if (getIntent().getBooleanExtra("key_is_from_share", false)) {
            Intent intent = new Intent(ActivityTicket.this, ActivityTickets.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            if (isActivityLaunchedFromExternalLink) MyGoToMainPage.launchMainActivityInNewTaskFromSharePage(this);
            else finish();
        }
    }

    @Override
    public void onRequestError(int requestCode) {
        // A 401 forces an expired-session logout; every other error code is ignored here.
        if (requestCode == 401) new MyLogOut().forceLogoutExpired(this);
    }
}
