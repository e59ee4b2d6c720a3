package billing;

/**
 * Stand-in for the app store's billing service, which can't run here. It sells nothing: every
 * purchase answers unpaid, unless a test's own call to answerPaidForTest says otherwise.
 */
public final class StoreBilling {

    private static boolean paid = false;

    private StoreBilling() {
    }

    /** Only tests call this, to try the paid path. */
    public static void answerPaidForTest(boolean answer) {
        paid = answer;
    }

    /** Asks the store to buy productId; true when it is paid. */
    public static boolean purchase(String productId) {
        return paid;
    }
}
