/*
 * Builds one navigation menu row as a styled text view, with colours taken from the screen-menu
 * config of the hosting BaseActivity. The row's left padding keeps text aligned across the menu.
 * When the menu uses icons, a row with no icon URL is indented by the icon width. A row with an
 * icon loads it asynchronously with Picasso and places it before or after the text. Rows are
 * created only through the Builder, whose fields are read once in the private constructor.
 */
package de.cyverix.app.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.cyverix.app.R;
import de.cyverix.app.common.AppUtils;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.common.SimpleTarget;
import de.cyverix.app.common.dom.MeetingConfig;
import de.cyverix.app.common.dom.ScreenMenu;
import de.cyverix.app.common.widget.MikaTextView;

public class NavItem extends MikaTextView {
    /**
     * Read once when the class loads and shared by every row to reserve the icon column.
     */
    private static final int ICON_WIDTH_PIXELS = AppUtils.getIconWidthPixels();

    private NavItem(Builder builder) {
        super(builder.context);
        // The builder's context must be a BaseActivity, because colours and the icon check come
        // from it; any other context throws on this cast.
        BaseActivity baseActivity = (BaseActivity) builder.context;
        setBackgroundColor(baseActivity.getGlobalConfig().getScreenMenu().getColor(ScreenMenu.COLOR_BACKGROUND_ITEM, Color.WHITE));
        setTextColor(baseActivity.getGlobalConfig().getScreenMenu().getColor(ScreenMenu.COLOR_TEXT, Color.BLACK));
        setText(builder.text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, SIZE_SP_MEDIUM);
        setOnClickListener(builder.onClickListener);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Worked example with padding p=16 and icon width w=48: menu with icons but no URL gives
        // left 16*2+48=80; menu with icons and a URL gives left 16, then the icon and 16 of
        // drawable padding; menu without icons gives left 32.
        int dimensionPixelSize = builder.context.getResources().getDimensionPixelSize(R.dimen.navigation_item_padding);
        if (hasMenuIcons(baseActivity)) {
            // A row without its own icon is shifted right by the icon column, so its text lines up
            // with rows that do show an icon.
            if (StringUtils.isEmpty(builder.iconUrl)) {
                setPadding(ICON_WIDTH_PIXELS + (dimensionPixelSize * 2), dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
                return;
            }
            setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
            // A null showAfterText counts as false, so the icon goes before the text unless TRUE
            // was set explicitly.
            setIcon(builder.iconUrl, dimensionPixelSize, Boolean.TRUE.equals(builder.showAfterText));
            return;
        }
        setPadding(dimensionPixelSize * 2, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
    }

    /**
     * Decides whether the menu reserves an icon column. With no config for the current meeting it
     * assumes icons; otherwise icons count only when the home screen has a non-empty imgMenuIcon
     * asset URL.
     */
    private boolean hasMenuIcons(BaseActivity baseActivity) {
        MeetingConfig meetingConfig = baseActivity.getMikaApplication().getMeetingConfig(baseActivity.getMikaApplication().getMeetingId());
        if (meetingConfig == null) {
            return true;
        }
        return !StringUtils.isEmpty(meetingConfig.getGlobal().getScreenHome().getAssetUrl("imgMenuIcon"));
    }

    /**
     * Returns quietly when the URL is empty or resolves to an empty image URL, which leaves the
     * row with its padding and no icon.
     */
    private void setIcon(String iconUrl, final int padding, final boolean showAfterText) {
        if (StringUtils.isEmpty(iconUrl)) {
            return;
        }
        String imageUrl = AppUtils.getImageUrl(iconUrl);
        if (StringUtils.isNotEmpty(imageUrl)) {
            // Runs when Picasso delivers the bitmap. It wraps the bitmap in a drawable at its
            // intrinsic size, on the right when showAfterText is set and on the left otherwise,
            // and spaces it from the text by the row padding.
            SimpleTarget simpleTarget = new SimpleTarget(imageUrl, this) {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

                    BitmapDrawable bitmapDrawable = new BitmapDrawable(NavItem.this.getContext().getResources(), bitmap);
                    if (showAfterText) {
                        NavItem.this.setCompoundDrawablesWithIntrinsicBounds(null, null, bitmapDrawable, null);
                    } else {
                        NavItem.this.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);
                    }
                    NavItem.this.setCompoundDrawablePadding(padding);
                }
            };
            // the tag keeps a strong reference to the target while the image loads
            setTag(simpleTarget);
            // No placeholder is set, so the row shows no icon until the bitmap arrives.
            RequestCreator requestCreator = Picasso.with(getContext()).load(imageUrl);
            requestCreator.noPlaceholder();
            requestCreator.into(simpleTarget);
        }
    }

    /**
     * Collects the row settings. Each setter returns the builder for chaining, and build reads the
     * values only once, so later setter calls do not change a row that is already built.
     */
    public static final class Builder {
        private Context context;
        private String iconUrl;
        private View.OnClickListener onClickListener;
        private Boolean showAfterText;
        private String text;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public NavItem build() {
            return new NavItem(this);
        }

        public Builder onClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder showAfterText(Boolean showAfterText) {
            this.showAfterText = showAfterText;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder iconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }
    }
}
