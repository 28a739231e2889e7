/*
 * Represents a service type as its plain string, with four named values and Unknown keeping any
 * other string; the companion serves as its serializer.
 */
package dssl.client.screens.cloud

import dssl.client.serialization.SealedStringSerializer

import kotlinx.serialization.Serializable

/**
 * Сервисы записи
 */
@Serializable(with = ServiceType.Companion::class)
sealed class ServiceType(open val type: String) {
    object RecordChannel : ServiceType("record_channel")
    object PermanentRecord : ServiceType("permanent_record")
    object PermanentRecordEconomic : ServiceType("permanent_record_economic")
    object MergeChannel : ServiceType("merge_channel")
    data class Unknown(override val type: String): ServiceType(type) {
        /**
         * Without this override the data class would generate Unknown(type=...), so this makes
         * Unknown print its raw string like the named objects do.
         */
        override fun toString(): String = type
    }

    override fun toString(): String = type

    companion object : SealedStringSerializer<ServiceType>("ServiceType") {
        /**
         * Lists only the four named objects; Unknown is left out because unknownValueOf builds it
         * from each string.
         */
        override fun values(): Array<ServiceType> = arrayOf(RecordChannel, PermanentRecord, PermanentRecordEconomic, MergeChannel)

        override fun unknownValueOf(string: String): Unknown = Unknown(string)
    }
}
