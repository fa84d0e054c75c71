/*
 * Handles a tap on a banner. It opens the banner's url in whichever app handles ACTION_VIEW, then
 * reports the click with the banner's ids through the AdView's stats reporter.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.pelritor.android.AdView;

/**
 * Opens the banner's link and reports the click.
 */
public final class AdClickListener implements View.OnClickListener {
    public final BannerSlot holder;
    public final String url;
    public final BannerStats stats;

    public AdClickListener(BannerSlot holder, String url, BannerStats stats) {
        this.holder = holder;
        this.url = url;
        this.stats = stats;
    }

    @Override
    public void onClick(View v) {
        try {
            holder.adView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser: the click is still reported
        }
        // This runs even when no app could open the link, so the tap is still reported.
        AdView.getStatsReporter(holder.adView).reportClick(stats);
    }
}
