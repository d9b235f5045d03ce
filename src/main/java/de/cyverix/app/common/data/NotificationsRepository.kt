/*
 * Keeps the device's push topic subscriptions in a local table and mirrors them to AWS endpoint
 * and topic calls. Callers change a row's status to EnabledPending or DisabledPending, and sync()
 * then carries out the remote subscribe or unsubscribe for each pending row and records the
 * outcome. Creating the single instance imports and deletes the old Realm subscription data,
 * subscribes to the FCM "default" topic, and asks for the FCM token. That token is registered as
 * an AWS endpoint before anything is synced. Purchase flows from billing switch the paid favorite
 * topics on and off, and the result is kept in paidFavoritesEnabled.
 */
package de.cyverix.app.common.data

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.SharedPrefsManager
import de.cyverix.app.common.dom.IAPContent
import de.cyverix.app.common.dom.NewsModule
import de.cyverix.app.common.util.InjectorUtils
import de.cyverix.app.push.AWSUtils
import de.cyverix.app.push.MessageTypeEnum
import de.cyverix.app.push.PushNotificationConfigStatusEnum
import de.cyverix.app.realm.dom.AppMeeting
import de.cyverix.app.realm.dom.PushNotificationConfig
import io.realm.Realm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Build it only through getInstance, because the init block has side effects: it imports Realm
 * data, starts a token request and starts purchase observers.
 */
class NotificationsRepository private constructor(
        private val notificationsDao: NotificationsDao,
        private val mikaApplication: MikaApplication) {

    private val tag = "MIKA-PRL-1567-" + NotificationsRepository::class.java.simpleName
    /**
     * Each read of this property builds a new scope on Dispatchers.IO, so the launched jobs share
     * no parent and nothing here ever cancels them.
     */
    private val scope: CoroutineScope get() = CoroutineScope(Dispatchers.IO)
    private val meetingPrefsRepository: MeetingPrefsRepository
    /**
     * Stays null until the first purchase emission arrives, and after that it tracks the latest
     * one. subscribeFavorite and subscribeAllFavorites add the paid topic only when this is true.
     */
    internal var paidFavoritesEnabled: Boolean? = null
    /**
     * Assigned only once an endpoint has been registered, either by the init token listener or by
     * setupToken. sync checks isInitialized so that it does not read it too early.
     */
    internal lateinit var endpointArn: String

    init {
        meetingPrefsRepository = InjectorUtils.getMeetingPrefsRepository(mikaApplication)

        // If either config level is missing, push counts as off, and then no import, topic
        // subscription or token request takes place.
        val globalPushEnabled : Boolean = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        if(!globalPushEnabled){
            Log.i(tag, "globalPush disabled")
        }
        else {
            // alte REALM Daten importieren und löschen
            importRealmData()

            FirebaseMessaging.getInstance().subscribeToTopic("default")

            // receive and process aws push endpoint arn token
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                scope.launch {
                    // A failed task or a blank token leaves endpointArn unset, so pending
                    // subscriptions wait until a later setupToken call.
                    if (task.isSuccessful && !task.result.isNullOrBlank()) {
                        val res = task.result
                        // Only the first 50 characters of the token reach the log.
                        val tokenTmp = "${res.substring(0, 50)} *****"
                        Log.d(tag, "Registering endpointARN with token: $tokenTmp")

                        val endpointArn = AWSUtils.registerDeviceEndpoint(res)
                        // A failed registration is stored as an empty string. sync treats a blank
                        // ARN as having no endpoint and leaves the EnabledPending rows untouched.
                        this@NotificationsRepository.endpointArn = endpointArn ?: ""

                        SharedPrefsManager.set(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, this@NotificationsRepository.endpointArn)

                        // sync current topic subscriptions
                        sync()
                    } else {
                        Log.e(tag, "Failed receiving endpointARN token (task = $task)")
                    }
                }
            }

            // Called only when global push is enabled, so the paid favorite observers never start
            // with push off.
            checkPaidFavoritesPurchase()
        }
    }

    /**
     * Starts one collector for each product that offers FAVORITE_PUSH and whose productID appears
     * in the billing skuList. Each purchase emission switches that product's meetings on or off.
     */
    private fun checkPaidFavoritesPurchase(){
        val iapEnabled = mikaApplication.globalConfig?.global?.iapEnabled ?: false
        if(!iapEnabled) return 
        
        // A missing content list ends the method without error. The !! rests on the iapEnabled
        // read just above having found a non-null globalConfig.
        val iapContent = mikaApplication.globalConfig!!.global?.iapContent?: return 

        val selectedItems = iapContent.filter{ it.features.contains(IAPContent.IAPFeatures.FAVORITE_PUSH) }

        for(c in selectedItems) {

            // If the billing source or its sku list is absent, the item is skipped.
            val skuList = mikaApplication.billingDataSource?.skuList ?: continue

            for (sku in skuList.filter { it == c.productID }) {
                scope.launch {
                    Log.d(tag, "(paid favorites:) Initializing purchase observation for: $sku")
                    // The collector keeps running for as long as the flow emits. A later false
                    // emission undoes an earlier true one for the same meetings.
                    mikaApplication.billingDataSource?.isPurchased(sku)?.collect { purchased ->
                        Log.i(tag, "purchased($sku) = $purchased")
                        if (purchased) {
                            // This one flag is shared by every product. With several products, the
                            // last emission from any of them wins.
                            paidFavoritesEnabled = true
                            enablePaidFavorites(c.meetings)
                        } else {
                            paidFavoritesEnabled = false
                            disablePaidFavorites(c.meetings)
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the PAID_FAVORITE rows of each meeting as DisabledPending and then syncs that
     * meeting's topics. Plain FAVORITE rows are not touched.
     */
    internal fun disablePaidFavorites(meetingIds: List<String>) {
        scope.launch {
            meetingIds.forEach { meetingId ->
                getFavoritesByMeetingId(meetingId)
                        .filter { it.messageType == MessageTypeEnum.PAID_FAVORITE }
                        .forEach {
                            // Changes only the status. The remote unsubscribe and the row deletion
                            // happen later in sync.
                            notificationsDao.updateStatus(it.topicName, PushNotificationConfigStatusEnum.DisabledPending)
                        }
                // Runs once per meeting after its rows are marked, so the sync sees the new
                // statuses.
                syncMeetingSubscriptions(meetingId)
            }
        }
    }

    /**
     * For each stored FAVORITE row, a matching PAID_FAVORITE subscription is added through
     * subscribe, so every new row is synced on its own.
     */
    internal fun enablePaidFavorites(meetingIds: List<String>) {
        scope.launch {
            meetingIds.forEach { meetingId ->
                getFavoritesByMeetingId(meetingId)
                        .filter { it.messageType == MessageTypeEnum.FAVORITE }
                        .forEach {
                            // FAVORITE rows are expected to carry a participantId, because the !!
                            // throws if it is null.
                            subscribe(NotificationData(AWSUtils.getTopicNameForPaidFavorite(meetingId, it.participantId!!), MessageTypeEnum.PAID_FAVORITE,meetingId,null,it.participantId))
                        }
            }
        }
    }


    /**
     * A one-time migration. It copies enabled news topics and favorite-push flags out of Realm,
     * sets the import flag if anything was copied, and then deletes both Realm tables whatever the
     * outcome.
     */
    private fun importRealmData() {
        val tagRealm = "$tag#REALM"
        val realm = Realm.getDefaultInstance()
        Log.d(tagRealm, "Searching REALM for subscription data..")
        var imported = false

        // importiere alte push topic Daten
        val data = realm.where(PushNotificationConfig::class.java)
                .equalTo("status", PushNotificationConfigStatusEnum.Enabled.name).findAll()
        // The label lets an invalid entry skip to the next item instead of ending the import.
        data.forEach loop@ {
            val tn = it.topicName
            val mid = it.meetingId
            if (tn.isNullOrBlank() || mid.isNullOrBlank()) {
                Log.w(tagRealm, "Found INVALID subscription data (REALM): $it")
                return@loop
            }

            // importiere ausschließlich news topics (nicht mehr verwendete topics werden ignoriert)
            if (it.messageType == "news") {
                try {
                    Log.i(tagRealm, "Importing news topic from REALM: ${it.topicName}")
                    // The sixth dash-separated part of the stored topic name is taken as the
                    // module name. Shorter names throw, which the catch below logs and skips.
                    val mName = tn.split("-")[5]

                    // Passes through the normal config checks. If the meeting has no config yet,
                    // news push counts as enabled for it.
                    subscribeNews(mid, mName)
                    imported = true
                } catch (e: IndexOutOfBoundsException) {
                    Log.e(tagRealm, "INVALID news push data: ${e.message}")
                }
            }
            else
                Log.d(tagRealm, "ignoring topic from REALM: ${it.topicName}")
        }

        // importiere alte push favorite Einstellungen
        val favoritePushMeetings = realm.where(AppMeeting::class.java).equalTo("pushNotificationsFavoritesInUse", true).findAll()
        // The query already matched pushNotificationsFavoritesInUse == true. Only entries with a
        // non-blank meetingId are carried over.
        favoritePushMeetings.forEach {
            Log.i(tagRealm, "Favorite push settings found in REALM for ${it.meetingId} -> ${it.pushNotificationsFavoritesInUse}")
            val mid = it.meetingId
            if (!mid.isNullOrBlank()) {
                meetingPrefsRepository.setFavoritesPush(mid, it.pushNotificationsFavoritesInUse ?: false)
                imported = true
            }
        }

        // wenn REALM Daten importiert wurden, "REALM_NOTIFICATIONS_IMPORT" setzen
        if (imported) {
            // Set only when at least one news topic or favorite flag was imported, not merely
            // because Realm held data.
            SharedPrefsManager.set(mikaApplication, SharedPrefsManager.Key.REALM_NOTIFICATIONS_IMPORT, true)
        }

        // lösche REALM subscription daten
        Log.d(tagRealm, "Import complete. Deleting REALM subscription data after import..")
        // A failed delete is logged and not rethrown, so construction carries on.
        try {
            realm.executeTransaction { realmTmp ->
                realmTmp.where(PushNotificationConfig::class.java).findAll().deleteAllFromRealm()
                realmTmp.where(AppMeeting::class.java).findAll().deleteAllFromRealm()
            }
        } catch (e: Exception) {
            Log.e(tagRealm, "Could not delete REALM data. $e")
        }

        // Closes the instance opened at the start of this method, on the same thread.
        realm.close()
    }

    /*** NEEDS SYNC ***/

    // subscribe with PENDING status
    internal fun subscribe(data: NotificationData) {
        // validate data
        if (data.messageType == MessageTypeEnum.NEWS || data.messageType == MessageTypeEnum.PARTICIPANT_NEWS) {
            // News and participant news topics need a module name. Without one, nothing is stored.
            if (data.moduleName.isNullOrBlank()) {
                Log.e(tag, "news subscription cancelled because module name is missing")
                return
            }
        }

        // The status is set before the insert, so the stored row is already pending when sync
        // reads it.
        data.status = PushNotificationConfigStatusEnum.EnabledPending

        scope.launch {
            notificationsDao.insert(data)

            Log.d(tag, "set ${data.topicName} status to 'enabled pending'")

            // Syncs just this topic and not every row.
            sync(data.topicName)
        }
    }

    // sync single or all topic states
    internal fun sync(topicName: String? = null) {
        // null means every row. A blank name has no row to match and is ignored.
        if (topicName != null && topicName.isBlank()) return

        scope.launch {
            Log.i(tag, "[sync] ${if (topicName == null) "all topics" else "topic '$topicName'"} ...")

            // gather topics to sync
            val subscriptions: List<NotificationData> =
                if (topicName == null)
                    getAllSubscriptions()
                else {
                    // If no row exists for the name, nothing happens.
                    val subscription = getSubscriptionByTopicName(topicName) ?: return@launch
                    listOf(subscription)
                }

            subscriptions.forEach local@ {
                when (it.status) {
                    // topic hinzufügen
                    PushNotificationConfigStatusEnum.EnabledPending -> {
                        // With no usable endpoint, the row stays EnabledPending and is retried by
                        // a later full sync, for example from setupToken.
                        if (this@NotificationsRepository::endpointArn.isInitialized) endpointArn.let { endpointArn ->
                            if (endpointArn.isBlank()) return@local

                            // create/subscribe topic @ aws
                            val newTopicArn = AWSUtils.createTopic(it.topicName)
                            // This runs even when createTopic returned nothing. The check that
                            // follows then leaves the row pending.
                            val newSubscriptionArn = AWSUtils.subscribeTopic(newTopicArn, endpointArn)

                            // A failure at either step leaves the status as EnabledPending, so the
                            // next sync tries again.
                            if (newTopicArn.isNullOrBlank() || newSubscriptionArn.isNullOrBlank())
                                return@local

                            // Replaces the row with a copy that carries the new topic and
                            // subscription ARNs and the Enabled status.
                            notificationsDao.update(
                                    NotificationData(it.topicName, it.messageType, it.meetingId, it.moduleName, it.participantId,
                                            newTopicArn, newSubscriptionArn, PushNotificationConfigStatusEnum.Enabled))
                            Log.d(tag, "[sync] updated topic: ${it.topicName} (status: ENABLED)")
                        }
                    }

                    // topic entfernen
                    PushNotificationConfigStatusEnum.DisabledPending -> {
                        // A row without a subscriptionArn stays in the table with status
                        // DisabledPending.
                        if (!it.subscriptionArn.isNullOrBlank()) {
                            AWSUtils.unSubscribeTopic(it.subscriptionArn)
                            // The row is removed only after the unsubscribe call, so isSubscribed
                            // keeps returning true until then.
                            notificationsDao.delete(it)
                            Log.d(tag, "[sync] removed topic: ${it.topicName}")
                        }
                    }
                    else -> {
                        // all other STATES are already in sync mode (Enabled, Disabled)
                        Log.d(tag, "[sync] checked topic: ${it.topicName} (status: ${it.status})")
                    }
                }
            }
        }
    }

    // sync meeting scoped topics
    internal fun syncMeetingSubscriptions(meetingId: String) {
        // Each topic of the meeting is synced in its own launch, so the syncs run apart from one
        // another and in no fixed order.
        if (meetingId.isBlank()) return

        scope.launch {
            getSubscriptionsByMeetingId(meetingId).forEach {
                sync(it.topicName)
            }
        }
    }

    /*** GETTER ***/

    // get all simple subscriptions (without subscriptionArn, ...)
    internal fun getAllSubscriptions() = notificationsDao.getAll()

    /**
     * Covers both the plain and the paid favorite rows of the meeting.
     */
    internal fun getFavoritesByMeetingId(meetingId: String): List<NotificationData> {
        if (meetingId.isBlank()) return emptyList()

        return getSubscriptionsByMeetingId(meetingId)
                .filter { it.messageType == MessageTypeEnum.FAVORITE || it.messageType == MessageTypeEnum.PAID_FAVORITE }
    }

    /**
     * Covers both the news and the participant news rows, and subscribeLogin relies on this when
     * it reads their moduleName.
     */
    private fun getNewsByMeetingId(meetingId: String): List<NotificationData> {
        if (meetingId.isBlank()) return emptyList()

        return getSubscriptionsByMeetingId(meetingId)
                .filter { it.messageType == MessageTypeEnum.NEWS || it.messageType == MessageTypeEnum.PARTICIPANT_NEWS }
    }

    /**
     * null and blank names both give null without a DAO lookup.
     */
    private fun getSubscriptionByTopicName(topicName: String?): NotificationData? {
        if (topicName == null || topicName.isBlank()) return null

        return notificationsDao.getByTopicName(topicName)
    }

    internal fun getSubscriptionsByMeetingId(meetingId: String): List<NotificationData> {
        return if (meetingId.isBlank()) emptyList() else notificationsDao.getByMeetingId(meetingId)
    }

    /*** Companion Object ***/

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: NotificationsRepository? = null

        fun getInstance(notificationsDao: NotificationsDao, context: Context) =
                instance ?: synchronized(this) {
                    instance
                            ?: NotificationsRepository(notificationsDao, context.applicationContext as MikaApplication).also { instance = it }
                }
    }

    /*** IMPLEMENTATION EXAMPLES OF NEEDS SYNC ***/

    fun subscribeFavorite(meetingId: String, favoriteId: String) {
        // Both flags default to false when their config is missing, so the favorite subscription
        // is cancelled in that case.
        val globalPushEnabled = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        val favoritePushEnabled = mikaApplication.getMeetingConfig(meetingId)?.global?.favoritePushEnabled ?: false

        if (!globalPushEnabled) {
            Log.e(tag, "favorite subscription cancelled because it is not enabled in globalConfig")
            return
        }
        else if (!favoritePushEnabled) {
            Log.e(tag, "favorite subscription cancelled because it is not enabled in meetingConfig")
            return
        }

        // The preference is written before any subscription, so it records the user's choice even
        // if the later sync fails.
        meetingPrefsRepository.setFavoritesPush(meetingId, true)

        Log.d(tag, "subscribing participant $favoriteId")
        subscribe(NotificationData(AWSUtils.getTopicNameForFavorite(meetingId, favoriteId), MessageTypeEnum.FAVORITE, meetingId, participantId = favoriteId) )
        // Reads the flag at call time. If the purchase state is still null, only the plain
        // favorite topic is added, and enablePaidFavorites can add the paid one later.
        if(paidFavoritesEnabled == true)
            subscribe(NotificationData(AWSUtils.getTopicNameForPaidFavorite(meetingId, favoriteId), MessageTypeEnum.PAID_FAVORITE, meetingId, participantId = favoriteId) )
    }

    fun unsubscribeFavorite(meetingId: String, favoriteId: String) {
        Log.d(tag, "unsubscribing participant $favoriteId")
        unsubscribe(AWSUtils.getTopicNameForFavorite(meetingId, favoriteId))
        // Both topics are attempted. unsubscribe does nothing for a topic that has no row.
        unsubscribe(AWSUtils.getTopicNameForPaidFavorite(meetingId, favoriteId))
    }

    // stores all favorites of the meeting as pending subscriptions, then syncs the meeting
    fun subscribeAllFavorites(meetingId: String) {
        // Inserts rows directly instead of calling subscribe, so there is one meeting sync at the
        // end rather than one sync per favorite.
        scope.launch {
            val ids = InjectorUtils.getFavoritesRepository(mikaApplication).getAllIdsStatic(meetingId)
            for (id in ids) {
                notificationsDao.insert(
                        NotificationData(
                                topicName = AWSUtils.getTopicNameForFavorite(meetingId, id),
                                messageType = MessageTypeEnum.FAVORITE,
                                meetingId = meetingId,
                                participantId = id,
                                status = PushNotificationConfigStatusEnum.EnabledPending))
                // The paid topic is added only when the purchase flag is already true.
                if (paidFavoritesEnabled == true) {
                    notificationsDao.insert(
                            NotificationData(
                                    topicName = AWSUtils.getTopicNameForPaidFavorite(meetingId, id),
                                    messageType = MessageTypeEnum.PAID_FAVORITE,
                                    meetingId = meetingId,
                                    participantId = id,
                                    status = PushNotificationConfigStatusEnum.EnabledPending))
                }
            }
            syncMeetingSubscriptions(meetingId)
        }
    }

    /**
     * Marks every favorite row of the meeting, paid ones included, and then syncs the meeting
     * once.
     */
    fun unsubscribeAllFavorites(meetingId: String) {
        scope.launch {
            getFavoritesByMeetingId(meetingId).forEach {
                notificationsDao.updateStatus(it.topicName, PushNotificationConfigStatusEnum.DisabledPending)
            }

            syncMeetingSubscriptions(meetingId)
        }
    }

    fun subscribeNews(meetingId: String, moduleName: String) {
        val globalPushEnabled = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        val meetingConfig = mikaApplication.getMeetingConfig(meetingId)
        // Example: with no meeting config this is true. With a config whose module is not a
        // NewsModule, or is missing, it is false.
        val newsPushEnabled =
                if (meetingConfig == null) true
                else (meetingConfig.getModuleByName(moduleName) as? NewsModule)?.pushEnabled ?: false

        if(globalPushEnabled && newsPushEnabled) {
            // The preference is stored only on the path where the subscription actually goes
            // ahead.
            meetingPrefsRepository.setNewsPush(meetingId, moduleName, true)

            subscribe(NotificationData(AWSUtils.getTopicNameForNews(meetingId, moduleName), MessageTypeEnum.NEWS, meetingId, moduleName) )

            // wenn eingeloggter Benutzer, Teilnehmernews abonnieren
            scope.launch {
                // Participant news is added only when the meeting has a stored login.
                val loginNotLost = meetingPrefsRepository.isLoggedIn(meetingId)
                if (loginNotLost) {
                    val data = NotificationData(AWSUtils.getTopicNameForParticipantNews(meetingId, moduleName), MessageTypeEnum.PARTICIPANT_NEWS, meetingId, moduleName)
                    subscribe(data)
                }
            }
        }
        else {
            Log.w(tag, "news subscription cancelled (global push = $globalPushEnabled / news push ($moduleName) = $newsPushEnabled)")
        }
    }

    /**
     * Clears the preference whatever happens, then marks both the public and the participant news
     * topic for removal.
     */
    fun unsubscribeNews(meetingId: String, moduleName: String) {

        meetingPrefsRepository.setNewsPush(meetingId, moduleName, false)

        unsubscribe(AWSUtils.getTopicNameForNews(meetingId, moduleName))
        unsubscribe(AWSUtils.getTopicNameForParticipantNews(meetingId, moduleName))
    }

    /**
     * Needs the meeting config, global push and participant push. It turns every existing news
     * subscription of the meeting into a participant news subscription as well.
     */
    fun subscribeLogin(meetingId: String) {
        val meetingConfig = mikaApplication.getMeetingConfig(meetingId)
        if (meetingConfig == null) {
            Log.e(tag, "cannot perform login subscription because of missing meetingConfig ($meetingId)")
            return
        }

        val globalPushEnabled = mikaApplication.globalConfig?.global?.pushEnabled ?: false
        val participantPushEnabled = meetingConfig.global?.participantPushEnabled ?: false

        if (!globalPushEnabled || !participantPushEnabled) {
            Log.w(tag, "participant subscription cancelled (global push = $globalPushEnabled / participant push = $participantPushEnabled)")
            return
        }

        // Subscriptions coroutine
        scope.launch {
            // Uses the in-memory prefs when this meeting is the application's current one, and
            // otherwise loads them from the repository.
            val currentMeetingPrefs =
                if (mikaApplication.meetingId == meetingId)
                    mikaApplication.meetingPrefs
                else
                    meetingPrefsRepository.getPrefsByMeetingId(meetingId)

            val loginId = currentMeetingPrefs?.loginId
            if (loginId.isNullOrBlank()) {
                Log.w(tag, "participant news subscription cancelled (no login found)")
                return@launch
            }

            // subscribe participant news
            getNewsByMeetingId(meetingId).forEach {
                // The moduleName here comes from the rows that were stored. subscribe rejects a
                // blank one.
                subscribe(NotificationData(AWSUtils.getTopicNameForParticipantNews(meetingId, it.moduleName!!), MessageTypeEnum.PARTICIPANT_NEWS, meetingId, it.moduleName) )
            }

            // update participant push registration
            if (meetingConfig.global?.favoritePushEnabled == true && currentMeetingPrefs?.favoritesPush == true) {

                // stop the favorite subscriptions of the logged-in participant
                unsubscribeFavorite(meetingId, loginId)

                // Only when favorite push is on in both the meeting config and the user's prefs:
                // the participant's own favorite topics are dropped and the participant topic is
                // added.
                subscribe(NotificationData(AWSUtils.getTopicNameForParticipant(meetingId, loginId), MessageTypeEnum.PARTICIPANT, meetingId, participantId = loginId) )
            }
        }
    }

    /**
     * Removes only the login-bound topics. Public news and favorite rows are kept.
     */
    fun unsubscribeLogin(meetingId: String) {
        scope.launch {
            val data = getSubscriptionsByMeetingId(meetingId)
                    .filter { it.messageType == MessageTypeEnum.PARTICIPANT_NEWS || it.messageType == MessageTypeEnum.PARTICIPANT }
            data.forEach {
                unsubscribe(it.topicName)
            }
        }
    }

    /**
     * null covers every stored row across all meetings, and ends with one full sync.
     */
    fun unsubscribeAll(meetingId: String?) {
        scope.launch {
            val data =
                    if (meetingId == null)
                        getAllSubscriptions()
                    else
                        getSubscriptionsByMeetingId(meetingId)

            data.forEach {
                notificationsDao.updateStatus(it.topicName, PushNotificationConfigStatusEnum.DisabledPending)
                Log.d(tag, "set topic ${it.topicName} status to 'disabled pending'")
            }

            if (meetingId == null)
                sync()
            else
                syncMeetingSubscriptions(meetingId)
        }
    }

    /**
     * A topic with no row is ignored, so callers may name topics that were never subscribed.
     */
    private fun unsubscribe(topicName: String) {
        if (topicName.isBlank()) return

        scope.launch {
            // The count is checked so that updateStatus and sync run only when there are rows to
            // change.
            val topicCount = notificationsDao.countByTopic(topicName)
            if (topicCount > 0) {
                notificationsDao.updateStatus(topicName, PushNotificationConfigStatusEnum.DisabledPending)
                Log.d(tag, "set topic $topicName status to 'disabled pending'")

                sync(topicName)
            }
        }
    }

    /*** UTILS ***/

    // updates token
    fun setupToken(fcmToken: String) {
        // A blank token is rejected before any network call.
        if (fcmToken.isBlank()) {
            Log.w(tag, "cancelled setupToken because 'fcmToken' is blank")
            return
        }

        scope.launch {
            val newEndpointArn = AWSUtils.registerDeviceEndpoint(fcmToken)
            if (newEndpointArn.isNullOrBlank()) {
                Log.e(tag, "Failed receiving endpointARN: $newEndpointArn")
                return@launch
            }

            // wenn sich der aktuelle AWS Endpunkt geändert hat,
            // den alten Endpunkt entfernen.
            val oldEndpointArn = SharedPrefsManager.get(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, "")

            if(oldEndpointArn != newEndpointArn) {
                SharedPrefsManager.set(mikaApplication, SharedPrefsManager.Key.ENDPOINT_ARN, newEndpointArn)

                // The old endpoint is unregistered only when there was one. Example: on a first
                // run the stored value is "", so only the new ARN is saved.
                if(!oldEndpointArn.isNullOrBlank())
                    AWSUtils.unRegisterDeviceEndpoint(oldEndpointArn)
            }


            // The field is updated even when the ARN is unchanged, so a process that never
            // finished the init registration still gets an endpoint.
            endpointArn = newEndpointArn

            // sync current topic subscriptions
            sync()
        }
    }

    // instant
    fun count(meetingId: String): Int {
        // Counts the meeting's rows, but all rows with a blank topic name count as one. Example: 3
        // rows, 2 of them blank, gives 1 + 1 = 2.
        if (meetingId.isBlank()) return 0

        val subscriptions = getSubscriptionsByMeetingId(meetingId)

        return if (subscriptions.any { it.topicName.isBlank() }) {
            val n = subscriptions.count { it.topicName.isNotBlank() }
            n + 1
        }
        else
            subscriptions.count()
    }

    // instant
    val allMeetingIds: Set<String> get() {
        // Converting to a Set drops repeated meeting IDs.
        return notificationsDao.getAllMeetingIds().toSet()
    }

    // required by ui (favorites button)
    fun hasSubscriptions(meetingId: String): Boolean {
        // Any row counts, whatever its status.
        return notificationsDao.countByMeeting(meetingId) > 0
    }

    // instant topic status check (activated or pending)
    // required by ui (!favorite icon)
    fun isSubscribed(topic: String?): Boolean {
        // Any row counts, a DisabledPending row included, until sync deletes it.
        return if (topic.isNullOrBlank())
            false
        else
            notificationsDao.countByTopic(topic) > 0
    }
}
