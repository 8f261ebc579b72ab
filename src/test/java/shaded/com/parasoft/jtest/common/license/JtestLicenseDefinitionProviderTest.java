/*
 * Checks that the provider returns one reused definition with two editions and seven features.
 * Element names map to required features through exact, case-sensitive keys, and each limit lists
 * its values from the widest down.
 */
package shaded.com.parasoft.jtest.common.license;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

import shaded.com.parasoft.xtest.services.api.license.LicenseDefinition;
import shaded.com.parasoft.xtest.services.api.license.LicenseFeature;
import shaded.com.parasoft.xtest.services.api.license.RequiredFeatures;

/**
 * The licence definition and the features each element and limit requires. These are only
 * definitions; nothing here checks a licence.
 */
public class JtestLicenseDefinitionProviderTest {
    private final JtestLicenseDefinitionProvider _provider = new JtestLicenseDefinitionProvider();

    @Test
    public void theDefinitionIsTheCommandLineOneAndIsReused() {
        LicenseDefinition definition = _provider.getLicenseDefinition();
        // assertSame shows that repeated calls return the very same definition object.
        assertSame(definition, _provider.getLicenseDefinition());
        assertSame(JtestLicense.MAIN_FEATURE, definition.getMainFeature());
        assertEquals(2, definition.getEditions().length);
        assertEquals(7, definition.getFeatures().length);
        // The definition from createIDELicenseDefinition has one edition, against two for the
        // provider's.
        assertEquals(1, JtestLicense.createIDELicenseDefinition().getEditions().length);
    }

    @Test
    public void elementsRequireTheirFeaturesAndUnknownKeysAreUndefined() {
        assertArrayEquals(new LicenseFeature[] { JtestLicense.COVERAGE_FEATURE }, _provider.getRequiredFeatures("Coverage").getFeatures());
        assertArrayEquals(new LicenseFeature[] { JtestLicense.DESKTOP_CMDLINE_FEATURE, JtestLicense.AUTOMATION_FEATURE },
            _provider.getRequiredFeatures("Command-Line-Execution").getFeatures());
        // Some elements are tied to no feature: one maps to the shared ALWAYS_ENABLE constant and
        // one to ALWAYS_DISABLE.
        assertSame(RequiredFeatures.ALWAYS_ENABLE, _provider.getRequiredFeatures("Team-Share-Access"));
        assertSame(RequiredFeatures.ALWAYS_DISABLE, _provider.getRequiredFeatures("Rule-Wizard"));
        // Lookup is case-sensitive, so lower-case "coverage" is unknown and gives null, as does a
        // null key.
        assertNull(_provider.getRequiredFeatures("coverage"));
        assertNull(_provider.getRequiredFeatures(null));
    }

    @Test
    public void limitsListTheirValuesFromTheWidest() {
        List<RequiredFeatures> jobs = _provider.getRequiredFeaturesForLimit("Max-Parallel-Jobs-Value");
        assertEquals(3, jobs.size());
        // The first limit is -1, then 4, then 1, and the last entry requires no features at all.
        assertEquals(-1, jobs.get(0).getLimit());
        assertEquals(4, jobs.get(1).getLimit());
        assertEquals(1, jobs.get(2).getLimit());
        assertEquals(0, jobs.get(2).getFeatures().length);
        assertEquals(-1, _provider.getRequiredFeaturesForLimit("Max-Testables-Value").get(0).getLimit());
        assertNull(_provider.getRequiredFeaturesForLimit("Max-Other"));
    }
}
