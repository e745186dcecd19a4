/*
 * Part of the replacement web API (see StubServer): the order actions. getOfflineOrder hands out
 * the next order number of a supplier, counting up from the "orderNumbers" section of the data
 * file; UploadAppOrder keeps each line of an order in the data's "orderLines" section (in memory),
 * where server.rows("orderLines", "OrderNo", n) reads them back.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class OrderActions {
    private OrderActions() {
    }

    static void register(StubServer server) {
        Map<String, Integer> lastOrderNo = new HashMap<>();
        server.on("getOfflineOrder", (body, query) -> {
            String dbName = body.isJsonObject() ? StubServer.text(body.getAsJsonObject(), "dbName") : "";
            JsonArray supplier = server.rows("orderNumbers", "DbName", dbName);
            if (dbName.isEmpty() || supplier.size() != 1) throw new StubServer.BadRequest("no supplier database " + dbName);
            int next;
            synchronized (lastOrderNo) {
                next = lastOrderNo.getOrDefault(dbName, Integer.parseInt(StubServer.text(supplier.get(0).getAsJsonObject(), "LastOrderNo"))) + 1;
                lastOrderNo.put(dbName, next);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("getofflineorderResult", String.valueOf(next));
            return answer;
        });
        server.on("UploadAppOrder", (body, query) -> {
            if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new StubServer.BadRequest("an order is a list of lines");
            StringBuilder serials = new StringBuilder();
            for (JsonElement element : body.getAsJsonArray()) {
                JsonObject line = element.isJsonObject() ? element.getAsJsonObject() : null;
                if (line == null || !StubServer.text(line, "OrderNo").matches("\\d+") || !StubServer.text(line, "Acno").matches("\\d+")
                        || StubServer.text(line, "Itemc").isEmpty() || !StubServer.text(line, "Qty").matches("\\d+(\\.\\d+)?")) {
                    throw new StubServer.BadRequest("malformed order line " + element);
                }
                serials.append(serials.length() == 0 ? "" : ",").append(StubServer.text(line, "TrnId"));
            }
            synchronized (server) {
                if (!server.data().has("orderLines")) server.data().add("orderLines", new JsonArray());
                server.data().getAsJsonArray("orderLines").addAll(body.getAsJsonArray());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Serials", serials.toString());
            answer.addProperty("Status", "True");
            return answer;
        });
    }
}
