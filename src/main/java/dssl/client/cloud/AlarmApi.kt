/*
 * Declares the Retrofit endpoints for alarms, covering search, batch update, store and two
 * subscription calls. Each is a suspending POST that sends a body model and returns a typed
 * response model.
 */
package dssl.client.cloud

import dssl.client.models.AlarmBatchUpdateModel
import dssl.client.models.AlarmBatchUpdateResponse
import dssl.client.models.AlarmInitialSubscribeModel
import dssl.client.models.AlarmInitialSubscribeResponse
import dssl.client.models.AlarmSearchModel
import dssl.client.models.AlarmStoreModel
import dssl.client.models.AlarmStoreResponse
import dssl.client.models.AlarmSubscribeModel
import dssl.client.models.AlarmSubscribeResponse
import dssl.client.models.AlarmsModel
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AlarmApi {
    /**
     * Search and both subscribe calls add a READ_TIMEOUT request header, while update and store
     * add none.
     */
    @POST("alarms-search")
    @Headers("READ_TIMEOUT: 60000")
    suspend fun search(@Body body: AlarmSearchModel): AlarmsModel

    @POST("alarms-update")
    suspend fun batchUpdate(@Body body: AlarmBatchUpdateModel): AlarmBatchUpdateResponse

    @POST("alarms-store")
    suspend fun store(@Body body: AlarmStoreModel): AlarmStoreResponse

    /**
     * Both subscribe calls use the same alarms-subscribe path and differ only in their body and
     * response models.
     */
    @POST("alarms-subscribe")
    @Headers("READ_TIMEOUT: 0")
    suspend fun initialSubscribe(@Body body: AlarmInitialSubscribeModel): AlarmInitialSubscribeResponse

    @POST("alarms-subscribe")
    @Headers("READ_TIMEOUT: 0")
    suspend fun subscribe(@Body body: AlarmSubscribeModel): AlarmSubscribeResponse
}
