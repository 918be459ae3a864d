/*
 * Lets a form hold named values that have no backing View.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

public interface NonViewValueInterface
{
	public void addNonViewValue(String name, Object value);

	public void removeNonViewValue(String name);
}
