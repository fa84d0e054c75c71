/*
 * Assigns the captured value to the holder's value field when run, on whichever thread runs it.
 */
package unnamed;

public final class FieldSetter implements Runnable {
    public final ValueStore.Holder holder;
    public final Object value;

    public FieldSetter(ValueStore.Holder holder, Object value) {
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void run() {
        this.holder.value = this.value;
    }
}
