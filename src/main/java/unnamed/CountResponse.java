/*
 * API response carrying a single integer count.
 */
package unnamed;

public final class CountResponse extends ApiResponse {
	public int count;
}
