package unnamed;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

public final class ActivityResultIntentContract extends ResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(ComponentActivity context, Intent intent) {
        Intrinsics.e(context, "context");
        return intent;
    }

    @Override
    public final Object parseResult(Intent intent, int i) {
        return new ActivityResult(intent, i);
    }
}
