package pro.valretor.valreTorPro.SQLiteStudio.Form;

/**
 * the interface that a field should implement.
 **/
public interface FieldInterface<T, E> extends FormAwareInterface {

    /**
     * Use this method to get the linked View (input or custom) of the field.
     *
     * Use E as data type.
     *
     * @return T
     * @throws FormException
     */
    public abstract T getView() throws FormException;

    /**
     * return field's value
     * @return E
     * @throws FormException
     */
    public abstract E getValue() throws FormException;

    /**
     * set the field's value.
     * @param value
     * @throws FormException
     */
    public abstract void setValue(E value) throws FormException;

    /**
     * get the field name.
     * @return String
     */
    public abstract String getName();

    /**
     * Returns if the field is editable or readonly.
     * @return boolean
     */
    public abstract boolean isEditable();

    /**
     * Returns the form that was assigned through setForm from FormAwareInterface.
     */
    public FormInterface getForm();
}
