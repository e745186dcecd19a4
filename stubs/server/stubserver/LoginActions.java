/*
 * Part of the replacement web API (see StubServer): the login actions. userlogin checks a
 * supplier's id and password against the "suppliers" section of the data file; login checks a
 * salesman's or customer's id and password for that supplier against "users"; getSetting answers
 * that user's row of "settings".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LoginActions {
    private LoginActions() {
    }

    /** The API's answers wrap their result in one member named after the call. */
    private static JsonObject answer(String name, JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.add(name, result);
        return answer;
    }

    static void register(StubServer server) {
        server.on("userlogin", (body, query) -> {
            JsonObject request = body.getAsJsonObject();
            JsonArray match = server.rows("suppliers", "UserId", StubServer.text(request, "UserId"));
            JsonObject result = new JsonObject();
            if (match.size() == 1 && StubServer.text(match.get(0).getAsJsonObject(), "Password").equals(StubServer.text(request, "Password"))) {
                JsonObject supplier = match.get(0).getAsJsonObject();
                result.addProperty("Status", "Login Successfully.");
                for (String key : new String[]{"SuppName", "DbName", "MergeDBName", "MultiGodown"}) {
                    result.addProperty(key, StubServer.text(supplier, key));
                }
                // the SMS gateway's URL names this server's plain HTTP port as {http}
                result.addProperty("SMSBody", StubServer.text(supplier, "SMSBody").replace("{http}", server.httpUrl()));
            } else {
                result.addProperty("Status", "Invalid UserId & Password.");
                for (String key : new String[]{"SuppName", "DbName", "MergeDBName", "MultiGodown", "SMSBody"}) {
                    result.addProperty(key, "");
                }
            }
            return answer("LoginResult", result);
        });
        server.on("login", (body, query) -> {
            JsonObject request = body.getAsJsonObject();
            JsonArray match = server.rows("users", "Supplier", StubServer.text(request, "lSuppName"), "UserId", StubServer.text(request, "UserId"));
            JsonObject result = new JsonObject();
            boolean known = match.size() == 1 && StubServer.text(match.get(0).getAsJsonObject(), "Password").equals(StubServer.text(request, "Password"));
            for (String key : new String[]{"Code", "Name", "Slcd", "DeviceID", "Mobile", "Altercode"}) {
                result.addProperty(key, known ? StubServer.text(match.get(0).getAsJsonObject(), key) : "");
            }
            if (!known) result.addProperty("Code", "0");
            return answer("loginResult", result);
        });
        server.on("getSetting", (body, query) -> {
            JsonObject request = body.getAsJsonObject();
            JsonArray match = server.rows("settings", "Supplier", StubServer.text(request, "lSuppName"), "UserId", StubServer.text(request, "UserId"));
            if (match.size() != 1) throw new StubServer.BadRequest("no settings for this user");
            JsonObject result = match.get(0).getAsJsonObject();
            result.remove("Supplier");
            result.remove("UserId");
            result.addProperty("SMSBody", StubServer.text(result, "SMSBody").replace("{http}", server.httpUrl()));
            return answer("getSettingResult", result);
        });
    }
}
