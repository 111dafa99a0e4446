package melnenix.TestModule.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LocationTypeTest {

    @Test
    public void findsTheTypeByStringValueOrCode() {
        // String lookup is case-sensitive and uses the stored values, such as NOTSPECIFIED for
        // unspecified.
        assertEquals(LocationType.indoor, LocationType.enumFromString("INDOOR"));
        assertEquals(LocationType.unspecified, LocationType.enumFromString("NOTSPECIFIED"));
        assertNull(LocationType.enumFromString("indoor"));
        assertEquals(LocationType.train, LocationType.enumFromInt(6));
        assertEquals(LocationType.repeated, LocationType.enumFromInt(7));
        // Code 0 matches no type and yields null, not unspecified.
        assertNull(LocationType.enumFromInt(0));
    }
}
