/*
 * Models an account status as a sealed set of known string values plus an Unknown case that keeps
 * any other string. The companion supplies the serializer, so a status is written as its bare
 * string, and each case is Parcelable.
 */
package dssl.client.models

import android.os.Parcel
import android.os.Parcelable
import dssl.client.serialization.SealedStringSerializer
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

@Serializable(with = AccountStatus.Companion::class)
sealed class AccountStatus(open val status: String) : Parcelable {
    companion object : SealedStringSerializer<AccountStatus>("AccountStatus") {
        /**
         * Known statuses handed to the base serializer; a new status object must be listed here
         * too.
         */
        override fun values(): Array<AccountStatus> = arrayOf(Ready, RequestSent, JustRegistered)

        // Any status outside the known set is kept as is
        override fun unknownValueOf(string: String): Unknown = Unknown(string)
    }

    @Parcelize object Ready : AccountStatus("ready")
    @Parcelize object RequestSent : AccountStatus("request_sent")
    @Parcelize object JustRegistered : AccountStatus("just_registered")
    @Parcelize data class Unknown(override val status: String) : AccountStatus(status) {
        override fun toString(): String {
            return status
        }
    }

    /**
     * Returns the raw status, for example "request_sent" for RequestSent.
     */
    override fun toString(): String {
        return status
    }
}
