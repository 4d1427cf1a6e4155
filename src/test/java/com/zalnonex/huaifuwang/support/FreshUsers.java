package com.zalnonex.huaifuwang.support;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Data the tests make on the stand-in server, as the app would: users of their own (password abc123)
 * and follows between them, so that what they change and count is theirs alone.
 */
public final class FreshUsers {

    /**
     * Counts registrations in this run, so two made within the same clock value still get
     * different mobiles.
     */
    private static int next;

    private FreshUsers() {
    }

    /** A new user in area 1754: {user_id, mobile}; its nick name is 用户 + the mobile's last four digits. */
    public static String[] register() {
        // 158, then four digits of the clock in microseconds mod 10 000, then four of the counter:
        // 11 digits. For example, 4321 and next = 7 give 15843210007. The clock part keeps runs
        // against the same server apart. A counter above 9999 gives a longer number.
        String mobile = String.format("158%04d%04d", System.nanoTime() / 1000 % 10_000, ++next);
        // A code is asked for first so that the server has one for TestServer.code to read.
        call("posthfwCode", "user_mobile", mobile);
        JsonObject data = call("posthfwRegister", "user_mobile", mobile, "code", TestServer.code(mobile),
                "user_password", "abc123", "user_type", "1", "area_id", "1754").getAsJsonObject("data");
        return new String[]{data.get("user_id").getAsString(), mobile};
    }

    public static void follow(String fan, String idol) {
        call("guanzhu", "user_id", fan, "follow_user_id", idol, "type", "1");
    }

    /** The ids of the users user follows, as the server keeps them, space-separated. */
    public static String follows(String user) {
        StringBuilder ids = new StringBuilder();
        // A user who follows nobody gives "".
        call("getlooklist", "user_id", user).getAsJsonArray("data")
                .forEach(idol -> ids.append(' ').append(idol.getAsJsonObject().get("user_id").getAsString()));
        return ids.toString().trim();
    }

    /** The answer of a form POST to api/name (fields as name, value, ...); fails on a refusal. */
    public static JsonObject call(String name, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                // Values are URL-encoded and names are not. An odd number of fields throws at
                // fields[i + 1].
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            // The base address comes from the system property and must end with "/".
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("huaifuwang.api.url") + "api/" + name).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            JsonObject answer = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
            // Any code other than 1 fails the calling test.
            if (answer.get("code").getAsInt() != 1) {
                throw new AssertionError(name + " refused: " + answer);
            }
            return answer;
        } catch (IOException e) {
            // Wrapped so callers need no throws clause, and a network failure fails the test.
            throw new AssertionError(e);
        }
    }
}
