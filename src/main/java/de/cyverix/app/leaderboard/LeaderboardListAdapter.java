/*
 * Shows leaders in a RecyclerView, one row per Leader, and opens the map for a tapped leader. The
 * activity supplies the meeting configuration used to find each leader's event and the current
 * module's assets. Calling updateData replaces the whole list and redraws every row. Binding
 * colors the row from the event, loads two images with Picasso and attaches an ItemClickListener
 * with code 3. That listener comes back through onLeaderClicked to handleLeaderClick, which
 * requests split data and starts MapHolderActivity for the participant.
 */
package de.cyverix.app.leaderboard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.lang3.StringUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.cyverix.app.R;
import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.SimpleTarget;
import de.cyverix.app.common.dom.Event;
import de.cyverix.app.common.widget.InitialsButton;
import de.cyverix.app.favorites.ItemClickListener;
import de.cyverix.app.leaderboard.dom.Leader;
import de.cyverix.app.map.MapHolderActivity;

import java.util.List;

public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.ViewHolder> {

    private LeaderboardActivity activity;
    private final String TAG = "ACME-PRL-1567-LeaderboardListAdapter";

    /**
     * Null until updateData first runs, and getItem and getItemCount treat null as an empty list.
     * The reference is stored as passed, so later changes to that list show only after another
     * updateData.
     */
    private List<Leader> leaderList;

    public LeaderboardListAdapter(LeaderboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Static entry used by ItemClickListener code 3 to reach the private click handler.
     */
    public static void onLeaderClicked(LeaderboardListAdapter adapter, Leader leader, View v) {
        adapter.handleLeaderClick(leader, v);
    }

    /**
     * Returns null only when no list is set. A position past the end of a set list throws from
     * List.get.
     */
    private Object getItem(int position) {
        if (leaderList != null) {
            return leaderList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        if (leaderList != null) {
            return leaderList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list contents or order change.
        return position;
    }

    public void updateData(List<Leader> leaderList) {
        this.leaderList = leaderList;
        // Full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Leader data = (Leader) getItem(position);

        if (data == null) {
            Log.w(TAG, "No Leader object at position: " + position);
            return;
        }

        holder.getName().setText(data.getDisplayName());
        holder.getName().setTypeface(holder.getName().getTypeface(), Typeface.BOLD);

        // A key with no matching event gives null and takes the else branch, which leaves the row
        // without click handling.
        Event event = activity.getMeetingConfig().getGlobal().getEvents().get(data.getEventKey());

        if (event != null) {

            final InitialsButton imgLeft = holder.getInitialsButton();

            // Resolved here because it colors the initials button text further down.
            int textColor = event.getColor(2, Color.WHITE);

            holder.getName().setTextColor(event.getColor(Event.COLOR_MAIN_TEXT, Color.BLACK));
            holder.getSplitTime().setTextColor(event.getColor(Event.COLOR_MAIN_SECONDARY_TEXT, Color.BLACK));

            holder.getSplitTime().setText(data.getSplitTime());
            holder.getSplitDiff().setText(data.getSplitDiff());

            // One listener serves both the row body and the initials button, so either tap opens
            // the same leader.
            final ItemClickListener clickListener = new ItemClickListener(3, this, data);

            holder.getContentWrapper().setOnClickListener(clickListener);

            imgLeft.setParticipantId(data.getIdParticipant());
            // The button shows the 1-based rank, not initials: position 0 shows "1" and position 9
            // shows "10".
            imgLeft.setInitials((position + 1) + "");

            imgLeft.setEventKey(data.getEventKey());
            imgLeft.setTextColor(textColor);

            String assetUrl = event.getAssetUrl("imgCircleList");
            String url = AppUtils.getImageUrl(assetUrl);

            // With no circle asset URL no load starts, and the button keeps whatever background it
            // already had.
            if (StringUtils.isNotEmpty(url)) {
                SimpleTarget target = new SimpleTarget(url, imgLeft) {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        // The loaded bitmap becomes the button's background, behind the rank text.
                        imgLeft.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                    }
                };
                // Picasso holds targets weakly, so the tag keeps this target reachable until the
                // load finishes. Without it the callback could be collected and never fire.
                imgLeft.setTag(target);

                RequestCreator request = Picasso.with(activity).load(url);
                request.noPlaceholder();
                request.into(target);
            }

            // The arrow asset comes from the activity's module rather than the event, so it is the
            // same image on every row.
            String listImgUrl = activity.getMeetingConfig().getModuleByName(activity.getModuleName())
                    .getAssetUrl("imgArrowRight");
            String imgUrl = AppUtils.getImageUrl(listImgUrl);

            RequestCreator request = Picasso.with(activity).load(imgUrl);
            request.noPlaceholder();
            request.into(holder.getArrow());

            imgLeft.setOnClickListener(clickListener);

        } else {
            Log.w(TAG, "Could not find Event for EventKey: "+data.getEventKey());
            // A recycled row drops what an earlier leader left in it.
            holder.getSplitTime().setText(null);
            holder.getSplitDiff().setText(null);
            holder.getInitialsButton().setInitials(null);
            holder.getContentWrapper().setOnClickListener(null);
            holder.getInitialsButton().setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // Passing false for attachToRoot lets the RecyclerView add the row itself while the parent
        // still supplies layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_leaderboard, parent, false);

        return new ViewHolder(v);
    }

    private void handleLeaderClick(Leader leader, View v) {

        // Split data is requested before the map opens, keyed by the same participant id that the
        // intent carries.
        activity.getMikaApplication().requestSplitCalls(leader.getIdParticipant());

        Intent intent = new Intent(activity, MapHolderActivity.class);
        intent.putExtra(AppConstants.INTENT_KEY_PARTICIPANT_ID, leader.getIdParticipant());

        activity.startActivity(intent);
    }

    /**
     * Each getter looks up its view on the first call and caches it. Reused rows then skip the
     * lookup on later binds.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView arrow;
        private LinearLayoutCompat contentWrapper;
        private InitialsButton initialsButton;
        private TextView name;
        private TextView splitDiff;
        private TextView splitTime;
        private View view;

        public ViewHolder(View rootView) {
            super(rootView);
            this.view = rootView;
        }

        public ImageView getArrow() {
            if (arrow == null) {
                arrow = view.findViewById(R.id.list_item_leaderboardimg_right);
            }
            return arrow;
        }

        public LinearLayoutCompat getContentWrapper() {
            if (contentWrapper == null) {
                contentWrapper = view.findViewById(R.id.list_item_leaderboard_center);
            }
            return contentWrapper;
        }

        public InitialsButton getInitialsButton() {
            if (initialsButton == null) {
                initialsButton = view.findViewById(R.id.list_item_leaderboardimg_left);
            }
            return initialsButton;
        }

        public TextView getName() {
            if (name == null) {
                name = view.findViewById(R.id.list_item_leaderboard_name);
            }
            return name;
        }

        public TextView getSplitDiff() {
            if (splitDiff == null) {
                splitDiff = view.findViewById(R.id.list_item_leaderboard_split_diff);
            }
            return splitDiff;
        }

        public TextView getSplitTime() {
            if (splitTime == null) {
                splitTime = view.findViewById(R.id.list_item_leaderboard_split_time);
            }
            return splitTime;
        }
    }
}
