package dssl.client.cloud

import dssl.client.models.RevokePushRecipientModel
import dssl.client.models.UpdatePushRecipientModel
import retrofit2.http.Body
import retrofit2.http.POST

/** The cloud node's push recipients: the device tokens it sends push messages to. */
interface PushRecipientApi {
    /** Carries its sid in the body: the revoking worker has no authorized session. */
    @POST("push-recipient-revoke")
    suspend fun revokeRecipient(@Body body: RevokePushRecipientModel)

    @POST("push-recipient-update")
    suspend fun updateRecipient(@Body body: UpdatePushRecipientModel)
}
