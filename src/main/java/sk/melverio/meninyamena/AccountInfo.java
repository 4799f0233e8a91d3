package sk.melverio.meninyamena;

/**
 * A contacts account with the number of its contacts.
 */
public class AccountInfo {
    public String name;
    public String type;
    public int count;

    public AccountInfo(String name, String type, int count) {
        this.name = name;
        this.type = type;
        this.count = count;
    }
}
