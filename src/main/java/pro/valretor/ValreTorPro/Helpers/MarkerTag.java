/*
 * Immutable pair of a marker category and an index, both fixed at construction.
 */
package pro.valretor.valreTorPro.Helpers;

public class MarkerTag
{
    public enum Type {TRACK_VERTEX, ROADBOOK, TRACK_VERTEX_PREVIEW}

    public final Type type;
    public final int index;

    public MarkerTag(Type type, int index)
    {
        this.type = type;
        this.index = index;
    }



}
