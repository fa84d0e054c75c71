package unnamed;

public final class RemovedItem {
    public final Resolver item;

    @Override
    public final String toString() {
        // Formats as Removed[<item>], using the item's own toString.
        return Strings.newBuilder("Removed[").append(item).append(']').toString();
    }

    public RemovedItem(Resolver item) {
        this.item = item;
    }
}
