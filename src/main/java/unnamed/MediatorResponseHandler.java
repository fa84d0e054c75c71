package unnamed;

import java.util.Locale;

import net.pelritor.android.AdView;
import net.pelritor.android.connector.pack.GetMediatorPack;

import ru.seldaren.android.notes.AuthenticationActivity;

public final class MediatorResponseHandler extends PackResponseHandler<GetMediatorPack.a, GetMediatorPack.Response> {

    public final MediatorClient.Callback callback;
    public final Finisher finisher;

    public MediatorResponseHandler(AuthenticationMediatorCallback callback, Finisher finisher) {
        this.callback = callback;
        this.finisher = finisher;
    }

    @Override
    public final void handleResult(PackResult<GetMediatorPack.a, GetMediatorPack.Response> result) {
        switch (result.response.p()) {
            case 0 -> {
                GetMediatorPack.Mediator mediator = result.response.o();
                String provider = mediator.p();
                String uid = mediator.o();
                AuthenticationMediatorCallback mediatorCallback = (AuthenticationMediatorCallback) callback;
                if (provider != null && uid != null && provider.equals("mobinotes-pelritor")) {
                    AuthenticationActivity activity = mediatorCallback.activity;
                    AdView adView = activity.adView;
                    if (adView != null) {
                        adView.c();
                    } else {
                        activity.adView = new AdView(activity);
                        activity.adView.setUid(uid);
                        AdView newAdView = activity.adView;
                        AdTargeting targeting = new AdTargeting();
                        String language = Locale.getDefault().getLanguage();
                        // Falls back to id 1 when the device language has no mapping
                        int languageId = 1;
                        for (int id : TextStyler.languageIds()) {
                            if (TextStyler.languageCode(id).equals(language)) {
                                languageId = id;
                                break;
                            }
                        }
                        targeting.language = languageId;
                        newAdView.setTarget(targeting);
                        activity.adContainer.removeAllViewsInLayout();
                        activity.adContainer.addView(activity.adView);
                        AdView addedView = activity.adView;
                        if (addedView.b == null) {
                            throw new IllegalArgumentException("Type isn't specified");
                        }
                        String viewUid = addedView.d;
                        if (viewUid == null || viewUid.isEmpty()) {
                            throw new IllegalArgumentException("UID isn't specified");
                        }
                        addedView.c();
                    }
                } else {
                    mediatorCallback.activity.onAdProviderUnsupported();
                }
            }
            case 1 -> ((AuthenticationMediatorCallback) callback).onFailure(((MediatorClient.Failure) null).ERROR);
            case 2 -> ((AuthenticationMediatorCallback) callback).onFailure(((MediatorClient.Failure) null).MEDIATOR_NOT_FOUND);
            case 3 -> ((AuthenticationMediatorCallback) callback).onFailure(((MediatorClient.Failure) null).PROVIDER_NOT_FOUND);
            default -> ((AuthenticationMediatorCallback) callback).onFailure(((MediatorClient.Failure) null).UNKNOWN_ERROR);
        }
        finisher.finish();
    }
}
