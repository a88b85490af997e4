/**
 * Singly linked node holding one input target and a reference to the next node.
 */
public class EInputTargetItem {

    EInputTargetItem(EInputTarget cTarget, EInputTargetItem cNext) {
        m_cTarget = cTarget;
        m_cNext = cNext;
    }
    EInputTarget m_cTarget = null;
    EInputTargetItem m_cNext = null;
}
