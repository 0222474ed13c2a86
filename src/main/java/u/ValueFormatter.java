package u;

/**
 * Custom formatter interface that allows formatting of values.
 * 
 */
public interface ValueFormatter {

	/**
	 * Changes a number into a formatted string.
	 * 
	 * @param value
	 *            float to be formatted
	 * @return formatted string label
	 */
	public String getFormattedValue(float value, s.a_2 axis);
}
