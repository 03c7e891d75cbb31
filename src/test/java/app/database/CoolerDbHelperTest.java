/*
 * Checks that boolean, float and string values written through one CoolerDbHelper are read back by
 * a second instance on the same application. It also checks that a later write through the second
 * instance is seen by the first.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoolerDbHelperTest {

    @Test
    public void storedSettingsAreReadBackAfterReopening() {
        CoolerDbHelper helper = new CoolerDbHelper(RuntimeEnvironment.getApplication());
        helper.putBooleanValue(CoolerDbHelper.COLUMN_IS_RATED, true);
        helper.putFloatValue(CoolerDbHelper.COLUMN_TIME_COOL_DOWN, 1234f);
        helper.putStringValue(CoolerDbHelper.COLUMN_SETTING_LANGUAGE, "pt BR");

        CoolerDbHelper reopened = new CoolerDbHelper(RuntimeEnvironment.getApplication());
        assertTrue(reopened.getBooleanValue(CoolerDbHelper.COLUMN_IS_RATED));
        assertEquals(1234f, reopened.getFloatValue(CoolerDbHelper.COLUMN_TIME_COOL_DOWN), 0f);
        assertEquals("pt BR", reopened.getStringValue(CoolerDbHelper.COLUMN_SETTING_LANGUAGE));

        // Flipping the flag through the other instance shows that both read the same stored data
        // rather than each keeping its own copy.
        reopened.putBooleanValue(CoolerDbHelper.COLUMN_IS_RATED, false);
        assertFalse(helper.getBooleanValue(CoolerDbHelper.COLUMN_IS_RATED));
    }
}
