/*
 * Wraps a Cloud's primary account, home and current sid in a Session with no shared sessions.
 */
@file:JvmName("GetClientKt")

package dssl.client.cloud.get

import dssl.client.auth.NodeSession
import dssl.client.auth.Session
import dssl.client.restful.Cloud

internal fun Cloud.toSession(): Session {
    val mainSession = NodeSession(primaryAccount, primaryHome, currentSid)
    return Session(mainSession, sharedSessions = emptyList())
}
