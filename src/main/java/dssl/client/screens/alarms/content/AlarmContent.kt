package dssl.client.screens.alarms.content

import android.os.Parcelable
import dssl.client.restful.ChannelId
import kotlinx.android.parcel.Parcelize

/**
 * A page of the alarm content pager, kept in the screen's arguments.
 */
sealed class AlarmContent : Parcelable {

    @Parcelize
    data class Channel(val channelId: ChannelId, val serverTimestampInMillis: Long) : AlarmContent()

    @Parcelize
    data class Image(val imageUrl: String, val thumbnailUrl: String?) : AlarmContent()
}
