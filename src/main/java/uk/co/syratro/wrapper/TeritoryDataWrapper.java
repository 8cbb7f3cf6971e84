/*
 * One branch's contact fields, read by the list adapter and the detail screen and carried between
 * screens as Gson JSON. Every field starts as "", so an unset field reads back empty rather than
 * null.
 */
package uk.co.syratro.wrapper;

public class TeritoryDataWrapper {

    /**
     * Gson uses these field names as JSON keys, so renaming one changes the format of the intent
     * extra.
     */
    private String companyName = "";
    private String web = "";
    private String address = "";
    private String mail = "";
    private String faxNo = "";
    private String telNo = "";
    private String salesMan = "";

    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getWeb() { return web; }
    public void setWeb(String web) { this.web = web; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getMail() { return mail; }
    public void setMail(String mail) { this.mail = mail; }
    public String getFaxNo() { return faxNo; }
    public void setFaxNo(String faxNo) { this.faxNo = faxNo; }
    public String getTelNo() { return telNo; }
    public void setTelNo(String telNo) { this.telNo = telNo; }
    public String getSalesMan() { return salesMan; }
    public void setSalesMan(String salesMan) { this.salesMan = salesMan; }
}
