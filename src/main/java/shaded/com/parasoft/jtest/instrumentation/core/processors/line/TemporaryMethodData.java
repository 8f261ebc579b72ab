package shaded.com.parasoft.jtest.instrumentation.core.processors.line;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import shaded.org.objectweb.asm.Label;

/**
 * Class used to collect temporary data about constructions inside method.
 *
 */
class TemporaryMethodData {

    /**
     * Instructions that can cause a jump should notify this set about the jump target.
     */
    private final Set<Label> _jumpInstructionTargets = new HashSet<Label>();

    /**
     * Map that contains mapping between label and line number.
     */
    private final Map<Label, Integer> _labelLine = new HashMap<Label, Integer>();

    /**
     * CTR.
     */
    TemporaryMethodData( ) {
    }

    /**
     * Use this method to inform, that some instruction can cause jump to the
     * given label target.
     *
     * @param label target label for jump
     */
    void addJumpInstructionTarget(Label label) {
        // Labels are hashed by identity, so lookups only succeed with the same Label objects seen
        // while collecting.
        _jumpInstructionTargets.add(label);
    }

    /**
     * Adds information about declared mapping between label, and line number.
     *
     * @param label key
     * @param line value
     */
    void addLineLabelMapping(Label label, int line) {
        // A later mapping for the same label replaces the earlier one.
        _labelLine.put(label, Integer.valueOf(line));
    }

    /**
     * Gets the temporary mapping between label and line
     *
     * @param label label to find line number
     */
    int getLineFor(Label label) {
        // The label must have a mapping; an unmapped label makes unboxing throw
        // NullPointerException.
        return _labelLine.get(label).intValue();
    }

    /**
     * Gets current label-line map.
     *
     * @return map between label and line number.
     */
    Map<Label, Integer> getLineLabelMap() {
        return _labelLine;
    }

    /**
     * Asks about the given label, whether it is a target if the jump instruction.
     *
     * @param label target label
     *
     * @return true if label is a target of the jump instruction, false otherwise
     */
    boolean isJumpInstructionTarget(Label label) {
        return _jumpInstructionTargets.contains(label);
    }

    /**
     * Checks, whether the given label is the label, that has assigned line number
     *
     * @param label label
     *
     * @return true if the label has assigned line number
     */
    boolean isLineRelatedLabel(Label label) {
        return _labelLine.containsKey(label);
    }

    /*
     * True if the label starts a line and a previously visited line has not been marked yet.
     */
    public boolean wasAnyLineExecuted(Label label, int lastVisitedLine) {
        // -1 means no line has been visited since the last mark, so nothing is pending.
        return isLineRelatedLabel(label) && lastVisitedLine != -1;
    }
}
