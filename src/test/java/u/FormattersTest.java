/*
 * Each assertion pins both the number of digits and the comma grouping of the chart's formatters.
 */
package u;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chart's number formats; Robolectric gives them the en-US locale. */
@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    @Test
    public void decimalValueFormatterDigitsAndGrouping() {
        assertEquals("1,234.50", new DecimalValueFormatter(2).getFormattedValue(1234.5f, null));
        // With zero digits, 1234567.5 rounds up to 1,234,568.
        assertEquals("1,234,568", new DecimalValueFormatter(0).getFormattedValue(1234567.5f, null));
    }

    @Test
    public void decimalFormatHelperRebuildsItsFormat() {
        DecimalFormatHelper helper = new DecimalFormatHelper(3);
        assertEquals("1,234.568", helper.format(1234.5678f));
        // The change applies to later calls on the same helper, so 1234.5678 now rounds to
        // "1,235".
        helper.setDecimalDigits(0);
        assertEquals("1,235", helper.format(1234.5678f));
    }
}
