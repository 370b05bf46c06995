/*
 * Empty response type for registration; it carries no fields.
 */
package zhx.application.bean.register.user;

public class UserRegisterResponse {
}
