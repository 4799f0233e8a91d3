/*
 * A plain mutable holder of public fields for one selection row. The constructor copies each
 * argument into the field of the same name, in declaration order, and there is no other logic.
 */
package sk.melverio.meninyamena;

/**
 * One row of the contact selection: an account ("A") or one of its groups ("G").
 */
public class ContactItem {
    public int id;
    public String type;
    public String accountName;
    public String accountType;
    public int totalCount;
    public int selectedCount;
    public int groupCount;
    public int checkedCount;
    public boolean enabled;
    public String groupKey;
    public int labelId;
    public int groupSize;
    public boolean selected;
    public boolean visible;
    public boolean expanded;
    public int parentId;

    /**
     * The arguments are positional, with several ints and booleans side by side, so callers must
     * keep this exact order; swapped values of the same type still compile.
     */
    public ContactItem(int id, String type, String accountName, String accountType, int totalCount,
                       int selectedCount, int groupCount, int checkedCount, boolean enabled,
                       String groupKey, int labelId, int groupSize, boolean selected,
                       boolean visible, boolean expanded, int parentId) {
        this.id = id;
        this.type = type;
        this.accountName = accountName;
        this.accountType = accountType;
        this.totalCount = totalCount;
        this.selectedCount = selectedCount;
        this.groupCount = groupCount;
        this.checkedCount = checkedCount;
        this.enabled = enabled;
        this.groupKey = groupKey;
        this.labelId = labelId;
        this.groupSize = groupSize;
        this.selected = selected;
        this.visible = visible;
        this.expanded = expanded;
        this.parentId = parentId;
    }
}
