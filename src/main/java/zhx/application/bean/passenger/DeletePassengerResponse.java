/*
 * Empty response type for passenger deletion; it carries no fields.
 */
package zhx.application.bean.passenger;

public class DeletePassengerResponse {
}
