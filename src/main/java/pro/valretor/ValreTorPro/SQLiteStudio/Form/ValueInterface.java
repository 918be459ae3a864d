/*
 * Pairs a string value and display label with a typed underlying item.
 */
package pro.valretor.valreTorPro.SQLiteStudio.Form;

public interface ValueInterface<T>
{
	public String getValue();

	public String getLabel();

	public T getItem();
}
