/*
 * Gives ViewPager2 one page per MyRace in the module's content and builds the fragment class that
 * matches each race's type. The page count and each page's race are both read live from
 * module.getContent().getMyRaces(), so positions map one-to-one onto list indices.
 */
package de.cyverix.app.tracking;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import de.cyverix.app.common.dom.MyRace;
import de.cyverix.app.common.dom.TrackingModule;
import de.cyverix.app.tracking.fragment.TrackingDiffFragment;
import de.cyverix.app.tracking.fragment.TrackingInfoFragment;
import de.cyverix.app.tracking.fragment.TrackingPredictedFragment;
import de.cyverix.app.tracking.fragment.TrackingSplitsFragment;

public class TrackingPagerAdapter extends FragmentStateAdapter {

    private final TrackingModule module;

    public TrackingPagerAdapter(FragmentActivity fragmentActivity,
                                TrackingModule module) {
        super(fragmentActivity);
        this.module = module;
    }

    @Override
    public Fragment createFragment(int position) {

        // The pager asks only for positions below getItemCount; with three races, position 2 is
        // the last one fetched here.
        MyRace myRace = module.getContent().getMyRaces()
                .get(position);

        Fragment fragment;
        // Every fragment receives the whole module plus its own race; the race type alone picks
        // which factory runs.
        switch (myRace.getType()) {
            case INFO: {
                fragment = TrackingInfoFragment.newInstance(module, myRace);
                break;
            }
            case SPLITS: {
                fragment = TrackingSplitsFragment.newInstance(module, myRace);
                break;
            }

            case DIFFS: {
                fragment = TrackingDiffFragment.newInstance(module, myRace);
                break;
            }

            case PREDICTED: {
                fragment = TrackingPredictedFragment.newInstance(module, myRace);
                break;
            }

            default: {
                fragment = null;
            }
        }

        return fragment;
    }

    @Override
    public int getItemCount() {
        return module.getContent().getMyRaces().size();
    }
}
