/*
 * Stand-in for the maker's platform licence API, which no registry serves. It only holds what its
 * callers pass; it checks no licence.
 */
package shaded.com.parasoft.xtest.services.api.license;

import java.util.List;

public interface ILicenseDefinitionProvider {
  LicenseDefinition getLicenseDefinition();

  /** The features an element needs, or null for an element the provider does not define. */
  RequiredFeatures getRequiredFeatures(String elementKey);

  /** The features for each value of a limit, or null for a limit the provider does not define. */
  List<RequiredFeatures> getRequiredFeaturesForLimit(String limitKey);

  String getSignature();
}
