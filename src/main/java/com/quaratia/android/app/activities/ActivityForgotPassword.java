/*
 * Runs a password-recovery form. It checks the entered email locally, then posts it as a JSON
 * object with a single "email" property. Both the keyboard Done action and the send button go
 * through prepareForgotPassword, which validates the input and calls sendForgotRequest only when
 * the address is acceptable and a network is available. While the request is in flight, the send
 * button is blank and disabled and a progress bar shows. Success shows a toast and closes the
 * screen. Every failure path restores the button and shows the error under the field or in a
 * snackbar.
 */
package com.quaratia.android.app.activities;

import android.os.Bundle;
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
import com.google.gson.JsonObject;
import com.quaratia.android.app.R;
import com.quaratia.android.app.application.MyApplication;
import com.quaratia.android.app.model.NetworkErrorModel;
import com.quaratia.android.app.model.SignUpModel;
import com.quaratia.android.app.network.ApiClient;
import com.quaratia.android.app.network.ApiInterfaceAuth;
import com.quaratia.android.app.network.NetworkErrorUtil;
import com.quaratia.android.app.network.RetrofitErrorHandler;
import com.quaratia.android.app.network.response.ResponseFirstErrorSignUp;
import com.quaratia.android.app.utils.MyUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityForgotPassword extends BaseActivity implements View.OnClickListener {
    private EditText etForgotEmail;
    private TextView tvEmailError;
    private Button btnSendForgot;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_forgot);

        progressBar = findViewById(R.id.progressBar);
        etForgotEmail = findViewById(R.id.etForgotEmail);
        tvEmailError = findViewById(R.id.tvEmailError);
        btnSendForgot = findViewById(R.id.btnSendForgot);
        final Button btnGoToLogin = findViewById(R.id.btnGoToLogin);

        etForgotEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The error text is cleared only once something is typed, so deleting everything
                // leaves the current message in place.
                if (s.length() > 0) {
                    tvEmailError.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence chars, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
            }
        });
        etForgotEmail.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                prepareForgotPassword();
            }
            // Returning false leaves the editor action unconsumed, so default IME handling still
            // runs after validation.
            return false;
        });

        btnSendForgot.setOnClickListener(this);
        btnGoToLogin.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stale validation message is cleared each time the screen comes back to the foreground.
        tvEmailError.setText("");
        updateUiTexts();
    }

    private void updateUiTexts() {
        btnSendForgot.setText(getString(R.string.send));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnSendForgot) {
            prepareForgotPassword();
        } else if (id == R.id.btnGoToLogin) {
            finish();
        }
    }

    private void prepareForgotPassword() {
        // The keyboard is hidden before validation, so an inline error is not covered.
        MyUtils.hideKeypad(btnSendForgot);

        String email = etForgotEmail.getText().toString();
        tvEmailError.setText("");
        boolean hasError = false;

        // The empty check comes first, so "" shows the blank-email message and only non-empty text
        // reaches isEmailValid.
        if (email.isEmpty()) {
            hasError = true;
            tvEmailError.setText(R.string.email_cannot_be_blank);
        } else if (!MyUtils.isEmailValid(email)) {
            hasError = true;
            tvEmailError.setText(R.string.invalid_email);
        }

        if (!hasError) {
            if (MyUtils.isNetworkAvailable()) {
                sendForgotRequest(email);
            } else {
                Toast.makeText(MyApplication.getInstance(), R.string.error_no_internet_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendForgotRequest(final String email) {
        // The cleared label and disabled button stop a second request from being sent while one is
        // pending.
        progressBar.setVisibility(View.VISIBLE);
        btnSendForgot.setText("");
        btnSendForgot.setEnabled(false);

        JsonObject emailJson = new JsonObject();
        emailJson.addProperty("email", email);
        ApiInterfaceAuth apiInterfaceAuth = ApiClient.getClientWithHeaders(this, null).create(ApiInterfaceAuth.class);
        apiInterfaceAuth.forgotPassword(emailJson).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // go to login and show toast
                    Toast.makeText(ActivityForgotPassword.this, getString(R.string.recovery_email_was_sent_to) + " " + email, Toast.LENGTH_LONG).show();
                    // The activity closes here, so the progress state is not reset on success.
                    finish();
                } else {

                    // 417 responses carry field validation errors; only the first one is used. An
                    // email error goes under the field, and anything else becomes a generic
                    // snackbar. If parsing returns null, nothing is shown beyond the UI reset.
                    if (response.code() == 417) {
                        // validation error
                        ResponseFirstErrorSignUp responseFirstErrorSignUp = NetworkErrorUtil.parseFirstErrorSignUp(ActivityForgotPassword.this, response, new RetrofitErrorHandler() {
                            @Override
                            public void onRequestError(int responseCode) {
                            }
                        });
                        if (responseFirstErrorSignUp != null) {
                            // shows only first error
                            SignUpModel signUpModel = responseFirstErrorSignUp.getSignUpModel();

                            if (signUpModel != null && signUpModel.getEmail() != null) {
                                tvEmailError.setText(signUpModel.getEmail());
                            } else {
                                showError(getString(R.string.error_something_went_wrong_try_again));
                            }
                        }
                    } else {
                        // default error
                        NetworkErrorModel networkErrorModel = NetworkErrorUtil.parseError(ActivityForgotPassword.this, response, new RetrofitErrorHandler() {
                            @Override
                            public void onRequestError(int responseCode) {
                            }
                        });
                        if (networkErrorModel != null && networkErrorModel.getMessage() != null) {
                            showError(networkErrorModel.getMessage());
                        } else {
                            showError(getString(R.string.error_something_went_wrong_try_again));
                        }
                    }

                    // This reset runs for every unsuccessful response, whichever branch produced
                    // the message.
                    progressBar.setVisibility(View.GONE);
                    btnSendForgot.setText(getString(R.string.send));
                    btnSendForgot.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures restore the button the same way as error responses do.
                progressBar.setVisibility(View.GONE);
                btnSendForgot.setText(getString(R.string.send));
                btnSendForgot.setEnabled(true);
                showError(getString(R.string.error_network_error_try_again));
            }
        });
    }

    private void showError(String message) {
        // The snackbar is anchored to the email field and shown for a fixed 3000 ms.
        Snackbar.make(etForgotEmail, message, 3000).show();
    }
}
