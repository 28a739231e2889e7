package dssl.client.db.entity

/**
 * Every property is mutable and takes part in equals and hashCode, so changing one while the
 * object is a set member or map key breaks lookups.
 */
public data class ChannelModel(
        var guid: String,
        var name: String,

        var origin: Int,

        var haveMainstream: Boolean,
        var haveSubstream: Boolean,
        var codec: String,
        var remoteName: String,
        var parentDeviceName: String,
        var serverGuid: String,
        var remoteGuid: String,
        var aspectRatioType: String,
        var aspectRatio: Float,

        var isMerged: Boolean,
        var haveVoiceComm: Boolean,

        var isRemoved: Boolean,
        var resourceType: Int,
        var isStreamEnabled: Boolean
) {
    /**
     * The defined values for origin.
     */
    companion object {

        const val FROM_LOCAL_TRASSIR = 0
        const val FROM_CLOUD_TRASSIR = 1
        const val FROM_CLOUD_CAMERA = 2
    }
}
