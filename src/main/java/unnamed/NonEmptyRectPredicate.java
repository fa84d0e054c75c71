package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class NonEmptyRectPredicate
        extends Lambda<Boolean>
        implements Predicate<SidecarDisplayFeature, Boolean> {
    public static final NonEmptyRectPredicate INSTANCE = new NonEmptyRectPredicate();

    public NonEmptyRectPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(final SidecarDisplayFeature $this$require) {
        Intrinsics.e($this$require, "$this$require");
        // Only a 0x0 rect fails the check. A 0x100 rect passes.
        return $this$require.getRect().width() != 0 || $this$require.getRect().height() != 0;
    }
}
