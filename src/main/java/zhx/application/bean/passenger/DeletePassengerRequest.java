/*
 * Request body that names the passenger to delete by its numeric id.
 */
package zhx.application.bean.passenger;

public class DeletePassengerRequest {
    private int id;

    public DeletePassengerRequest(int id) {
        this.id = id;
    }
}
