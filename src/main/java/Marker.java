/**
 * Editor marker drawn with a fixed mesh that can show its comment as a floating text effect at its
 * position. All markers share one effect definition through static fields. ShowFXComment loads it
 * on first use and counts instances, HideFXComment deletes one marker's effect, and
 * DestroyFXComment releases the shared definition once no instance remains.
 */
public class Marker extends EditorRenderableObject
{
    Marker()
    {
    iRenderType                                 = 0;
    EditorMeshName                              = "data\\interface\\marker.3DA";
    }


    public String m_sComment                    = null;
    static String m_sCommentInfo                = "f:EDIT;e:EDIT;c:MARKER;";

    public void OnCreate()
    {
    if(m_sComment != null)
        {
        ShowFXComment(m_sComment);
        }
    }

    public void OnDestroy()
    {
    DestroyFXComment();
    }

    public void OnEditorObjectAdd(ControlObject[] aSelectedObject)
    {
    }

    public void OnEditorObjectDel()
    {
    }

    public boolean UpdateDataByMatrix()
    {
    return false;
    }

    public boolean UpdateMatrixByData()
    {
    return false;
    }

    // Used FX
    static String sm_sFXCommentName                              = "Data/Interface/MarkerComment.fx";
    static int sm_nFXCommentNameDef                              = 0;
    static int m_nFXCommentInstances                             = 0;

    // Parameters
    int m_nFXComment                                             = 0;

    /**
     * Gives up if the definition fails to load (handle 0), and never creates a second effect for a
     * marker that already has one.
     */
    void ShowFXComment(String sText)
    {
    if (sm_sFXCommentName == null)
        {
        return;
        }

    if (sm_nFXCommentNameDef == 0)
        {
        sm_nFXCommentNameDef = FXLoadStandardDef(sm_sFXCommentName);
        if (sm_nFXCommentNameDef == 0)
        {
        return;
        }
        }

    if (m_nFXComment != 0)
        {
        return;
        }

    m_nFXComment = FXCreateStandard (sm_nFXCommentNameDef, null, null, null, -1);
    m_nFXCommentInstances++;

    FXSetStartXForm (m_nFXComment, GetPositionVectorVolatile(), null, null);

    FXSetText (m_nFXComment, sText);
    }

    void HideFXComment()
    {
    if (m_nFXComment != 0)
        {
        FXDelete (m_nFXComment);
        m_nFXCommentInstances--;
        }

    m_nFXComment = 0;
    }

    void DestroyFXComment()
    {
    if (sm_nFXCommentNameDef == 0)
        {
        return;
        }

    if (m_nFXComment != 0)
        {
        HideFXComment();
        }

    // The shared definition is released only when the count reaches zero, so other markers'
    // effects keep it loaded; a later ShowFXComment loads it again.
    if (m_nFXCommentInstances == 0)
        {
        FXReleaseStandardDef (sm_nFXCommentNameDef);
        sm_nFXCommentNameDef = 0;
        }
    }

}
