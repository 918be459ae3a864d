/*
 * Checked exception that carries only a message, thrown by the form field and collection calls.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

public class FormException extends Exception {

    public FormException(String message) {
        super(message);
    }

}
