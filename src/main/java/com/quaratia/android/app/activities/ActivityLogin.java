/*
 * Drives the login screen in one of two modes, chosen by an intent extra: a plain login, or a
 * join-company login that also carries the company, project and secret-word extras. prepareLogin
 * checks the email and password locally, then login or loginJoinCompany sends an asynchronous
 * Retrofit request. Both requests share handleSignupRequestError for failed responses and saveUser
 * for successful ones. saveUser stores the token and user data through MyUserParams, then either
 * opens the main page or builds a new task that ends on the join-company screen. While a request
 * is in flight the login button is disabled and a progress bar replaces its label.
 */
package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.joincompany.ActivityJoinCompany;
import com.quaratia.android.app.joincompany.data.ApiInterfaceJoinCompany;
import com.quaratia.android.app.joincompany.data.BodyJoinCompanyLogin;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.LoginModel;
import com.quaratia.android.app.model.NetworkErrorModel;
import com.quaratia.android.app.model.SignUpModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.NetworkErrorUtil;
import com.quaratia.android.app.network.response.ResponseFirstErrorSignUp;
import com.quaratia.android.app.network.response.ResponseLogin;
import com.quaratia.android.app.support.MyFirebaseRemoteConfig;
import com.quaratia.android.app.support.MyGoToMainPage;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One click listener serves the login, sign-up and forgot-password buttons and dispatches by view
 * id; the cancel button uses its own lambda instead.
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener {

    private ProgressBar progressBar;
    private EditText etLoginEmail;
    private TextView tvEmailError;
    private EditText etLoginPassword;
    private TextView tvPasswordError;
    private Button btnLogin;

    /**
     * Read once in onCreate; it chooses which request prepareLogin sends, which buttons are shown
     * and how saveUser navigates.
     */
    private boolean joinCompany;
    private String companyUID;
    /**
     * These three are only read from the intent in join mode and stay null otherwise; they go into
     * the join request body and are used again in saveUser to pick the joined company.
     */
    private String projectUID;
    private String secretWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_login);

        // Defaults to false when the extra is absent, so a plain launch gets the normal login
        // flow.
        joinCompany = getIntent().getBooleanExtra("key_join_company", false);
        if (joinCompany) {
            companyUID = getIntent().getStringExtra("key_company_uid");
            projectUID = getIntent().getStringExtra("key_project_uid");
            secretWord = getIntent().getStringExtra("key_secret_word");
        }

        progressBar = findViewById(R.id.progressBar);

        etLoginEmail = findViewById(R.id.etLoginEmail);
        tvEmailError = findViewById(R.id.tvEmailError);

        etLoginPassword = findViewById(R.id.etLoginPassword);
        tvPasswordError = findViewById(R.id.tvPasswordError);

        btnLogin = findViewById(R.id.btnLogin);
        Button btnForgotPassword = findViewById(R.id.btnForgotPassword);
        Button btnNoAccountSignUp = findViewById(R.id.btnNoAccountSignUp);
        Button btnCancel = findViewById(R.id.btnCancel);

        btnLogin.setOnClickListener(this);

        // Join mode hides sign-up and forgot-password and offers cancel, which just finishes back
        // to the caller.
        if (joinCompany) {
            btnNoAccountSignUp.setVisibility(View.GONE);
            btnForgotPassword.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(v -> finish());
        } else {
            btnCancel.setVisibility(View.GONE);
            btnNoAccountSignUp.setVisibility(View.VISIBLE);
            btnNoAccountSignUp.setOnClickListener(this);
            btnForgotPassword.setVisibility(View.VISIBLE);
            btnForgotPassword.setOnClickListener(this);
        }

        // The same destroyAuthClient call is repeated in saveUser after the new token has been
        // stored.
        ApiClient.destroyAuthClient();
        MyFirebaseRemoteConfig.checkBaseUrl();

        etLoginEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error is cleared only when the field is non-empty, so erasing the text keeps
                // the old message until the next submit validates again.
                if (s.length() > 0) {
                    tvEmailError.setText("");
                }
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tvPasswordError.setText("");
                }
            }
        });
        // The keyboard's Done action runs the same path as the login button; returning false
        // leaves the event unconsumed so default handling still runs.
        etLoginPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                prepareLogin();
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears stale field errors whenever the screen comes back, for example after returning
        // from the sign-up or forgot-password screens.
        tvEmailError.setText("");
        tvPasswordError.setText("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLogin) {
            prepareLogin();
        } else if (id == R.id.btnForgotPassword) {
            startActivity(new Intent(this, ActivityForgotPassword.class));
        } else if (id == R.id.btnNoAccountSignUp) {
            Intent intent = new Intent(this, ActivitySignUp.class);
            // With CLEAR_TOP, if a sign-up screen is already in the back stack, the activities
            // above it are removed and it is reused rather than stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Both fields are checked before deciding, so several errors can show at once: email "abc"
     * with an empty password shows invalid_email and password_cannot_be_blank together. No request
     * is sent while offline; only a toast appears.
     */
    private void prepareLogin() {
        MyUtils.hideKeypad(btnLogin);

        String email = etLoginEmail.getText().toString();
        String password = etLoginPassword.getText().toString();

        tvEmailError.setText("");
        tvPasswordError.setText("");
        boolean error = false;
        if (email.isEmpty()) {
            tvEmailError.setText(getString(R.string.email_cannot_be_blank));
            error = true;
        } else if (!MyUtils.isEmailValid(email)) {
            tvEmailError.setText(getString(R.string.invalid_email));
            error = true;
        }
        if (password.isEmpty()) {
            tvPasswordError.setText(getString(R.string.password_cannot_be_blank));
            error = true;
        }
        if (!error) {
            if (MyUtils.isNetworkAvailable()) {
                if (joinCompany) {
                    loginJoinCompany(email, password);
                } else {
                    login(email, password);
                }
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The progress bar, empty label and disabled button block a second submit. Every failure path
     * restores them; the success path leaves them locked because saveUser leaves this screen.
     */
    private void login(String email, String password) {
        progressBar.setVisibility(View.VISIBLE);
        btnLogin.setText("");
        btnLogin.setEnabled(false);
        LoginModel login = new LoginModel();
        login.setEmail(email);
        login.setPassword(password);

        ApiInterfaceAuth apiService = ApiClient.getClientWithHeaders(this, null).create(ApiInterfaceAuth.class);
        Call<ResponseLogin> call = apiService.login(login);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // Success needs both a 2xx code and a non-null body; a 2xx with an empty body
                // falls into the error handler and ends up as a generic or server message.
                if (response.isSuccessful() && response.body() != null) {
                    saveUser(response.body(), false);
                } else {
                    handleSignupRequestError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                btnLogin.setText(R.string.login);
                btnLogin.setEnabled(true);
                showError(getString(R.string.error_network_error_try_again));
            }
        });
    }

    /**
     * Shared by both request types. A 417 response is parsed for per-field messages placed under
     * the email and password fields. Any other code shows the server's message or the generic
     * login_failed text. If parsing the 417 yields null, nothing is shown, but the button is still
     * restored at the end.
     */
    private void handleSignupRequestError(Response<ResponseLogin> response) {
        // 417: field validation errors for email/password
        if (response.code() == 417) {
            // The error callback is left empty, so a parse problem surfaces only as a null result
            // handled below.
            ResponseFirstErrorSignUp firstErrorSignUp = NetworkErrorUtil.parseFirstErrorSignUp(this, response, t -> {
            });
            if (firstErrorSignUp != null) {
                SignUpModel signUpModel = firstErrorSignUp.getSignUpModel();
                if (signUpModel != null) {
                    if (signUpModel.getEmail() != null) {
                        tvEmailError.setText(signUpModel.getEmail());
                    }
                    if (signUpModel.getPassword() != null) {
                        tvPasswordError.setText(signUpModel.getPassword());
                    }
                } else {
                    showError(getString(R.string.login_failed));
                }

            }
        } else {
            NetworkErrorModel networkError = NetworkErrorUtil.parseError(this, response, t -> {
            });
            if (networkError != null && networkError.getMessage() != null) {
                showError(networkError.getMessage());
            } else {
                showError(getString(R.string.login_failed));
            }

        }
        progressBar.setVisibility(View.GONE);
        btnLogin.setText(R.string.login);
        btnLogin.setEnabled(true);
    }

    /**
     * Locks the UI the same way as login and handles the response identically; it differs only in
     * the request body, which combines the three join extras with the credentials, and in passing
     * true to saveUser.
     */
    private void loginJoinCompany(String email, String password) {
        progressBar.setVisibility(View.VISIBLE);
        btnLogin.setText("");
        btnLogin.setEnabled(false);

        BodyJoinCompanyLogin bodyJoinCompanyLogin = new BodyJoinCompanyLogin(companyUID, projectUID, secretWord, email, password);

        ApiInterfaceJoinCompany apiService = ApiClient.getClientWithHeaders(this, null).create(ApiInterfaceJoinCompany.class);
        Call<ResponseLogin> callJoinCompany = apiService.coderSignupLogin(bodyJoinCompanyLogin);

        callJoinCompany.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveUser(response.body(), true);
                } else {
                    handleSignupRequestError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                t.printStackTrace();
                progressBar.setVisibility(View.GONE);
                btnLogin.setText(R.string.login);
                btnLogin.setEnabled(true);
                showError(getString(R.string.error_network_error_try_again));
            }
        });
    }

    /**
     * The current company is looked up by the company id on the returned user and saved together
     * with the token and auth data.
     */
    private void saveUser(ResponseLogin login,  boolean joinCompany) {
        int companyId = login.getAuthInitModel().getUserModel().getCompanyId();
        CompanyModel currentCompany = login.getAuthInitModel().getCurrentCompany(companyId);
        MyUserParams.saveAndLocalize(login.getToken(), login.getAuthInitModel(), currentCompany);

        // Any exception while reading the companies list size is printed and the count is simply
        // not written; navigation still proceeds.
        try {
            int size = login.getAuthInitModel().getCompanies().size();
            MyPrefs.putInt("pref_companies_count", size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.destroyAuthClient();
        if (!joinCompany) {
            // Waits 500 ms before opening the main page and passes this activity's intent along.
            new Handler().postDelayed(() -> MyGoToMainPage.go(ActivityLogin.this, getIntent()), 500);
        } else {

            Intent goToJoinCompanyIntent = new Intent(this, ActivityJoinCompany.class);
            Intent goToMainPageIntent = new Intent(this, ActivityTickets.class);
            // CLEAR_TASK with NEW_TASK makes startActivities build a fresh task with
            // ActivityTickets at the bottom and ActivityJoinCompany on top, so backing out of the
            // join screen lands on tickets.
            goToMainPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            goToMainPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When getAlreadyJoined is null, the company whose uid matches companyUID is searched
            // in the returned list and passed with SHOW_JOINED. If none matches, the join screen
            // starts without extras. Otherwise only the company and project UIDs are passed.
            if (login.getAlreadyJoined() == null) {
                for (CompanyModel company : login.getAuthInitModel().getCompanies()) {
                    if (company.getUid().equals(companyUID)) {
                        goToJoinCompanyIntent.putExtra("SHOW_JOINED", true);
                        goToJoinCompanyIntent.putExtra("COMPANY_MODEL", company);
                        break;
                    }
                }
            } else {
                goToJoinCompanyIntent.putExtra("COMPANY_UID", companyUID);
                goToJoinCompanyIntent.putExtra("PROJECT_UID", projectUID);
            }

            Intent[] intents = {goToMainPageIntent, goToJoinCompanyIntent};
            startActivities(intents);
            // Finishes this activity and those below it with the same affinity, so the login
            // screen cannot be returned to.
            finishAffinity();
        }

    }

    private void showError(String message) {
        // Shown for 3000 ms; the email field only serves as the anchor view from which the
        // snackbar finds its parent.
        final Snackbar snackbar = Snackbar.make(etLoginEmail, message, 3_000);
        snackbar.show();
    }

}
