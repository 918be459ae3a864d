package pro.valretor.valreTorPro.SQLiteStudio.Form;

/**
 * A group of named inner forms that are validated and saved together.
 */
public interface FormCollectionInterface  {


    /**
     * Save forms in collection by setting their object values.
     * @return boolean : true if success
     * @throws FormException
     */
    boolean save() throws FormException;

    /**
     * Get the form for a given name.
     * @param formName String
     * @return InnerFormInterface
     * @throws FormException
     */
    InnerFormInterface getForm(String formName) throws FormException;

    /**
     * Add a form to the collection.
     * @param form InnerFormInterface
     * @throws FormException
     */
    void addForm(InnerFormInterface form) throws FormException;

    /**
     * Remove a form from the collection.
     * @param form InnerFormInterface
     */
    void removeForm(InnerFormInterface form);

    /**
     * return form validator.
     * @return Validator
     */
    ValidatorInterface getValidator();

    /**
     * Check form's validity.
     * @return boolean
     */
    boolean isValid();

}
