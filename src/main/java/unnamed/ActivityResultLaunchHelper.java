/*
 * Starts an activity-result request through a ResultRegistry under a key registered earlier.
 * launch looks up the key's request code, records the key in launchedKeys and asks the registry to
 * run the contract with the input.
 */
package unnamed;

import androidx.activity.result.contract.ActivityResultContract;
import android.content.Intent;

public final class ActivityResultLaunchHelper extends IntentLauncher<Object> {
    public final String key;
    public final ActivityResultContract contract;
    public final ResultRegistry registry;

    @Override
    public final void launch(final Intent input) {
        // null means no request code was registered for this key.
        final Integer requestCode = this.registry.keyToRc.get(this.key);
        if (requestCode != null) {
            // Mark the key as launched; undo it if the launch fails
            this.registry.launchedKeys.add(this.key);
            try {
                this.registry.onLaunch(requestCode, this.contract, input);
            } catch (Exception e) {
                // The exception is rethrown after removal, so the caller still sees the failure.
                this.registry.launchedKeys.remove(this.key);
                throw e;
            }
        } else {
            // Unregistered keys are rejected before launchedKeys is touched.
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + this.contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }

    /**
     * launch succeeds only if key is present in registry.keyToRc.
     */
    public ActivityResultLaunchHelper(final ResultRegistry registry, final String key, final ActivityResultContract contract) {
        super();
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
