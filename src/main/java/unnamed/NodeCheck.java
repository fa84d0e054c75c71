package unnamed;

public final class NodeCheck extends Resolver.ResolverBase {
    public final Controller owner;
    public final Object target;

    @Override
    public final Result check(Object o) {
        // Returns null when the owner's state is the same object as target; any other state,
        // including an equal but distinct one, yields fallback.
        return this.owner.getState() == this.target ? null : CryptoUtil.fallback;
    }

    public NodeCheck(Resolver next, Controller owner, Object target) {
        super(next);
        this.owner = owner;
        this.target = target;
    }
}
