/*
 * API response type that adds no fields to its base class.
 */
package unnamed;

public final class EmptyResponse extends ApiResponse {
}
