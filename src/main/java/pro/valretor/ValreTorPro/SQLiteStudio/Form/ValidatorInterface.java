/*
 * Combines checks and sub-validators, and validates either returning a boolean or reporting to a
 * ValidationListener, with errors collected as lists keyed by tag.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

import java.util.List;
import java.util.Map;

public interface ValidatorInterface
{
	public boolean validate();

	public void validate(ValidationListener listener);

	public Map<String, List> getErrors();

	public List getErrorsByTag(String tag);

	public void clearErrors();

	public void addCheck(CheckInterface check);

	public void addValidator(ValidatorInterface subValidator);

	public void disableValidator(ValidatorInterface subValidator);

	public void disableCheck(CheckInterface check);
}
