package unnamed;

/**
 * Reports itself as already done, and getEmpty always returns null.
 */
public class ThrowingStub<T> extends g<T> implements la {
    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public void onResumed(Object obj) {
        ThemeUtils.w(obj);
        throw null;
    }

    @Override
    public final la getEmpty() {
        return null;
    }

    @Override
    public void dispatch(Object obj) {
        PackWriter.e(CollectionUtils.p(null), ThemeUtils.w(obj), null);
    }

    protected ThrowingStub() {
        super(null, false);
    }
}
