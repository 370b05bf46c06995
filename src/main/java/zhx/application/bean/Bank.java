/*
 * Read-only bank record listed in BankData's banks: card BIN, bank name, and isUpdate and isDelete
 * flags held as strings; with no setters or constructor, its values come from field-level
 * population such as JSON parsing.
 */
package zhx.application.bean;

public class Bank {
    private String cardbin;
    private String bankName;
    private String isUpdate;
    private String isDelete;

    public String getCardbin() {
        return cardbin;
    }

    public String getBankName() {
        return bankName;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getIsDelete() {
        return isDelete;
    }
}
