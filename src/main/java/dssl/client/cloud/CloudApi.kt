/*
 * Describes the cloud service's HTTP endpoints as a Retrofit interface: registration and login,
 * camera setup, tariff management, billing and info messages. Paths have no leading slash, so
 * Retrofit resolves them under the base URL of whichever instance creates the interface. The first
 * five calls send only a JSON body, and every later call also sends a sid query parameter. Every
 * call except getUserData is a suspend function that returns the decoded body or throws on
 * failure.
 */
package dssl.client.cloud

import dssl.client.auth.OauthRequestBody
import dssl.client.auth.OauthResponse
import dssl.client.billing.models.ActivatePromocodeRequest
import dssl.client.billing.models.LegalEntityInvoiceRequest
import dssl.client.billing.models.PurchaseConfirmationRequest
import dssl.client.billing.models.RefreshBalanceResponse
import dssl.client.models.DeviceType
import dssl.client.models.EnableStreamRequest
import dssl.client.models.UserDataResponse
import dssl.client.screens.cloud.CloudRegistrationModel
import dssl.client.screens.cloud.CloudRegistrationResultModel
import dssl.client.screens.cloud.Device
import dssl.client.screens.cloud.HomeFindRequest
import dssl.client.screens.cloud.HomeFindResponse
import dssl.client.screens.cloud.InfoMessagesResponse
import dssl.client.screens.cloud.RegistrationConfirmationRequest
import dssl.client.screens.cloud.RegistrationConfirmationResponse
import dssl.client.screens.cloud.TariffRemoveRequest
import dssl.client.screens.cloud.TariffResponse
import dssl.client.screens.cloud.TrassirResponse
import dssl.client.screens.cloud.UpdateInfoMessageRequest
import dssl.client.screens.cloud.WebloginRequest
import dssl.client.screens.cloud.WebloginResponse
import dssl.client.screens.setup.models.AddCameraRequest
import dssl.client.screens.setup.models.AddCameraResponse
import dssl.client.screens.setup.models.EditCameraRequest
import dssl.client.screens.setup.models.SearchCameraResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime from these annotations, and the interface
 * itself holds no state.
 */
interface CloudApi {
    /**
     * No sid is sent here, unlike the camera, tariff and billing calls below.
     */
    @POST("register")
    suspend fun register(@Body registrationData: CloudRegistrationModel): CloudRegistrationResultModel

    @POST("confirm-async")
    suspend fun confirmRegistration(@Body confirmationRequest: RegistrationConfirmationRequest): RegistrationConfirmationResponse


    @POST("weblogin")
    suspend fun weblogin(@Body weblogin: WebloginRequest): WebloginResponse

    @POST("oauth")
    suspend fun oauth(@Body oauth: OauthRequestBody): OauthResponse

    @POST("home-find")
    suspend fun findHome(@Body homeAddressRequest: HomeFindRequest): HomeFindResponse

    /* -----------------
              Cameras
    ------------------ */

    @POST("device-add")
    suspend fun addCamera(
        @Query("sid") sid: String,
        @Query("device_type") deviceType: DeviceType = DeviceType.PushCamera,
        @Body body: AddCameraRequest,
    ): AddCameraResponse

    /**
     * With no return type this returns Unit, so Retrofit discards any response body; an error
     * status still surfaces as an exception.
     */
    @POST("enable-stream")
    suspend fun enableStream(@Query("sid") sid: String, @Body enableStreamRequest: EnableStreamRequest)

    /**
     * The camera is named by device_guid in the query while the changes travel in the body; like
     * enableStream it returns nothing.
     */
    @POST("device-edit")
    suspend fun editCamera(@Query("sid") sid: String, @Query("device_guid") guid: String, @Body editCameraRequest: EditCameraRequest)

    /**
     * As a GET it has no body, so sid and the device id both travel only as query parameters.
     */
    @GET("device-search")
    suspend fun searchCamera(@Query("sid") sid: String, @Query("device_id") id: String): SearchCameraResponse

    /* Service management */

    @GET("user-tariffs")
    suspend fun getTariffs(@Query("sid") sid: String, @Query("lang") language: String? = null): TariffResponse

    /**
     * Takes a plain list of Device as the body rather than a wrapper object.
     */
    @POST("service-add")
    suspend fun addTariff(@Query("sid") sid: String, @Body devices: List<Device>): TrassirResponse

    /**
     * Same body type and response as addTariff; only the path differs, so swapping the two changes
     * which server action runs.
     */
    @POST("service-edit")
    suspend fun changeTariff(@Query("sid") sid: String, @Body devices: List<Device>): TrassirResponse

    /**
     * Removal takes its own request object instead of the device list used by add and change.
     */
    @POST("service-remove")
    suspend fun removeTariff(@Query("sid") sid: String, @Body request: TariffRemoveRequest): TrassirResponse

    /**
     * This is the only call here that is not suspend. It returns an RxJava Single, which needs an
     * RxJava call adapter on the Retrofit instance; nothing is sent until the Single is
     * subscribed.
     */
    @GET("user-data")
    fun getUserData(@Query("sid") sid: String): Single<UserDataResponse>

    /* Billing */

    @GET("info-messages")
    suspend fun getInfoMessages(@Query("sid") sid: String): InfoMessagesResponse

    /**
     * type defaults to "android", so a caller passing only sid sends type=android and gets back a
     * bare JSON list of strings.
     */
    @GET("mobile-purchase-ids")
    suspend fun getAvailableProducts(@Query("sid") sid: String, @Query("type") type: String = "android"): List<String>

    /**
     * Sends the purchase details in the body, tied to the session through sid.
     */
    @POST("confirm-google-play-purchase")
    suspend fun confirmPurchase(@Query("sid") sid: String, @Body body: PurchaseConfirmationRequest): TrassirResponse

    @POST("legal-entity-request-invoice")
    suspend fun requestLegalEntityInvoice(
        @Query("sid") sid: String,
        @Body body: LegalEntityInvoiceRequest,
    ): TrassirResponse

    /**
     * Like the invoice request above, it pairs sid with a typed body and returns TrassirResponse.
     */
    @POST("activate-special-code")
    suspend fun activatePromocode(
        @Query("sid") sid: String,
        @Body body: ActivatePromocodeRequest,
    ): TrassirResponse

    /**
     * Only sid identifies the account whose balance is returned.
     */
    @GET("balance")
    suspend fun getBalance(@Query("sid") sid: String): RefreshBalanceResponse

    /* Info messages */

    @POST("update-info-message")
    suspend fun updateInfoMessage(@Query("sid") sid: String, @Body body: UpdateInfoMessageRequest)
}
