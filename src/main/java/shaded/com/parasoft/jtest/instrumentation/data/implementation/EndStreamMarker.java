package shaded.com.parasoft.jtest.instrumentation.data.implementation;

import shaded.com.parasoft.jtest.instrumentation.data.api.IEndStreamMarker;

/**
 * Simple implementation if stop marker. It is used as last (and for marking only) serialized object indicating finish of data stream.
 * 
 */
public final class EndStreamMarker implements IEndStreamMarker {

  /** For serialization purpose */
  private static final long serialVersionUID = 1L;

  /**
   * Method used for creating proper instance of marker.
   * 
   * @return IEndStreamMarker
   */
  public static IEndStreamMarker getEndStreamMarkerInstance() {
    // Returns a new instance on every call, so readers have to recognise the marker by type, not
    // by identity.
    return new EndStreamMarker();
  }

}
