package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class DispatchingConsumer implements ValueConsumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.target;
                if (PlatformChecks.isSupported()) {
                    dispatcher.c();
                }
                return;
            default:
                InfoListener listener = (InfoRelay) this.target;
                listener.onInfo((InfoUpdate) obj);
                return;
        }
    }

    public DispatchingConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
