package com.quaratia.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.databinding.ActivityContentSignUpBinding;
import com.quaratia.android.app.joincompany.ActivityJoinCompany;
import com.quaratia.android.app.joincompany.data.ApiInterfaceJoinCompany;
import com.quaratia.android.app.joincompany.data.BodyJoinCompanySignup;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.model.NetworkErrorModel;
import com.quaratia.android.app.model.SignUpModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.NetworkErrorUtil;
import com.quaratia.android.app.network.response.ResponseFirstErrorSignUp;
import com.quaratia.android.app.network.response.ResponseLogin;
import com.quaratia.android.app.support.MyGoToMainPage;
import com.quaratia.android.app.support.MyUserParams;
import com.quaratia.android.app.utils.MyPrefs;
import com.quaratia.android.app.utils.MyUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sign-up screen. In join mode, the new account also joins the invite's company and project.
 */
public class ActivitySignUp extends BaseActivity implements View.OnClickListener {

    private ActivityContentSignUpBinding binding;
    private boolean joinCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContentSignUpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Join mode (from an invite link): the new account joins the link's company
        joinCompany = getIntent().getBooleanExtra("key_join_company", false);
        if (joinCompany) {
            binding.btnGoToLogin.setVisibility(View.GONE);
            binding.btnCancel.setVisibility(View.VISIBLE);
            binding.btnCancel.setOnClickListener(v -> finish());
        } else {
            binding.btnCancel.setVisibility(View.GONE);
        }
        binding.btnSignUp.setOnClickListener(this);
        binding.btnGoToLogin.setOnClickListener(this);

        binding.etSignUpName.addTextChangedListener(errorCleaner(binding.tvNameError));
        binding.etSignUpEmail.addTextChangedListener(errorCleaner(binding.tvEmailError));
        binding.etSignUpPassword.addTextChangedListener(errorCleaner(binding.tvPasswordError));
        // Returning false leaves the action unconsumed, so the default Done handling still runs
        // after prepareSignUp.
        binding.etSignUpPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                prepareSignUp();
            }
            return false;
        });
    }

    private TextWatcher errorCleaner(TextView tvError) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An error is cleared only once the field has text; emptying a field keeps the
                // last message.
                if (s.length() > 0) {
                    tvError.setText("");
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSignUp) {
            prepareSignUp();
        } else if (id == R.id.btnGoToLogin) {
            finish();
        }
    }

    private void prepareSignUp() {
        MyUtils.hideKeypad(binding.btnSignUp);

        // Only the name is trimmed. Email and password are checked and sent exactly as typed.
        String name = binding.etSignUpName.getText().toString().trim();
        String email = binding.etSignUpEmail.getText().toString();
        String password = binding.etSignUpPassword.getText().toString();

        // All three errors are reset first. Every field is then checked before stopping, so all
        // problems show at once.
        binding.tvNameError.setText("");
        binding.tvEmailError.setText("");
        binding.tvPasswordError.setText("");
        boolean error = false;
        if (name.isEmpty()) {
            binding.tvNameError.setText(R.string.user_name_cannot_be_empty);
            error = true;
        }
        if (email.isEmpty()) {
            binding.tvEmailError.setText(R.string.email_cannot_be_blank);
            error = true;
        } else if (!MyUtils.isEmailValid(email)) {
            binding.tvEmailError.setText(R.string.invalid_email);
            error = true;
        }
        if (password.isEmpty()) {
            binding.tvPasswordError.setText(R.string.password_cannot_be_blank);
            error = true;
        }
        if (!error) {
            if (MyUtils.isNetworkAvailable()) {
                signUp(name, email, password);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void signUp(String name, String email, String password) {
        binding.progressBar.setVisibility(View.VISIBLE);
        // The cleared text and the disabled button block a second request while one is running.
        // stopProgress restores both.
        binding.btnSignUp.setText("");
        binding.btnSignUp.setEnabled(false);
        SignUpModel signUp = new SignUpModel();
        signUp.setName(name);
        signUp.setEmail(email);
        signUp.setPassword(password);

        Call<ResponseLogin> call;
        if (joinCompany) {
            // In join mode the company, project and secret word come from the launching intent's
            // extras.
            call = ApiClient.getClientWithHeaders(this, null).create(ApiInterfaceJoinCompany.class)
                    .coderSignupNew(new BodyJoinCompanySignup(getIntent().getStringExtra("key_company_uid"),
                            getIntent().getStringExtra("key_project_uid"), getIntent().getStringExtra("key_secret_word"),
                            email, password, name));
        } else {
            call = ApiClient.getClientWithHeaders(this, null).create(ApiInterfaceAuth.class).signUp(signUp);
        }
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // A 2xx response with no body goes to the error path and gets the generic message.
                if (response.isSuccessful() && response.body() != null) {
                    saveUser(response.body());
                } else {
                    handleSignUpRequestError(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                t.printStackTrace();
                stopProgress();
                showError(getString(R.string.error_network_error_try_again));
            }
        });
    }

    private void handleSignUpRequestError(Response<ResponseLogin> response) {
        // 417: field validation errors for name/email/password
        if (response.code() == 417) {
            ResponseFirstErrorSignUp firstErrorSignUp = NetworkErrorUtil.parseFirstErrorSignUp(this, response, t -> {
            });
            // If the 417 body can't be parsed, a generic message shows. Fields the server leaves
            // null keep the errors cleared in prepareSignUp.
            SignUpModel signUpModel = firstErrorSignUp != null ? firstErrorSignUp.getSignUpModel() : null;
            if (signUpModel != null) {
                if (signUpModel.getName() != null) {
                    binding.tvNameError.setText(signUpModel.getName());
                }
                if (signUpModel.getEmail() != null) {
                    binding.tvEmailError.setText(signUpModel.getEmail());
                }
                if (signUpModel.getPassword() != null) {
                    binding.tvPasswordError.setText(signUpModel.getPassword());
                }
            } else {
                showError(getString(R.string.error_something_went_wrong_try_again));
            }
        } else {
            NetworkErrorModel networkError = NetworkErrorUtil.parseError(this, response, t -> {
            });
            if (networkError != null && networkError.getMessage() != null) {
                showError(networkError.getMessage());
            } else {
                showError(getString(R.string.error_something_went_wrong_try_again));
            }
        }
        // Progress stops only on the error paths. On success the button stays disabled while the
        // screen is left.
        stopProgress();
    }

    private void saveUser(ResponseLogin login) {
        // The response must carry the auth init model and its user; the user's companyId picks the
        // current company.
        int companyId = login.getAuthInitModel().getUserModel().getCompanyId();
        CompanyModel currentCompany = login.getAuthInitModel().getCurrentCompany(companyId);
        MyUserParams.saveAndLocalize(login.getToken(), login.getAuthInitModel(), currentCompany);
        MyPrefs.putInt("pref_companies_count", login.getAuthInitModel().getCompanies().size());

        ApiClient.destroyAuthClient();
        if (!joinCompany) {
            new Handler().postDelayed(() -> MyGoToMainPage.go(ActivitySignUp.this, getIntent()), 500);
        } else {
            // As ActivityLogin's join mode: the main page, and on it the joined company
            Intent goToJoinCompanyIntent = new Intent(this, ActivityJoinCompany.class);
            goToJoinCompanyIntent.putExtra("SHOW_JOINED", true);
            goToJoinCompanyIntent.putExtra("COMPANY_MODEL", currentCompany);
            Intent goToMainPageIntent = new Intent(this, ActivityTickets.class);
            // CLEAR_TASK with NEW_TASK empties the task. The join screen opens above the main
            // page, so Back leads to the main page rather than sign-up.
            goToMainPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivities(new Intent[]{goToMainPageIntent, goToJoinCompanyIntent});
            // This also closes any activities below this one in the same task.
            finishAffinity();
        }
    }

    private void stopProgress() {
        binding.progressBar.setVisibility(View.GONE);
        binding.btnSignUp.setText(R.string.sign_up);
        binding.btnSignUp.setEnabled(true);
    }

    private void showError(String message) {
        // The duration is 3,000 ms, given directly.
        Snackbar.make(binding.etSignUpEmail, message, 3_000).show();
    }
}
