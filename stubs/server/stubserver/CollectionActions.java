/*
 * Part of the replacement web API (see StubServer): the collection actions. Androidcreatepayment
 * takes the receipt lines of one collection (SendCollectionDetail) and answers the receipt
 * serials; "sms" is the SMS gateway that Setting.SMSBody names (a GET on the plain HTTP port,
 * whose answer CollectionActivity shows).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CollectionActions {
    private CollectionActions() {
    }

    static void register(StubServer server) {
        List<String> serials = new ArrayList<>();
        server.on("Androidcreatepayment", (body, query) -> {
            JsonArray lines = lines(body, "Acno", "Vno", "Amt");
            List<String> issued = new ArrayList<>();
            synchronized (serials) {
                for (JsonElement ignored : lines) {
                    serials.add("R" + (serials.size() + 1));
                    issued.add(serials.get(serials.size() - 1));
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Serials", String.join(",", issued));
            return answer;
        });
        server.on("sms", (body, query) -> {
            if (query.getOrDefault("to", "").isEmpty()) throw new StubServer.BadRequest("no number");
            JsonObject message = new JsonObject();
            message.addProperty("MessageErrorDescription", "SMS sent to " + query.get("to") + ": " + query.getOrDefault("text", ""));
            JsonArray data = new JsonArray();
            data.add(message);
            JsonObject answer = new JsonObject();
            answer.add("Data", data);
            return answer;
        });
    }

    /** The upload's lines: a non-empty JSON array of objects that each carry the given keys. */
    static JsonArray lines(JsonElement body, String... keys) {
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new StubServer.BadRequest("expected an array of lines");
        for (JsonElement line : body.getAsJsonArray()) {
            for (String key : keys) {
                if (!line.isJsonObject() || StubServer.text(line.getAsJsonObject(), key).isEmpty()) {
                    throw new StubServer.BadRequest("a line without " + key);
                }
            }
        }
        return body.getAsJsonArray();
    }
}
