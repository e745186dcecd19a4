/*
 * Part of the replacement web API (see StubServer): the delivery and expiry actions.
 * uploaddelivery_android takes the delivered bills (PlacedDeliveryOrder: counts and the photo as
 * Base64 in DLImage) and answers Statuscode "Success"; UploadCustExpiry takes a customer's expiry
 * lines (SendExpiry) and answers their serials. What was sent is kept by StubServer.received.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DeliveryActions {
    private DeliveryActions() {
    }

    static void register(StubServer server) {
        server.on("uploaddelivery_android", (body, query) -> {
            CollectionActions.lines(body, "SuppName", "Vtype", "Vno", "Acno", "Stage");
            JsonObject answer = new JsonObject();
            answer.addProperty("Statuscode", "Success");
            return answer;
        });
        server.on("UploadCustExpiry", (body, query) -> {
            JsonArray lines = CollectionActions.lines(body, "Acno", "Itemc", "Batch", "Qty");
            StringBuilder serials = new StringBuilder();
            for (int i = 1; i <= lines.size(); i++) {
                serials.append(i == 1 ? "" : ",").append("E").append(i);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("Serials", serials.toString());
            return answer;
        });
    }
}
