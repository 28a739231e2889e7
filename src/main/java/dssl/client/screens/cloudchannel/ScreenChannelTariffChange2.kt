/*
 * Shows a bottom sheet, or an embedded screen, where the user picks a new cloud tariff for one
 * camera channel, and forwards every choice to ChannelTariffChangeViewModel. The view model does
 * the pricing and validation, and the fragment redraws from LiveData it observes. onAttach injects
 * the settings and the view model factory. onViewCreated then calls one setup routine per section.
 * Merged channels get the mainstream and substream editors. Other channels get chips for record
 * type and bitrate, the options switch and the custom tariff dropdown. Dialog results, such as
 * payment, removal confirmation and retry, go back into the model as calls.
 */
package dssl.client.screens.cloudchannel

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.observe

import com.github.tmurakami.aackt.lifecycle.subscribeChanges
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import dagger.android.support.AndroidSupportInjection

import dssl.client.MainActivity
import dssl.client.R
import dssl.client.billing.BillingActivity
import dssl.client.common.delegates.arguments
import dssl.client.extensions.checkByTag
import dssl.client.restful.ChannelId
import dssl.client.restful.Settings
import dssl.client.screens.cloud.AccountType
import dssl.client.screens.cloud.ServiceType
import dssl.client.util.CurrencyUtils
import dssl.client.widgets.BulletListTextView

import javax.inject.Inject

/**
 * Also serves as the single ChipGroup listener for the archive depth, record type and bitrate
 * groups, and onCheckedChanged tells them apart by group id.
 */
class ScreenChannelTariffChange2 : BottomSheetDialogFragment(), ChipGroup.OnCheckedChangeListener {

    companion object {

        /**
         * Request code for the billing screen, checked again in onActivityResult so that only
         * results from that screen are handled.
         */
        private const val BILLING_ACTIVITY_REQUEST_CODE = 1337

        /**
         * Child indices of content_flipper, which must match the order of its children in the
         * layout: main content, progress spinner and error panel.
         */
        private const val CHILD_MAIN = 0
        private const val CHILD_PROGRESS = 1
        private const val CHILD_ERROR = 2

        /**
         * Bitrate values that get a named quality label instead of the numeric bitrate string.
         * setupBitrates compares them with exact float equality.
         */
        private const val BITRATE_QUALITY_LOW = 0.5F
        private const val BITRATE_QUALITY_NORMAL = 1.0F
        private const val BITRATE_QUALITY_HIGH = 2.0F

        /**
         * Builds the fragment for one channel, which is the only way to set channelId because its
         * setter is private.
         */
        @JvmStatic
        fun newInstance(channelId: ChannelId): ScreenChannelTariffChange2 {
            val fragment = ScreenChannelTariffChange2()
            fragment.channelId = channelId
            return fragment
        }

    }

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Kept through the arguments delegate, so it is available again after the fragment is
     * recreated. onViewCreated reads isMerged from it to decide which sections to build.
     */
    var channelId: ChannelId by arguments()
        private set

    /**
     * Created lazily with the injected factory. It must not be touched before onAttach has run the
     * injection, and its first use is in onCreate.
     */
    internal val model: ChannelTariffChangeViewModel by viewModels { viewModelFactory }

    /**
     * Orientation the host activity requested before this screen locked it to portrait, restored
     * in onPause.
     */
    private var previousRequestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER

    /**
     * Injection has to come before super.onAttach so that viewModelFactory is set before anything
     * reads model.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /**
     * Subscribes to navigation events with the fragment as lifecycle owner, not the view, so a
     * request still fires when no view exists. For an individual account, the billing screen opens
     * for a result, and onActivityResult reports a successful payment back to the model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        model.getNavigateToBilling().subscribeChanges(this) { accountType ->
            when (accountType) {
                AccountType.LegalEntity -> {
                }

                AccountType.Individual -> {
                    val intent = Intent(requireContext(), BillingActivity::class.java)
                    startActivityForResult(intent, BILLING_ACTIVITY_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Keeps the sheet fully expanded and not hideable by dragging down. It also attaches the
     * callback that moves tariff_layout as the sheet slides. bottomSheetCallback is a property
     * initialised at construction, so it is ready here even though it is declared further down.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.apply {
            addBottomSheetCallback(bottomSheetCallback)
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.screen_channel_tariff_change_new, container, false)
    }

    /**
     * The title bar with its close button is shown only in dialog mode. When the fragment is
     * embedded, the current tariff text gets extra top padding, because no title sits above it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ConstraintLayout>(R.id.title_layout).visibility =
            if (showsDialog) View.VISIBLE else View.GONE
        if (!showsDialog) {
            val currentTariffView = view.findViewById<TextView>(R.id.current_tariff_info)
            val topPadding = resources.getDimensionPixelSize(R.dimen.padding_common_normal)
            currentTariffView.setPadding(
                currentTariffView.paddingLeft,
                topPadding,
                currentTariffView.paddingRight,
                currentTariffView.paddingBottom
            )
        }

        model.getChannelName().observe(viewLifecycleOwner) { channelName ->
            view.findViewById<TextView>(R.id.title).text =
                getString(R.string.channel_tariff_change_title, channelName)
        }
        view.findViewById<ImageButton>(R.id.close_button).setOnClickListener {
            dismiss()
        }

        // Switches the flipper between the main content, the spinner and the error panel. The when
        // covers every loading state, so a new state must get a child index here too.
        model.getTariffsLoadingState().observe(viewLifecycleOwner) { state ->
            view.findViewById<ViewFlipper>(R.id.content_flipper).displayedChild = when (state) {
                ChannelTariffChangeViewModel.TariffsLoadingState.Completed -> CHILD_MAIN
                ChannelTariffChangeViewModel.TariffsLoadingState.Started -> CHILD_PROGRESS
                is ChannelTariffChangeViewModel.TariffsLoadingState.Failed -> CHILD_ERROR
            }
        }
        view.findViewById<Button>(R.id.tariffs_download_retry_button).setOnClickListener {
            model.retryTariffsDownloadClicked()
        }

        // The archive depth chips are shared by both layouts, so they are set up before the merged
        // and non-merged branches.
        setupArchiveDepths()

        // Merged channels use a fixed list of option bullets from resources. The other layouts
        // build the bullet list from the tariff options the model publishes.
        if (channelId.isMerged) {
            setupMainstream()
            setupSubstream()
            view.findViewById<BulletListTextView>(R.id.available_options_description)
                .setArrayRes(R.array.merge_tariff_options)
        } else {
            setupRecordTypes()
            setupBitrates()
            setupOptions()
            setupCustomTariffs()
            model.getTariffOptions().observe(viewLifecycleOwner) { options ->
                val optionsStrings = options.toAvailableOptionsStringArray()
                view.findViewById<BulletListTextView>(R.id.available_options_description).setCollection(optionsStrings)
            }
        }

        // A null tariff info hides the line altogether. Otherwise it shows the name and the price,
        // formatted in the tariff's own currency code.
        model.getCurrentTariffInfo().observe(viewLifecycleOwner) { info ->
            view.findViewById<TextView>(R.id.current_tariff_info).apply {
                visibility = if (info != null) View.VISIBLE else View.GONE
                text = info?.let { info ->
                    val priceString = info.run { CurrencyUtils.formatCurrency(price, currencyCode) }
                    getString(R.string.channel_current_tariff_info, info.name, priceString)
                }
            }
        }

        setupButtons()
    }

    /**
     * On phones, the screen is locked to portrait while resumed. The activity's earlier request is
     * saved first, so onPause can restore it.
     */
    override fun onResume() {
        super.onResume()
        if (MainActivity.isPhoneDevice()) {
            requireActivity().apply {
                previousRequestedOrientation = requestedOrientation
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    /**
     * Restores the orientation before calling super, which undoes exactly what onResume set.
     */
    override fun onPause() {
        if (MainActivity.isPhoneDevice()) {
            requireActivity().requestedOrientation = previousRequestedOrientation
        }
        super.onPause()
    }

    /**
     * Only a successful result from the billing request is passed on. Cancelled payments and other
     * request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BILLING_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            model.balanceReplenished()
        }
    }

    /**
     * checkedId is View.NO_ID when a group loses its selection, and findViewById then returns
     * null, so a deselection is not reported. The casts rely on the tag types ChoiceChip was
     * given: Int for archive depth, ServiceType for record type and Float for bitrate.
     */
    override fun onCheckedChanged(chipGroup: ChipGroup, checkedId: Int) {
        val chip = chipGroup.findViewById<Chip>(checkedId)
        if (chip != null) {
            when (chipGroup.id) {
                requireView().findViewById<ChipGroup>(R.id.archive_depth_chips).id -> {
                    val archiveDepth = (chip.tag as Int)
                    model.archiveDepthSelected(archiveDepth)
                }

                requireView().findViewById<ChipGroup>(R.id.record_type_chips).id -> {
                    val recordType = (chip.tag as ServiceType)
                    model.recordTypeSelected(recordType)
                }

                requireView().findViewById<ChipGroup>(R.id.bitrate_chips).id -> {
                    val bitrate = (chip.tag as Float)
                    model.bitrateSelected(bitrate)
                }

            }
        }
    }

    /**
     * Offsets tariff_layout by minus the sheet's top edge. If the sheet's top is at 300 px,
     * translationY becomes -300, so the layout moves opposite to the sheet and stays put on
     * screen.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val tariffLayout = requireView().findViewById<ConstraintLayout>(R.id.tariff_layout)
            tariffLayout.translationY = -bottomSheet.top.toFloat()
        }
    }

    /**
     * Looks the views up again on each read, so it needs a created view. getTariffType uses this
     * list to show or hide all four customisation sections together.
     */
    private val customizationLayouts: List<View>
        get() = listOf(
            requireView().findViewById<LinearLayout>(R.id.archive_depth_layout),
            requireView().findViewById<LinearLayout>(R.id.record_type_layout),
            requireView().findViewById<LinearLayout>(R.id.bitrate_layout),
            requireView().findViewById<LinearLayout>(R.id.additional_options_layout)
        )

    /**
     * Wires the merged-channel mainstream editor. The switch state comes from the model and also
     * enables or disables the bitrate and decimation fields. Edits to the switch, the bitrate text
     * and the decimation dropdown are passed back as model calls.
     */
    private fun setupMainstream() {
        requireView().findViewById<LinearLayout>(R.id.mainstream_layout).visibility = View.VISIBLE
        model.isMainstreamEnabled().observe(viewLifecycleOwner) { value ->
            requireView().findViewById<SwitchMaterial>(R.id.mainstream_switch).isChecked = value
            requireView().findViewById<TextInputLayout>(R.id.mainstream_bitrate_field).isEnabled = value
            requireView().findViewById<TextInputLayout>(R.id.mainstream_decimation_field).isEnabled = value
        }
        requireView().findViewById<SwitchMaterial>(R.id.mainstream_switch)
            .setOnCheckedChangeListener { _, checked ->
                model.mainstreamChanged(checked)
            }
        // The bitrate field is bound both ways: one observer writes the model's value into the
        // field, and the watcher, focus listener and editor-action listener handle edits made by
        // the user.
        val mainstreamBitrate = requireView().findViewById<TextInputEditText>(R.id.mainstream_bitrate)
        model.getSelectedMainstreamBitrate().observe(viewLifecycleOwner, ScreenChannelTariffChange2MainstreamTextObserver(mainstreamBitrate))
        mainstreamBitrate.addTextChangedListener(ScreenChannelTariffChange2MainstreamWatcher(mainstreamBitrate, this))
        mainstreamBitrate.onFocusChangeListener = ScreenChannelTariffChange2MainstreamFocusListener(mainstreamBitrate, this)
        mainstreamBitrate.setOnEditorActionListener(ScreenChannelTariffChange2MainstreamEditorAction(mainstreamBitrate))

        val adapter = DecimationIntervalAdapter(requireContext(), R.layout.dropdown_menu_popup_item)
        requireView().findViewById<AutoCompleteTextView>(R.id.mainstream_decimation_dropdown).setAdapter(adapter)

        model.getMainstreamDecimationIntervals().observe(viewLifecycleOwner) { intervals ->
            adapter.submitData(intervals)
        }

        model.getSelectedMainstreamDecimationInterval().observe(viewLifecycleOwner) { selected ->
            requireView().findViewById<AutoCompleteTextView>(R.id.mainstream_decimation_dropdown)
                .let { dropdown -> adapter.displayItem(dropdown, selected) }
        }
        // A helper text under the decimation field appears only when the chosen interval does not
        // allow a substream. A null value clears it.
        model.isSubstreamAvailableWithSelectedDecimationInterval().observe(viewLifecycleOwner) { available ->
            requireView().findViewById<TextInputLayout>(R.id.mainstream_decimation_field).helperText =
                if (available) null else getString(R.string.merge_tariff_decimation_summary)
        }

        // The position from the click listener indexes the adapter's current data, which
        // getMainstreamDecimationIntervals keeps up to date through submitData.
        requireView().findViewById<AutoCompleteTextView>(R.id.mainstream_decimation_dropdown)
            .setOnItemClickListener { _, _, position, _ ->
                val selectedInterval = adapter.getItem(position)
                model.mainstreamDecimationIntervalSelected(selectedInterval)
            }
    }

    /**
     * Same pattern as the mainstream editor, with one addition: the model can disable the
     * substream switch outright when no substream is available.
     */
    private fun setupSubstream() {
        requireView().findViewById<LinearLayout>(R.id.substream_layout).visibility = View.VISIBLE
        model.isSubstreamAvailable().observe(viewLifecycleOwner) { available ->
            requireView().findViewById<SwitchMaterial>(R.id.substream_switch).isEnabled = available
        }
        model.isSubstreamEnabled().observe(viewLifecycleOwner) { value ->
            requireView().findViewById<SwitchMaterial>(R.id.substream_switch).isChecked = value
            requireView().findViewById<TextInputLayout>(R.id.substream_bitrate_field).isEnabled = value
        }
        requireView().findViewById<SwitchMaterial>(R.id.substream_switch)
            .setOnCheckedChangeListener { _, checked ->
                model.substreamChanged(checked)
            }
        val substreamBitrate = requireView().findViewById<TextInputEditText>(R.id.substream_bitrate)
        model.getSelectedSubstreamBitrate().observe(viewLifecycleOwner, ScreenChannelTariffChange2SubstreamTextObserver(substreamBitrate))
        substreamBitrate.addTextChangedListener(ScreenChannelTariffChange2SubstreamWatcher(substreamBitrate, this))
        substreamBitrate.onFocusChangeListener = ScreenChannelTariffChange2SubstreamFocusListener(substreamBitrate, this)
        substreamBitrate.setOnEditorActionListener(ScreenChannelTariffChange2SubstreamEditorAction(substreamBitrate))
    }

    /**
     * Reads a bitrate field as an Int. Null or blank text counts as 0, and any other text is
     * parsed with toInt.
     */
    internal fun EditText.getBitrate(): Int {
        return when {
            text.isNullOrBlank() -> 0
            else -> text.toString().toInt()
        }
    }

    /**
     * The chips are rebuilt on each list change, and a depth of 0 is labelled as no archive.
     * Availability then disables chips whose depth is not in the available set, and the whole
     * section is disabled when that set is empty.
     */
    private fun setupArchiveDepths() {
        requireView().findViewById<LinearLayout>(R.id.archive_depth_layout).visibility = View.VISIBLE
        model.getArchiveDepths().observe(viewLifecycleOwner) { days ->
            requireView().findViewById<ChipGroup>(R.id.archive_depth_chips).removeAllViews()
            days.forEach { archiveDepth ->
                val archiveDepthName = if (archiveDepth == 0) {
                    getString(R.string.archive_depth_none)
                } else {
                    getString(R.string.archive_depth_days, archiveDepth)
                }
                requireView().findViewById<ChipGroup>(R.id.archive_depth_chips)
                    .addView(ChoiceChip(archiveDepthName, archiveDepth))
            }
        }
        // Runs separately from the chip rebuild. It enables chips by matching their tags, so chips
        // are found by value and not by position.
        model.getAvailableArchiveDepths().observe(viewLifecycleOwner) { archiveDepths ->
            requireView().findViewById<LinearLayout>(R.id.archive_depth_layout)
                .setEnabledRecursive(archiveDepths.isNotEmpty())
            requireView().findViewById<ChipGroup>(R.id.archive_depth_chips)
                .setChipsEnabledByTags(archiveDepths)
        }
        model.getSelectedArchiveDepth().observe(viewLifecycleOwner) { archiveDepth ->
            requireView().findViewById<ChipGroup>(R.id.archive_depth_chips).checkByTag(archiveDepth)
        }
        // The listener is attached after the observers. A selection made from the model through
        // checkByTag can therefore also reach onCheckedChanged and go back to the model.
        requireView().findViewById<ChipGroup>(R.id.archive_depth_chips)
            .setOnCheckedChangeListener(this)
    }

    /**
     * Builds record type chips tagged with their ServiceType. The Unavailable state hides the
     * summary and disables the whole section. The Normal state re-enables it and then enables only
     * the record types that state lists.
     */
    private fun setupRecordTypes() {
        requireView().findViewById<LinearLayout>(R.id.record_type_layout).visibility = View.VISIBLE
        model.getRecordTypes().observe(viewLifecycleOwner) { types ->
            requireView().findViewById<ChipGroup>(R.id.record_type_chips).removeAllViews()
            types.forEach { recordType ->
                val recordTypeName = getString(recordType.getNameResId())
                requireView().findViewById<ChipGroup>(R.id.record_type_chips)
                    .addView(ChoiceChip(recordTypeName, recordType))
            }
        }
        model.getRecordTypesState().observe(viewLifecycleOwner) { state ->
            when (state) {
                ChannelTariffChangeViewModel.RecordTypesState.Unavailable -> {
                    requireView().findViewById<TextView>(R.id.record_type_summary).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.record_type_layout).setEnabledRecursive(false)
                }

                is ChannelTariffChangeViewModel.RecordTypesState.Normal -> {
                    requireView().findViewById<TextView>(R.id.record_type_summary).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.record_type_layout).setEnabledRecursive(true)
                    requireView().findViewById<ChipGroup>(R.id.record_type_chips)
                        .setChipsEnabledByTags(state.availableRecordTypes)
                }
            }
        }
        // The selected record type both checks its chip and picks the explanatory summary text
        // shown under the group.
        model.getSelectedRecordType().observe(viewLifecycleOwner) { recordType ->
            requireView().findViewById<ChipGroup>(R.id.record_type_chips).checkByTag(recordType)
            requireView().findViewById<TextView>(R.id.record_type_summary).setText(recordType.getSummaryResId())
        }
        requireView().findViewById<ChipGroup>(R.id.record_type_chips)
            .setOnCheckedChangeListener(this)
    }

    /**
     * Builds bitrate chips tagged with their Float value. A value of 2.0F is labelled as best
     * quality, for example, while 1.5F falls through to the formatted bitrate string.
     */
    private fun setupBitrates() {
        requireView().findViewById<LinearLayout>(R.id.bitrate_layout).visibility = View.VISIBLE
        model.getBitrates().observe(viewLifecycleOwner) { bitrates ->
            requireView().findViewById<ChipGroup>(R.id.bitrate_chips).removeAllViews()
            bitrates.forEach { bitrate ->
                val bitrateName = when (bitrate) {
                    BITRATE_QUALITY_LOW -> getString(R.string.quality_limits_low)
                    BITRATE_QUALITY_NORMAL -> getString(R.string.quality_limits_normal)
                    BITRATE_QUALITY_HIGH -> getString(R.string.quality_limits_best)
                    else -> getString(R.string.bitrate, bitrate)
                }
                requireView().findViewById<ChipGroup>(R.id.bitrate_chips)
                    .addView(ChoiceChip(bitrateName, bitrate))
            }
        }
        // In the Economic state the chip group is hidden, and only the summary text below
        // describes the bitrate.
        model.getBitratesState().observe(viewLifecycleOwner) { state ->
            when (state) {
                ChannelTariffChangeViewModel.BitratesState.Economic ->
                    requireView().findViewById<ChipGroup>(R.id.bitrate_chips).visibility = View.GONE

                is ChannelTariffChangeViewModel.BitratesState.Normal ->
                    requireView().findViewById<ChipGroup>(R.id.bitrate_chips).apply {
                        visibility = View.VISIBLE
                        setChipsEnabledByTags(state.availableBitrates)
                    }
            }
        }
        // The Economic summary shows the bitrate, live playback minutes and frames per minute. The
        // Normal summary shows only live playback minutes.
        model.getBitrateSummaryInfo().observe(viewLifecycleOwner) { summaryInfo ->
            requireView().findViewById<TextView>(R.id.bitrate_summary).text = when (summaryInfo) {
                is ChannelTariffChangeViewModel.BitrateSummaryInfo.Economic ->
                    getString(
                        R.string.channel_tariff_change_bitrate_economic_summary,
                        summaryInfo.bitrate,
                        summaryInfo.livePlaybackMinutes,
                        summaryInfo.framesPerMinutes
                    )

                is ChannelTariffChangeViewModel.BitrateSummaryInfo.Normal ->
                    getString(
                        R.string.channel_tariff_change_bitrate_summary,
                        summaryInfo.livePlaybackMinutes,
                    )
            }
        }
        model.getSelectedBitrate().observe(viewLifecycleOwner) { bitrate ->
            requireView().findViewById<ChipGroup>(R.id.bitrate_chips).checkByTag(bitrate)
        }
        requireView().findViewById<ChipGroup>(R.id.bitrate_chips)
            .setOnCheckedChangeListener(this)
    }

    /**
     * Shows the additional options section only when the model offers any option. The SD card
     * archive row inside it is shown only when the Merge option is among them, and enabled only
     * when Merge is available.
     */
    private fun setupOptions() {
        requireView().findViewById<LinearLayout>(R.id.additional_options_layout).visibility = View.VISIBLE
        model.getOptions().observe(viewLifecycleOwner) { options ->
            requireView().findViewById<LinearLayout>(R.id.additional_options_layout).visibility =
                if (options.isEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.archive_from_sd_card_layout).apply {
                // The row's visibility changes only while the parent section is visible. With an
                // empty option list the row keeps whatever state it had before.
                if (requireView().findViewById<LinearLayout>(R.id.additional_options_layout).visibility == View.VISIBLE) {
                    visibility = if (ChannelTariffChangeViewModel.Option.Merge in options) View.VISIBLE else View.GONE
                }
            }
        }
        model.getAvailableOptions().observe(viewLifecycleOwner) { options ->
            requireView().findViewById<LinearLayout>(R.id.archive_from_sd_card_layout)
                .setEnabledRecursive(ChannelTariffChangeViewModel.Option.Merge in options)
        }
        model.isMergeEnabled().observe(viewLifecycleOwner) { value ->
            requireView().findViewById<SwitchMaterial>(R.id.archive_from_sd_card_switch).isChecked = value
        }
        requireView().findViewById<SwitchMaterial>(R.id.archive_from_sd_card_switch)
            .setOnCheckedChangeListener { _, checked ->
                model.mergeOptionChanged(checked)
            }
    }

    /**
     * The custom tariff dropdown appears only when the model lists tariff items. The tariff type
     * then decides whether the four customisation sections show at all.
     */
    private fun setupCustomTariffs() {
        val adapter = CustomTariffsAdapter(requireContext(), R.layout.dropdown_menu_popup_item)
        requireView().findViewById<AutoCompleteTextView>(R.id.custom_tariff_dropdown).apply {
            setAdapter(adapter)
            setOnItemClickListener { _, _, position, _ ->
                val selectedItem = adapter.getItem(position)
                model.customTariffItemSelected(selectedItem)
            }
        }
        model.getSelectedCustomTariffItem().observe(viewLifecycleOwner) { selectedItem ->
            requireView().findViewById<AutoCompleteTextView>(R.id.custom_tariff_dropdown).let { dropdown ->
                adapter.displayItem(dropdown, selectedItem)
            }
        }
        model.getAvailableTariffItems().observe(viewLifecycleOwner) { availableItems ->
            requireView().findViewById<LinearLayout>(R.id.custom_tariff_layout).visibility =
                if (availableItems.isNotEmpty()) View.VISIBLE else View.GONE
            adapter.submitData(availableItems)
        }
        // Only a Public tariff shows the four customisation sections. Any other type hides them,
        // including the archive depth section that setupArchiveDepths made visible.
        model.getTariffType().observe(viewLifecycleOwner) { type ->
            val visible = type == ChannelTariffChangeViewModel.TariffType.Public
            customizationLayouts.forEach {
                it.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Makes a checkable chip with a fresh view id, which ChipGroup needs to track the checked
     * chip. The tag is the value read back in onCheckedChanged and matched by
     * setChipsEnabledByTags and checkByTag.
     */
    private fun ChoiceChip(text: String, tag: Any): Chip {
        return Chip(requireContext(), null, R.attr.choiceChipStyle).apply {
            id = View.generateViewId()
            this.text = text
            this.tag = tag
        }
    }

    /**
     * Maps the three record types shown here to their label strings, and returns 0 for any other
     * ServiceType.
     */
    private fun ServiceType.getNameResId(): Int {
        return when {
            this == ServiceType.RecordChannel -> R.string.record_type_record_channel
            this == ServiceType.PermanentRecord -> R.string.record_type_permanent_record
            this == ServiceType.PermanentRecordEconomic -> R.string.record_type_permanent_record_economic
            else -> 0
        }
    }

    /**
     * Same mapping for the longer summary texts. It is also used by toAvailableOptionsStringArray.
     */
    private fun ServiceType.getSummaryResId(): Int {
        return when {
            this == ServiceType.RecordChannel -> R.string.record_type_record_channel_summary
            this == ServiceType.PermanentRecord -> R.string.record_type_permanent_record_summary
            this == ServiceType.PermanentRecordEconomic -> R.string.record_type_permanent_record_economic_summary
            else -> 0
        }
    }

    /**
     * Sets the enabled flag on the view and then, depth first, on every descendant, so a disabled
     * section also disables its chips, switches and fields.
     */
    private fun View.setEnabledRecursive(enabled: Boolean) {
        isEnabled = enabled
        if (this is ViewGroup) {
            for (child in this.children) {
                child.setEnabledRecursive(enabled)
            }
        }
    }

    /**
     * Enables each child whose tag is in the set and disables the rest. An empty set disables
     * every chip.
     */
    private fun ChipGroup.setChipsEnabledByTags(tags: Set<Any?>) {
        children.forEach { view ->
            view.isEnabled = view.tag in tags
        }
    }

    /**
     * Binds the bottom summary and action buttons to the selected tariff, and routes the model's
     * one-shot events to dialogs. For a REMOVE action only the remove button is shown, with a
     * fixed summary. Otherwise the change button's label, either add or change, includes the
     * transition cost formatted in the tariff's currency.
     */
    private fun setupButtons() {
        model.getSelectedTariffInfo().observe(viewLifecycleOwner) { info ->
            requireView().findViewById<TextView>(R.id.tariff_name).text =
                getString(R.string.channel_tariff_change_tariff_name, info.name)
            requireView().findViewById<TextView>(R.id.tariff_cost).text =
                getString(
                    R.string.tariff_cost,
                    CurrencyUtils.formatCurrency(info.price, info.currencyCode)
                )
            requireView().findViewById<Button>(R.id.change_tariff_button)
                .isVisible = info.actions != ChannelTariffChangeViewModel.UpdateTariffActions.REMOVE
            requireView().findViewById<Button>(R.id.remove_tariff_button)
                .isVisible = info.actions == ChannelTariffChangeViewModel.UpdateTariffActions.REMOVE
            if (info.actions == ChannelTariffChangeViewModel.UpdateTariffActions.REMOVE) {
                requireView().findViewById<TextView>(R.id.tariff_summary).text =
                    getString(R.string.remove_tariff_summary)
            } else {
                val cost = CurrencyUtils.formatCurrency(info.transitionCost, info.currencyCode)
                requireView().findViewById<TextView>(R.id.tariff_summary).text =
                    getString(R.string.change_tariff_summary, cost)
                requireView().findViewById<Button>(R.id.change_tariff_button).text = getString(
                    if (info.actions == ChannelTariffChangeViewModel.UpdateTariffActions.ADD)
                        R.string.channel_tariff_change_add
                    else
                        R.string.channel_tariff_change_change,
                    cost
                )
            }
        }
        // Both replenish dialogs show the amount to top up and the current balance. Only the
        // Normal type offers a button that reports the top-up request to the model.
        model.getShowReplenishDialog().subscribeChanges(viewLifecycleOwner) { type ->
            val balanceInfo = type.balanceInfo
            val replenishmentAmount = CurrencyUtils.formatCurrency(
                balanceInfo.replenishmentAmount,
                balanceInfo.currencyCode
            )
            val currentBalance = CurrencyUtils.formatCurrency(balanceInfo.balance, balanceInfo.currencyCode)
            when (type) {
                is ChannelTariffChangeViewModel.ReplenishDialogType.Disabled ->
                    showInsufficientBalanceDialogDisabled(replenishmentAmount, currentBalance)

                is ChannelTariffChangeViewModel.ReplenishDialogType.Normal ->
                    showInsufficientBalanceDialog(replenishmentAmount, currentBalance)
            }
        }
        model.getShowRemoveTariffConfirmationDialog().subscribeChanges(viewLifecycleOwner) {
            showRemoveServiceConfirmationDialog()
        }
        requireView().findViewById<Button>(R.id.change_tariff_button).setOnClickListener {
            model.changeTariffClicked()
        }
        requireView().findViewById<Button>(R.id.remove_tariff_button).setOnClickListener {
            model.removeTariffClicked()
        }
        // The progress dialog is created on first use, and the same instance is then reused for
        // every update attempt while this view exists.
        val progressDialog by lazy {
            ProgressDialog(requireContext()).apply {
                setMessage(getString(R.string.please_wait))
                setCancelable(false)
                isIndeterminate = true
            }
        }
        // Started shows the progress dialog with a title for removing or changing. Failed and
        // Completed both dismiss it before showing their own dialog, so the blocking dialog never
        // stays behind a result.
        model.getUpdateTariffState().subscribeChanges(viewLifecycleOwner) { updateState ->
            when (updateState) {
                is ChannelTariffChangeViewModel.UpdateTariffState.Started -> {
                    val title = if (updateState.type == ChannelTariffChangeViewModel.UpdateTariffType.REMOVE) {
                        R.string.removing_tariff
                    } else {
                        R.string.changing_tariff
                    }
                    progressDialog.setTitle(title)
                    progressDialog.show()
                }

                is ChannelTariffChangeViewModel.UpdateTariffState.Failed -> {
                    progressDialog.dismiss()
                    val message = if (updateState.type == ChannelTariffChangeViewModel.UpdateTariffType.REMOVE) {
                        R.string.tariff_remove_error_message
                    } else {
                        R.string.tariff_change_error_message
                    }
                    showErrorDialog(message)
                }

                is ChannelTariffChangeViewModel.UpdateTariffState.Completed -> {
                    progressDialog.dismiss()

                    // A completed removal uses a continue button, and a completed change uses a
                    // different confirmation label. Both go through showSuccessDialog.
                    val (message, okButtonText) = if (updateState.type == ChannelTariffChangeViewModel.UpdateTariffType.REMOVE) {
                        R.string.tariff_remove_success_message to R.string.step_continue
                    } else {
                        R.string.tariff_change_success_message to R.string.awesome
                    }
                    showSuccessDialog(message, okButtonText)
                }
            }
        }
    }

    /**
     * Shared builder for both insufficient balance dialogs, so the buttons added by each caller
     * decide what the user can do next.
     */
    private fun getBalanceDialogBuilder(replenishmentAmount: String, currentBalance: String): AlertDialog.Builder {
        return AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.insufficient_funds_dialog_title)
            setMessage(
                context.resources.getString(
                    R.string.insufficient_funds_dialog_message,
                    replenishmentAmount,
                    currentBalance
                )
            )
        }
    }

    private fun showInsufficientBalanceDialog(replenishmentAmount: String, currentBalance: String) {
        getBalanceDialogBuilder(replenishmentAmount, currentBalance).apply {
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.insufficient_funds_dialog_replenish_balance) { _, _ ->
                model.replenishBalanceClicked()
            }
            show()
        }
    }

    private fun showInsufficientBalanceDialogDisabled(replenishmentAmount: String, currentBalance: String) {
        getBalanceDialogBuilder(replenishmentAmount, currentBalance).apply {
            setPositiveButton(R.string.ok, null)
            show()
        }
    }

    /**
     * Confirming closes the tariff screen only when it is shown as a dialog. In the embedded
     * layout the screen stays on display.
     */
    private fun showSuccessDialog(messageResId: Int, okButtonText: Int = R.string.step_continue) {
        AlertDialog.Builder(requireContext()).apply {
            setMessage(messageResId)
            setPositiveButton(okButtonText) { _, _ ->
                if (showsDialog) {
                    dismiss()
                }
            }
            show()
        }
    }

    /**
     * Retry hands the failed update back to the model. Cancel only closes the dialog.
     */
    private fun showErrorDialog(messageResId: Int) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.tariff_change_error_title)
            setMessage(messageResId)
            setNegativeButton(R.string.cancel, null)
            setPositiveButton(R.string.retry) { _, _ ->
                model.retryClicked()
            }
            show()
        }
    }

    /**
     * Uses the dangerous-action dialog theme. Only the delete button confirms removal to the
     * model, and cancel leaves the tariff unchanged.
     */
    private fun showRemoveServiceConfirmationDialog() {
        AlertDialog.Builder(
            requireContext(),
            R.style.ThemeOverlay_Trassir_Dialog_Alert_DangerousAction
        ).apply {
            setTitle(R.string.remove_service_prompt_title)
            setMessage(R.string.remove_service_prompt_message)
            setPositiveButton(R.string.delete) { _, _ -> model.removeTariffConfirmed() }
            setNegativeButton(R.string.cancel, null)
            show()
        }
    }

    /**
     * Builds the bullet lines for the available options list. A Custom tariff adds, in this order,
     * its bitrate, the merge line (if merge is on), the archive depth as a plural and the playback
     * minutes. Every tariff then gets a record type line and the fixed lines from the
     * tariff_options array.
     */
    private fun ChannelTariffChangeViewModel.TariffOptions.toAvailableOptionsStringArray(): List<String> {
        val result = mutableListOf<String>()
        if (this is ChannelTariffChangeViewModel.TariffOptions.Custom) {
            val bitrateString = getString(R.string.bitrate, bitrate)
            result.add(bitrateString)
            if (isMergeEnabled) {
                val mergeString = getString(R.string.tariff_option_merge_archive)
                result.add(mergeString)
            }
            val archiveDepthString = resources.getQuantityString(
                R.plurals.tariff_option_archive_depth,
                archiveDepth,
                archiveDepth
            )
            result.add(archiveDepthString)
            val playbackTimeString = getString(R.string.tariff_option_playback_time, this.livePlaybackMinutes)
            result.add(playbackTimeString)
        }
        // An archive depth of 0 means only the SD card record text is shown. For example, a depth
        // of 7 uses the summary of the selected record type instead.
        val archiveTypeString = getString(
            if (archiveDepth == 0) {
                R.string.tariff_option_archive_record_sd_card_only
            } else {
                recordType.getSummaryResId()
            }
        )
        result.add(archiveTypeString)
        result.addAll(resources.getStringArray(R.array.tariff_options))
        return result.toList()
    }

}
