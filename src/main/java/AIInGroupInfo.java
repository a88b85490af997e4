/**
 * Keeps per-member data for one AI in a group: its NewAI, last message and order numbers, and last
 * known position, saved to and loaded from a chunk with ID 1733. SetAI stores a controller's mesh,
 * and GetAI returns that mesh's controller.
 */
class AIInGroupInfo implements ISaveGame {
    private NewAI m_AI;
    int m_iLastMsg = 0;
    int m_iLastOrder = 0;
    Vector m_vLastAIPos = new Vector();

    public void OnDestroy() {
        m_AI = null;
        m_vLastAIPos = null;
    }


    AIController GetAI() {
        // m_AI must be set by SetAI with a non-null controller or by a load first, and OnDestroy
        // clears it.
        return m_AI.GetController();
    }


    void SetAI(AIController ai) {
        if (ai != null)
            m_AI = ai.GetMesh();
        else
            m_AI = null;
    }


    // 1733 is the ID of AIInGroupInfo chunk.
    public void SGLoadChunk(FileChunk cParentFC) {
        FileChunk.Log("[AIInGroupInfo.SGLoadChunk]\n");

        FileChunk cFC = GameObject.LoadChunk(cParentFC);

        // Fields are read in the order SGSaveChunk writes them; a chunk with another ID leaves
        // every field unchanged.
        if (cFC.GetID() == 1733) {
            m_AI = (NewAI) cFC.LoadObjectRef();
            m_iLastMsg = cFC.LoadInt();
            m_iLastOrder = cFC.LoadInt();
            m_vLastAIPos = cFC.LoadVector();
        }
        cFC.delete();
    }


    public void SGSaveChunk(FileChunk cFCParent) {
        FileChunk.Log("[AIInGroupInfo.SGSaveChunk]\n");

        FileChunk cFC = GameObject.NewChunk(1733, cFCParent);

        cFC.SaveObjectRef(m_AI);
        cFC.SaveInt(m_iLastMsg);
        cFC.SaveInt(m_iLastOrder);
        cFC.SaveVector(m_vLastAIPos);

        cFC.delete();
    }


    public void SGUpdate() {
        FileChunk.Log("[AIInGroupInfo.SGUpdate]\n");
    }

}
