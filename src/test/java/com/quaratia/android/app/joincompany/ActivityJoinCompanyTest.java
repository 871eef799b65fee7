/*
 * Drives the invite, join and deep-link flows end to end against the backend inherited from
 * AppTest. A browsable VIEW intent is resolved to the link dispatcher, the intent it starts is
 * launched, and the test types into fields and taps views as a user would. Most flows end by
 * checking both the backend's store and the extras of the next started intent, so a change to
 * either the request or the navigation fails them. The helpers wait after each tap so that posted
 * work and replies land before the assertions run.
 */
package com.quaratia.android.app.joincompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaratia.android.app.AppTest;
import com.quaratia.android.app.R;
import com.quaratia.android.app.activities.ActivityBrowsable;
import com.quaratia.android.app.activities.ActivityChatMessages;
import com.quaratia.android.app.activities.ActivityLogin;
import com.quaratia.android.app.activities.ActivitySignUp;
import com.quaratia.android.app.activities.ActivityTickets;
import com.quaratia.android.app.model.CompanyModel;
import com.quaratia.android.app.ticket.ActivityTicket;
import com.quaratia.android.app.utils.MyPrefs;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Links a browser hands over (tickets, invites), joining a company, the free account's landing. */
public class ActivityJoinCompanyTest extends AppTest {

    /** A link as a browser hands it over: the manifest sends it to ActivityBrowsable, which starts the screen for it. */
    private static Intent openLink(String url) {
        // Resolving through the package manager proves the manifest's filter matches the link. The
        // dispatcher must finish right after setup, having started the real screen, and that
        // started intent is what this helper returns.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ActivityBrowsable.class.getName(),
                link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        assertTrue(Robolectric.buildActivity(ActivityBrowsable.class, link).setup().get().isFinishing());
        return nextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // performClick runs the listener at once, but the replies and screen changes it causes are
        // posted. The wait lets them complete before the next step reads the screen.
        a.findViewById(id).performClick();
        settle(300);
    }

    private static boolean shows(Activity a, String text) {
        // The decor view is measured and laid out at a fixed 1080 by 1920 first, so views shown
        // since the last layout pass are part of the tree. findViewsWithText with
        // FIND_VIEWS_WITH_TEXT matches ignoring case and also on substrings.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private ActivityJoinCompany inviteToQStudio() {
        // The invite link carries only the company uid. The dispatcher must route it to the join
        // screen, and the same intent is then launched.
        Intent join = openLink("https://app.example/c/qstudio1");
        assertEquals(ActivityJoinCompany.class.getName(), join.getComponent().getClassName());
        return launch(ActivityJoinCompany.class, join);
    }

    private void assertJoined(String email) {
        // Company id 1 in the user's _companies array is the backend's record of the join. The
        // next started screen must carry SHOW_JOINED and the joined company's model with the
        // link's uid.
        JsonObject user = backend.store().find("users", "email", email);
        assertTrue(user.getAsJsonArray("_companies").contains(new JsonPrimitive(1)));
        Intent joined = nextStartedActivity();
        assertTrue(joined.getBooleanExtra("SHOW_JOINED", false));
        assertEquals("qstudio1", ((CompanyModel) joined.getSerializableExtra("COMPANY_MODEL")).getUid());
    }

    @Test
    public void inviteLinkWithTheRightSecretWordJoinsTheCompany() {
        ActivityJoinCompany join = inviteToQStudio();
        // The secret word is confirmed first. Only then does tapping the existing-account choice
        // hand over to login.
        type(join, R.id.editTextSecretWord, "sunrise");
        tap(join, R.id.textViewDone);
        tap(join, R.id.containerExistingAccount);

        Intent loginIntent = nextStartedActivity();
        // The login intent must carry key_join_company. The join itself is only checked after
        // login completes, inside assertJoined.
        assertTrue(loginIntent.getBooleanExtra("key_join_company", false));
        ActivityLogin login = launch(ActivityLogin.class, loginIntent);
        type(login, R.id.etLoginEmail, "tom@northwind.example");
        type(login, R.id.etLoginPassword, "tom12345");
        tap(login, R.id.btnLogin);
        assertJoined("tom@northwind.example");
    }

    @Test
    public void aNewAccountFromTheInviteJoinsTheCompany() {
        ActivityJoinCompany join = inviteToQStudio();
        type(join, R.id.editTextSecretWord, "sunrise");
        tap(join, R.id.textViewDone);
        // The new-account choice goes to sign-up instead. The account created there with the typed
        // email must end up in the company.
        tap(join, R.id.containerNewAccount);

        ActivitySignUp signUp = launch(ActivitySignUp.class, nextStartedActivity());
        type(signUp, R.id.etSignUpName, "Nina Ross");
        type(signUp, R.id.etSignUpEmail, "nina@example.org");
        type(signUp, R.id.etSignUpPassword, "nina1234");
        tap(signUp, R.id.btnSignUp);
        assertJoined("nina@example.org");
    }

    @Test
    public void aLoggedInUserJoinsTheLinksProjectWithTheRightWord() throws Exception {
        // An already logged-in user opening a link with a project segment stays on the join screen
        // for the secret word, with no login or sign-up step. The right word adds id 1 to that
        // project's _users in the store.
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Intent link = openLink("https://app.example/c/qstudio1/s/int00003");
        ActivityJoinCompany join = launch(ActivityJoinCompany.class, link);
        type(join, R.id.editTextSecretWord, "sunrise");
        tap(join, R.id.textViewDone);

        assertTrue(backend.store().find("projects", "uid", "int00003").getAsJsonArray("_users").contains(new JsonPrimitive(1)));
        Intent joined = nextStartedActivity();
        assertTrue(joined.getBooleanExtra("SHOW_JOINED", false));
        assertEquals("qstudio1", MyPrefs.getString("pref_company_uid", ""));
    }

    @Test
    public void aWrongSecretWordShowsTheError() {
        ActivityJoinCompany join = inviteToQStudio();
        // A wrong word shows the toast and keeps the secret-word container visible for a retry.
        // The existing user from the other flows must still lack company 1.
        type(join, R.id.editTextSecretWord, "moonlight");
        tap(join, R.id.textViewDone);

        assertEquals(join.getString(R.string.wrong_secret_word), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, join.findViewById(R.id.containerSecretWord).getVisibility());
        assertFalse(backend.store().find("users", "email", "tom@northwind.example").getAsJsonArray("_companies").contains(new JsonPrimitive(1)));
    }

    @Test
    public void anInviteTheUserCannotUseSaysWhy() throws Exception {
        // Two refusals are checked here. An unknown company uid shows the not-found text, and a
        // logged-in member opening the invite is told they already joined.
        ActivityJoinCompany unknown = launch(ActivityJoinCompany.class, openLink("https://app.example/c/nosuchco"));
        assertTrue(shows(unknown, unknown.getString(R.string.company_data_not_found)));

        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        ActivityJoinCompany member = inviteToQStudio();
        assertTrue(shows(member, member.getString(R.string.already_joined_company_message)));
    }

    @Test
    public void ticketLinkOpensTheTicket() throws Exception {
        logIn("demo@quaratia.example", "demo1234", "qstudio1");
        Intent open = openLink("https://app.example/qstudio1/comments?issue=124");

        // A link with the company uid in the path and an issue query parameter skips the join
        // screen and opens the ticket. The issue number is passed as key_ticket_number, and the
        // opened screen must show that ticket's text.
        assertEquals(ActivityTicket.class.getName(), open.getComponent().getClassName());
        assertEquals(124, open.getIntExtra("key_ticket_number", 0));
        assertTrue(shows(launch(ActivityTicket.class, open), "Badge count stays after reading"));
    }

    @Test
    public void freeAccountsMainPageShowsTheLandingAndItsJoinField() throws Exception {
        // demofre3 is the company the demo user logs into here, and its main page shows the
        // free-account container. Pasting an invite link into the join field starts the join
        // screen with the uid taken from the link and SECRET_WORD set.
        logIn("demo@quaratia.example", "demo1234", "demofre3");
        ActivityTickets main = launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.freeAccFragmentContainer).getVisibility());

        type(main, R.id.inputJoinCompanyLink, "https://app.example/c/qstudio1");
        tap(main, R.id.textViewJoinCompany);
        Intent join = nextStartedActivity();
        assertEquals(ActivityJoinCompany.class.getName(), join.getComponent().getClassName());
        assertEquals("qstudio1", join.getStringExtra("COMPANY_UID"));
        assertTrue(join.getBooleanExtra("SECRET_WORD", false));
    }

    @Test
    public void freeAccountWritesToSupportFromTheLanding() throws Exception { // a chat with user 1064, on the free account's disk space
        logIn("demo@quaratia.example", "demo1234", "demofre3");
        // The contact-support view on the landing starts the chat screen. Exactly one stored
        // message must match, so a duplicate send would fail the test.
        tap(launch(ActivityTickets.class, new Intent(RuntimeEnvironment.getApplication(), ActivityTickets.class)), R.id.textViewContactSupport);
        ActivityChatMessages chat = launch(ActivityChatMessages.class, nextStartedActivity());
        type(chat, R.id.etMessage, "Hello support");
        tap(chat, R.id.ivRecordAudioSend);

        assertEquals(1, backend.store().where("messages", "text", "Hello support").size());
    }
}
