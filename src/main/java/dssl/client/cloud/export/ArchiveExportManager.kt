package dssl.client.cloud.export

import androidx.work.WorkManager
import dssl.client.network.Tube
import dssl.client.restful.Cloud
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs archive exports as ArchiveExportWorker jobs; the export itself comes with the archive
 * screen.
 */
@Singleton
class ArchiveExportManager @Inject constructor(
    private val workManager: WorkManager,
    private val cloud: Cloud,
    private val tube: Tube,
)
