/*
 * Read-only nationality entry with a type code, display name and sortAsc value; sortAsc is a
 * string, so comparing it orders text rather than numbers.
 */
package zhx.application.bean.country;

public class CountryVo {
    private String nationalityType;
    private String nationalityName;
    private String sortAsc;

    public String getNationalityType() {
        return nationalityType;
    }

    public String getNationalityName() {
        return nationalityName;
    }

    public String getSortAsc() {
        return sortAsc;
    }
}
