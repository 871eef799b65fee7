/*
 * Covers the sign-in screens against the in-test backend. Each test types into fields with the
 * type helper, taps a button and settles, then checks preferences, the backend store and the next
 * started intent. Failing cases check the server's message in the field's error view and that no
 * token is saved. Success cases check that the token in preferences matches one in the backend.
 */
package com.quaratia.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.utils.MyPrefs;

import org.junit.Test;

/** Log in, sign up, reset a password: each from its screen. */
public class ActivityLoginTest extends AppTest {

    /**
     * Sets the field's text directly, without simulating keystrokes.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void logInSavesTheUserAndOpensTheMainPage() {
        ActivityLogin login = launch(ActivityLogin.class, null);
        type(login, R.id.etLoginEmail, "demo@quaratia.example");
        type(login, R.id.etLoginPassword, "demo1234");
        login.findViewById(R.id.btnLogin).performClick();
        settle(800);

        assertEquals(ActivityTickets.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The saved token must exist in the backend's tokens table; login also stores the
        // account's company uid and email.
        assertNotNull(backend.store().find("tokens", "token", MyPrefs.getString("pref_auth_token", "")));
        assertEquals("qstudio1", MyPrefs.getString("pref_company_uid", ""));
        assertEquals("demo@quaratia.example", MyPrefs.getString("pref_email", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSavesNoToken() {
        ActivityLogin login = launch(ActivityLogin.class, null);
        type(login, R.id.etLoginEmail, "demo@quaratia.example");
        type(login, R.id.etLoginPassword, "demo4321");
        login.findViewById(R.id.btnLogin).performClick();
        settle(800);

        assertEquals("Incorrect email or password.", ((TextView) login.findViewById(R.id.tvPasswordError)).getText().toString());
        // An empty default shows that no token was saved, and no screen was started either.
        assertEquals("", MyPrefs.getString("pref_auth_token", ""));
        assertEquals(null, nextStartedActivity());
    }

    @Test
    public void signUpMakesTheAccountAndLogsIn_aTakenEmailIsShownAtItsField() {
        launch(ActivityLogin.class, null).findViewById(R.id.btnNoAccountSignUp).performClick();
        // The login screen's button queues the sign-up intent, which the next screen is launched
        // with.
        ActivitySignUp signUp = launch(ActivitySignUp.class, nextStartedActivity());
        type(signUp, R.id.etSignUpName, "Nina Kovac");
        type(signUp, R.id.etSignUpEmail, "demo@quaratia.example");
        type(signUp, R.id.etSignUpPassword, "secret99");
        signUp.findViewById(R.id.btnSignUp).performClick();
        settle(800);
        // The first attempt reuses an existing email, so the server's message lands under the
        // email field and nothing is saved.
        assertEquals("This email address has already been taken.", ((TextView) signUp.findViewById(R.id.tvEmailError)).getText().toString());
        assertEquals("", MyPrefs.getString("pref_auth_token", ""));

        // Only the email changes, so the retry keeps the same name and password.
        type(signUp, R.id.etSignUpEmail, "nina@example.org");
        signUp.findViewById(R.id.btnSignUp).performClick();
        settle(800);
        assertEquals(ActivityTickets.class.getName(), nextStartedActivity().getComponent().getClassName());
        int userId = backend.store().find("users", "email", "nina@example.org").get("id").getAsInt();
        // The token saved in preferences must belong to the user just created in the backend.
        assertEquals(userId, backend.store().find("tokens", "token", MyPrefs.getString("pref_auth_token", "")).get("id_user").getAsInt());
        assertEquals("Nina Kovac", MyPrefs.getString("pref_name", ""));
    }

    @Test
    public void resetAPasswordSendsTheRecoveryMail_anUnknownEmailIsShownAtItsField() {
        launch(ActivityLogin.class, null).findViewById(R.id.btnForgotPassword).performClick();
        ActivityForgotPassword forgot = launch(ActivityForgotPassword.class, nextStartedActivity());
        type(forgot, R.id.etForgotEmail, "nobody@example.org");
        forgot.findViewById(R.id.btnSendForgot).performClick();
        settle(500);
        assertEquals("There is no user with this email address.", ((TextView) forgot.findViewById(R.id.tvEmailError)).getText().toString());
        // An unknown email leaves no row in password_resets.
        assertEquals(0, backend.store().all("password_resets").size());

        type(forgot, R.id.etForgotEmail, "demo@quaratia.example");
        forgot.findViewById(R.id.btnSendForgot).performClick();
        settle(500);

        assertEquals(1, backend.store().where("password_resets", "email", "demo@quaratia.example").size());
        // A known email makes exactly one reset row, and the screen finishes itself.
        assertEquals(true, forgot.isFinishing());
    }
}
