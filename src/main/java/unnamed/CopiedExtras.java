/*
 * A CreationExtras that starts from a snapshot of another instance's entries and reads them back
 * by key. The no-arg constructor starts from the empty instance.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.internal.Intrinsics;

public final class CopiedExtras extends CreationExtras {
    public CopiedExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    /**
     * Starts with every entry of initialExtras. The no-arg form starts from CreationExtras.Empty.
     */
    public CopiedExtras(CreationExtras initialExtras) {
        super();
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        // Copies the entries into this object's own map; the source's entries are read through the
        // same library accessor.
        getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    @Override
    public final <T> T get(CreationExtras.Key<T> key) {
        // This cast is unchecked: a value of the wrong type under a key fails only where the
        // caller uses it, not here.
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
