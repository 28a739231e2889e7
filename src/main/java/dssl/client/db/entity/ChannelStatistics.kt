package dssl.client.db.entity

/**
 * Equality needs both guid and viewCount to match.
 */
data class ChannelStatistics(
        val guid: String,
        val viewCount : Int
)
