/*
 * Lets a form hand itself to an object that needs to reach it.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

public interface FormAwareInterface  {
    void setForm(FormInterface form);
}
