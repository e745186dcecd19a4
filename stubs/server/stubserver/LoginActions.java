/*
 * Part of the replacement web API (see StubServer): the login actions. userlogin checks a
 * supplier's id and password against the "suppliers" section of the data file.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LoginActions {
    private LoginActions() {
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
            JsonObject answer = new JsonObject();
            answer.add("LoginResult", result);
            return answer;
        });
    }
}
