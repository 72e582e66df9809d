/*
 * API response carrying one string value.
 */
package unnamed;

public final class StringResponse extends ApiResponse {
    public String value;
}
