package unnamed;

import java.util.regex.Pattern;

/**
 * Patterns that android.util.Patterns lacks.
 */
final class AddressPatterns {
    /** A proxy address: a host name or IPv4 address, optionally followed by ":port". */
    static final Pattern ADDRESS = Pattern.compile(
            "[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)*"
                    + "(?::[0-9]{1,5})?");

    private AddressPatterns() {
    }
}
