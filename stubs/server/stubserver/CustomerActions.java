/*
 * Part of the replacement web API (see StubServer): the customer actions. getcustomerinfo (the
 * app's Retrofit call for a customer login) answers a CustomerDetail {lSuppName, lCode} with the
 * customer of that supplier whose Acno is the login's code, from the "customers" section of
 * the data file (as the sync serves it), in the CustomerList shape.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CustomerActions {
    private static final String[] FIELDS = {"Sman", "Address", "Address1", "Address2", "Telephone", "Telephone1", "Mobile"};

    private CustomerActions() {
    }

    static void register(StubServer server) {
        server.on("getcustomerinfo", (body, query) -> {
            JsonObject request = body.isJsonObject() ? body.getAsJsonObject() : null;
            String supplier = StubServer.text(request, "lSuppName");
            String code = StubServer.text(request, "lCode");
            if (supplier.isEmpty() || code.isEmpty()) {
                throw new StubServer.BadRequest("lSuppName and lCode are required");
            }
            JsonArray customers = new JsonArray();
            for (JsonElement element : SyncActions.rows(server, "customers", supplier)) {
                JsonObject row = element.getAsJsonObject();
                if (!StubServer.text(row, "Acno").equals(code)) continue;
                JsonObject customer = new JsonObject();
                customer.addProperty("Name", StubServer.text(row, "Customer_name"));
                customer.addProperty("Code", StubServer.text(row, "Acno"));
                for (String field : FIELDS) {
                    customer.addProperty(field, StubServer.text(row, field));
                }
                customers.add(customer);
            }
            JsonObject answer = new JsonObject();
            answer.add("CustomerDetailResult", customers);
            return answer;
        });
    }
}
