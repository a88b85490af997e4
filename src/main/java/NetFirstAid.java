/**
 * An inventory item whose constructor fixes its inventory index and type, mesh, name and
 * description keys and use sound; fHealthPercentAdding defaults to 30.
 */
public class NetFirstAid extends NetInvObject
{

   public   float   fHealthPercentAdding =  30.f   ;

   static String fHealthPercentAddingInfo =  "f:EDIT;e:EDIT;d:;c:GAMEMODE_GOLDRUSH;" ;
   NetFirstAid()
   {
      m_nInvIndex   = 516;
      m_nInvType    = 3;
      m_sMeshName   = "HealthBottle.msh";
      sName         = "&E_N_FIRSTAID&";
      sInfo         = "&E_D_FIRSTAID&";
      m_sUsedStateSound = "UseFirstAid.ogg";
   }
}
