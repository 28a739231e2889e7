package dssl.client.myservices.entity

import dssl.client.MainActivity
import dssl.client.R
import dssl.client.common.StableAbstractListingItem
import dssl.client.common.interfaces.ListingItem
import dssl.client.models.CloudTariffs
import dssl.client.myservices.MyServicesContracts.CLOUD_CHANNEL_SERVICE_TYPE
import dssl.client.myservices.MyServicesContracts.CLOUD_TRASSIR_SERVICE_TYPE
import dssl.client.myservices.MyServicesContracts.MERGE_CHANNEL_SERVICE_TYPE
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.screens.cloud.Tariff
import dssl.client.util.StringUtils

import java.util.Calendar

import timber.log.Timber

/**
 * Class, that stores info about service, which CameraDevice is using
 */
class ServiceEntity
/**
 * Constructor for ServiceEntity
 * *
 * @param channel  Channel, that represents service;
 * *
 * @param tariff   Tariff for selected service (channel);
 * *
 * @param isAlive  [Boolean] value which represents, if channel is currently alive or not.
 */
constructor(channel: Channel,
            tariff: Tariff?,
            val isAlive: Boolean
) : StableAbstractListingItem() {

    var currencySymbol: String? = null
    /**
     * Channel ID for service
     */
    val channelId: ChannelId
    /**
     * Title for channel
     * @return  Title for service
     */
    val name: String
    /**
     * Tariff name for service
     */
    val tariff: String
    private val itemType: Int
    /**
     * Archive depth for service
     */
    val archiveDepth: Int
    private val price: Double

    /**
     * Constructor for ServiceEntity, that waits for all params below:
     * @param channel   Channel, that represents service;
     * *
     * @param tariff    Tariff for selected service (channel);
     * *
     * @param isAlive   [Boolean] value which represents, if channel is currently alive or not.
     */
    init {
        this.name = channel.name
        this.channelId = channel.id
        // A null or empty tariff name is logged and shown as the localized "unknown" text.
        this.tariff =
                channel.tariff?.takeIf { it.isNotEmpty() } ?: run {
                    Timber.i("Trying to initialize ServiceEntity from channel with empty tariff")
                    MainActivity.context.getString(R.string.unknown)
                }
        // List item types for cloud, merged and local services
        this.itemType = when {
            channelId.fromCloudTrassir -> CLOUD_TRASSIR_SERVICE_TYPE
            channelId.isMerged -> MERGE_CHANNEL_SERVICE_TYPE
            else -> CLOUD_CHANNEL_SERVICE_TYPE
        }
        // With no tariff, both depth and price fall back to zero.
        this.archiveDepth = tariff?.archiveDepthDays ?: 0
        this.price = tariff?.price ?: 0.0
    }

    /**
     * Get total service price. For a regular service it is the tariff price; for a merged one it is the tariff price
     * multiplied by the sum of the main and sub stream bitrates (each at least [MIN_PAID_BITRATE]), but not less than
     * [MIN_DAY_COST] for every day of the current month.
     */
    val totalPrice: Double
        get() {
            if (!channelId.isMerged) return price

            // A merged channel missing from settings is priced at zero rather than at the monthly
            // floor.
            val serviceChannel = MainActivity.settings.getChannel(channelId) ?: return 0.0

            var bitrate = 0
            // A zero bitrate leaves that stream unbilled. Any other value below MIN_PAID_BITRATE,
            // including a negative one, is raised to it.
            if (serviceChannel.main_bitrate_kb != 0) {
                bitrate += serviceChannel.main_bitrate_kb.coerceAtLeast(MIN_PAID_BITRATE)
            }
            if (serviceChannel.sub_bitrate_kb != 0) {
                bitrate += serviceChannel.sub_bitrate_kb.coerceAtLeast(MIN_PAID_BITRATE)
            }

            // The floor depends on the current month, 0.28 to 0.31. Example: main 32, sub 0 gives
            // bitrate 64; at price 0.001 that is 0.064, so a 31-day month returns 0.31. A merged
            // channel with no tariff still gets this floor.
            return (price * bitrate).coerceAtLeast(MIN_DAY_COST * Calendar.getInstance().getActualMaximum(Calendar.DATE))
        }

    override fun getStableId(): Long {
        // The Int hash is widened to Long, so distinct ids with equal hashes share a stable id.
        return channelId.id.hashCode().toLong()
    }

    override fun getGroupType(): Int {
        return itemType
    }

    override fun getItemType(): Int {
        return itemType
    }

    // totalPrice is recomputed on every comparison, reading settings and the calendar.
    override fun areContentsTheSame(other: ListingItem): Boolean {
        if (other !is ServiceEntity) return false
        return name == other.name
                && tariff == other.tariff
                && totalPrice == other.totalPrice
                && archiveDepth == other.archiveDepth
                && isAlive == other.isAlive
    }

    override fun deepCompareTo(other: ListingItem): Int {
        // Items of another type compare as equal in ordering.
        if (other !is ServiceEntity) return 0
        return StringUtils.NaturalOrderComparator().compare(name, other.name)
    }

    override fun isGroup(): Boolean {
        return false
    }

    // Only channelId is hashed. This stays consistent with equals, which also requires equal
    // channelId.
    override fun hashCode(): Int {
        return channelId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is ServiceEntity
                && channelId == other.channelId
                && itemType == other.itemType
    }

    companion object {
        /** Minimum cost per day. Used as minimum limit.  */
        const val MIN_DAY_COST = 0.01
        /** Minimum suggested paid bitrate value. Used as minimum limit.  */
        const val MIN_PAID_BITRATE = 64

        @JvmStatic
        fun constructService(channel: Channel, isAlive: Boolean, tariffs: Array<Tariff>?): ServiceEntity {
            return constructService(channel, isAlive, CloudTariffs.getTariff(channel.tariffId, tariffs))
        }

        /**
         * Constructor for ServiceEntity.
         * *
         * @param channel   Channel, that represents service;
         * *
         * @param tariff    Tariff for selected service (channel);
         * *
         * @param isAlive   [Boolean] value which represents, if channel is currently alive or not.
         */
        @JvmStatic
        fun constructService(channel: Channel, isAlive: Boolean, tariff: Tariff?): ServiceEntity {
            return ServiceEntity(channel, tariff, isAlive)
        }
    }
}
