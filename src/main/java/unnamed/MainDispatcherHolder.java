package unnamed;

public final class MainDispatcherHolder {
    public static final ob MAIN_DISPATCHER;

    static {
        int value = f20.a;
        String property = null;
        // A security manager may refuse the read, which is treated as unset.
        try {
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {}
        ob result;
        // Only an explicit "true" selects the candidate, and only if it is an ob. Otherwise ib.i
        // is used.
        if (property == null ? false : Boolean.parseBoolean(property)) {
            lb dispatcher = hc.a;
            nn candidate = pn.a;
            candidate.d();
            if (candidate instanceof ob) {
                result = (ob) candidate;
            } else {
                result = ib.i;
            }
        } else {
            result = ib.i;
        }
        MAIN_DISPATCHER = result;
    }
}
