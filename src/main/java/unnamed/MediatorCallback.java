package unnamed;

import ru.seldaren.android.notes.AuthenticationActivity;

/**
 * The unlock screen's side of ad mediation: without a mediated ad the ad slot is cleared.
 */
public final class MediatorCallback implements AdLoader.Callback {
    public final AuthenticationActivity activity;

    public MediatorCallback(AuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(AdLoader.Failure failure) {
        // Every failure clears the ad slot, whatever its kind.
        activity.disposeAd();
    }
}
