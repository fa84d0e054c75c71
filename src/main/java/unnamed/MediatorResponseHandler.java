/*
 * Handles the reply to a mediator lookup. For status 0 it checks the returned provider and extra
 * value, then either reuses the activity's existing ad view or builds, configures and attaches a
 * new one and starts its request; replies it cannot use go to the activity. Statuses 1 to 3 and
 * any other value reach the callback as AdLoader.Failure codes, and finisher.finish runs after
 * every status that returns normally.
 */
package unnamed;

import java.util.Locale;

import net.pelritor.android.AdView;
import net.pelritor.android.connector.pack.GetMediatorPack;

import ru.seldaren.android.notes.R;
import ru.seldaren.android.notes.AuthenticationActivity;

public final class MediatorResponseHandler extends ResponseCallback<GetMediatorPack.Request, GetMediatorPack.Response> {

    public final MediatorCallback callback;
    public final Finisher finisher;

    public MediatorResponseHandler(MediatorCallback callback, Finisher finisher) {
        this.callback = callback;
        this.finisher = finisher;
    }

    @Override
    public final void onResponse(RequestResponse<GetMediatorPack.Request, GetMediatorPack.Response> result) {
        switch (result.response.getStatus()) {
            case 0 -> {
                GetMediatorPack.Mediator mediator = result.response.getMediator();
                String provider = mediator.getProvider();
                String uid = mediator.getExtra();
                MediatorCallback mediatorCallback = callback;
                // All three checks must pass: both strings are non-null and the provider equals
                // the one expected string. Otherwise the activity is told the provider is
                // unsupported.
                if (provider != null && uid != null && provider.equals("mobinotes-pelritor")) {
                    AuthenticationActivity activity = mediatorCallback.activity;
                    AdView adView = activity.adView;
                    // An existing view only gets another request scheduled; it is not given the
                    // new uid.
                    if (adView != null) {
                        adView.scheduleRequest();
                    } else {
                        // Host and port come from app resources, and the extra value becomes the
                        // view's uid.
                        activity.adView = new AdView(activity);
                        activity.adView.setHost(activity.getString(R.string.ad_host));
                        activity.adView.setPort(activity.getResources().getInteger(R.integer.ad_port));
                        activity.adView.setUid(uid);
                        Target targeting = new Target();
                        String language = Locale.getDefault().getLanguage();
                        // Falls back to id 1 when the device language has no mapping
                        int languageId = 1;
                        // Picks the first id whose code equals the device language, e.g. language
                        // "de" selects the id mapped to "de"; with no match the id stays 1.
                        for (int id : Target.languageIds()) {
                            if (Target.languageCode(id).equals(language)) {
                                languageId = id;
                                break;
                            }
                        }
                        targeting.language = languageId;
                        activity.adView.setTarget(targeting);
                        // The container is emptied first, so afterwards it holds only this view.
                        activity.adContainer.removeAllViewsInLayout();
                        activity.adContainer.addView(activity.adView);
                        AdView addedView = activity.adView;
                        // These checks run after the view is attached. An empty extra string sets
                        // an empty uid and throws here, before scheduleRequest and before
                        // finisher.finish.
                        if (addedView.type == null) {
                            throw new IllegalArgumentException("Type isn't specified");
                        }
                        String viewUid = addedView.uid;
                        if (viewUid == null || viewUid.isEmpty()) {
                            throw new IllegalArgumentException("UID isn't specified");
                        }
                        addedView.scheduleRequest();
                    }
                } else {
                    mediatorCallback.activity.onAdProviderUnsupported();
                }
            }
            // Switch arrows do not fall through, so each status reports at most one outcome.
            case 1 -> callback.onFailure(AdLoader.Failure.ERROR);
            case 2 -> callback.onFailure(AdLoader.Failure.MEDIATOR_NOT_FOUND);
            case 3 -> callback.onFailure(AdLoader.Failure.PROVIDER_NOT_FOUND);
            default -> callback.onFailure(AdLoader.Failure.UNKNOWN_ERROR);
        }
        finisher.finish();
    }
}
