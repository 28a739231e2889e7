package dssl.client.billing;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;

/**
 * A consumed Play purchase, kept until the cloud confirms it. The fields carry the key names of
 * Play's purchase JSON, so Gson writes and reads that form.
 */
@Entity(tableName = "purchases")
public class Purchase {
    @PrimaryKey
    @NonNull
    public String orderId = "";
    public String productId;
    public String purchaseToken;
    public String packageName;
    public String developerPayload;

    public Purchase() {
    }

    @Ignore
    public Purchase(com.android.billingclient.api.Purchase purchase) {
        orderId = purchase.getOrderId();
        productId = purchase.getSku();
        purchaseToken = purchase.getPurchaseToken();
    }

    public String toOriginalJson() {
        return new Gson().toJson(this);
    }
}
