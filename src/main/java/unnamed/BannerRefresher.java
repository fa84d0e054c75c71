/*
 * Handles a banner-server response for a BannerRequestTask: it shows or updates the banner inside
 * the task's slot, or removes it, and then schedules the same task again. The banner view is built
 * once as child 0 of the slot's AdView and reused on later responses, with only its image and
 * click target replaced.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import mobi.reelchat.connector.android.pack.binary.data.BytesData;

import net.pelritor.android.AdImageView;
import net.pelritor.android.AdView;
import net.pelritor.android.connector.pack.GetBannerPack;

import ru.seldaren.android.notes.R;

public final class BannerRefresher extends ResponseCallback<GetBannerPack.Request, GetBannerPack.Response> {
    /**
     * Supplies the slot to draw into, and is itself rescheduled on the slot's AdView after each
     * response.
     */
    public final BannerRequestTask task;

    /**
     * Status 0 updates the banner only when the ad has a URL, an image, a known format and image
     * bytes; if any of these is missing, the current banner stays as it is.
     */
    @Override
    public final void onResponse(final RequestResponse<GetBannerPack.Request, GetBannerPack.Response> result) {
        GetBannerPack.Response response = result.response;
        // Any other status removes the current banner view.
        if (response.getStatus() == 0) {
            GetBannerPack.Ad ad = response.getAd();
            String url = ad.getUrl();
            GetBannerPack.Image image = ad.getImage();
            if (!(url == null || image == null)) {
                byte format = image.getFormat();
                ImageFormat imageFormat = null;
                // Matches the response's format byte against each ImageFormat code; no match
                // leaves imageFormat null and skips the update.
                for (ImageFormat candidate : ImageFormat.values()) {
                    if (candidate.code == format) {
                        imageFormat = candidate;
                        break;
                    }
                }
                BytesData bytesData = image.getBytes();
                if (!(imageFormat == null || bytesData == null || bytesData.data == null)) {
                    GetBannerPack.Stats stats = result.response.getStats();
                    BannerStats bannerStats = new BannerStats(stats.getAccountId(), stats.getBannerId(), stats.getSlideId(), stats.getImageId(), stats.getTargetId());
                    BannerSlot bannerSlot = this.task.slot;
                    byte[] data = bytesData.data;

                    View bannerView = bannerSlot.adView.getChildAt(0);
                    if (bannerView == null) {
                        LayoutInflater inflater = LayoutInflater.from(bannerSlot.adView.getContext());
                        bannerView = inflater.inflate(R.layout.pelritor_adview_layout, null, false);
                        Context context = bannerSlot.adView.getContext();
                        // A fixed 320 by 50 density-independent size is converted to pixels; for
                        // example, density 2.0 gives 640 by 100, and the int cast drops any
                        // fraction.
                        bannerView.setLayoutParams(new ViewGroup.LayoutParams((int) (320 * context.getResources().getDisplayMetrics().density), (int) (50 * bannerSlot.adView.getContext().getResources().getDisplayMetrics().density)));
                        bannerView.findViewById(R.id.close_view).setOnClickListener(new ClickHandler(bannerSlot, 1));
                        View infoText = bannerView.findViewById(R.id.info_text_view);
                        View infoView = bannerView.findViewById(R.id.info_view);
                        infoView.setOnClickListener(new ViewClickListener(infoText, 3));
                        bannerSlot.adView.addView(bannerView);
                    }
                    AdImageView adImageView = bannerView.findViewById(R.id.image_view);
                    adImageView.setImage(imageFormat, data);
                    adImageView.setOnClickListener(new AdClickListener(bannerSlot, url, bannerStats));
                }
            }
        } else {
            BannerSlot bannerSlot = this.task.slot;
            if (bannerSlot.adView.getChildAt(0) != null) {
                bannerSlot.adView.removeViewAt(0);
            }
        }
        // Releases the task's pending object and reschedules the task after refreshSeconds on the
        // AdView's executor, keeping the returned future on the AdView. This runs after both
        // branches, so refreshing continues whether or not a banner was shown.
        this.task.pending.release();
        BannerRequestTask requestTask = this.task;
        BannerSlot bannerSlot = requestTask.slot;
        AdView adView = bannerSlot.adView;
        adView.future = AdView.getExecutor(adView).schedule(requestTask, bannerSlot.refreshSeconds, TimeUnit.SECONDS);
    }

    public BannerRefresher(BannerRequestTask requestTask) {
        super();
        this.task = requestTask;
    }
}
