package dssl.client.cloud.export

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import dssl.client.network.Tube
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the archive screen's exports as ArchiveExportWorker jobs.
 */
@Singleton
class ArchiveExportManager @Inject constructor(
    private val workManager: WorkManager,
    private val cloud: Cloud,
    private val tube: Tube,
) {

    /** Enqueues the export of [channelId]'s archive from [from] to [to] (ms); the work's id. */
    fun export(channelId: ChannelId, from: Long, to: Long): UUID =
        OneTimeWorkRequest.Builder(ArchiveExportWorker::class.java)
            .setInputData(workDataOf(ArchiveExportWorker.KEY_CHANNEL to channelId.channel,
                ArchiveExportWorker.KEY_FROM to from, ArchiveExportWorker.KEY_TO to to))
            .build().also { workManager.enqueue(it) }.id
}
