package unnamed;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What ActivityResultLaunchHelper uses of androidx.activity.result.ActivityResultRegistry, whose
 * request-code map and launched-key list are package-private.
 */
public abstract class ResultRegistry {
    /**
     * Request code of each registered key.
     */
    public final Map<String, Integer> keyToRc = new HashMap<>();
    /**
     * Keys launched and still waiting for their result.
     */
    public final ArrayList<String> launchedKeys = new ArrayList<>();

    /**
     * Starts the contract's request with this request code and input.
     */
    public abstract void onLaunch(int requestCode, ActivityResultContract contract, Object input);
}
