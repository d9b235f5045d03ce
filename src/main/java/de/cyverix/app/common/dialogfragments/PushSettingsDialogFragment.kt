/*
 * Shows a bottom sheet where the user picks which push notifications to receive for one meeting.
 * newInstance finds the meeting id and config, and onCreateView inflates the layout and styles it
 * through initTheme. initTheme then calls initItems, which reads the meeting's prefs on a
 * background coroutine, builds one SelectionItem row per favorites or news option, and returns to
 * the main thread to fill items, add the rows and wire the confirm button. On confirm,
 * onConfirmClicked reads each row's selected flag, which the row's checkbox keeps current. It then
 * subscribes per row or unsubscribes everything, updates the home icon and dismisses the sheet.
 */
package de.cyverix.app.common.dialogfragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.cyverix.app.MikaApplication
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.ScreenClickRouter
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingConfig
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.ScreenHome
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.databinding.FragmentPushSettingsBinding
import de.cyverix.app.databinding.ListItemNotificationDetailsBinding
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.push.MessageTypeEnum

import de.cyverix.app.navigation.NavSpacer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PushSettingsDialogFragment(
    private val meetingId: String,
    private val meetingConfig: MeetingConfig,
) : BottomSheetDialogFragment() {

    private val logTag = "MIKA-PRL-1567-PushSettingsDialogFragment"

    /**
     * Casts the current context on every access, so the host must be a BaseActivity and the
     * fragment must be attached, or the cast throws.
     */
    private val baseActivity: BaseActivity
        get() = context as BaseActivity

    private val mikaApplication: MikaApplication
        get() = baseActivity.mikaApplication

    companion object {

        /**
         * Static forwarder that lets callers outside the class reach the private confirm handler.
         */
        @JvmStatic
        fun onConfirmClicked(fragment: PushSettingsDialogFragment, view: View) = fragment.onConfirmClicked(view)

        /**
         * Returns null instead of a fragment when no usable meeting can be found. With an explicit
         * id, the id must be non-blank and must have a config. With no id, the application's
         * current meeting is used. The config looked up on the next line only matters for the
         * explicit-id case.
         */
        fun newInstance(context: Context, meetingId: String? = null): PushSettingsDialogFragment? {
            val mikaApplication = context.applicationContext as MikaApplication
            val meetingConfig = mikaApplication.getMeetingConfig(meetingId)

            return if (meetingId == null) {
                // Falls back to the application's current meeting, which needs both a non-blank id
                // and a config. For example, a current id "m1" with a config gives a fragment for
                // "m1".
                if (mikaApplication.meetingId == null
                    || mikaApplication.meetingId.isNullOrBlank()
                    || mikaApplication.meetingConfig == null
                ) {
                    Log.e(
                        "MIKA-PRL-1567-#newInstance",
                        "Abort because meetingId or meetingConfig is missing!",
                    )
                    null
                } else {
                    // The condition above has just ruled out null for both values, so the non-null
                    // assertions hold here.
                    PushSettingsDialogFragment(
                        mikaApplication.meetingId!!,
                        mikaApplication.meetingConfig!!,
                    )
                }
            } else if (meetingId.isBlank() || meetingConfig == null) {
                Log.e(
                    "MIKA-PRL-1567-#newInstance",
                    "Abort because of invalid meetingId or missing meetingConfig",
                )
                null
            } else {
                PushSettingsDialogFragment(meetingId, meetingConfig)
            }
        }
    }

    /**
     * Assigned in onCreateView, and any access before that throws.
     */
    lateinit var binding: FragmentPushSettingsBinding

    /**
     * Filled only on the main thread once the background read finishes, and read by
     * onConfirmClicked. It stays empty until then.
     */
    val items = mutableListOf<SelectionItem>()

    override fun getTheme(): Int = R.style.Theme_MikaBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentPushSettingsBinding.inflate(inflater, container, false)
        initTheme()
        return binding.root
    }

    private fun initTheme() {
        // Without screenHome the method returns here, so initItems never runs: no rows are built,
        // and the confirm button gets neither text nor a click listener.
        val screenHome = meetingConfig.global?.screenHome ?: return
        binding.root.setBackgroundColor(screenHome.getColor(ScreenHome.COLOR_PUSH_SETTINGS_BACKGROUND, Color.LTGRAY))
        // Falls back to black when the global config has no colour under that key. globalConfig
        // must be non-null or this throws.
        dialog?.window?.navigationBarColor = baseActivity.globalConfig!!.getColor(19, Color.BLACK)

        // If the dialog has no window or decor view, the whole block is skipped, including the
        // initItems call at its end.
        dialog?.window?.let { window ->
            dialog?.window?.decorView?.let { decorView ->
                // Status bar icon appearance is the inverse of the configured lightStatusBar flag
                WindowInsetsControllerCompat(window, decorView).isAppearanceLightStatusBars =
                    !baseActivity.globalConfig!!.lightStatusBar

                binding.pushSettingsTitle.apply {
                    setTextColor(screenHome.getColor(ScreenHome.COLOR_PUSH_SETTINGS_FONT_SECONDARY, Color.LTGRAY))
                    setTypeface(typeface, Typeface.BOLD)
                    text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_HEADLINE_PUSH_NOTIFICATIONS)
                }

                binding.pushSettingsSubtitle.apply {
                    setTextColor(screenHome.getColor(ScreenHome.COLOR_PUSH_SETTINGS_FONT_SECONDARY, Color.LTGRAY))
                    text = mikaApplication.getMeetingTitle(meetingId)
                }

                binding.confirmButton.apply {
                    setBackgroundColor(screenHome.getColor(ScreenHome.COLOR_PUSH_SETTINGS_BUTTON_BACKGROUND, Color.LTGRAY))
                    // Uses a 1000 dp radius when the config sets none, converted to pixels before
                    // it is applied.
                    cornerRadius = AppUtils.convertDpToPixel(meetingConfig.global?.buttonCornerRadius ?: 1000)
                    strokeColor = ColorStateList.valueOf(screenHome.getColor(ScreenHome.COLOR_PUSH_SETTINGS_BUTTON_BORDER, Color.LTGRAY))
                    setTextColor(screenHome.getColor(ScreenHome.COLOR_PUSH_SETTINGS_BUTTON_TEXT, Color.BLACK))
                }

                initItems()
            }
        }
    }

    private fun initItems() {
        // Returning here also skips setting the confirm button text at the end of this method, and
        // no click listener is ever set.
        if (baseActivity.notificationsRepository == null) {
            Log.w(logTag, "Notifications seem to be disabled via config")
            return
        }
        // Clears any rows already in the container, so the spacer logic below starts from zero
        // children.
        binding.pushCategoryList.removeAllViews()

        // The prefs lookup runs off the main thread. requireContext throws if the fragment has
        // been detached by then.
        lifecycleScope.launch(Dispatchers.Default) {
            val meetingPrefs = InjectorUtils.getMeetingPrefsRepository(requireContext())
                .getPrefsByMeetingId(meetingId)
            // Missing prefs leave the list empty and the button without a listener, though its
            // text is still set.
            if (meetingPrefs == null) {
                Log.e(logTag, "Missing meetingPrefs ($meetingId)")
                return@launch
            }

            // The rows are collected here and handed to items on the main thread, where the
            // confirm button reads them.
            val built = mutableListOf<SelectionItem>()
            // Build items
            meetingConfig.global?.also {
                // The favorites row appears only when favorites push is enabled and a module of
                // type "favorites" has a non-blank name. Its initial state comes from
                // favoritesPush, with null counted as off. Its module name "tracking" only feeds
                // the subtitle lookup key.
                if (it.favoritePushEnabled) {
                    if (!meetingConfig.getFirstModuleNameByType("favorites").isNullOrBlank()) {
                        built.add(
                            SelectionItem(
                                baseActivity.mikaApplication.getDefaultI18nString(
                                    I18N.Key.GLOBAL_LABEL_PUSH_CONFIG_TIMING,
                                ),
                                MessageTypeEnum.FAVORITE,
                                meetingPrefs.favoritesPush ?: false,
                                "tracking",
                            ),
                        )
                    }
                }

                // Only modules of type "news" whose pushEnabled is exactly true become rows, so
                // null counts as disabled. The cast below depends on type "news" always belonging
                // to a NewsModule.
                it.modulesAvailable?.forEach { moduleName ->
                    meetingConfig.getModuleByName(moduleName).let { module ->
                        if (module.type == "news") {
                            if ((module as NewsModule).pushEnabled == true) {
                                // Falls back to the caption prefixed with "*** " when the meeting
                                // has no translation for it. A caption "newsTile" would show as
                                // "*** newsTile".
                                val name = baseActivity.mikaApplication.getI18nStringForMeetingId(
                                    meetingId,
                                    module.captionTile,
                                    "*** ${module.captionTile}",
                                )
                                // The initial checkbox state is whether the repository already
                                // holds a subscription to this module's topic.
                                val topicName = AWSUtils.getTopicNameForNews(meetingId, moduleName)
                                built.add(
                                    SelectionItem(
                                        name,
                                        MessageTypeEnum.NEWS,
                                        baseActivity.notificationsRepository!!.isSubscribed(topicName),
                                        moduleName,
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            // Build UI
            lifecycleScope.launch {
                // Runs on the main thread, since lifecycleScope.launch without a dispatcher uses
                // it.
                items.addAll(built)
                items.forEach { selectionItem ->
                    if (binding.pushCategoryList.childCount != 0) {
                        binding.pushCategoryList.addView(NavSpacer(requireContext(), 8))
                    }
                    binding.pushCategoryList.addView(selectionItem.binding.root)
                }
                // The items list is read when the button is clicked, so it is wired once the rows
                // are in it. Without any, no subscription counts as active and everything is
                // unsubscribed.
                binding.confirmButton.setOnClickListener(ScreenClickRouter(1, this@PushSettingsDialogFragment))
            }
        }

        // Set buttons
        binding.confirmButton.text = mikaApplication.getDefaultI18nString(I18N.Key.SCREENSETTINGS_PUSH_NOTIFICATIONS_APPLY_BUTTON)
    }

    /**
     * If any favorites or news row is checked, every row is passed on, so unchecked rows are
     * turned off one by one. If none is checked, everything for the meeting is unsubscribed in one
     * step. For example, two news rows with one checked give one subscribe and one unsubscribe.
     * The view argument is not used.
     */
    private fun onConfirmClicked(view: View) {
            var isAnySubscriptionActive = false
            items.forEach {
                when (it.type) {
                    MessageTypeEnum.FAVORITE, MessageTypeEnum.NEWS -> {
                        if (it.selected)
                            isAnySubscriptionActive = true
                    }

                    else -> {
                        Log.w(logTag, "Unsupported MessageType: ${it.type}")
                    }
                }
            }

            if (isAnySubscriptionActive) {
                performSubscriptions(meetingId, items)
            } else {
                unsubscribeAll(meetingId)
            }

            // Only a HomeActivity host gets its notification icon updated, with whether any
            // subscription is now active.
            baseActivity.let {
                if (it is HomeActivity) {
                    it.setNotificationIcon(true, isAnySubscriptionActive)
                }
            }
            // The subscription calls have already been issued by the time the sheet closes.
            dismiss()
    }

    /**
     * The permission check comes first, then each row is applied. A favorites row writes its
     * selected value, true or false, to the prefs. A news row subscribes only when it is selected
     * and has a non-blank module name. Otherwise it unsubscribes, using an empty name when the
     * module name is null.
     */
    private fun performSubscriptions(meetingId: String, items: List<SelectionItem>) {
        baseActivity.checkAndRequestNotificationPermission()

        items.forEach {
            when (it.type) {
                MessageTypeEnum.FAVORITE -> {
                    baseActivity.meetingPrefsRepository.setFavoritesPush(meetingId, it.selected)
                }

                MessageTypeEnum.NEWS -> {
                    if (it.selected && !it.moduleName.isNullOrBlank())
                        baseActivity.notificationsRepository?.subscribeNews(meetingId, it.moduleName)
                    else
                        baseActivity.notificationsRepository?.unsubscribeNews(meetingId, it.moduleName ?: "")
                }

                else -> {
                    // NOOP
                }
            }
        }
    }

    /**
     * A blank id does nothing. Otherwise favorites push is switched off and the repository drops
     * all of the meeting's subscriptions.
     */
    private fun unsubscribeAll(meetingId: String) {
        if (meetingId.isBlank()) {
            return
        }
        baseActivity.meetingPrefsRepository.setFavoritesPush(meetingId, false)
        baseActivity.notificationsRepository?.unsubscribeAll(meetingId)
    }

    /**
     * One checkbox row. It inflates its own binding when constructed and uses the outer fragment's
     * inflater, application and meeting config. selected starts from the given state and then
     * follows the checkbox.
     */
    inner class SelectionItem(
        val name: String,
        val type: MessageTypeEnum,
        var selected: Boolean,
        val moduleName: String? = null,
    ) {
        val binding = ListItemNotificationDetailsBinding.inflate(layoutInflater)

        init {
            binding.pushNotificationItemTitle.text = name

            // The key is built from the module name, for example
            // "mtapp.news1.push_settings_subtitle". A null module name puts the text "null" into
            // the key. A blank result hides the subtitle.
            val subtitle = mikaApplication.getDefaultI18nString("mtapp.$moduleName.push_settings_subtitle", "")
            if (subtitle.isNullOrBlank()) {
                binding.pushNotificationItemSubtitle.visibility = View.GONE
            } else {
                binding.pushNotificationItemSubtitle.text = subtitle
            }

            // Row colours are applied only when the meeting config has a screenHome. Otherwise the
            // layout's own colours stay.
            meetingConfig.global?.screenHome?.let {
                binding.pushNotificationItemTitle.setTextColor(it.getColor(ScreenHome.COLOR_PUSH_SETTINGS_FONT_PRIMARY, Color.DKGRAY))
                binding.pushNotificationItemSubtitle.setTextColor(it.getColor(ScreenHome.COLOR_PUSH_SETTINGS_FONT_SECONDARY, Color.LTGRAY))
                binding.root.setBackgroundColor(it.getColor(ScreenHome.COLOR_PUSH_SETTINGS_ITEM_BACKGROUND, Color.LTGRAY))
            }

            // Set before the listener below is attached, so this initial value does not trigger
            // it.
            binding.pushNotificationItemCheckbox.isChecked = selected

            // Tapping anywhere on the row toggles the checkbox, which fires the listener below, so
            // both ways of toggling update selected.
            binding.root.setOnClickListener {
                binding.pushNotificationItemCheckbox.isChecked =
                    !binding.pushNotificationItemCheckbox.isChecked
            }

            // This flag is what onConfirmClicked and performSubscriptions read.
            binding.pushNotificationItemCheckbox.setOnCheckedChangeListener { _, isChecked ->
                selected = isChecked
            }
        }
    }
}
