package pro.valretor.valreTorPro.Ficheros;

/**
 * One row of FileChooser: a file's name, size text, date text, full path and the name of its
 * drawable icon. Rows sort by name, ignoring case.
 */
public class Item implements Comparable<Item> {
    private final String name;
    private final String data;
    private final String date;
    private final String path;
    private final String image;

    public Item(String name, String data, String date, String path, String image) {
        this.name = name;
        this.data = data;
        this.date = date;
        this.path = path;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int compareTo(Item o) {
        // Only the name is compared, so "Data" and "data" count as equal and their relative order
        // is not fixed.
        return name.compareToIgnoreCase(o.name);
    }
}
