/*
 * Wraps a grouped DecimalFormat whose fraction digit count can be reset later, formatting floats
 * with thousands separators.
 */
package u;

import java.text.DecimalFormat;

public class DecimalFormatHelper {
	protected DecimalFormat decimalFormat;
	
	public DecimalFormatHelper(int decimalDigits) {
		setDecimalDigits(decimalDigits);
	}
	
	public String format(float value) {
		return decimalFormat.format(value);
	}
	
	public void setDecimalDigits(int decimalDigits) {
		StringBuffer buf = new StringBuffer();
		// Two digits build ".00"; zero adds no decimal point.
		for (int i=0; i < decimalDigits; i++) { 
			if (i == 0)
				buf.append(".");
			buf.append("0");
		}
		
		decimalFormat = new DecimalFormat("###,###,###,##0" + buf.toString());
	}

}
