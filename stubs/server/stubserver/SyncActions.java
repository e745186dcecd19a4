/*
 * Part of the replacement web API (see StubServer): the download actions of the synchronize
 * screen. Each serves one section of the data file as {"<action>Result": [rows]}, a row's keys
 * being the columns of the app's table. A row is its section's entry in "syncDefaults" overlaid
 * with its own keys; "Supp" names the supplier (UserId) it belongs to. A text value "today",
 * "today-N" or "today+N" is sent as that day, dd-MMM-yyyy.
 *
 * Filters, by the request: the supplier always; login type "CL" keeps the rows of that customer
 * (Acno), "SM" keeps all the supplier's rows; a date keeps rows dated on or after it; shortage
 * and tracking keep the rows whose salesman or customer is the code sent as OrderNo; delivery
 * bills are those of the delivery man sent as lSmanCode.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SyncActions {
    private static final DateTimeFormatter DATE = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("dd-MMM-yyyy").toFormatter(Locale.ENGLISH);
    private static final Pattern TODAY = Pattern.compile("today([+-]\\d+)?");

    private SyncActions() {
    }

    static void register(StubServer server) {
        serve(server, "getMasterData", "master", (row, request) -> true);
        serve(server, "getItemLock", "itemLocks", (row, request) -> true);
        serve(server, "getCustomerData", "customers", (row, request) ->
                own(row, request, "lType", "lSman") && since(row, "Updated_at", request));
        serve(server, "getItemData", "items", (row, request) -> since(row, "Updated_at", request));
        serve(server, "getOutstanding", "outstanding", (row, request) -> own(row, request, "lLoginType", "lLoginCode"));
        serve(server, "getPDC", "pdc", (row, request) -> own(row, request, "lLoginType", "lLoginCode"));
        serve(server, "getSaleData", "sales", (row, request) ->
                own(row, request, "lLoginType", "lLoginCode") && since(row, "Vdt", request));
        serve(server, "getShortage", "shortages", SyncActions::salesmanOrCustomer);
        serve(server, "getTracking", "tracking", SyncActions::salesmanOrCustomer);
        serve(server, "getExpiry", "expiry", (row, request) -> true);
        serve(server, "getDeliveryData", "deliveries", (row, request) ->
                StubServer.text(row, "Dman").equals(StubServer.text(request, "lSmanCode")));
    }

    private static void serve(StubServer server, String action, String section, BiPredicate<JsonObject, JsonObject> keep) {
        server.on(action, (JsonElement body, Map<String, String> query) -> {
            if (!body.isJsonObject()) throw new StubServer.BadRequest("expected a JSON object");
            JsonObject request = body.getAsJsonObject();
            String supplier = request.has("SuppName") ? StubServer.text(request, "SuppName") : StubServer.text(request, "lSuppName");
            if (server.rows("suppliers", "UserId", supplier).size() == 0) throw new StubServer.BadRequest("unknown supplier " + supplier);
            JsonArray result = new JsonArray();
            for (JsonElement row : rows(server, section, supplier)) {
                if (keep.test(row.getAsJsonObject(), request)) result.add(row);
            }
            JsonObject answer = new JsonObject();
            answer.add(action + "Result", result);
            return answer;
        });
    }

    /** The supplier's rows of a section, each its defaults overlaid with its own keys. */
    static JsonArray rows(StubServer server, String section, String supplier) {
        JsonObject defaults = server.data().getAsJsonObject("syncDefaults").getAsJsonObject(section);
        JsonArray result = new JsonArray();
        for (JsonElement element : server.rows(section)) {
            JsonObject row = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : defaults.entrySet()) row.add(entry.getKey(), date(entry.getValue()));
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) row.add(entry.getKey(), date(entry.getValue()));
            if (StubServer.text(row, "Supp").equals(supplier)) {
                row.remove("Supp");
                result.add(row);
            }
        }
        return result;
    }

    private static JsonElement date(JsonElement value) {
        Matcher today = value.isJsonPrimitive() ? TODAY.matcher(value.getAsString()) : null;
        if (today == null || !today.matches()) return value;
        long days = today.group(1) == null ? 0 : Long.parseLong(today.group(1));
        return new JsonPrimitive(LocalDate.now().plusDays(days).format(DATE));
    }

    /** A customer ("CL") gets only its own rows, a salesman all of them. */
    private static boolean own(JsonObject row, JsonObject request, String typeKey, String codeKey) {
        return !StubServer.text(request, typeKey).equals("CL") || StubServer.text(row, "Acno").equals(StubServer.text(request, codeKey));
    }

    private static boolean since(JsonObject row, String column, JsonObject request) {
        String from = StubServer.text(request, "lDate");
        if (from.isEmpty()) return true;
        try {
            return !LocalDate.parse(StubServer.text(row, column), DATE).isBefore(LocalDate.parse(from, DATE));
        } catch (RuntimeException e) {
            throw new StubServer.BadRequest("bad date " + from);
        }
    }

    private static boolean salesmanOrCustomer(JsonObject row, JsonObject request) {
        String code = StubServer.text(request, "OrderNo");
        return StubServer.text(row, "Sman").equals(code) || StubServer.text(row, "Acno").equals(code);
    }
}
