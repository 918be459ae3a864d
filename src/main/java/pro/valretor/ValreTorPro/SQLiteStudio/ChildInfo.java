package pro.valretor.valreTorPro.SQLiteStudio;

/** A row of the SQLiteStudio list: a column's name and type. */
public class ChildInfo {
    /**
     * Null until setName is called; nothing here checks for it.
     */
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
