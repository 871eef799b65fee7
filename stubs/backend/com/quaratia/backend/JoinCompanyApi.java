// Joining a company from its invite link (ApiInterfaceJoinCompany, ApiInterfaceAuth.getCompanyInfo) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.quaratia.backend.AuthApi.text;
import static com.quaratia.backend.Backend.Access.ACCOUNT;
import static com.quaratia.backend.Backend.Access.OPEN;

/** An invite link names a company by its uid (and one of its projects by the project's uid); has_secret_word asks for inv_secret_word. */
public class JoinCompanyApi {

    static void routes(Backend b) {
        b.route("GET", "auth/company-info", OPEN, JoinCompanyApi::companyInfo);
        b.route("POST", "auth/coder-check-secret-word", OPEN, c -> {
            checkSecretWord(company(c, text(c.body(), "uid_company")), c.body());
            return null;
        });
        b.route("POST", "auth/coder-signup-logged", ACCOUNT, c -> join(c, c.user));
        b.route("POST", "auth/coder-signup-login", OPEN, JoinCompanyApi::signUpLogin);
        b.route("POST", "auth/coder-signup-new", OPEN, JoinCompanyApi::signUpNew);
    }

    /** ResponseCompanyInfo: the company (CompanyInfo), the project, and already_join_project when the caller (if any) is in both. */
    private static JsonElement companyInfo(Call c) {
        JsonObject company = company(c, String.valueOf(c.query("uid")));
        JsonObject project = project(c, company, c.query("uid_project"));
        JsonObject info = new JsonObject();
        info.add("name", company.get("name"));
        info.add("logo_url", company.get("logo_url"));
        info.add("has_secret_word", company.get("has_secret_word"));
        info.add("inv_sample_text", company.get("inv_sample_text"));
        JsonObject answer = new JsonObject();
        answer.add("company", info);
        if (project != null) {
            JsonObject projectInfo = new JsonObject();
            projectInfo.add("uid", project.get("uid"));
            projectInfo.add("name", project.get("name"));
            answer.add("project", projectInfo);
        }
        String auth = c.header("Authorization");
        JsonObject token = auth == null || !auth.startsWith("Bearer ") ? null : c.store.find("tokens", "token", auth.substring(7));
        if (token != null && joined(c.store.get("users", token.get("id_user").getAsInt()), company, project)) {
            answer.add("already_join_project", new JsonObject());
        }
        return answer;
    }

    /** BodyJoinCompanyLogin: an existing account (email, password) joins. */
    private static JsonElement signUpLogin(Call c) {
        JsonObject user = AuthApi.userByEmail(c.store, text(c.body(), "email").trim());
        if (user == null || !text(c.body(), "password").equals(user.get("_password").getAsString())) {
            throw ApiError.fields(Map.of("password", "Incorrect email or password."));
        }
        return join(c, user);
    }

    /** BodyJoinCompanySignup: a new account (name, email, password) of the company only. */
    private static JsonElement signUpNew(Call c) {
        JsonObject company = company(c, text(c.body(), "uid_company"));
        project(c, company, text(c.body(), "uid_project"));
        checkSecretWord(company, c.body());
        String name = text(c.body(), "name").trim();
        String email = text(c.body(), "email").trim();
        String password = text(c.body(), "password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (name.isEmpty()) errors.put("name", "Name cannot be blank.");
        AuthApi.checkEmail(errors, email);
        if (!errors.containsKey("email") && AuthApi.userByEmail(c.store, email) != null) errors.put("email", "This email address has already been taken.");
        if (password.length() < 6) errors.put("password", "Password should contain at least 6 characters.");
        if (!errors.isEmpty()) throw ApiError.fields(errors);

        JsonObject user = new JsonObject();
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("nick", email.substring(0, email.indexOf('@')));
        user.addProperty("avatar_url", "");
        user.addProperty("role", "user");
        user.add("id_company", company.get("id"));
        user.add("timezone_offset", company.get("timezone_offset"));
        user.addProperty("is_online", 0);
        user.addProperty("is_timer_online", 0);
        user.addProperty("is_active", true);
        user.addProperty("dta_create", Store.now());
        user.addProperty("dta_activity", Store.now());
        user.addProperty("_password", password);
        user.add("_companies", new JsonArray());
        c.store.insert("users", user);
        return join(c, user);
    }

    /** Adds the user to the link's company and project; ResponseLogin in that company, with already_join_project when they were in both. */
    private static JsonElement join(Call c, JsonObject user) {
        JsonObject company = company(c, text(c.body(), "uid_company"));
        JsonObject project = project(c, company, text(c.body(), "uid_project"));
        boolean alreadyJoined = joined(user, company, project);
        if (!alreadyJoined) {
            checkSecretWord(company, c.body());
            if (!Store.matches(user.get("_companies"), company.get("id").getAsString())) user.getAsJsonArray("_companies").add(company.get("id"));
            if (project != null && !Store.matches(project.get("_users"), user.get("id").getAsString())) project.getAsJsonArray("_users").add(user.get("id"));
            c.store.companyChanged(company.get("id").getAsInt());
        }
        JsonObject answer = AuthApi.session(c.store, user, company);
        if (alreadyJoined) answer.add("already_join_project", new JsonObject());
        return answer;
    }

    private static boolean joined(JsonObject user, JsonObject company, JsonObject project) {
        return Store.matches(user.get("_companies"), company.get("id").getAsString())
                && (project == null || Store.matches(project.get("_users"), user.get("id").getAsString()));
    }

    /** HTTP 417 when the company asks for a secret word and the body's secret_word is another. */
    private static void checkSecretWord(JsonObject company, JsonObject body) {
        if (company.get("has_secret_word").getAsBoolean() && !company.get("inv_secret_word").getAsString().equals(text(body, "secret_word").trim())) {
            throw ApiError.of(417, "Wrong secret word.");
        }
    }

    /** The company of an invite uid, or 404. */
    private static JsonObject company(Call c, String uid) {
        JsonObject company = c.store.find("companies", "uid", uid);
        if (company == null) throw ApiError.of(404, "Company not found.");
        return company;
    }

    /** The company's project of an invite uid (null for none), or 404. */
    private static JsonObject project(Call c, JsonObject company, String uid) {
        if (uid == null || uid.isEmpty()) return null;
        JsonObject project = c.store.find("projects", "uid", uid);
        if (project == null || !project.get("id_company").equals(company.get("id"))) throw ApiError.of(404, "Project not found.");
        return project;
    }
}
