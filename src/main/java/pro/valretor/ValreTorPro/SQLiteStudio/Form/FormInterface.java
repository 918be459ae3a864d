/*
 * Declares the contract for a form: fields (as FieldInterface objects or Views under a selector)
 * and checks are registered, data is loaded through setData, values are read back by field name,
 * and validation and saving are exposed, with errors grouped into lists under string keys.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

import android.view.View;

import java.util.List;
import java.util.Map;

public interface FormInterface extends NonViewValueInterface
{
	public void addField(FieldInterface field);

	public void addField(String selector, View field);

	public void addCheck(CheckInterface check);

	/**
	 * Takes a raw Map, so keys and value types are not checked at compile time, and it may throw
	 * FormException.
	 */
	public void setData(Map data) throws FormException;

	public Map<String, Object> getValues() throws FormException;

	public Object getValue(String fieldName) throws FormException;

	public FieldInterface getField(String fieldName) throws FormException;

	public Map<String, FieldInterface> getFields();

	public void save() throws FormException;

	public boolean isValid();

	public void validate();

	public Map<String, List> getErrors();

	public void disableCheck(CheckInterface check);

	public String getIdentifier();

	public ValidatorInterface getValidator();

	public void removeField(String fieldName);

	public void removeField(FieldInterface field);
}
