/*
 * Lets the user choose and apply a new cloud recording tariff for one channel, rebuilding every
 * choice as a chain of LiveData values. Channel updates from settings and the downloaded tariff
 * list feed a cascade of filters: archive depth narrows record types, both narrow bitrates, and
 * all three narrow the merge option. Each step resets its selection to a default when the old one
 * drops out. The chosen tariff comes either from that composed public selection or from a picked
 * custom tariff. Its price, transition cost and action then feed the balance check in
 * changeTariffClicked, which either fires the update trigger or asks for a top-up. Merged channels
 * also edit mainstream and substream settings whose bitrate sum multiplies the price.
 */
package dssl.client.screens.cloudchannel

import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.github.tmurakami.aackt.lifecycle.filterIsInstance
import com.github.tmurakami.aackt.lifecycle.filterNotNull
import com.google.firebase.analytics.FirebaseAnalytics
import dssl.client.BuildConfig
import dssl.client.billing.models.RefreshBalanceResponse
import dssl.client.extensions.combineLatest
import dssl.client.extensions.doOnChanged
import dssl.client.extensions.getChannelUpdates
import dssl.client.extensions.getHomeApi
import dssl.client.featuretoggle.FeatureToggleRegistry
import dssl.client.restful.Channel
import dssl.client.restful.ChannelId
import dssl.client.restful.Cloud
import dssl.client.restful.CloudCamera
import dssl.client.restful.CloudResponseParser
import dssl.client.restful.Settings
import dssl.client.screens.cloud.AccountType
import dssl.client.screens.cloud.Service
import dssl.client.screens.cloud.ServiceType
import dssl.client.screens.cloud.Tariff
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * channelId is fixed for the whole lifetime, and its isMerged flag is read once at construction.
 * That flag picks allowedRecordTypes and which formula tariffPrice, tariffActions and
 * currentTariffInfo use, so those never switch between merged and manual mode later.
 */
class ChannelTariffChangeViewModel @Inject constructor(
    internal val channelId: ChannelId,
    internal val cloud: Cloud,
    internal val settings: Settings,
    private val analytics: FirebaseAnalytics
) : ViewModel() {

    /**
     * Extra tariff flags that can be offered as a toggle beside the three main selectors; Merge
     * maps to Tariff.isMergeEnabled.
     */
    sealed class Option {
        object Merge : Option()
    }

    internal val channel: LiveData<Channel> = settings.getChannelUpdates(channelId).asLiveData()

    /**
     * Merge tariffs are usable only when the channel has isSw set and its minAppVersion does not
     * exceed this build's version code; for example minAppVersion 120 against VERSION_CODE 118
     * gives false.
     */
    internal val isMergeSupported: LiveData<Boolean> = channel
        .map { channel -> channel.isSw && channel.minAppVersion <= BuildConfig.VERSION_CODE }
        .distinctUntilChanged()
    private val channelName: LiveData<String> = channel
        .map { channel -> channel.name }
        .distinctUntilChanged()

    /**
     * Internal so other code in the package can publish download progress; screens read it through
     * getTariffsLoadingState.
     */
    internal val _tariffsLoadingState = MutableLiveData<TariffsLoadingState>()
    private val tariffsLoadingState: LiveData<TariffsLoadingState> = _tariffsLoadingState
    /**
     * Starts holding Unit so the switchMap below runs as soon as it is observed;
     * retryTariffsDownloadClicked sets the same value again to rerun the download.
     */
    private val tariffsDownloadTrigger = MutableLiveData(Unit)
    /**
     * Merged channels may only pick MergeChannel; other channels pick from the three manual
     * recording types.
     */
    internal val allowedRecordTypes: Set<ServiceType> = if (channelId.isMerged) MERGE_RECORD_TYPES else MANUAL_RECORD_TYPES
    /**
     * Each emission of the trigger replaces the previous source, so a retry discards the old
     * download's LiveData.
     */
    private val tariffs: LiveData<List<Tariff>> = tariffsDownloadTrigger.switchMap(AllowedTariffsSwitchMapper(this)::apply)
    private val tariffId: LiveData<Long> = channel
        .map { channel -> channel.tariffId }
        .distinctUntilChanged()
    internal val actualTariffs: LiveData<List<Tariff>> = tariffs.map { tariffs -> tariffs.filter { tariff -> tariff.isPublicActual } }
    /**
     * Without merge support, merge-enabled tariffs are hidden except the one the channel already
     * uses, so an existing merge tariff can still be shown and matched. The == true test also
     * covers the null seen before isMergeSupported has a value.
     */
    private val supportedTariffs: LiveData<List<Tariff>> =
        combineLatest(tariffs, isMergeSupported, tariffId) { tariffs, isMergeSupported, tariffId ->
            if (isMergeSupported == true) {
                tariffs
            } else {
                tariffs.filter { tariff -> !tariff.isMergeEnabled || tariff.id == tariffId }
            }
        }

    /**
     * Besides giving the channel's stored stream setup, each change seeds the editable stream
     * controls. mainstreamChanged is called before substreamChanged because substreamChanged
     * forces itself on whenever the mainstream is off.
     */
    private val currentMergeStreamInfo: LiveData<MergeStreamInfo> = channel
        .map(MergeStreamInfoMapper()::apply)
        .distinctUntilChanged()
        .doOnChanged { streamInfo ->
            // A channel without configured streams starts with both streams enabled and default bitrates
            val isNotConfigured = streamInfo.priceMultiplier == 0
            // Example: stream info (0, 0, 0) has priceMultiplier 0, so both streams are switched
            // on with bitrates 1024 and 256.
            mainstreamChanged(isNotConfigured || streamInfo.mainstreamBitrate > 0)
            // A zero bitrate means the stream is off; the default is then used so re-enabling it
            // has a value, and the setter clamps it into 64..65535.
            mainstreamBitrateChanged(streamInfo.mainstreamBitrate.takeIf { it > 0 } ?: DEFAULT_MAINSTREAM_BITRATE)
            // Passed through even when it is not one of the default intervals;
            // mainstreamDecimationIntervals adds it to the list so it can still be shown.
            mainstreamDecimationIntervalSelected(streamInfo.mainstreamDecimationInterval)

            substreamChanged(isNotConfigured || streamInfo.substreamBitrate > 0)
            substreamBitrateChanged(streamInfo.substreamBitrate.takeIf { it > 0 } ?: DEFAULT_SUBSTREAM_BITRATE)
        }
    private val _isMainstreamEnabled = MutableLiveData<Boolean>()
    private val isMainstreamEnabledData: LiveData<Boolean> = _isMainstreamEnabled
    private val _selectedMainstreamBitrate = MutableLiveData<Int>()
    private val selectedMainstreamBitrate: LiveData<Int> = _selectedMainstreamBitrate
    /**
     * Adding the current interval to the default set collapses duplicates, and sorting yields an
     * ascending list; for example 120000 lands between 60000 and 300000.
     */
    private val mainstreamDecimationIntervals: LiveData<List<Long>> = currentMergeStreamInfo
        .map { streamInfo -> (DEFAULT_DECIMATION_INTERVALS + streamInfo.mainstreamDecimationInterval).sorted() }
    private val _selectedMainstreamDecimationInterval = MutableLiveData<Long>()
    private val selectedMainstreamDecimationInterval: LiveData<Long> = _selectedMainstreamDecimationInterval
    /**
     * A substream is allowed only with one of the default intervals, so 120000 gives false.
     */
    private val isSubstreamAvailableWithSelectedDecimationInterval: LiveData<Boolean> = selectedMainstreamDecimationInterval
        .map { interval -> interval in DEFAULT_DECIMATION_INTERVALS }
    /**
     * When the substream becomes unavailable, the mainstream is turned on first. Otherwise
     * substreamChanged(false) would see the mainstream off and force the substream back on.
     */
    private val isSubstreamAvailable: LiveData<Boolean> = isSubstreamAvailableWithSelectedDecimationInterval
        .doOnChanged { isAvailable ->
            if (!isAvailable) {
                mainstreamChanged(true)
                substreamChanged(false)
            }
        }
    private val _isSubstreamEnabled = MutableLiveData<Boolean>()
    private val isSubstreamEnabled: LiveData<Boolean> = _isSubstreamEnabled
    private val _selectedSubstreamBitrate = MutableLiveData<Int>()
    private val selectedSubstreamBitrate: LiveData<Int> = _selectedSubstreamBitrate
    /**
     * Builds the stream setup to apply. Mainstream alone gives substreamBitrate 0; an enabled
     * substream zeroes the mainstream fields if the mainstream is off; neither stream gives null.
     * Example: both on at 1024 and 256 with interval 1000 gives (1024, 1000, 256), with multiplier
     * 1280. The !! reads rely on the bitrates and interval having been seeded before a stream is
     * switched on.
     */
    internal val selectedMergeStreamInfo: LiveData<MergeStreamInfo?> = combineLatest(
        isMainstreamEnabledData, selectedMainstreamBitrate, selectedMainstreamDecimationInterval,
        isSubstreamEnabled, selectedSubstreamBitrate
    ) { isMainstreamEnabled, mainstreamBitrate, decimationInterval, isSubstreamEnabled, substreamBitrate ->
        if (isMainstreamEnabled == true && isSubstreamEnabled == false) {
            MergeStreamInfo(
                mainstreamBitrate = mainstreamBitrate!!,
                mainstreamDecimationInterval = decimationInterval!!,
                substreamBitrate = 0
            )
        } else if (isSubstreamEnabled == true) {
            MergeStreamInfo(
                mainstreamBitrate = if (isMainstreamEnabled == true) mainstreamBitrate!! else 0,
                mainstreamDecimationInterval = if (isMainstreamEnabled == true) decimationInterval!! else 0,
                substreamBitrate = substreamBitrate!!
            )
        } else {
            null
        }
    }.distinctUntilChanged()

    /**
     * Archive depths for the full selector come from public current tariffs. The enabled subset
     * comes from supportedTariffs, which also holds custom tariffs.
     */
    private val archiveDepths = actualTariffs.map { tariffs -> tariffs.toArchiveDepths() }
    private val availableArchiveDepths = supportedTariffs.map { tariffs -> tariffs.toArchiveDepths() }
    private val _selectedArchiveDepth = MutableLiveData<Int>()
    private val selectedArchiveDepth: LiveData<Int> = _selectedArchiveDepth

    private val recordTypes = actualTariffs.map { tariffs -> tariffs.toRecordTypes() }
    /**
     * Record types offered for the chosen depth. If the current choice falls out, RecordChannel is
     * preferred, else the first entry in allowedRecordTypes order, else null for an empty set.
     */
    private val availableRecordTypes: LiveData<Set<ServiceType>> =
        combineLatest(supportedTariffs, selectedArchiveDepth) { tariffs, selectedArchiveDepth ->
            tariffs
                .filter { tariff -> tariff.archiveDepthDays == selectedArchiveDepth }
                .toRecordTypes()
        }.doOnChanged { recordTypes ->
            if (_selectedRecordType.value !in recordTypes) {
                _selectedRecordType.value = if (DEFAULT_RECORD_TYPE in recordTypes) DEFAULT_RECORD_TYPE else recordTypes.firstOrNull()
            }
        }
    /**
     * Record types are not selectable until a depth is chosen, and never for merged channels,
     * which only have MergeChannel.
     */
    private val recordTypesState: LiveData<RecordTypesState> = combineLatest(availableRecordTypes, selectedArchiveDepth) { availableRecordTypes, selectedArchiveDepth ->
        when {
            selectedArchiveDepth == null -> RecordTypesState.Unavailable
            channelId.isMerged -> RecordTypesState.Unavailable
            else -> RecordTypesState.Normal(availableRecordTypes)
        }
    }
    internal val _selectedRecordType = MutableLiveData<ServiceType>()
    private val selectedRecordType: LiveData<ServiceType> = _selectedRecordType

    private val bitrates = actualTariffs.map { tariffs -> tariffs.toBitrates() }
    /**
     * Bitrates matching both the depth and the record type. An invalid choice falls back to 0.5 if
     * offered, else to the smallest available value because the set is sorted ascending.
     */
    private val availableBitrates: LiveData<Set<Float>> =
        combineLatest(supportedTariffs, selectedArchiveDepth, selectedRecordType) { tariffs, selectedArchiveDepth, selectedRecordType ->
            tariffs
                .filter { tariff ->
                    tariff.archiveDepthDays == selectedArchiveDepth && tariff.getRecordType() == selectedRecordType
                }
                .toBitrates()
        }.doOnChanged { bitrates ->
            if (_selectedBitrate.value !in bitrates) {
                _selectedBitrate.value = if (DEFAULT_BITRATE in bitrates) DEFAULT_BITRATE else bitrates.firstOrNull()
            }
        }
    /**
     * Economic recording gets its own bitrate state instead of a list of bitrates.
     */
    private val bitratesState: LiveData<BitratesState> = combineLatest(availableBitrates, selectedRecordType) { availableBitrates, selectedRecordType ->
        when (selectedRecordType) {
            ServiceType.PermanentRecordEconomic ->
                BitratesState.Economic
            else ->
                BitratesState.Normal(availableBitrates)
        }
    }
    internal val _selectedBitrate = MutableLiveData<Float>()
    private val selectedBitrate: LiveData<Float> = _selectedBitrate

    private val options: LiveData<Set<Option>> = actualTariffs.map { tariffs -> tariffs.toOptions() }
    /**
     * For tariffs matching depth, record type and bitrate, collects which merge values exist. When
     * exactly one exists, the merge flag is forced to it. Only options that still offer both
     * values stay visible. Example: all matches have merge off, so the set is {false}, merge is
     * set to false and the option is hidden. An empty match gives an empty set and leaves the flag
     * alone.
     */
    private val availableOptions: LiveData<Set<Option>> =
        combineLatest(supportedTariffs, selectedArchiveDepth, selectedRecordType, selectedBitrate) { tariffs, selectedArchiveDepth, selectedRecordType, selectedBitrate ->
            tariffs
                .filter { tariff ->
                    tariff.archiveDepthDays == selectedArchiveDepth &&
                        tariff.getRecordType() == selectedRecordType &&
                        tariff.bitrate == selectedBitrate
                }
                .toOptionSets()
        }
            .doOnChanged { options ->
                options.getValue(Option.Merge).singleOrNull()?.let { value -> mergeOptionChanged(value) }
            }
            .map { options -> options.filter { (_, supportedValues) -> supportedValues.hasChoice() }.keys }
    private val _isMergeEnabled = MutableLiveData<Boolean>()
    private val isMergeEnabled: LiveData<Boolean> = _isMergeEnabled

    /**
     * Custom tariffs are the supported ones that are not public and current. They are listed by
     * ascending price, with the compose entry always appended last.
     */
    private val availableCustomTariffs = supportedTariffs.map { it.filter { !it.isPublicActual } }
    private val availableTariffItems: LiveData<List<CustomTariffItem>> = availableCustomTariffs.map { tariffs ->
        tariffs.sortedBy { tariff -> tariff.price }
            .map { tariff -> CustomTariffItem.CustomTariff(tariff) }
            .let { tariffs -> tariffs + CustomTariffItem.ComposeTariff }
    }
    private val _selectedCustomTariffItem = MutableLiveData<CustomTariffItem>()
    private val selectedCustomTariffItem: LiveData<CustomTariffItem> = _selectedCustomTariffItem

    /**
     * The tariff whose id matches the channel's tariffId, or null when the channel has none or it
     * is not in the list. Each change seeds the selectors: a found tariff copies its values and
     * picks compose mode for public tariffs or its own custom item. Null falls back to depth 14,
     * merge off and compose mode.
     */
    internal val currentTariff: LiveData<Tariff?> = combineLatest(tariffs, tariffId) { tariffs, tariffId ->
        tariffs.find { tariff -> tariff.id == tariffId }
    }.doOnChanged { tariff ->
        if (tariff != null) {
            fillSelectableValues(tariff)
            customTariffItemSelected(
                if (tariff.isPublicActual) CustomTariffItem.ComposeTariff else CustomTariffItem.CustomTariff(tariff)
            )
        } else {
            archiveDepthSelected(DEFAULT_ARCHIVE_DEPTH)
            mergeOptionChanged(false)
            customTariffItemSelected(CustomTariffItem.ComposeTariff)
        }
    }
    /**
     * The public current tariff matching all four selections. A combination with no match emits
     * nothing, so the last matching tariff stays selected. The !! reads require every selection to
     * be set when this is evaluated.
     */
    private val selectedComposedTariff: LiveData<Tariff> = combineLatest(
        actualTariffs, selectedArchiveDepth, selectedRecordType, selectedBitrate, isMergeEnabled
    ) { tariffs, archiveDepth, recordType, bitrate, isMergeEnabled ->
        tariffs.find(archiveDepth!!, recordType!!, bitrate!!, isMergeEnabled!!)
    }.filterNotNull()
    private val tariffType: LiveData<TariffType> = selectedCustomTariffItem
        .map {
            when (it) {
                is CustomTariffItem.CustomTariff -> TariffType.Custom
                CustomTariffItem.ComposeTariff -> TariffType.Public
            }
        }
    private val selectedCustomTariff: LiveData<Tariff> = selectedCustomTariffItem
        .filterIsInstance<CustomTariffItem.CustomTariff>()
        .map { it.tariff }
    /**
     * Follows whichever source matches the chosen mode, switching sources whenever the mode
     * changes.
     */
    internal val selectedTariff: LiveData<Tariff> = tariffType
        .switchMap { tariffType ->
            when (tariffType) {
                TariffType.Public -> selectedComposedTariff
                TariffType.Custom -> selectedCustomTariff
            }
        }

    /**
     * The BigDecimal is built from the price's string form so it holds the printed decimal. For
     * merged channels, a chosen stream setup multiplies the price; for example price 0.5 with
     * multiplier 1280 gives 640. No setup leaves the base price.
     */
    private val tariffPrice: LiveData<BigDecimal> = if (!channelId.isMerged) {
        selectedTariff.map { tariff -> BigDecimal(tariff!!.price.toString()) }
    } else {
        combineLatest(selectedTariff, selectedMergeStreamInfo) { tariff, streamInfo ->
            if (streamInfo == null) {
                BigDecimal(tariff!!.price.toString())
            } else {
                BigDecimal((tariff!!.price * streamInfo.priceMultiplier).toString())
            }
        }
    }
    /**
     * Any positive price costs at least 0.01 to switch to, so 0.004 becomes 0.01 while 3.50 stays
     * 3.50; a zero or negative price costs nothing.
     */
    private val tariffTransitionCost: LiveData<BigDecimal> = tariffPrice.map { price ->
        if (price > BigDecimal.ZERO) {
            price.takeIf { it > MIN_TRANSITION_COST } ?: MIN_TRANSITION_COST
        } else {
            BigDecimal.ZERO
        }
    }
    /**
     * ADD when the channel has no current tariff and REMOVE when the selection equals the current
     * tariff, otherwise CHANGE. For merged channels, REMOVE also needs the chosen stream setup to
     * equal the stored one.
     */
    private val tariffActions: LiveData<UpdateTariffActions> = if (!channelId.isMerged) {
        combineLatest(selectedTariff, currentTariff) { selectedTariff, currentTariff ->
            when {
                currentTariff == null -> UpdateTariffActions.ADD
                selectedTariff == currentTariff -> UpdateTariffActions.REMOVE
                else -> UpdateTariffActions.CHANGE
            }
        }
    } else {
        combineLatest(
            selectedTariff, selectedMergeStreamInfo, currentTariff, currentMergeStreamInfo
        ) { selectedTariff, selectedStreamInfo, currentTariff, currentStreamInfo ->
            when {
                currentTariff == null -> UpdateTariffActions.ADD
                selectedTariff == currentTariff && selectedStreamInfo == currentStreamInfo -> UpdateTariffActions.REMOVE
                else -> UpdateTariffActions.CHANGE
            }
        }
    }

    /**
     * For merged channels, the shown price is multiplied by the stored stream setup, so an
     * unconfigured setup with multiplier 0 shows a price of 0.
     */
    private val currentTariffInfo: LiveData<CurrentTariffInfo?> = if (channelId.isMerged) {
        combineLatest(currentTariff, currentMergeStreamInfo) { tariff, streamInfo ->
            tariff?.let { CurrentTariffInfo(it.title, BigDecimal((it.price * streamInfo.priceMultiplier).toString()), cloud.userCurrency) }
        }
    } else {
        currentTariff.map { tariff ->
            tariff?.let { CurrentTariffInfo(it.title, BigDecimal(it.price.toString()), cloud.userCurrency) }
        }
    }
    private val selectedTariffInfo: LiveData<SelectedTariffInfo> = combineLatest(
        selectedTariff, tariffPrice, tariffTransitionCost, tariffActions
    ) { selectedTariff, price, transitionCost, actions ->
        SelectedTariffInfo(selectedTariff!!.title, price, transitionCost, currencyCode, actions)
    }

    /**
     * Public tariffs summarize only depth and record type; custom tariffs also expose bitrate,
     * live minutes and the merge flag, since they cannot be composed.
     */
    private val tariffOptions: LiveData<TariffOptions> = selectedTariff.map { tariff ->
        if (tariff!!.isPublicActual) {
            TariffOptions.Public(tariff.archiveDepthDays, tariff.getRecordType())
        } else {
            TariffOptions.Custom(tariff.archiveDepthDays, tariff.getRecordType(), tariff.bitrate, tariff.getLivePlaybackMinutes(), tariff.isMergeEnabled)
        }
    }
    /**
     * In economic mode the frame rate per minute is one minute in milliseconds divided by the
     * capture interval; for example 5000 ms gives 60000 / 5000 = 12 frames.
     */
    private val bitrateSummaryInfo: LiveData<BitrateSummaryInfo> = selectedTariff.map { tariff ->
        if (tariff!!.getRecordType() != ServiceType.PermanentRecordEconomic) {
            BitrateSummaryInfo.Normal(tariff.getLivePlaybackMinutes())
        } else {
            BitrateSummaryInfo.Economic(
                bitrate = tariff.bitrate,
                livePlaybackMinutes = tariff.getLivePlaybackMinutes(),
                framesPerMinutes = TimeUnit.MINUTES.toMillis(1) / tariff.intervalCaptureMillis
            )
        }
    }

    private val _showReplenishDialog = MutableLiveData<ReplenishDialogType>()
    private val showReplenishDialog: LiveData<ReplenishDialogType> = _showReplenishDialog
    private val _showRemoveTariffConfirmationDialog = MutableLiveData<Unit>()
    private val showRemoveTariffConfirmationDialog: LiveData<Unit> = _showRemoveTariffConfirmationDialog
    private val _navigateToBilling = MutableLiveData<AccountType>()
    private val navigateToBilling: LiveData<AccountType> = _navigateToBilling
    private val updateTariffTrigger = MutableLiveData<UpdateTariffType>()
    /**
     * Each value put in updateTariffTrigger starts a new update run whose progress replaces the
     * previous one.
     */
    private val updateTariffState: LiveData<UpdateTariffState> = updateTariffTrigger.switchMap(UpdateTariffSwitch(this)::apply)

    /**
     * These getters read cloud on every access, so they reflect the balance most recently stored
     * there, for example after refreshBalance.
     */
    private val balance: BigDecimal get() = BigDecimal(cloud.userBalance.toString())
    private val maxNegativeBalance: BigDecimal get() = BigDecimal(cloud.userMaxNegativeBalance.toString())
    private val currencyCode: String get() = cloud.userCurrency

    fun getChannelName() = channelName
    fun getTariffsLoadingState() = tariffsLoadingState

    fun isMainstreamEnabled() = isMainstreamEnabledData
    /**
     * Repeated values are ignored. While the substream is off, the mainstream is always set on, so
     * at least one stream stays enabled; unchecking it then leaves it true.
     */
    fun mainstreamChanged(isMainstreamChecked: Boolean) {
        if (_isMainstreamEnabled.value == isMainstreamChecked) return

        _isMainstreamEnabled.value = when {
            _isSubstreamEnabled.value == false -> true
            else -> isMainstreamChecked
        }
    }
    fun getSelectedMainstreamBitrate() = selectedMainstreamBitrate
    /**
     * Out-of-range values are clamped, so 10 becomes 64 and 70000 becomes 65535.
     */
    fun mainstreamBitrateChanged(bitrate: Int) {
        _selectedMainstreamBitrate.value = bitrate.coerceIn(MERGE_BITRATE_RANGE)
    }
    fun getMainstreamDecimationIntervals() = mainstreamDecimationIntervals
    fun getSelectedMainstreamDecimationInterval() = selectedMainstreamDecimationInterval
    fun mainstreamDecimationIntervalSelected(interval: Long) {
        _selectedMainstreamDecimationInterval.value = interval
    }
    fun isSubstreamAvailableWithSelectedDecimationInterval() = isSubstreamAvailableWithSelectedDecimationInterval
    fun isSubstreamAvailable() = isSubstreamAvailable
    fun isSubstreamEnabled() = isSubstreamEnabled
    /**
     * Mirrors mainstreamChanged: while the mainstream is off, the substream is always set on.
     */
    fun substreamChanged(isSubstreamChecked: Boolean) {
        if (_isSubstreamEnabled.value == isSubstreamChecked) return

        _isSubstreamEnabled.value = when {
            _isMainstreamEnabled.value == false -> true
            else -> isSubstreamChecked
        }
    }
    fun getSelectedSubstreamBitrate() = selectedSubstreamBitrate
    fun substreamBitrateChanged(bitrate: Int) {
        _selectedSubstreamBitrate.value = bitrate.coerceIn(MERGE_BITRATE_RANGE)
    }

    fun getArchiveDepths() = archiveDepths
    fun getAvailableArchiveDepths() = availableArchiveDepths
    fun getSelectedArchiveDepth() = selectedArchiveDepth
    /**
     * Writes only when the depth differs; the safe call with != true also writes when no depth has
     * been chosen yet.
     */
    fun archiveDepthSelected(archiveDepth: Int) {
        if (_selectedArchiveDepth.value?.equals(archiveDepth) != true) {
            _selectedArchiveDepth.value = archiveDepth
        }
    }

    /**
     * Sorting before toSet keeps ascending order, because the resulting set preserves insertion
     * order.
     */
    private fun List<Tariff>.toArchiveDepths(): Set<Int> = map { tariff -> tariff.archiveDepthDays }.sorted().toSet()

    fun getRecordTypes() = recordTypes
    fun getRecordTypesState() = recordTypesState
    fun getSelectedRecordType() = selectedRecordType
    fun recordTypeSelected(recordType: ServiceType) {
        if (_selectedRecordType.value == recordType) return

        _selectedRecordType.value = recordType
    }

    // Tariffs with a frame capture interval are economic permanent recording
    internal fun Tariff.getRecordType(): ServiceType =
        if (intervalCaptureMillis > 0) ServiceType.PermanentRecordEconomic else type

    /**
     * intersect keeps the order of allowedRecordTypes, which decides the firstOrNull fallback in
     * availableRecordTypes.
     */
    private fun List<Tariff>.toRecordTypes(): Set<ServiceType> =
        allowedRecordTypes.intersect(map { tariff -> tariff.getRecordType() })

    fun getBitrates() = bitrates
    fun getBitratesState() = bitratesState
    fun getSelectedBitrate() = selectedBitrate
    fun bitrateSelected(bitrate: Float) {
        if (_selectedBitrate.value == bitrate) return

        _selectedBitrate.value = bitrate
    }

    private fun List<Tariff>.toBitrates(): Set<Float> = map { tariff -> tariff.bitrate }
        .sorted()
        .toSet()

    fun getOptions() = options
    fun getAvailableOptions() = availableOptions
    fun isMergeEnabled() = isMergeEnabled
    /**
     * Ignoring repeats avoids re-emitting when availableOptions forces the value it already holds.
     */
    fun mergeOptionChanged(isMergeOptionChecked: Boolean) {
        if (_isMergeEnabled.value == isMergeOptionChecked) return

        _isMergeEnabled.value = isMergeOptionChecked
    }

    /**
     * Merge is offered only when the list holds both merge-enabled and merge-disabled tariffs.
     */
    private fun List<Tariff>.toOptions(): Set<Option> = mutableSetOf<Option>().apply {
        if (toOptionSet { tariff -> tariff.isMergeEnabled }.hasChoice()) {
            add(Option.Merge)
        }
    }.toSet()

    private fun List<Tariff>.toOptionSets(): Map<Option, Set<Boolean>> = mapOf(
        Option.Merge to toOptionSet { tariff -> tariff.isMergeEnabled }
    )

    /**
     * A Boolean option has at most two values, hence the capacity of 2.
     */
    private fun List<Tariff>.toOptionSet(option: (Tariff) -> Boolean): LinkedHashSet<Boolean> =
        mapTo(LinkedHashSet(2), option)

    /**
     * Size 2 means both true and false occur, so the user has a real choice.
     */
    internal fun Set<Boolean>.hasChoice() = size == 2

    fun getAvailableTariffItems() = availableTariffItems
    fun getSelectedCustomTariffItem() = selectedCustomTariffItem
    fun customTariffItemSelected(item: CustomTariffItem) {
        _selectedCustomTariffItem.value = item
    }

    /**
     * Returns the first tariff matching all four selector values, or null; record type is compared
     * through getRecordType so economic tariffs match the economic choice.
     */
    internal fun List<Tariff>.find(
        archiveDepth: Int,
        recordType: ServiceType,
        bitrate: Float,
        isMergeEnabled: Boolean
    ) = find { tariff ->
        tariff.archiveDepthDays == archiveDepth &&
            tariff.getRecordType() == recordType &&
            tariff.bitrate == bitrate &&
            tariff.isMergeEnabled == isMergeEnabled
    }

    /**
     * The values are set in cascade order, from depth through record type and bitrate to merge.
     * Each setter skips equal values, so unchanged selectors do not re-emit.
     */
    internal fun fillSelectableValues(tariff: Tariff) {
        archiveDepthSelected(tariff.archiveDepthDays)
        recordTypeSelected(tariff.getRecordType())
        bitrateSelected(tariff.bitrate)
        mergeOptionChanged(tariff.isMergeEnabled)
    }

    fun getTariffType() = tariffType
    fun getCurrentTariffInfo() = currentTariffInfo
    fun getSelectedTariffInfo() = selectedTariffInfo
    fun getTariffOptions() = tariffOptions
    fun getBitrateSummaryInfo() = bitrateSummaryInfo

    /**
     * toMinutes truncates, so 90 seconds of live playback counts as 1 minute.
     */
    private fun Tariff.getLivePlaybackMinutes() = TimeUnit.SECONDS.toMinutes(playbackSecs.live)

    fun getShowReplenishDialog() = showReplenishDialog
    fun getShowRemoveTariffConfirmationDialog() = showRemoveTariffConfirmationDialog
    fun getNavigateToBilling() = navigateToBilling
    fun getUpdateTariffState() = updateTariffState

    /**
     * ADD and CHANGE share one event name and differ only in the type parameter; REMOVE sends an
     * empty bundle.
     */
    internal fun logUpdateTariffEvent(updateTariffType: UpdateTariffType) {
        analytics.logEvent(
            when (updateTariffType) {
                UpdateTariffType.ADD -> "tariff_change"
                UpdateTariffType.CHANGE -> "tariff_change"
                UpdateTariffType.REMOVE -> "tariff_remove"
            },
            when (updateTariffType) {
                UpdateTariffType.ADD -> bundleOf("type" to "ADDED")
                UpdateTariffType.CHANGE -> bundleOf("type" to "EDITED")
                UpdateTariffType.REMOVE -> bundleOf()
            }
        )
    }

    /**
     * Error responses are turned into exceptions so every failure ends in the same log line;
     * nothing is rethrown to the caller, and a success is handed to the parser.
     */
    internal suspend fun refreshBalance() {
        try {
            val api = cloud.getHomeApi()
            val response = api.getBalance(cloud.currentSid)
            when (response) {
                is RefreshBalanceResponse.Success -> CloudResponseParser.parseBalance(response, false)
                is RefreshBalanceResponse.Error -> {
                    throw IllegalStateException(response.description)
                }
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to refresh balance")
        }
    }

    /**
     * Removal goes through a confirmation dialog first and then triggers REMOVE without any
     * balance check.
     */
    fun removeTariffClicked() {
        _showRemoveTariffConfirmationDialog.value = Unit
    }

    fun removeTariffConfirmed() {
        updateTariffTrigger.value = UpdateTariffType.REMOVE
    }

    /**
     * Example: balance 3.20, maxNegativeBalance 0 and cost 5.00 leave -1.80. Rounding up away from
     * zero gives -2, so the user is asked to add 2. A result of zero or more starts the update
     * directly. The dialog type depends on whether billing is enabled.
     */
    fun changeTariffClicked() {
        // Throws if no transition cost has been computed yet, for example before any tariff is
        // selected.
        val transitionCost = checkNotNull(tariffTransitionCost.value) { "LiveData is not initialized." }
        val balance = this.balance
        val balanceWithTransactionCost = balance - maxNegativeBalance - transitionCost

        if (balanceWithTransactionCost >= BigDecimal.ZERO) {
            updateTariffTrigger.value = getCurrentUpdateTariffType()
        } else {
            val currencyCode = this.currencyCode
            val replenishmentAmount = balanceWithTransactionCost.setScale(0, RoundingMode.UP).abs()
            val balanceInfo = BalanceInfo(balance, replenishmentAmount, currencyCode)

            when {
                FeatureToggleRegistry.isBillingEnabled -> _showReplenishDialog.value = ReplenishDialogType.Normal(balanceInfo)
                else -> _showReplenishDialog.value = ReplenishDialogType.Disabled(balanceInfo)
            }
        }
    }

    /**
     * Anything other than true, including null, opens billing for an individual account.
     */
    fun replenishBalanceClicked() {
        _navigateToBilling.value = when (cloud.isLegalEntity) {
            true -> AccountType.LegalEntity
            else -> AccountType.Individual
        }
    }

    /**
     * ADD or CHANGE is chosen again from the current tariff at the moment of the call.
     */
    fun balanceReplenished() {
        updateTariffTrigger.value = getCurrentUpdateTariffType()
    }

    /**
     * Setting the same value again reruns the last update; before any update this does nothing.
     */
    fun retryClicked() {
        updateTariffTrigger.value?.let { updateTariffTrigger.value = it }
    }

    fun retryTariffsDownloadClicked() {
        tariffsDownloadTrigger.value?.let { tariffsDownloadTrigger.value = it }
    }

    /**
     * Follows currentTariff: no current tariff means the update adds one, otherwise it changes it.
     */
    private fun getCurrentUpdateTariffType() = when (currentTariff.value) {
        null -> UpdateTariffType.ADD
        else -> UpdateTariffType.CHANGE
    }

    internal fun getNode(camera: CloudCamera) = cloud.getNode(camera.nodeKey)

    internal fun getSid(camera: CloudCamera) = cloud.getNodeSid(camera.nodeKey)

    /**
     * Stream values of zero, or a missing stream setup, become null fields in the service. The raw
     * tariff type is sent rather than getRecordType.
     */
    internal fun Tariff.toService(serviceId: Long?, mergeStreamInfo: MergeStreamInfo?) = Service(
        channelId.serverId,
        channelId.channel,
        archiveDepthDays,
        title,
        id,
        type,
        serviceId,
        mergeStreamInfo?.mainstreamBitrate?.takeIf { it > 0 },
        mergeStreamInfo?.mainstreamDecimationInterval?.takeIf { it > 0 },
        mergeStreamInfo?.substreamBitrate?.takeIf { it > 0 }
    )

    /**
     * Public current tariffs must be both standard and actual; all others are handled as custom
     * tariffs.
     */
    internal val Tariff.isPublicActual get() = isStandard && isActual

    /**
     * UpdateTariffType is the operation actually run, while UpdateTariffActions describes what the
     * screen offers for the current selection.
     */
    enum class UpdateTariffType { ADD, CHANGE, REMOVE }
    enum class UpdateTariffActions { ADD, REMOVE, CHANGE }

    sealed class TariffType {
        object Public : TariffType()
        object Custom : TariffType()
    }

    sealed class TariffsLoadingState {
        object Started : TariffsLoadingState()
        object Completed : TariffsLoadingState()
        data class Failed(val cause: Throwable) : TariffsLoadingState()
    }

    /**
     * Every state carries the operation it belongs to, so a failure can be retried or reported for
     * the right action.
     */
    sealed class UpdateTariffState(val type: UpdateTariffType) {
        class Started(type: UpdateTariffType) : UpdateTariffState(type)
        class Completed(type: UpdateTariffType) : UpdateTariffState(type)
        class Failed(type: UpdateTariffType, val cause: Throwable? = null) : UpdateTariffState(type)
    }

    /**
     * priceMultiplier is the plain sum of the two bitrates; for example 1024 + 256 gives 1280, and
     * 0 marks a channel with no configured streams.
     */
    data class MergeStreamInfo(
        val mainstreamBitrate: Int,
        val mainstreamDecimationInterval: Long,
        val substreamBitrate: Int
    ) {
        val priceMultiplier: Int
            get() = mainstreamBitrate + substreamBitrate
    }

    data class CurrentTariffInfo(
        val name: String,
        val price: BigDecimal,
        val currencyCode: String
    )

    data class SelectedTariffInfo(
        val name: String,
        val price: BigDecimal,
        val transitionCost: BigDecimal,
        val currencyCode: String,
        val actions: UpdateTariffActions
    )

    /**
     * replenishmentAmount is always a whole number, rounded up from the shortfall.
     */
    data class BalanceInfo(
        val balance: BigDecimal,
        val replenishmentAmount: BigDecimal,
        val currencyCode: String
    )

    sealed class TariffOptions {
        abstract val archiveDepth: Int
        abstract val recordType: ServiceType

        data class Public(
            override val archiveDepth: Int,
            override val recordType: ServiceType
        ) : TariffOptions()

        data class Custom(
            override val archiveDepth: Int,
            override val recordType: ServiceType,
            val bitrate: Float,
            val livePlaybackMinutes: Long,
            val isMergeEnabled: Boolean
        ) : TariffOptions()
    }

    sealed class BitrateSummaryInfo {
        data class Normal(
            val livePlaybackMinutes: Long
        ) : BitrateSummaryInfo()

        data class Economic(
            val bitrate: Float,
            val livePlaybackMinutes: Long,
            val framesPerMinutes: Long
        ) : BitrateSummaryInfo()
    }

    /**
     * Normal lets the user go on to billing; Disabled is used when the billing feature toggle is
     * off, and both carry the same balance details.
     */
    sealed class ReplenishDialogType(val balanceInfo: BalanceInfo) {
        class Normal(balanceInfo: BalanceInfo) : ReplenishDialogType(balanceInfo)
        class Disabled(balanceInfo: BalanceInfo) : ReplenishDialogType(balanceInfo)
    }

    sealed class RecordTypesState {
        data class Normal(val availableRecordTypes: Set<ServiceType>) : RecordTypesState()
        object Unavailable : RecordTypesState()
    }

    sealed class BitratesState {
        data class Normal(val availableBitrates: Set<Float>) : BitratesState()
        object Economic : BitratesState()
    }

    /**
     * ComposeTariff stands for building a public tariff from the selectors, while CustomTariff
     * wraps one ready-made tariff.
     */
    sealed class CustomTariffItem {
        data class CustomTariff(val tariff: Tariff) : CustomTariffItem()
        object ComposeTariff : CustomTariffItem()
    }

    companion object {
        internal const val DEFAULT_ARCHIVE_DEPTH = 14
        internal const val DEFAULT_MAINSTREAM_BITRATE = 1024
        internal const val DEFAULT_SUBSTREAM_BITRATE = 256
        internal const val DEFAULT_BITRATE = 0.5F
        internal val DEFAULT_RECORD_TYPE = ServiceType.RecordChannel
        private val MANUAL_RECORD_TYPES = setOf<ServiceType>(
            ServiceType.RecordChannel, ServiceType.PermanentRecord, ServiceType.PermanentRecordEconomic
        )
        private val MERGE_RECORD_TYPES = setOf(ServiceType.MergeChannel)
        /**
         * Lower bound for the transition cost of any positive price.
         */
        internal val MIN_TRANSITION_COST = BigDecimal("0.01")
        internal const val DEFAULT_REMOVE_DETAILS = ""
        internal const val DEFAULT_REMOVE_REASON = "unknown"
        /**
         * The decimation intervals under which a substream is allowed; a stored interval outside
         * this set disables the substream.
         */
        internal val DEFAULT_DECIMATION_INTERVALS = setOf(
            0L, 1_000L, 10_000L, 30_000L, 60_000L, 300_000L, 600_000L
        )
        /**
         * Bitrates for both merge streams are clamped into this inclusive range.
         */
        private val MERGE_BITRATE_RANGE = 64..65535
    }
}
