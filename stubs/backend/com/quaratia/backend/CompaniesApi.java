// The current company (ApiInterfaceMyCompany) on the stand-in for the app's server, written for the tests and the app's start.
package com.quaratia.backend;

import com.google.gson.JsonObject;

public class CompaniesApi {

    static void routes(Backend b) {
        b.get("companies/my-company", c -> {
            JsonObject answer = new JsonObject();
            answer.add("company", Store.out(c.company));
            return answer;
        });
    }
}
