package dssl.client.db.entity

public data class CloudUserEntity(val id: Int, val username: String) {
    /**
     * Uses 0 as the id when only a username is given.
     */
    constructor(username : String) : this(0, username)
}
