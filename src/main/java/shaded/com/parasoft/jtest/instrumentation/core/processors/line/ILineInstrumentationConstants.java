package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

/**
 * LineInstrumentationDetector looks for the method name; renaming it stops recognition of classes
 * instrumented under the old name.
 */
interface ILineInstrumentationConstants {

    /**
     * Name of the internal field used to store current class id.
     */
    String PER_CLASS_FIELD_NAME = "__class_id"; //$NON-NLS-1$

    /**
     * Name of the internal method that returns array of covered lines,
     * for the particular class.
     */
    String GET_COV_ARRAY_METHOD_NAME = "__get_cov_array"; //$NON-NLS-1$

    /**
     * Description of the {@link #GET_COV_ARRAY_METHOD_NAME} method.
     */
    String GET_COV_ARRAY_DESC = "()[Z"; //$NON-NLS-1$

}
