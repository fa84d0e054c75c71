/*
 * Lets a caller launch any ready-made Intent and get back the raw result. createIntent hands the
 * caller's Intent back unchanged, and parseResult wraps the result code and data Intent in an
 * ActivityResult.
 */
package unnamed;

import android.content.Context;
import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

public final class ActivityResultIntentContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(Context context, Intent intent) {
        // The context is only checked for null; it plays no part in building the Intent.
        Intrinsics.checkNotNullParameter(context, "context");
        return intent;
    }

    @Override
    public final ActivityResult parseResult(int i, Intent intent) {
        // No check is made on the result code, so RESULT_CANCELED and a null intent are wrapped
        // just as a success is.
        return new ActivityResult(i, intent);
    }
}
