/*
 * Creates and binds the drawer row views for DrawerAdapter: dividers, regular items, the
 * display-options row and the footer. Regular and display rows cache their child views in a holder
 * stored as the view tag, and they inflate a layout only when no recycled view is given. The three
 * package fields are written by DrawerAdapter and read at bind time, so a change shows once the
 * rows are rebound. The footer also opens a fixed website when its powered-by area is clicked.
 */
package de.fentaro.news.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.fentaro.news.badensued.R;
import de.fentaro.news.entity.CategoryListMode;
import de.fentaro.news.entity.DrawerItem;

class DrawerViewFactory {

    /**
     * Decides which of the two display labels and icon highlights bindDisplayOptions shows.
     */
    CategoryListMode displayMode;
    /**
     * When true, the live-stream row offers stopping and its icon is tinted grey.
     */
    boolean liveStreamActive;
    /**
     * Adds a test marker to the footer's version text.
     */
    boolean testBuild;

    private Context context;

    DrawerViewFactory(Context context) {
        this.context = context;
    }

    private View inflateItemView(View convertView, ItemHolder holder) {
        View view = convertView;

        // A recycled view already carries a holder in its tag, so the newly created holder passed
        // in is used only on this branch.
        if (view == null) {
            view = View.inflate(context, R.layout.layout_list_item_drawer_main_item, null);
            initItemHolder(view, holder);

            view.setTag(holder);
        }

        return view;
    }

    private View inflateDisplayView(View convertView, DisplayOptionsHolder holder) {
        View view = convertView;

        if (view == null) {
            view = View.inflate(context, R.layout.layout_list_item_drawer_main_item_display, null);
            initItemHolder(view, holder);
            initDisplayHolder(view, holder);

            view.setTag(holder);
        }

        return view;
    }

    private void bindItem(ItemHolder holder, DrawerItem item) {
        holder.icon.setImageResource(item.iconResId);

        // Live-stream rows ignore item.title and replace the placeholder with a start or stop
        // label. Their tint is set on the drawable, not on the ImageView.
        if (item.isLiveStream) {
            if (liveStreamActive) {
                holder.title.setText(context.getString(R.string.drawer_item_live_stream_stop));
                holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.grey_600), PorterDuff.Mode.SRC_IN);
            } else {
                holder.title.setText(context.getString(R.string.drawer_item_live_stream));
                holder.icon.getDrawable().setColorFilter(ContextCompat.getColor(context, R.color.drawer_icon_liveStream), PorterDuff.Mode.SRC_IN);
            }
        } else {
            // All other rows take their title and tint from the item itself.
            holder.icon.setColorFilter(item.colorFilter);
            holder.title.setText(item.title);
        }
    }

    private void bindDisplayOptions(DisplayOptionsHolder holder) {
        int primaryColor = ContextCompat.getColor(context, R.color.primary);
        int greyColor = ContextCompat.getColor(context, R.color.grey_300);

        // Values other than CLASSIC fall through default into the MODERN branch. The icon of the
        // active layout gets the primary color and the other one grey.
        switch (displayMode) {
            default:
            case MODERN:
                holder.title.setText(R.string.drawer_display_modern);

                holder.modernIcon.setColorFilter(primaryColor);
                holder.classicIcon.setColorFilter(greyColor);
                break;
            case CLASSIC:
                holder.title.setText(R.string.drawer_display_classic);

                holder.modernIcon.setColorFilter(greyColor);
                holder.classicIcon.setColorFilter(primaryColor);
                break;
        }
    }

    final void openWebsite() {
        Uri uri = Uri.parse("http://www.vendor.example");
        Intent privacyIntent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed app can handle the link. Starting the
        // intent anyway would throw ActivityNotFoundException, so in that case the click does
        // nothing.
        if (privacyIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(privacyIntent);
        }
    }

    private ItemHolder getItemHolder(View view) {
        return (ItemHolder) view.getTag();
    }

    private void initItemHolder(View view, ItemHolder holder) {
        holder.title = (TextView) view.findViewById(R.id.tvItem);
        holder.icon = (ImageView) view.findViewById(R.id.imgItemIcon);
        holder.root = view.findViewById(R.id.root);
    }

    private void initDisplayHolder(View view, DisplayOptionsHolder holder) {
        holder.classicIcon = (ImageView) view.findViewById(R.id.imgClassicIcon);
        holder.modernIcon = (ImageView) view.findViewById(R.id.imgModernIcon);
    }

    private DisplayOptionsHolder getDisplayHolder(View view) {
        return (DisplayOptionsHolder) view.getTag();
    }

    /**
     * Always inflates a new footer and ignores recycling, so the testBuild flag and the click
     * listener are applied afresh each time.
     */
    View createFooterView() {
        View view = View.inflate(context, R.layout.layout_list_item_drawer_footer, null);
        TextView navigation_version = (TextView) view.findViewById(R.id.navigation_version_tv);
        final String drawer_footer_version = context.getResources().getString(R.string.drawer_footer_version, "1.4.3-18052516");
        // Example: with testBuild true, " (TEST)" is appended to the formatted version text.
        navigation_version.setText(testBuild ? drawer_footer_version.concat(" (TEST)") : drawer_footer_version);

        ViewGroup poweredByLayout = (ViewGroup) view.findViewById(R.id.powered_by_cas_layout);
        poweredByLayout.setClickable(true);
        poweredByLayout.setOnClickListener(FooterLinkListener.create(this));

        return view;
    }

    View createDividerView(View convertView) {
        View view = convertView;

        if (view == null) {
            view = View.inflate(context, R.layout.layout_list_item_drawer_divider, null);
        }

        return view;
    }

    View getItemView(View convertView, DrawerItem item) {
        ItemHolder holder = new ItemHolder();
        View view = inflateItemView(convertView, holder);

        // Reads the holder back from the tag, because a recycled convertView keeps its own holder
        // rather than the one just created.
        holder = getItemHolder(view);
        bindItem(holder, item);

        return view;
    }

    View getDisplayItemView(View convertView, DrawerItem item) {
        DisplayOptionsHolder holder = new DisplayOptionsHolder();
        View view = inflateDisplayView(convertView, holder);

        holder = getDisplayHolder(view);
        // bindItem runs first and sets the title from the item. bindDisplayOptions then overwrites
        // it with the mode label and tints the two layout icons.
        bindItem(holder, item);
        bindDisplayOptions(holder);

        return view;
    }

    private class ItemHolder {
        TextView title;
        ImageView icon;
        View root;
    }

    /**
     * Extends ItemHolder so that bindItem can fill the shared title and icon of the
     * display-options row.
     */
    private class DisplayOptionsHolder extends ItemHolder {
        ImageView classicIcon;
        ImageView modernIcon;
    }
}
