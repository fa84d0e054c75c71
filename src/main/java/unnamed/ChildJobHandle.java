package unnamed;

import java.util.concurrent.CancellationException;

public final class ChildJobHandle extends yk implements i7 {
    public final k7 owner;

    public ChildJobHandle(bl owner) {
        this.owner = owner;
    }

    /**
     * Any completion value is passed on as a Throwable, and Unit is returned.
     */
    @Override
    public final Object onComplete(Object o) {
        onCancelled((Throwable) o);
        return UnitValue.INSTANCE;
    }

    @Override
    public final Job getParent() {
        return w();
    }

    @Override
    public final boolean tryHandle(Throwable e) {
        bl parent = w();
        // Cancellation exceptions count as handled without consulting the parent.
        return e instanceof CancellationException || parent.t(e) && parent.z();
    }

    @Override
    public final void onCancelled(Throwable e) {
        owner.j(w());
    }
}
