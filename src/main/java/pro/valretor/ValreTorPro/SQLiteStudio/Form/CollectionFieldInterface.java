package pro.valretor.valreTorPro.SQLiteStudio.Form;

import android.view.View;

import java.util.Map;

/**
 * A field whose value comes from a set of inner fields that are validated together.
 */
public interface CollectionFieldInterface<T, E> extends FieldInterface<T, E>  {

    /**
     * return the inner fields used to do this field's validation.
     * @return Map
     */
    public Map<String, FieldInterface> getFields();

    /**
     * add an inner field to validate.
     * @param fieldInterface FieldInterface
     *
     */
    public void addField(FieldInterface fieldInterface);

    /**
     * Add a neighbour field validated to this collection.
     * @param name String
     * @param field View
     */
    public void addField(String name, View field);

    /**
     * Add a neighbour field validated to this collection.
     * @param name String
     * @param field View
     * @param required boolean
     */
    public void addField(String name, View field, boolean required);

    /**
     * Narrows the generic contract so collection fields give back E and may throw FormException.
     */
    @Override
    public E getValue() throws FormException;

    @Override
    public T getView() throws FormException;

    @Override
    public void setValue(E value) throws FormException;
}
