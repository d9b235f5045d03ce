/*
 * Binds a list of MeetingItem rows, choosing a headline layout when an item has no meeting and a
 * meeting layout otherwise, and turns a tap on a meeting row into loading that meeting. initData
 * replaces the whole list and redraws every row. A tap runs through the activity's loading gate:
 * initLoadingProcess must succeed, the meeting id is handed to the application, and two LiveData
 * observers then wait. One opens the home screen once the meeting is initialised; the other ends
 * the loading if the meeting's config work fails.
 */
package de.cyverix.app.meetings

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.recyclerview.widget.RecyclerView
import de.cyverix.app.R
import de.cyverix.app.common.AppUtils
import de.cyverix.app.common.MultiArgClickListener
import de.cyverix.app.common.dom.I18N
import de.cyverix.app.common.widget.MikaTextView
import de.cyverix.app.home.HomeActivity
import de.cyverix.app.meetings.dom.MeetingItem
import java.text.DateFormat
import java.util.UUID

/**
 * Rows of the meeting list: a headline row for an item without meeting, else a meeting row with
 * the user's state for that meeting. Tapping a meeting row opens that meeting.
 */
class MeetingListAdapter(private val activity: MeetingListActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADLINE = 0
        private const val TYPE_MEETING = 1

        @JvmStatic
        fun onMeetingItemClick(item: MeetingItem, adapter: MeetingListAdapter, view: View) =
            adapter.onMeetingItemClick(item)
    }

    private var items: List<MeetingItem> = emptyList()

    // The failed config work that ended a load; a later tap's observer may be handed it first
    private var failedWork: UUID? = null

    fun initData(items: List<MeetingItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The view type follows from meeting being null, so onBindViewHolder can rely on a meeting
     * being present for every MeetingViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].meeting == null) TYPE_HEADLINE else TYPE_MEETING

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADLINE) {
            HeadlineViewHolder(inflater.inflate(R.layout.list_item_meeting_headline, parent, false))
        } else {
            MeetingViewHolder(inflater.inflate(R.layout.list_item_meeting, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is HeadlineViewHolder) {
            holder.headline.text = item.headline
            return
        }
        holder as MeetingViewHolder
        val meeting = item.meeting!!
        val app = activity.mikaApplication

        holder.title.text = app.getMeetingTitle(meeting.idMeeting)
        // The subtitle is the start date in the default locale's medium style and the city, joined
        // with a middle dot. A missing part is dropped: no date gives just the city, and neither
        // gives an empty line.
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)
        holder.subtitle.text = listOfNotNull(
            meeting.dateStart?.let { dateFormat.format(it) },
            meeting.addressCity
        ).joinToString(" · ")

        // The user's state for this meeting: recently viewed, logged in, favorites
        val labels = mutableListOf<String>()
        if (item.recent) labels.add(app.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_RECENTLYVIEWED))
        if (item.loggedIn) labels.add(app.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_MYRACE))
        // Exactly one favourite uses the singular text and two or more the plural text with the
        // count; zero or less adds no label.
        if (item.amountFavorites == 1) {
            labels.add(AppUtils.formatString(app.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_ONEFAVORITE), 1))
        } else if (item.amountFavorites > 1) {
            labels.add(AppUtils.formatString(app.getDefaultI18nString(I18N.Key.GLOBAL_LABEL_NFAVORITES), item.amountFavorites))
        }
        holder.labels.text = labels.joinToString(" · ")
        // With no labels the line is removed from the layout rather than left blank.
        holder.labels.visibility = if (labels.isEmpty()) View.GONE else View.VISIBLE
        holder.push.visibility = if (item.favoritePush) View.VISIBLE else View.GONE

        holder.itemView.setOnClickListener(MultiArgClickListener(5, item, this))
    }

    /**
     * Initialises the tapped meeting and opens its home screen once it is initialised. A tap while
     * another meeting is loading is ignored; a failed load of the meeting's config ends the loading.
     */
    private fun onMeetingItemClick(item: MeetingItem) {
        val meetingId = item.meeting?.idMeeting ?: return
        // When initLoadingProcess returns false, the tap is dropped before any observer is
        // registered.
        if (!activity.initLoadingProcess()) return

        // The home screen opens only when the flag is true and terminateLoadingProcess also
        // returns true.
        activity.mikaApplication.isMeetingInitialized.observe(activity, Observer { initialized ->
            if (initialized && activity.terminateLoadingProcess()) {
                activity.startActivity(Intent(activity, HomeActivity::class.java))
            }
        })
        activity.mikaApplication.initMeetingId(meetingId)
        // Unique work is looked up by a name built from the id; for example, meeting 42 gives
        // meetingConfigRequest42. An empty result is skipped.
        WorkManager.getInstance(activity).getWorkInfosForUniqueWorkLiveData("meetingConfigRequest$meetingId")
            .observe(activity, Observer { work ->
                val info = work.firstOrNull() ?: return@Observer
                // Recording the failed run's id means the same FAILED entry, when LiveData
                // delivers it again, ends the loading only once.
                if (info.state == WorkInfo.State.FAILED && info.id != failedWork) {
                    failedWork = info.id
                    activity.terminateLoadingProcess()
                }
            })
    }

    class HeadlineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headline: MikaTextView = view.findViewById(R.id.list_item_meeting_headline)
    }

    class MeetingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: MikaTextView = view.findViewById(R.id.list_item_meeting_title)
        val subtitle: MikaTextView = view.findViewById(R.id.list_item_meeting_subtitle)
        val labels: MikaTextView = view.findViewById(R.id.list_item_meeting_labels)
        val push: ImageView = view.findViewById(R.id.list_item_meeting_push)
    }
}
