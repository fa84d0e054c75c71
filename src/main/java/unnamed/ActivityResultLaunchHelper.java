package unnamed;

import android.content.Intent;

public final class ActivityResultLaunchHelper extends IntentContract<Object> {
    public final String key;
    public final ResultContract contract;
    public final androidx.activity.result.a registry;

    @Override
    public final void createIntent(final Intent input) {
        // A request code exists only for a registered key. A missing one throws instead of
        // launching.
        final Integer requestCode = this.registry.c_3.get(this.key);
        if (requestCode != null) {
            // Mark the key as launched; undo it if the launch fails
            this.registry.e.add(this.key);
            try {
                this.registry.b(requestCode, this.contract, input);
            } catch (Exception e) {
                this.registry.e.remove(this.key);
                // The same exception is rethrown after the key is unmarked.
                throw e;
            }
        } else {
            throw new IllegalStateException("Attempting to launch an unregistered ActivityResultLauncher with contract " + this.contract + " and input " + input + ". You must ensure the ActivityResultLauncher is registered before calling launch().");
        }
    }

    public ActivityResultLaunchHelper(final androidx.activity.result.a registry, final String key, final ResultContract contract) {
        super();
        this.registry = registry;
        this.key = key;
        this.contract = contract;
    }
}
