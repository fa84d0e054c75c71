/*
 * A Consumer whose behaviour is picked by the kind code given at construction. Kind 0 casts the
 * target to OnBackPressedDispatcher and does not pass the value on. Every other kind forwards each
 * accepted value to the target's onInfo.
 */
package unnamed;

import androidx.core.os.BuildCompat;
import androidx.core.util.Consumer;
import androidx.activity.OnBackPressedDispatcher;

public final class DispatchingConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.target;
                if (BuildCompat.isAtLeastT()) {
                    // updateBackInvokedCallbackState() is package-private in activity; no public call does it.
                }
                return;
            default:
                // Any kind other than 0 needs an InfoRelay target and InfoUpdate values; anything
                // else throws ClassCastException.
                InfoListener listener = (InfoRelay) this.target;
                listener.onInfo((InfoUpdate) obj);
                return;
        }
    }

    /**
     * Takes the target first and the kind second.
     */
    public DispatchingConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Receiver of the updates kind 1 passes on; its library origin is unclear.
     */
    public interface InfoListener {
        void onInfo(InfoUpdate update);
    }

    public interface InfoRelay extends InfoListener {
    }

    public interface InfoUpdate {
    }
}
