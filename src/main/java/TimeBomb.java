/**
 * Inventory item whose constructor sets its mesh file, inventory index 517, inventory type 3 and
 * name string; it holds a damage value of 100, described by a static info string, and its Explode
 * method has an empty body.
 */
public class TimeBomb extends InvObjectInst
{
		TimeBomb()
		{
			//-----------------------------------------------------
			// ustaw clef - pliki
			//-----------------------------------------------------
			m_sMeshName          = "Data/Meshes/Equipment/bomba_zdalna.3DA";


			//-----------------------------------------------------
			// ustaw typ przedmiotu itp.
			//-----------------------------------------------------
			
			m_nInvIndex     = 517; // id

			m_nInvType = 3;

			sName = "&E_N_TIMEBOMB&";
		}
		public float fDamage = 100;
			static String fDamageInfo = "f:EDIT;e:EDIT;c:EXPLOSIVES;";
			
			void Explode()
			{
			}
		
}
