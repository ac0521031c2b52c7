package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for Play Billing's Purchase, read from its JSON. */
public class ProductHolder {
    public final JSONObject json;

    public ProductHolder(JSONObject json) {
        this.json = json;
    }

    public ArrayList<String> productIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Reads only the productIds array, while Play Billing's Purchase also falls back to a
        // single productId key.
        JSONArray array = json.optJSONArray("productIds");
        for (int i = 0; array != null && i < array.length(); i++) {
            ids.add(array.optString(i));
        }
        return ids;
    }

    public String purchaseToken() {
        return json.optString("purchaseToken");
    }

    public int purchaseState() {
        return json.optInt("purchaseState");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}
