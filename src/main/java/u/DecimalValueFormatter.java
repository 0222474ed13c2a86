/*
 * Formats floats for the ValueFormatter interface with a grouped DecimalFormat fixed at
 * construction to d fraction digits, ignoring the axis argument.
 */
package u;

import java.text.DecimalFormat;

public class DecimalValueFormatter implements ValueFormatter {
	protected int decimalDigits = 0;
	protected DecimalFormat decimalFormat;
	
	public DecimalValueFormatter(int d) {
		this.decimalDigits = d;
		
		StringBuffer buf = new StringBuffer();
		// For d = 3 the pattern becomes "###,###,###,##0.000".
		for (int i=0; i < d; i++) { 
			if (i == 0)
				buf.append(".");
			buf.append("0");
		}
		
		this.decimalFormat = new DecimalFormat("###,###,###,##0" + buf.toString());
	}
	
	public int getDecimalDigits() {
		return this.decimalDigits;
	}
	
	@Override
	public String getFormattedValue(float value, s.a_2 axis) {
		return this.decimalFormat.format(value);
	}

}
