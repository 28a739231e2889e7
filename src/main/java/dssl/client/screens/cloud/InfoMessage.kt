package dssl.client.screens.cloud

import dssl.client.serialization.SealedStringSerializer
import kotlinx.serialization.Serializable

/**
 * A message the cloud asks the app to show, such as the promo invite dialog.
 */
@Serializable(with = InfoMessage.Companion::class)
sealed class InfoMessage(private val name: String) {
    object PromoInvite : InfoMessage("promo_invite")
    class Unknown(name: String) : InfoMessage(name)

    override fun toString(): String = name

    companion object : SealedStringSerializer<InfoMessage>("InfoMessage") {
        override fun values(): Array<InfoMessage> = arrayOf(PromoInvite)

        override fun unknownValueOf(string: String): InfoMessage = Unknown(string)
    }
}

@Serializable(with = MessageAction.Companion::class)
sealed class MessageAction(private val name: String) {
    object Show : MessageAction("show")

    override fun toString(): String = name

    companion object : SealedStringSerializer<MessageAction>("MessageAction") {
        override fun values(): Array<MessageAction> = arrayOf(Show)
    }
}

@Serializable
data class InfoMessagesResponse(val messages: List<InfoMessage>)

/**
 * Tells the cloud what the app did with a message, e.g. that it showed it.
 */
@Serializable
data class UpdateInfoMessageRequest(
    val message: InfoMessage,
    val action: MessageAction,
)
