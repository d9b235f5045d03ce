/*
 * Builds a meeting's home screen: a toolbar, a themed background, and a vertical stack of image
 * tiles, one for each module shown on the home screen. onCreate fills the two lateinit bindings
 * before calling initActionBar and then initTheme. Both of those read colours, asset URLs and
 * flags from meetingConfig.global.screenHome. Each tile gets a click listener chosen by its module
 * type, and the companion handlers start the target screen with the module name as an extra. When
 * push is configured, the options menu adds a notification item whose icon is worked out in the
 * background and then loaded on the main thread.
 */
package de.cyverix.app.home

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import coil.ImageLoader
import coil.request.ImageRequest
import com.squareup.picasso.Picasso
import de.cyverix.app.R
import de.cyverix.app.common.AppConstants
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MeetingBaseActivity
import de.cyverix.app.common.MeetingRelayClickListener
import de.cyverix.app.common.ModuleClickRouter
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.PairClickListener
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.SimpleTarget
import de.cyverix.app.common.data.MeetingPrefData
import de.cyverix.app.common.dialogfragments.PushSettingsDialogFragment
import de.cyverix.app.common.dom.FavoritesModule
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.dom.MeetingModule
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.dom.ScreenHome
import de.cyverix.app.common.dom.SocialModule
import de.cyverix.app.databinding.ActivityHomeBinding
import de.cyverix.app.databinding.ToolbarHomeBinding
import de.cyverix.app.favorites.FavoritesActivity
import de.cyverix.app.favorites.ItemClickListener
import de.cyverix.app.leaderboard.LeaderboardActivity
import de.cyverix.app.navigation.NavSpacer
import de.cyverix.app.news.NewsActivity
import de.cyverix.app.selfie.SelfieActivity
import de.cyverix.app.tracking.LoginActivity
import de.cyverix.app.tracking.TrackingActivity
import de.cyverix.app.tracking.TrackingGpsService
import de.cyverix.app.tracking.tutorial.TutorialActivity
import de.cyverix.app.webview.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeActivity : MeetingBaseActivity() {

	companion object {
		/**
		 * A logged-in user goes to the tutorial when meetingPrefs.showTutorial is true, and to
		 * tracking otherwise. A null meetingPrefs counts as false for this choice. A logged-out
		 * user goes to LoginActivity, which gets only the module name and no participant id.
		 */
		@JvmStatic fun onTrackingTileClick(activity: HomeActivity, moduleName: String, view: View) {
			if (activity.mikaApplication.isLoggedIn) {
				val intent: Intent
				val meetingPrefs: MeetingPrefData? = activity.mikaApplication.meetingPrefs
				intent = if (meetingPrefs?.showTutorial ?: false) Intent(activity, TutorialActivity::class.java)
				else Intent(activity, TrackingActivity::class.java)
				intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
				intent.putExtra(
						AppConstants.INTENT_KEY_PARTICIPANT_ID,
						activity.mikaApplication.meetingPrefs!!.loginId
				)
				activity.startActivity(intent)
			} else {
				val intent = Intent(activity, LoginActivity::class.java)
				intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
				activity.startActivity(intent)
			}
		}

		/**
		 * This handler and the three after it differ only in the activity class they start. Each
		 * passes the tile's module name so the target screen can find its own config.
		 */
		@JvmStatic fun onPhotoSharingTileClick(activity: HomeActivity, moduleName: String, view: View) {
			val intent = Intent(activity, SelfieActivity::class.java)
			intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
			activity.startActivity(intent)
		}

		@JvmStatic fun onLeaderboardTileClick(activity: HomeActivity, moduleName: String, view: View) {
			val intent = Intent(activity, LeaderboardActivity::class.java)
			intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
			activity.startActivity(intent)
		}

		@JvmStatic fun onWebViewTileClick(activity: HomeActivity, moduleName: String, view: View) {
			val intent = Intent(activity, WebViewActivity::class.java)
			intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
			activity.startActivity(intent)
		}

		@JvmStatic fun onNewsTileClick(activity: HomeActivity, moduleName: String, view: View) {
			val intent = Intent(activity, NewsActivity::class.java)
			intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
			activity.startActivity(intent)
		}

		@JvmStatic fun onFavoritesTileClick(activity: HomeActivity, moduleName: String, view: View) {
			// Nothing starts when meetingConfig is null or has no module of type "favorites". The
			// found module is then looked up again and cast to FavoritesModule.
			val firstFavoritesModuleName = activity.meetingConfig?.getFirstModuleNameByType("favorites")
			if (!firstFavoritesModuleName.isNullOrBlank()) {
				var intent: Intent
				val favoritesModule = activity.meetingConfig!!
						.getModuleByName(activity.meetingConfig!!.getFirstModuleNameByType("favorites")) as FavoritesModule
				if ("searchbar" == favoritesModule.searchStyle) {
					intent = Intent(activity, FavoritesActivity::class.java)
					intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
					activity.startActivity(intent)
				} else {
					intent = Intent(activity, FavoritesActivity::class.java)
					intent.putExtra(AppConstants.INTENT_KEY_MODULE_NAME, moduleName)
					activity.startActivity(intent)
				}
			}
		}

		@JvmStatic fun onSocialTileClick(module: MeetingModule, activity: HomeActivity, view: View) {
			// A non-blank linkStr is treated as an I18N key and resolved to the URL. Without one,
			// the module must be a SocialModule, or the cast throws. The URL then opens through
			// ACTION_VIEW in whatever app handles it.
			val link: String = if (!module.linkStr.isNullOrBlank()) {
				activity.getI18nString(module.linkStr)
			} else {
				val socialModule = module as SocialModule
				socialModule.link
			}
			val openLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
			activity.startActivity(openLinkIntent)
		}
	}

	override val screenName: String get() {
		return "Home"
	}

	override val defaultViewModelCreationExtras: CreationExtras get() {
		return CreationExtras.Empty
	}

	/**
	 * These are only assigned when onCreate gets past its two early returns. Any later access
	 * after such a return throws UninitializedPropertyAccessException.
	 */
	protected lateinit var binding: ActivityHomeBinding
	protected lateinit var toolbarBinding: ToolbarHomeBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Returning here leaves the activity with no content view and skips the tiles and the
		// permission prompt.
		if (missingConfig) return
		if (meetingId.isNullOrBlank()) return

		binding = ActivityHomeBinding.inflate(layoutInflater)
		// The toolbar views sit inside mainView, so they are bound from it and not inflated
		// separately.
		toolbarBinding = ToolbarHomeBinding.bind(binding.mainView)
		setContentView(binding.root)

		// initActionBar must run first, because initTheme and the menu code use the support action
		// bar and the toolbar it installs.
		initActionBar()
		initTheme()

		// Only Android 13 and later need a runtime POST_NOTIFICATIONS grant. The prompt is also
		// skipped when there is no notifications repository.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
				notificationsRepository != null &&
				ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS)
				!= PackageManager.PERMISSION_GRANTED
		) {

			val notificationPermissionAttempts: Int? = SharedPrefsManager.get(
					mikaApplication,
					SharedPrefsManager.Key.NOTIFICATION_PERMISSION_ATTEMPTS,
					0
			)
			// A missing value counts as 0. With the default of 0 the info dialog appears, but a
			// stored value of 1 or more suppresses it.
			if ((notificationPermissionAttempts ?: 0) < 1) {

				// The repository is queried on the IO dispatcher. The dialog is then posted
				// through lifecycleScope, whose dispatcher is the main thread, because UI can only
				// be built there.
				CoroutineScope(Dispatchers.IO).launch {
					// The prompt is only worth showing when at least one meeting has push
					// subscriptions or favourite push turned on.
					if (notificationsRepository!!.allMeetingIds.size > 0 ||
							meetingPrefsRepository.allMeetingIdsWithFavoritePush.size > 0
					) {
						lifecycleScope.launch {
							val builder: AlertDialog.Builder = AlertDialog.Builder(this@HomeActivity)
									.setTitle(getI18nString(I18N.Key.GENERAL_MESSAGE_HEADLINE_UPDATE_PUSH_PERMISSION))
									.setMessage(getI18nString(I18N.Key.GENERAL_MESSAGE_CONTENT_UPDATE_PUSH_PERMISSION))
									.setPositiveButton("OK") { _, _ -> checkAndRequestNotificationPermission() }
							val notificationPermissionInfoDialog: AlertDialog = builder.show()
							val okButton: Button = notificationPermissionInfoDialog.getButton(AlertDialog.BUTTON_POSITIVE)
							// The positive button is recoloured after show(), because before that
							// getButton has no button to return.
							okButton.setTextColor(Color.BLACK)
						}
					}
				}
			}
		}
	}

	private fun initActionBar() {
		setSupportActionBar(toolbarBinding.toolbar)
		supportActionBar!!.setDisplayShowTitleEnabled(false)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		// The burger icon stands in for the up arrow, and onOptionsItemSelected treats
		// android.R.id.home as "open drawer".
		val roundIcon: Drawable? = ResourcesCompat.getDrawable(resources,
				R.drawable.ic_baseline_burger_menu_24, null)
		val screenHome = meetingConfig?.global?.screenHome
		if (screenHome != null) {
			val navigationHamburgerColor: Int = screenHome.getColor(ScreenHome.COLOR_TOOLBAR_ITEMS, Color.BLACK)
			if (toolbarBinding.toolbar.overflowIcon != null)
				// SRC_IN keeps the icon's shape but replaces its pixels with the configured
				// toolbar item colour.
				toolbarBinding.toolbar.overflowIcon!!.colorFilter = PorterDuffColorFilter(navigationHamburgerColor,
						PorterDuff.Mode.SRC_IN)
			if (roundIcon != null) {
				roundIcon.setTint(navigationHamburgerColor)
			}
		}
		// The icon is set even without a screenHome config, in which case it keeps its own
		// colours.
		supportActionBar!!.setHomeAsUpIndicator(roundIcon)
	}

	private fun initTheme() {
		// With no config, the home screen stays unthemed and gets no tiles.
		if (meetingConfig == null) return

		// Both branches let content draw under the system bars. That is why the toolbar later gets
		// top padding equal to the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			window.setDecorFitsSystemWindows(false)
		} else {
			window.setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
			)
		}

		// onCreate has already returned for a null or blank meetingId. From here on, the code also
		// expects global and screenHome to be present and throws if they are not.
		val meetingTitle = mikaApplication.getMeetingTitle(meetingId!!)
		toolbarBinding.homeToolbarTitle.text = meetingTitle
		toolbarBinding.homeToolbarTitle.setTextColor(
				meetingConfig?.global?.screenHome?.getColor(ScreenHome.COLOR_TITLE_FONT_COLOR, Color.BLACK) ?: Color.BLACK
		)

		val mainView = binding.mainView
		mainView.setBackgroundColor(
				meetingConfig!!.global!!
						.screenHome!!.getColor(ScreenHome.COLOR_BACKGROUND, Color.WHITE)
		)

		AppUtils.setOverflowButtonColor(
				this,
				meetingConfig!!.global!!
						.screenHome!!.getColor(ScreenHome.COLOR_TOOLBAR_ITEMS, Color.LTGRAY)
		)

		var bgImageUrl = AppUtils.getImageUrl(meetingConfig!!.global!!.screenHome!!.getAssetUrl("imgBackground"))
		if (bgImageUrl.isNotBlank()) {
			// Picasso keeps only a weak reference to a Target, so the target is also stored as a
			// view tag further down to keep it from being collected mid-load.
			val target = object : SimpleTarget(bgImageUrl, binding.homeContainerScroller) {

				override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
					val matrix = Matrix()
					matrix.postRotate(180f)

					// When scrollBottomUp is set, the scroller itself is rotated 180°. Turning the
					// bitmap 180° as well cancels that out, so the image appears upright.
					val newBitmap: Bitmap = if (meetingConfig!!.global!!.screenHome!!.scrollBottomUp) {
						Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
					} else {
						bitmap
					}

					binding.homeContainerScroller.background = BitmapDrawable(resources, newBitmap)
				}
			}

			val windowSize = Point()
			// The size is in pixels, so the background is scaled to fit within one window while
			// keeping its aspect ratio.
			windowManager.defaultDisplay.getSize(windowSize)
			val screenWidth = windowSize.x
			val screenHeight = windowSize.y

			binding.homeContainerScroller.setTag(R.id.home_screen_scroller_bg_image, target)
			Picasso.with(this)
					.load(bgImageUrl)
					.centerInside()
					.resize(screenWidth, screenHeight)
					.noPlaceholder()
					.into(target)
		}

		// == Add Module-Images ==
		for (moduleName in meetingConfig!!.global!!.modulesAvailable!!) {
			// Tiles follow the order of modulesAvailable. Only the "tracking" tile picks its image
			// by login and tracking state.
			val module: MeetingModule = meetingConfig!!.getModuleByName(moduleName)
			if (module.onHomeScreen) {
				val moduleImagePortrait = createTile(module, moduleName, "tracking" == moduleName)
				binding.homeContainer.addView(moduleImagePortrait)
			}
		}

		// == Add Space at the end ==
		val spaceBottom = Space(this)
		// Because content draws behind the navigation bar, this spacer keeps the last tile above
		// it. It is 0 high on devices without a navigation bar.
		spaceBottom.minimumHeight = calcNavBarHeight()
		binding.homeContainer.addView(spaceBottom)

		if (meetingConfig!!.global!!.screenHome!!.scrollBottomUp) {
			// Rotating both the scroller and its content makes the content read upright while the
			// list starts at the bottom. For example, the first tile appears lowest and scrolling
			// runs upward.
			binding.homeContainerScroller.rotation = 180f
			binding.homeContainer.rotation = 180f
		}

		if (!meetingConfig!!.global!!.screenHome!!.enableVerticalBounce)
			// This removes the overscroll glow or stretch at the ends of the list.
			binding.homeContainerScroller.overScrollMode = View.OVER_SCROLL_NEVER

		val topNotchUrl: String? = if (hasTopNotch()) {
			Log.d(tag, "Init TopNotch HeaderImage")
			// let is called without ?., so it also runs for a null URL. isNullOrBlank then sends
			// both null and blank values to the imgHeader fallback.
			meetingConfig?.global?.screenHome?.getAssetUrl("imgHeaderX").let {
				if (it.isNullOrBlank()) {
					meetingConfig?.global?.screenHome?.getAssetUrl("imgHeader")
				} else {
					it
				}
			}
		} else meetingConfig?.global?.screenHome?.getAssetUrl("imgHeader")
		bgImageUrl = AppUtils.getImageUrl(topNotchUrl)
		// With no header image, the toolbar gets a solid configured colour instead.
		if (bgImageUrl.isBlank()) {
			toolbarBinding.toolbar.setBackgroundColor(
					meetingConfig!!.global!!
							.screenHome!!.getColor(ScreenHome.COLOR_TOOLBAR_BACKGROUND, Color.LTGRAY)
			)
			toolbarBinding.toolbar.setTitleTextColor(
					meetingConfig!!.global!!
							.screenHome!!.getColor(ScreenHome.COLOR_TOOLBAR_ITEMS, Color.BLACK)
			)
		} else {
			val target = object : SimpleTarget(bgImageUrl, toolbarBinding.toolbar) {

				override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
					toolbarBinding.toolbar.background = BitmapDrawable(resources, bitmap)
				}
			}

			toolbarBinding.toolbar.setTag(R.id.home_screen_top_image, target)
			Picasso.with(this).load(bgImageUrl).noPlaceholder().into(target)
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// On API 30 and later, the real status bar inset is read from the insets. The insets
			// are returned unconsumed so that child views receive them too.
			binding.root.setOnApplyWindowInsetsListener { _: View, windowInsets: WindowInsets ->
				val statusBarInsets: Insets = windowInsets.getInsets(WindowInsets.Type.statusBars())
				toolbarBinding.toolbar.setPadding(
						toolbarBinding.toolbar.paddingLeft,
						statusBarInsets.top,
						toolbarBinding.toolbar.paddingRight,
						toolbarBinding.toolbar.paddingBottom
				)
				// The drawer is built here, with its top offset equal to the status bar height.
				initNavigationDrawer(statusBarInsets.top)
				navLayout?.addView(
						NavSpacer(
								this,
								resources.getDimension(R.dimen.navigation_menu_spacer_bottom).toInt()
						)
				)
				windowInsets
			}
		} else {
			// Older versions have no insets API in use here, so the status bar height is
			// calculated instead.
			val spacerToTopPx = calcStatusBarHeightPx()
			toolbarBinding.toolbar.setPadding(
					toolbarBinding.toolbar.paddingLeft,
					spacerToTopPx,
					toolbarBinding.toolbar.paddingRight,
					toolbarBinding.toolbar.paddingBottom
			)
			initNavigationDrawer(spacerToTopPx)
			navLayout?.addView(NavSpacer(this, calcNavBarHeight()))
		}

		setAppBarColors(
				Color.TRANSPARENT,
				meetingConfig!!.global!!.screenHome!!.lightStatusBar
		)
	}

	private fun createOnClickListener(module: MeetingModule, moduleName: String): View.OnClickListener? {
		// Text and image tiles get no listener. A "map" module throws, and the exception
		// propagates out of initTheme and onCreate. Unknown types are logged and return null.
		return when (module.type) {
			"text" -> null
			"image" -> null
			"webview" -> HomeClickListener(this, moduleName, 0)
			"leaderboard" -> HomeClickListener(this, moduleName, 1)
			"map" -> throw UnsupportedOperationException("Unsupported Module type: " + module.type)
			"tracking" -> ModuleClickRouter(2, this, moduleName)
			"photosharing" -> MeetingRelayClickListener(this, moduleName, 1)
			"news" -> PairClickListener(1, this, moduleName)
			"favorites" -> ItemClickListener(2, this, moduleName)
			"social" -> MultiArgClickListener(1, module, this)
			else -> {
				Log.w(tag, "Could not init OnClickListener for module with type: ${module.type}")
				null
			}
		}
	}

	private fun createTile(module: MeetingModule, moduleName: String, loginAware: Boolean): ImageView {
		val imageView = ImageView(this)
		imageView.scaleType = ImageView.ScaleType.FIT_START
		imageView.adjustViewBounds = true
		imageView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT)

		// For tracking when logged in, the active-tracking image wins over the logged-in image.
		// Any blank choice falls back to imgBgEventdetailTile. For example, if the user is logged
		// in, tracking is inactive and no logged-in asset exists, the default tile image is used.
		var moduleImageUrl = if (loginAware && mikaApplication.isLoggedIn) {
			if (TrackingGpsService.isTrackingActive()
			) {
				AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTileActive"))
			} else {
				AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTileLoggedIn"))
			}
		} else {
			AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
		}

		moduleImageUrl = if (moduleImageUrl.isNotBlank()) {
			moduleImageUrl
		} else {
			AppUtils.getImageUrl(module.getAssetUrl("imgBgEventdetailTile"))
		}

		Picasso
				.with(this)
				.load(moduleImageUrl)
				.noPlaceholder()
				.into(imageView)
		// A null listener from createOnClickListener leaves the tile without a click action.
		imageView.setOnClickListener(createOnClickListener(module, moduleName))
		return imageView
	}

	/**
	 * The pixel height comes from the platform's navigation_bar_height dimension. getIdentifier
	 * returns 0 when the resource is missing, so the result falls back to 0.
	 */
	private fun calcNavBarHeight(): Int {
		if (deviceHasNavBar()) {
			val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
			if (resourceId > 0) {
				return resources.getDimensionPixelSize(resourceId)
			}
		}
		return 0
	}

	private fun deviceHasNavBar(): Boolean {
		// This reads the system config flag for whether a navigation bar is shown. A missing
		// resource counts as no navigation bar.
		val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
		var hasNav = false
		if (id > 0) {
			hasNav = resources.getBoolean(id)
		}
		return hasNav
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {

		//check if push is enabled
		val pushEnabled = if (meetingConfig?.global?.favoritePushEnabled ?: false) true else {

			//check if one of the news module has push enabled
			var pushEnabledFound = false
			meetingConfig?.global?.modulesAvailable?.let { modulesAvailable ->
				for (moduleName in modulesAvailable) {
					meetingConfig?.getModuleByName(moduleName)?.let { module ->
						if ("news" == module.type) {
							if (true == (module as NewsModule).pushEnabled) pushEnabledFound = true
						}
					}
				}
			}
			pushEnabledFound
		}

		// A null globalConfig.pushEnabled passes this check, because only an explicit false blocks
		// the menu.
		if (!pushEnabled || null == globalConfig || false == globalConfig?.pushEnabled || null == notificationsRepository) {
			return super.onCreateOptionsMenu(menu)
		}

		super.onCreateOptionsMenu(menu)
		menuInflater.inflate(R.menu.action_menu, menu)

		// The icon state is worked out off the main thread. setNotificationIcon then moves the UI
		// work onto lifecycleScope.
		CoroutineScope(Dispatchers.Default).launch init@{
			val isPushSuccessfullyInitialized = mikaApplication.getPushInitialized() == true
			var hasSubscriptions = false
			notificationsRepository?.let { repository ->
				val currentMeetingId = meetingId ?: return@init
				if (repository.hasSubscriptions(currentMeetingId)) hasSubscriptions = true
			}
			setNotificationIcon(isPushSuccessfullyInitialized, hasSubscriptions)
		}
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				binding.drawerLayout.open()
				return true
			}
			R.id.action_push_notification -> {
				// check for permissions before notification dialog is opened
				if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) !=
						PackageManager.PERMISSION_GRANTED && !SharedPrefsManager.notificationPermissionAttemptLeft(this)
				) {
					showNotificationPermissionMissingDialog()
					return true
				}

				// newInstance may return null, in which case nothing is shown but the click still
				// counts as handled. The dialog cannot be dismissed by tapping outside it.
				val newFragment = PushSettingsDialogFragment.newInstance(this)
				newFragment?.apply {
					isCancelable = false
					show(supportFragmentManager, "push_settings_dialog_fragment")
				}
				return true
			}
			else -> return super.onOptionsItemSelected(item)
		}
	}

	/**
	 * Four cases map to assets. When push is initialised, subscriptions show imgIconPush and no
	 * subscriptions show imgIconNoPush. When push is not initialised, imgIconPushBadge or
	 * imgIconNoPushBadge is used, falling back to the plain icon only when the badge URL is null,
	 * not when it is blank.
	 */
	fun setNotificationIcon(pushInitialized: Boolean, existingSubscriptions: Boolean) {
		val toolbar = toolbarBinding.toolbar
		val menu = toolbar.menu
		if (menu != null) {
			menu.findItem(R.id.action_push_notification)?.let { item ->
				if (item.itemId == R.id.action_push_notification) {
					lifecycleScope.launch {
						val imageUrl: String? = if(pushInitialized) {
							if (existingSubscriptions) {
								meetingConfig?.global?.screenHome?.getAssetUrl("imgIconPush")
							} else {
								meetingConfig?.global?.screenHome?.getAssetUrl("imgIconNoPush")
							}
						} else {
							if (existingSubscriptions) {
								meetingConfig?.global?.screenHome?.getAssetUrl("imgIconPushBadge")
										?: meetingConfig?.global?.screenHome?.getAssetUrl("imgIconPush")
							} else {
								meetingConfig?.global?.screenHome?.getAssetUrl("imgIconNoPushBadge")
										?: meetingConfig?.global?.screenHome?.getAssetUrl("imgIconNoPush")
							}
						}

						// If the resulting URL is blank, the item is left as it is, both icon and
						// visibility.
						val assetUrl = AppUtils.getImageUrl(imageUrl ?: "")
						if (assetUrl.isNotBlank()) {
							// Each call builds a new Coil loader. Only a successful load replaces
							// the icon, while a start or an error leaves the current one in place.
							val imageLoader: ImageLoader = ImageLoader.Builder(this@HomeActivity).build()
							val request = ImageRequest.Builder(this@HomeActivity)
									.data(assetUrl)
									.target(object : coil.target.Target {
										override fun onStart(placeholder: Drawable?) {
										}

										override fun onSuccess(result: Drawable) {
											item.icon = result
										}

										override fun onError(error: Drawable?) {
										}
									})
									.build()
							imageLoader.enqueue(request)
							// The item becomes visible as soon as the request is queued, before
							// the new icon has arrived.
							if (!item.isVisible) {
								item.isVisible = true
							}
						}
					}
				}
			}
		}
	}
}
