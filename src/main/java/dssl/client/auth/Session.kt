/*
 * Exposes the primary NodeSession's address, owner and sid as read-only properties, read anew on
 * each access.
 */
package dssl.client.auth

class Session(
    private val primarySession: NodeSession,
    private val sharedSessions: List<NodeSession>,
) {
    val primaryHome: String
        get() = primarySession.address

    val primaryAccount: String
        get() = primarySession.owner

    val primarySid: String
        get() = primarySession.sid
}
