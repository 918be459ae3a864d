/*
 * Callback handed the validator once validation succeeds or fails.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

public interface ValidationListener
{
	public void onValidationSuccess(ValidatorInterface validator);

	public void onValidationFailed(ValidatorInterface validator);
}
