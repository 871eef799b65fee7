// Accounts and sessions (ApiInterfaceAuth) of the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import static com.quaratia.backend.Backend.Access.ACCOUNT;
import static com.quaratia.backend.Backend.Access.OPEN;

public class AuthApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes(Backend b) {
        b.route("POST", "auth/login", OPEN, AuthApi::login);
        b.route("POST", "auth/signup", OPEN, AuthApi::signUp);
        b.route("POST", "forgot-password", OPEN, AuthApi::forgotPassword);
        b.route("GET", "auth/init", ACCOUNT, c -> init(c.store, c.user, c.company));
        b.route("POST", "auth/logout", ACCOUNT, c -> {
            c.store.all("tokens").remove(c.store.find("tokens", "token", c.token));
            return null;
        });
    }

    private static JsonElement login(Call c) {
        String email = text(c.body(), "email").trim();
        String password = text(c.body(), "password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (email.isEmpty()) errors.put("email", "Email cannot be blank.");
        if (password.isEmpty()) errors.put("password", "Password cannot be blank.");
        JsonObject user = userByEmail(c.store, email);
        if (errors.isEmpty() && (user == null || !password.equals(user.get("_password").getAsString()))) {
            errors.put("password", "Incorrect email or password.");
        }
        if (!errors.isEmpty()) throw ApiError.fields(errors);
        JsonObject company = c.store.find("companies", "uid", String.valueOf(c.header("Client-Company")));
        if (company == null || !Store.matches(user.get("_companies"), company.get("id").getAsString())) {
            company = c.store.get("companies", user.get("id_company").getAsInt());
        }
        return session(c.store, user, company);
    }

    /** A new account (SignUpModel: name, email, password) with a free company of its own. */
    private static JsonElement signUp(Call c) {
        String name = text(c.body(), "name").trim();
        String email = text(c.body(), "email").trim();
        String password = text(c.body(), "password");
        Map<String, String> errors = new LinkedHashMap<>();
        if (name.isEmpty()) errors.put("name", "Name cannot be blank.");
        checkEmail(errors, email);
        if (!errors.containsKey("email") && userByEmail(c.store, email) != null) errors.put("email", "This email address has already been taken.");
        if (password.length() < 6) errors.put("password", "Password should contain at least 6 characters.");
        if (!errors.isEmpty()) throw ApiError.fields(errors);

        JsonObject company = new JsonObject();
        company.addProperty("uid", UUID.randomUUID().toString().substring(0, 8));
        company.addProperty("name", name);
        company.addProperty("logo_url", "");
        company.addProperty("timezone_offset", 0);
        company.addProperty("_updated", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject authItems = new JsonObject();
        authItems.addProperty("is_member_area", true);
        authItems.addProperty("is_chat", true);
        authItems.addProperty("is_disc_space", true);
        authItems.addProperty("is_free", true);
        company.add("_auth_items", authItems);
        c.store.insert("companies", company);

        JsonObject user = new JsonObject();
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("nick", email.substring(0, email.indexOf('@')));
        user.addProperty("avatar_url", "");
        user.addProperty("role", "owner");
        user.addProperty("id_company", company.get("id").getAsInt());
        user.addProperty("timezone_offset", 0);
        user.addProperty("is_active", true);
        user.addProperty("dta_create", Store.now());
        user.addProperty("_password", password);
        JsonArray companies = new JsonArray();
        companies.add(company.get("id"));
        user.add("_companies", companies);
        c.store.insert("users", user);
        return session(c.store, user, company);
    }

    private static JsonElement forgotPassword(Call c) {
        String email = text(c.body(), "email").trim();
        Map<String, String> errors = new LinkedHashMap<>();
        checkEmail(errors, email);
        JsonObject user = userByEmail(c.store, email);
        if (errors.isEmpty() && user == null) errors.put("email", "There is no user with this email address.");
        if (!errors.isEmpty()) throw ApiError.fields(errors);
        JsonObject reset = new JsonObject();
        reset.addProperty("id_user", user.get("id").getAsInt());
        reset.addProperty("email", email);
        reset.addProperty("token", token());
        reset.addProperty("dta_create", Store.now());
        c.store.insert("password_resets", reset);
        return null;
    }

    /** ResponseLogin: a new token and the app_init of the user in the company. */
    static JsonObject session(Store store, JsonObject user, JsonObject company) {
        JsonObject token = new JsonObject();
        token.addProperty("token", token());
        token.addProperty("id_user", user.get("id").getAsInt());
        store.insert("tokens", token);
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token.get("token").getAsString());
        answer.add("app_init", init(store, user, company));
        return answer;
    }

    /** AuthInitModel: the user (id_company = the company asked for), their companies, the company's access and settings. */
    static JsonObject init(Store store, JsonObject user, JsonObject company) {
        JsonObject me = Store.out(user).getAsJsonObject();
        me.addProperty("id_company", company.get("id").getAsInt());
        JsonArray companies = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("_companies")) companies.add(Store.out(store.get("companies", id.getAsInt())));
        JsonObject settings = SettingsApi.settings(store, user.get("id").getAsInt(), company.get("id").getAsInt());
        JsonObject init = new JsonObject();
        init.add("user", me);
        init.add("companies", companies);
        init.add("auth_items", company.get("_auth_items"));
        init.add("hidden_projects", settings.get("_hidden_projects"));
        init.add("settings", Store.out(settings));
        init.add("settings_global", Store.out(SettingsApi.settingsGlobal(store, user.get("id").getAsInt())));
        return init;
    }

    static JsonObject userByEmail(Store store, String email) {
        for (JsonObject user : store.all("users")) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    static void checkEmail(Map<String, String> errors, String email) {
        if (email.isEmpty()) errors.put("email", "Email cannot be blank.");
        else if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", "Email is not a valid email address.");
    }

    static String text(JsonObject body, String field) {
        JsonElement value = body.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String token() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }
}
