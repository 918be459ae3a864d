package pro.valretor.valreTorPro.SQLiteStudio;

import java.util.ArrayList;

/** A group of the SQLiteStudio list: a table's name and its columns. */
public class GroupInformation {
    private String name;
    private ArrayList<ChildInfo> subsetName = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this group's columns.
     */
    public ArrayList<ChildInfo> getSubsetName() {
        return subsetName;
    }

    public void setSubsetName(ArrayList<ChildInfo> subsetName) {
        this.subsetName = subsetName;
    }
}
