package dssl.client.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import dssl.client.billing.Purchase;

import io.reactivex.Single;

import java.util.List;

/**
 * Purchases consumed on Play that the cloud has not confirmed yet.
 */
@Dao
public interface PurchaseDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Purchase purchase);

    @Query("SELECT * FROM `purchases`")
    List<Purchase> loadAll();

    @Query("DELETE FROM `purchases` WHERE `orderId` = :orderId")
    void delete(String orderId);

    /**
     * Reads the rows once, when subscribed.
     */
    default Single<List<Purchase>> getAll() {
        return Single.fromCallable(this::loadAll);
    }
}
