/**
 * Shows directional hit flashes near the screen edges for one player being. OnCreate builds four
 * sprites, indexed up, right, down and left, rotates them in 90-degree steps and places each near
 * its edge. Each OnPostBeingsUpdate first fades every flash by the elapsed time. It then asks the
 * being for the last attacker position, turns it into a direction bitmask with CalculatePlace,
 * restarts the matching flashes at full opacity through Hit and ShowHit, and clears that position.
 * SetPlayer must precede the first OnPostBeingsUpdate, which reads the being directly.
 */
public class HitIndicators extends GameObject
{
	static int _SPACE_SCREEN = 40;
	static int _SPACE_HUD = 62;
	
	static int _UP    = 1;
	static int _RIGHT = 2;
	static int _DOWN  = 4;
	static int _LEFT  = 8;
	/**
	 * Descending dot-product thresholds that split the ground plane around the player into front,
	 * front-diagonal, side, back-diagonal and back sectors.
	 */
	static float[] _DOT_TABLE = {0.9238f, 0.3826f, 0, -0.3826f, -0.9238f};
	
	static float _DISAPPEAR_SPEED = 2;
	static float _DISAPPEAR_SPEED_OVERLOAD = 0.75f;
	static float _DISAPPEAR_SPEED_DROWNING = 0.6f;
	
	static int _NOF_HIT_IND = 4;
	
	Being m_Being = null;
	
	//sprites
	String m_sHitTextureName = "HitIndicator.png";
	
	Sprite[] m_HitIndSprites = new Sprite[_NOF_HIT_IND];
	int[]    m_HitIndTextNo  = new int[_NOF_HIT_IND];
	
	private static final Vector sm_vHitSpriteSize = new Vector(359, 24, 0);
	
	float[] m_Alpha = new float[4];
	
	float m_fLastUpdate = 0;
	
	
	//===========================================================================
	// FUNCTIONS
	//===========================================================================
	
	public void OnCreate()
	{
		int iRotation = 0;
		
		for(int i = 0; i < _NOF_HIT_IND; i++)   {
			m_HitIndSprites[i] = (Sprite)CreateObject("Sprite");
			m_HitIndTextNo[i]  = m_HitIndSprites[i].AddTexture(m_sHitTextureName);
			m_HitIndSprites[i].SetBlendingMode(25344);
			m_HitIndSprites[i].SetTexture(m_HitIndTextNo[i], Rect.WHOLE_TEX);
			m_HitIndSprites[i].SetSize(sm_vHitSpriteSize);
			                   
			m_HitIndSprites[i].SetRotation(iRotation);
			iRotation += 90;
			                   
			m_HitIndSprites[i].ProcessMouse(false);
			AddSprite(m_HitIndSprites[i]);
			m_HitIndSprites[i].MoveTop();
		}
		
		// Offsets are scaled against an 800 by 600 reference; at a screen height of 1200 the
		// coefficient is 2, so the top flash sits 80 pixels below the top edge.
		float fResCoefHeight = GetScreenHeight() / 600.0f;
		float fResCoefWidth = GetScreenWidth() / 800.0f;

		m_HitIndSprites[0].SetPos(Vector.GiveTemp((GetScreenWidth() - sm_vHitSpriteSize.fX) / 2.0f, _SPACE_SCREEN * fResCoefHeight, 0));
		
		m_HitIndSprites[1].SetPos(Vector.GiveTemp(GetScreenWidth() - sm_vHitSpriteSize.fY - sm_vHitSpriteSize.fX / 2.0f - _SPACE_SCREEN * fResCoefHeight, GetScreenHeight() / 2.0f - sm_vHitSpriteSize.fY / 2.0f, 0));
		
		m_HitIndSprites[2].SetPos(Vector.GiveTemp((GetScreenWidth() - sm_vHitSpriteSize.fX) / 2.0f, GetScreenHeight() - sm_vHitSpriteSize.fY  - _SPACE_SCREEN * fResCoefHeight, 0));
		
		m_HitIndSprites[3].SetPos(Vector.GiveTemp(_SPACE_SCREEN * fResCoefWidth - sm_vHitSpriteSize.fX / 2.0f, GetScreenHeight() / 2.0f - sm_vHitSpriteSize.fY / 2.0f, 0));
	}
	
	public void SetPlayer(Being being)   {
		m_Being = being;
	}
	
	public void Hit(Vector vShotPoint)
	{
		if (m_Being == null)
			return;
		
		int iShow = CalculatePlace(vShotPoint);
		if((iShow & _UP) > 0)
			ShowHit(0);
		if((iShow & _RIGHT) > 0)
			ShowHit(1);
		if((iShow & _DOWN) > 0)
			ShowHit(2);
		if((iShow & _LEFT) > 0)
			ShowHit(3);
	}

	void ShowHit(int iNum)
	{
		m_HitIndSprites[iNum].Show();
		m_Alpha[iNum] = 1;
		m_HitIndSprites[iNum].SetAlpha(m_Alpha[iNum]);
	}
	
	private static final Vector sm_vrHitPos = new Vector();

	public void OnPostBeingsUpdate()
	{
		float fCurrTime = GetTime();
		// Fading runs before any new hit is applied, so a flash triggered this frame starts at
		// full alpha.
		DecreaseAlphas(fCurrTime - m_fLastUpdate);
		
		if (m_Being.GetLastAssassinPos(sm_vrHitPos)) {
			Hit(sm_vrHitPos);
		}
		
		// Clearing the stored position makes each attack show only once.
		m_Being.SetLastAssassinPos(null);
		m_fLastUpdate = fCurrTime;
	}

	void DecreaseAlphas(float fTime)
	{
		for(int i = 0; i < _NOF_HIT_IND; i++)   {
			if(m_Alpha[i] > 0)   {
				// At a speed of 2 a full flash fades in 0.5 time units, e.g. 0.3 after a hit the
				// alpha is 0.4; once it drops below 0, the sprite is hidden.
				m_Alpha[i] -= fTime * _DISAPPEAR_SPEED;
				if(m_Alpha[i] < 0)  {
					m_Alpha[i] = 0;
					m_HitIndSprites[i].Hide();
				}
				m_HitIndSprites[i].SetAlpha(m_Alpha[i]);		
			}
		}
	}
	
	private static final Vector sm_vrDir = new Vector();

	private static final Vector sm_vrForward = new Vector();
	
	/**
	 * The direction to the shooter and the facing are both flattened to the ground plane and
	 * normalised. The dot product then separates front from back, and the sign of the cross
	 * product's Y separates the sides. Example: a dot of 0.5 lies between 0.3826 and 0.9238, and
	 * with a negative cross the result is UP|RIGHT, lighting flashes 0 and 1.
	 */
	int CalculatePlace(Vector vFrom)   {
		
		int iReturn = 0;
		
		sm_vrDir.Set(vFrom);
		sm_vrDir.Sub(m_Being.GetPositionVectorVolatile());
		sm_vrDir.fY = 0;
		sm_vrDir.Normalize();
		
		m_Being.GetForwardVector(sm_vrForward);
		sm_vrForward.fY = 0;
		sm_vrForward.Normalize();
		
		float fDot = sm_vrForward.Dot(sm_vrDir);
		float fCross = sm_vrForward.CrossStatic(sm_vrDir).fY;
		
		
		if(fDot > _DOT_TABLE[0])   {
			iReturn |= _UP; // vpredu
		}   else
			if(fDot > _DOT_TABLE[1])   {
				if(fCross < 0)   {
					iReturn |= _UP | _RIGHT; // predprava
				}   else {
					iReturn |= _UP | _LEFT; // predleva
				}
			}   else
				if(fDot > _DOT_TABLE[3])   {
					if(fCross < 0)   {
						iReturn |= _RIGHT; // prava
					}   else {
						iReturn |= _LEFT; // leva		
					}
				}   else
					if(fDot > _DOT_TABLE[4])   {
						if(fCross < 0)   {
							iReturn |= _DOWN | _RIGHT; // zadprava
						}   else {
							iReturn |= _DOWN | _LEFT; // zadleva
						}
					}   else  {
						iReturn |= _DOWN; // vzadu
					}
		
		return iReturn;
	}
	
	//----- destructor -----
	public void OnDestroy()
	{
		if(m_HitIndSprites == null)    { return; }
		
		for(int i = 0; i < m_HitIndSprites.length; i++)     {
			// Textures are released only for nonzero indices before each sprite is removed and
			// deleted.
			if(m_HitIndTextNo[i] != 0)   {m_HitIndSprites[i].ReleaseTexture(m_HitIndTextNo[i]);}
			RemoveSprite(m_HitIndSprites[i]);
			m_HitIndSprites[i].delete();
			m_HitIndSprites[i] = null;
		}
		m_HitIndSprites = null;
		CrashLogInfo("[HitIndicators.OnDestroy]: Destroing DONE. \n");

	}   // end_of_destructor ----
	
	public void SGSaveChunk( FileChunk cFCParent)
	{
		FileChunk cFC = NewChunk( 0x493, cFCParent);
		super.SGSaveChunk(cFC);
		
		cFC.delete();
	}
	
	public void SGLoadChunk( FileChunk cParentFC)
	{
		FileChunk cFC = GameObject.LoadChunk(cParentFC);
		super.SGLoadChunk(cFC);
		
		cFC.delete();
	}
	
	/**
	 * After loading, the fade timer restarts from the current time and every flash is hidden,
	 * since alpha values are not saved.
	 */
	public void SGUpdate()
	{
		super.SGUpdate();
		m_fLastUpdate = GetTime();
		
		for (int i = 0; i < _NOF_HIT_IND; i++)
		{
			m_Alpha[i] = 0;
			m_HitIndSprites[i].SetAlpha(m_Alpha[i]);
			m_HitIndSprites[i].Hide();
		}	
	}

}   // end_of_HitIndicators ------------------------------------------------------
