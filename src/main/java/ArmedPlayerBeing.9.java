import java.util.ArrayList;

public class ArmedPlayerBeing extends InventoryBeing
{	
	//-----------------------------------------------
    //----------------- Fields -----------------
    //-----------------------------------------------
	
	private static final Vector sm_vrEnd = new Vector();

//--------- Логика движения по полке ---------
	
	// m_iShelfPhase:
	//  -1    - не на полке
	//	 0..3 - фаза на полке (фаза 2 пропускается)
	protected int	 m_iShelfPhase=-1;
	protected final Vector m_vShelfPosition=new Vector(0,0,0);
	protected final Vector m_vShelfNormal=new Vector(1,0,0);
	protected float  m_fPrevClimbingSpeed=-1.0f;
	
	// Смещение модели игрока относительно полки
	protected final Vector[] s_avShelfShift=new Vector[]
		{
			new Vector(	0,	-203,	55),	// Висы
			new Vector(	0,	-154,	55),	// Подтягивания
			new Vector(	0,	0,		55),	// -
			new Vector(	0,	0,		-13.5f)	// Лезем
		};
		
	// Ограничения head-look
	protected static float [] s_afDefaultHeadRot=
		{
			-90,								// vert min
			90, 								// vert max
			s_fMinHorzLookDirFreedom,			// horz min
			s_fMaxHorzLookDirFreedom,			// horz max
		};

	// Общие параметры
	protected float	m_fLastShelfTime=0.0f;
	protected static float s_fLockEnterShelfDuration = 0.5f;	//sec
	
	//Для проверки входа/движения по полке
	protected static float  s_fShelfRayDistance		=10;										// Расстояние между рейсами
	protected static float  s_fShelfMaxYUpDistance	=s_fShelfRayDistance*2;						// Максимальный интервал по высоте полки
	protected static Vector s_vShelfGeomSize			=new Vector(40,170,30);						// Размер проверяемого параллелепипеда
	protected static Vector s_vShelfGeomPosition		=new Vector(0,+115,+45);					// Смещение параллелепипеда (в базисе игрока)		
	
	protected static float s_fMinFlyDurationToEnterShelf=0.25f;
	
//---------------------------------------------------------------------------
	protected void LeaveShelf()
	{
		ClearShelfObjects();
		// The climb speed is restored only if it was saved; a negative value means nothing is
		// saved.
		if (m_fPrevClimbingSpeed>=0)
		{
			ODEWalk_SetMaxClimbSpeed(m_fPrevClimbingSpeed);
			m_fPrevClimbingSpeed=-1.0f;
		}
		m_iShelfPhase=-1;
		ODEWalk_LeaveShelf();
		SetSynchroBeingWihtLookDir(true);
	}
	
//---------------------------------------------------------------------------
	public boolean CanEnterShelf()
	{
		if (!super.CanEnterShelf())	return false;
		if (IsOnShelf()) return false;
		if (IsCarrying()) return false;
		if (HasWhipInHands() && IsWhipClutched()) return false;
		
		//1. Правое оружие	
		Weapon cRightWeapon = GetActualWeapon(0);
		int iRightWeaponState = GetHandStateMashineState(0);		
		if (cRightWeapon!=null)
		{
			if (EBeingOperateStates.IsLoad(iRightWeaponState))		 return false;
			if (EBeingOperateStates.IsAttack(iRightWeaponState)) 	 return false;
			if (EBeingOperateStates.IsNoShot(iRightWeaponState)) 	 return false;
			if (EBeingOperateStates.IsDamaged(iRightWeaponState)) 	 return false;
		} 
		
		//2. Левое оружие	
		Weapon cLeftWeapon = GetActualWeapon(1);
		int iLeftWeaponState = GetHandStateMashineState(1);		
		if (cLeftWeapon!=null)
		{
			if (EBeingOperateStates.IsLoad(iLeftWeaponState))		 return false;
			if (EBeingOperateStates.IsAttack(iLeftWeaponState)) 	 return false;
			if (EBeingOperateStates.IsNoShot(iLeftWeaponState)) 	 return false;
			if (EBeingOperateStates.IsDamaged(iLeftWeaponState)) return false;
		} 
		
		//3. ODE должно работать
		if (!IsODEWorking()) return false;
		
		// Не при подголовниках
		if ((ODEWalk_GetState()&8)!=0) return false;
		
		//4. Блокировка повторного входа на полку
		float fCurrentTime=GetTime();
		
		// Re-entry is blocked for 0.5 s after m_fLastShelfTime.
		if (m_fLastShelfTime+s_fLockEnterShelfDuration>fCurrentTime)
			return false;
		
		//---------------------------------------------		
		// Входить на полку можно только в прыжке или в полёте
		int iSpeedState = GetSpeedState();
        if (EBeingSpeedStates.IsJump(iSpeedState)) return true;

        // Without a jump, the player must have been in the air for at least 0.25 s.
        if (m_fFlyDuration>=s_fMinFlyDurationToEnterShelf) return true;
        
        return false;
	}

//---------------------------------------------------------------------------
	public boolean IsOnShelf()
	{
	    if (m_iShelfPhase>=0) return true;
		return false;
	}

	
//---------------------------------------------------------------------------
	public boolean CanChangeShelfPhase()
	{
		// A phase may change only from phases 0..2, and only while the loop animation of that
		// phase is playing.
		if (m_iShelfPhase>=0 && m_iShelfPhase<3)
		{
			int iCurrentSpeedState=m_cMoveStateMashine.GetCurrentStateID();
			int iDestinySpeedState=EBeingSpeedStates.GetShelfLoopState(m_iShelfPhase);
			if (iCurrentSpeedState==iDestinySpeedState)
				return true;
		}
		return false;
	}	


//---------------------------------------------------------------------------
	public void SetNextShelfPhase()
	{
		if (m_iShelfPhase>=0)
		{
			// The sequence is 0 -> 1 -> 3 -> -1. Phase 2 is skipped, and stepping past 3 leaves
			// the shelf without calling LeaveShelf.
			m_iShelfPhase++;
			if (m_iShelfPhase==2) m_iShelfPhase++;		
			if (m_iShelfPhase>=4) m_iShelfPhase=-1;
		}
	}
	

//---------------------------------------------------------------------------
	public void SetPrevShelfPhase()
	{
		if (m_iShelfPhase>=0)
		{
			// The sequence is 3 -> 1 -> 0 -> -1.
			m_iShelfPhase--;	
			if (m_iShelfPhase==2) m_iShelfPhase--;		
		}		
	}
	
//---------------------------------------------------------------------------
	public void SetLastShelfPhase()
	{
		if (m_iShelfPhase>=0)
			m_iShelfPhase=3;
	}
	
	public boolean m_bShelfTraceTerrain = false;	
	public boolean m_bShelfTraceTrees   = false; 	
	public boolean m_bShelfTraceObjects = true; 
	private static final Vector sm_vrTFCSStart = new Vector();
	private static final Vector sm_vrTFCSEnd = new Vector();
	private static final Vector sm_vrTFCSDir = new Vector();
	// Трассировка для полки; поверхности с материалом 3 пропускаются, трассировка продолжается за ними
	Collision TraceForCollisionShelf(Vector vStart, Vector vEnd, ControlObject cExclude)
	{
		boolean bDirComputed = false;
		
		sm_vrTFCSStart.Set(vStart);
		sm_vrTFCSEnd.Set(vEnd);
		
		Collision stColl;
		while (true)
		{
			stColl = null;
			boolean bCheckTraceAgain = false;
		
			Collision stCollTerrain = m_bShelfTraceTerrain ? TraceTerrain(sm_vrTFCSStart, sm_vrTFCSEnd) : null;
			Collision stCollTrees   = m_bShelfTraceTrees   ? TraceTrees  (sm_vrTFCSStart, sm_vrTFCSEnd) : null;
			
			Collision stCollObjects = null;
			if (m_bShelfTraceObjects)
			{
				stCollObjects = new Collision();
				if (!TraceObjectsWithFaceFlags(stCollObjects, sm_vrTFCSStart, sm_vrTFCSEnd, cExclude, 9, 25))
					stCollObjects = null;
			}
			
			if (stCollObjects != null)
				stColl = stCollObjects;
			else if (stCollTrees != null)
				stColl = stCollTrees;
			else if (stCollTerrain != null)
				stColl = stCollTerrain;
			
			if (stColl != null && stColl.nMaterial == 3)
			{
				if (!bDirComputed)
				{
					sm_vrTFCSDir.Set(vEnd);
					sm_vrTFCSDir.Sub(vStart);
					sm_vrTFCSDir.Normalize();
				}
				sm_vrTFCSStart.Set(sm_vrTFCSEnd);
				sm_vrTFCSStart.Add(sm_vrTFCSDir);
				sm_vrTFCSEnd.Set(vEnd);
				// A zero or negative projection means the new start is at or beyond vEnd, so
				// nothing is left to trace.
				if (sm_vrTFCSEnd.SubStatic(sm_vrTFCSStart).Dot(sm_vrTFCSDir) <= 0)
					stColl = null;
				else
					bCheckTraceAgain = true;
			}
		
			if (!bCheckTraceAgain)
				break;
		}
				
		vEnd.Set(sm_vrTFCSEnd);
		
		return stColl;
	}
	
//---------------------------------------------------------------------------
	private static final Vector sm_vrRightTopBack = new Vector();
	private static final Vector sm_vrStart = new Vector();
	private static final Vector sm_vrRay = new Vector();
	private static final Vector sm_vrEdgeBeg = new Vector();
	private static final Vector sm_vrEdgeEnd = new Vector();
	private static final Vector sm_vrEdgeDir = new Vector();
	private static final Vector sm_vrShelfShift = new Vector();
	/**
	 * Entry attempt. The shelf objects are positioned only when a phase was chosen; otherwise any
	 * objects collected during a failed attempt are cleared.
	 */
	protected void TryToEnterShelf()
	{
		TryToEnterShelfInternal();
		if (m_iShelfPhase >= 0)
			ComputeShelfObjectsPositionAndNormal();
		else
			ClearShelfObjects();
	}
	
	/**
	 * Any failed check returns with m_iShelfPhase at -1, because LeaveShelf resets it first.
	 */
	protected void TryToEnterShelfInternal()
	{
		if (!CanEnterShelf())
			return;
		
		LeaveShelf();
		
		//-----------------------
		// Последовательность действий
		//		1. Лучами вниз найти верхнюю поверхность полки
		//		2. Лучами вверх проверить, что над полкой свободно
		//		3. Лучами вперёд найти край полки
		//		4. Выбрать фазу полки
		Vector vPosition=GetPositionVectorVolatile();
		Vector vForward =GetForwardVectorVolatile();
		Vector vUp =GetUpVectorVolatile();
		Vector vLeft =GetLeftVectorVolatile();
		
		// With the default sizes, the box is 40x170x30 and the spacing is 10. That gives 5
		// horizontal, 18 vertical and 4 depth rays per axis.
		int iVertCount =(int)(s_vShelfGeomSize.fY/s_fShelfRayDistance)+1;
		int iHorzCount =(int)(s_vShelfGeomSize.fX/s_fShelfRayDistance)+1;
		int iDepthCount=(int)(s_vShelfGeomSize.fZ/s_fShelfRayDistance)+1;
		
		// Search new shelf phase
		ArrayList acForwardCollisions = new ArrayList();	
		ArrayList acUpCollisions	  = new ArrayList();
		
		sm_vrRightTopBack.Set(vPosition);
				
		sm_vrRightTopBack.Add(vUp	  .MulStatic(s_vShelfGeomPosition.fY+s_vShelfGeomSize.fY*0.5f));
		sm_vrRightTopBack.Add(vLeft   .MulStatic(s_vShelfGeomPosition.fX-s_vShelfGeomSize.fX*0.5f));
		sm_vrRightTopBack.Add(vForward.MulStatic(s_vShelfGeomPosition.fZ-s_vShelfGeomSize.fZ*0.5f));		
		sm_vrRay.Set(vUp);
		sm_vrRay.Mul(-s_vShelfGeomSize.fY);
		
		// Обход сетки по диагоналям; выход, если рядом нет ни одного попадания
		boolean abUpColl [][]=new boolean[iHorzCount][iDepthCount];
		
		// Walks the 5x4 grid by anti-diagonals, i = iH + iD. For example, i = 5 visits (4,1),
		// (3,2) and (2,3). This ordering means the cells behind the current one have already been
		// visited when the early exit tests them.
		for (int i=0;i<iHorzCount+iDepthCount-1;i++)
		{
			int iH=(i>=iHorzCount)?iHorzCount-1:i;
			int iD=(i-iH);
			for (;iD<iDepthCount && iH>=0;iD++,iH--)
			{
				sm_vrStart.Set(sm_vrRightTopBack);
				sm_vrStart.Add(vLeft   .MulStatic(s_fShelfRayDistance*(iH)));
				sm_vrStart.Add(vForward.MulStatic(s_fShelfRayDistance*(iD)));
				
				sm_vrEnd.Set(sm_vrStart);
				sm_vrEnd.Add(sm_vrRay);				
				
				Collision collision = TraceForCollisionShelf(sm_vrStart, sm_vrEnd, this);
				// Only surfaces facing up count, with a cosine above 0.8 (roughly within 37
				// degrees of vertical).
				if (collision!=null && collision.vNormal.Dot(vUp)>0.8f)
				{
					acUpCollisions.add(new Vector(sm_vrEnd));
					abUpColl[iH][iD]=true;
					// If AddShelfObject refuses the obstacle, the attempt is aborted.
					if (!AddShelfObject(collision.Obstacle))
						return;
				}
				else
				{
					// The 8 neighbours two cells back must exist, so the early exit is checked
					// only for iH >= 2 and iD >= 2.
					if (iH<=1 || iD<=1)
						continue;
					
					// A miss with no hits among the preceding neighbours means there is no
					// continuous surface. The whole attempt is abandoned.
					if (	!abUpColl[iH-1][iD  ] && 
							!abUpColl[iH  ][iD-1] &&
							!abUpColl[iH-1][iD-1] &&
							!abUpColl[iH-2][iD  ] &&
							!abUpColl[iH-2][iD-1] && 
							!abUpColl[iH-2][iD-2] &&
							!abUpColl[iH-1][iD-2] &&
							!abUpColl[iH  ][iD-2]	)
					return;
				}
			}
		}
			
		// At least 3 top-surface hits are needed to form a shelf.
		if (acUpCollisions.size()<3)
			return;
		
		for (int i=0;i<acUpCollisions.size();i++)
		{
			Vector vPos=(Vector)acUpCollisions.get(i);		
			BeingTools.TransformCoord(vPos,vPos,vLeft,vUp,vForward,vPosition);			
		}
		
		// Search max min value
		float fMaxXUp=-1e+10f,fMaxYUp=-1e+10f,fMaxZUp=-1e+10f;
		float fMinXUp=+1e+10f,fMinYUp=+1e+10f,fMinZUp=+1e+10f;
		
		for (int i=0;i<acUpCollisions.size();i++)
		{
			Vector vPos=(Vector)acUpCollisions.get(i);
			if (vPos.fX>fMaxXUp) fMaxXUp=vPos.fX;
			if (vPos.fX<fMinXUp) fMinXUp=vPos.fX;
			
			if (vPos.fY>fMaxYUp) fMaxYUp=vPos.fY;
			if (vPos.fY<fMinYUp) fMinYUp=vPos.fY;
			
			if (vPos.fZ>fMaxZUp) fMaxZUp=vPos.fZ;
			if (vPos.fZ<fMinZUp) fMinZUp=vPos.fZ;			
		}
		
		// The hits must span local X = 0, so the shelf lies on both sides of the player's forward
		// axis.
		if (fMaxXUp<0.0f) return;
		if (fMinXUp>-0.0f) return;
		// The top surface may vary in height by at most 20 (twice the ray spacing).
		if (fMaxYUp-fMinYUp > s_fShelfMaxYUpDistance)   return;
		
		// Our new Shelf Height -----------------------------------------	
		float fLocalShelfHeight=(fMaxYUp+fMinYUp)*0.5f;
		// The height is converted to world Y using only the Y part of the up vector.
		float fGlobalShelfHeight=vPosition.fY+vUp.fY*fLocalShelfHeight;
		
		//------
		// Проверить лучами вверх, что над полкой свободно
		sm_vrRightTopBack.fY=fGlobalShelfHeight+s_fShelfRayDistance;		
		
		sm_vrRay.Set(vUp);
		sm_vrRay.Mul(s_vShelfGeomSize.fY);
		
		for (int iH=0;iH<iHorzCount;iH++)
			for (int iD=0;iD<iDepthCount;iD++)
			{
				sm_vrStart.Set(sm_vrRightTopBack);
				sm_vrStart.Add(vLeft   .MulStatic(s_fShelfRayDistance*(iH)));
				sm_vrStart.Add(vForward.MulStatic(s_fShelfRayDistance*(iD)));
				
				sm_vrEnd.Set(sm_vrStart);
				sm_vrEnd.Add(sm_vrRay);
				
				// Any obstacle above the shelf blocks entry.
				Collision collision = TraceForCollisionShelf(sm_vrStart, sm_vrEnd, this);
				if (collision!=null)
					return;				
			}
			
		//------
		// Сместиться ниже полки и трассировать вперёд
		sm_vrRightTopBack.fY=fGlobalShelfHeight-s_fShelfRayDistance*1.5f;
		
		sm_vrRay.Set(vForward);
		sm_vrRay.Mul(s_vShelfGeomSize.fZ);
		
		for (int iH=0;iH<iHorzCount;iH++)
			for (int iV=0;iV<iVertCount+2;iV++)
			{
				sm_vrStart.Set(sm_vrRightTopBack);
				sm_vrStart.Add(vLeft   .MulStatic(s_fShelfRayDistance*(iH)));
				sm_vrStart.Add(vUp   	.MulStatic(s_fShelfRayDistance*(iV)));
								
				sm_vrEnd.Set(sm_vrStart);
				sm_vrEnd.Add(sm_vrRay);
				
				Collision collision = TraceForCollisionShelf(sm_vrStart, sm_vrEnd, this);
				if (collision!=null)
				{
					// A hit at iV >= 3 means there is a wall above the edge, so entry is refused.
					if (iV>=3)
						return;
					
					// Only faces pointing back at the player count as the edge. Their normal must
					// be within about 37 degrees of -forward.
					if (collision.vNormal.Dot(vForward)>=-0.8f)
						continue;
									
					acForwardCollisions.add(new Vector(sm_vrEnd));	
					if (!AddShelfObject(collision.Obstacle))
						return;
				}
			}
		
		//-----
		// Найти край полки
		if (acForwardCollisions.size()<3)
			return;
		
		for (int i=0;i<acForwardCollisions.size();i++)
		{
			Vector vPos=(Vector)acForwardCollisions.get(i);		
			BeingTools.TransformCoord(vPos,vPos,vLeft,vUp,vForward,vPosition);			
		}
		
		// Search max min value
		float fMaxXForward=-1e+10f,fMaxZForward=-1e+10f;
		float fMinXForward=+1e+10f,fMinZForward=+1e+10f;
		
		for (int i=0;i<acForwardCollisions.size();i++)
		{
			Vector vPos=(Vector)acForwardCollisions.get(i);
			if (vPos.fX>fMaxXForward)
			{
				fMaxXForward=vPos.fX;
				fMaxZForward=vPos.fZ;
			}			
			if (vPos.fX<fMinXForward)
			{
				fMinXForward=vPos.fX;
				fMinZForward=vPos.fZ;
			}
		}
		
		// The edge must be at least 20 wide across the player.
		if (fMaxXForward-fMinXForward<20.0f)
			return;
			
		sm_vrEdgeBeg.Set(fMinXForward,fMaxYUp,fMinZForward);
		sm_vrEdgeEnd.Set(fMaxXForward,fMaxYUp,fMaxZForward);
		
		sm_vrEdgeDir.Set(sm_vrEdgeEnd);
		sm_vrEdgeDir.Sub(sm_vrEdgeBeg);
		
		// Точка полки прямо перед игроком
		if (!BeingTools.GetLineCross2D(sm_vrEdgeBeg, sm_vrEdgeDir, Vector.Zero, Vector.Forward, m_vShelfPosition))
			return;
				
		// Ставим нормаль
		m_vShelfNormal.Set(sm_vrEdgeDir.fZ,0,-sm_vrEdgeDir.fX);
		m_vShelfNormal.Normalize();
		
		//--------
		
		// Смещение игрока относительно полки
		sm_vrShelfShift.Set(m_vShelfPosition);
		// Y is negated so the shift is the player relative to the shelf, which is the same frame
		// as s_avShelfShift.
		sm_vrShelfShift.fY=-sm_vrShelfShift.fY;
		
		//--------	
		int iSpeedState=GetSpeedState();
		boolean bJump=EBeingSpeedStates.IsJump(iSpeedState);
		
		// Допустимая безопасная дельта (по верите)
		float fJumpHeight=GetJumpHeight();		
		// When not jumping (flying), twice the jump height is allowed.
		if (!bJump)
			fJumpHeight*=2.0f;
		
		float fShelfMinDistanceSquare=1e10f;
		int	  iShelfPhase=-1;
		int   iMinPhase=0;
		// The loop excludes iMaxPhase. With a jump, phases 0..2 are tried; otherwise only 0..1.
		// Phase 3 is never picked here.
		int	  iMaxPhase=bJump?s_avShelfShift.length-1:s_avShelfShift.length-2;
		
		for (int iPhase=iMinPhase;iPhase<iMaxPhase;iPhase++)
		{
			// На полку выше прыгать нельзя		
			if (sm_vrShelfShift.fY-s_avShelfShift[iPhase].fY>fJumpHeight)
				continue;
		
			float fDistanceSquare=BeingTools.GetVectorDistanceSquere(s_avShelfShift[iPhase],sm_vrShelfShift);
			if (fDistanceSquare<fShelfMinDistanceSquare)		
			{
				fShelfMinDistanceSquare=fDistanceSquare;	
				iShelfPhase=iPhase;
			}
		}
		
		if (iShelfPhase>=0)
		{
			int iODEBody=GetODEBody();
			if (iODEBody!=0)
				ODE_BodySetLinearVel(iODEBody, Vector.Zero);
			
			m_iShelfPhase=iShelfPhase;
			
			// Возвращаем в мировые координаты
			BeingTools.InvTransformCoord(m_vShelfPosition,m_vShelfPosition, vLeft, vUp, vForward, vPosition);
			BeingTools.InvTransformNormal( m_vShelfNormal, m_vShelfNormal, vLeft, vUp, vForward);
			// После установки фазы сразу обновляется состояние движения
			UpdateMoveStateMashine(0);
			
			if (m_iShelfPhase==2)
				m_iShelfPhase++;			
		}
	}
	
	float GetMaxWantedLookDirVertFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(1);
		
		return super.GetMaxWantedLookDirVertFreedom();
	}
	
	float GetMinWantedLookDirVertFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(0);
		
		return super.GetMinWantedLookDirVertFreedom();
	}
	
	float GetMaxWantedLookDirHorzFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(3);
		
		return super.GetMaxWantedLookDirHorzFreedom();
	}
	
	float GetMinWantedLookDirHorzFreedom()
	{
		if (IsOnShelf())	return GetMinMaxShelfHeadRot(2);
		
		return super.GetMinWantedLookDirHorzFreedom();
	}	
	
	// Интерполяция ограничения head-look между фазами полки
	protected float GetMinMaxShelfHeadRot(int iIdx)
	{
		int iSpeed=GetSpeedState();	
		float fAdvance=0.0f;
		float fPrev=s_afDefaultHeadRot[iIdx];
		float fNext=s_afDefaultHeadRot[iIdx];
		int iPhase=EBeingSpeedStates.GetShelfPhase(iSpeed);
		int iStep=EBeingSpeedStates.GetShelfStep(iSpeed);
		if (iPhase<0 || iStep<0)
		{		
		}
		else
		{
			fAdvance=m_cMoveStateMashine.GetMaxAnimAdvance();
			switch (iStep)
			{
			case 0:
				fPrev=s_afDefaultHeadRot[iIdx];
				fNext=s_afShelfHeadRot[iPhase][iIdx];
				break;
				
			case 1: case 2:
				fPrev=s_afShelfHeadRot[iPhase][iIdx];
				fNext=s_afShelfHeadRot[iPhase][iIdx];
				break;
				
			case 3: 
				fPrev=s_afShelfHeadRot[iPhase  ][iIdx];
				// Step 3 blends toward the previous phase; step 4 blends toward the next phase.
				// Both rely on that neighbouring phase row existing.
				fNext=s_afShelfHeadRot[iPhase-1][iIdx];
				break;
				
			case 4:
				fPrev=s_afShelfHeadRot[iPhase  ][iIdx];
				fNext=s_afShelfHeadRot[iPhase+1][iIdx];
			}
		}
		return fNext*fAdvance+fPrev*(1-fAdvance);
	}
	
	
	protected int GetDestinyMoveStateMashineState()
	{
    	int iCurrentSpeedState=m_cMoveStateMashine.GetCurrentStateID();
		int iDestinySpeedState=m_iSpeedState;
		if (m_iShelfPhase>=0)
		{
			if (EBeingSpeedStates.IsShelf(iCurrentSpeedState))
			{		
				iDestinySpeedState=EBeingSpeedStates.GetShelfLoopState(m_iShelfPhase);
			}
			else
			{
				// While on a shelf but not yet in a shelf animation, state 32 is requested first.
				// When leaving while still in a shelf animation, 53 is requested.
				iDestinySpeedState= 32;
			}
		}
		else
		{
		    if (EBeingSpeedStates.IsShelf(iCurrentSpeedState))
		    {
		        iDestinySpeedState=53;
		    }
		}
		
		return iDestinySpeedState;
	}	

	public int GetModeState()
	{
		if (IsDuelPrepared())
			return 3;
		
		int iModeState=super.GetModeState();
		
		// Mode 1 is reported as 0 while jumping or kicking.
		if (iModeState==1)
		{
			int iSpeedState = GetSpeedState();
			if (EBeingSpeedStates.IsJump(iSpeedState)) 
			{
				return 0;
			}	
			
			if (EBeingSpeedStates.IsKick(iSpeedState)) 
			{
				return 0;
			}			
		}
		return iModeState;
	}	

//---------------------------------------------------------------------------
	public float GetMoveAcceleration()
	{
		if (IsHangingOnWhip())
			return Float.MAX_VALUE;
				
		return super.GetMoveAcceleration();
	}
	
//***************************************************************************
}
//***************************************************************************

//EOF
