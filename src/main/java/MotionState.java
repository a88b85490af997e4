/**
 *  Keeps information about living object state 
 *  - movement (in 3d), currently used modifier 
 */
public class MotionState implements ISaveGame
{
//---------------------------- Speed constants ---------------------------------
    final static byte SPEED_STILL = 0;
	final static byte SPEED_SWIM = 1;    
    final static byte SPEED_CRAWL = 2;	           
    final static byte SPEED_DUCK = 3;               
    final static byte SPEED_WALK = 4;    
    final static byte SPEED_RUN = 5;
    final static byte SPEED_HIDEOUT_RUN = 6;               
	final static byte SPEED_HORSE_STILL = 7;      
    final static byte SPEED_HORSE_WALK = 8;    
    final static byte SPEED_HORSE_TROT = 9;               
    final static byte SPEED_HORSE_GALLOP = 10;          
	final static byte SPEED_HORSE_CANTER = 11;      
    final static byte SPEED_LADDER = 11;    
	final static byte SPEED_COUNT = 12;

	static String aSpeedNames[] =
	{"SPEED_STILL",
	 "SPEED_SWIM",
	 "SPEED_CRAWL",
	 "SPEED_DUCK",
	 "SPEED_WALK",
	 "SPEED_RUN",
	 "SPEED_HIDEOUT_RUN",
	 "SPEED_HORSE_WALK",
	 "SPEED_HORSE_TROT",
	 "SPEED_HORSE_GALLOP",
	 "SPEED_HORSE_CANTER",
	 "SPEED_LADDER"
	};

	public byte  iMoveX        =  0;     // >0 goto left    ; <0 goto right
	public byte  iMoveY        =  0;     // >0 goto up      ; <0 goto down
	public byte  iMoveZ        =  0;     // >0 goto forward ; <0 goto backwards 
	public byte  iTurn         =  0;     // +/- turn right or left
	public byte  iSpeed        =  0;     // SPEED_XXXX how fast character should move

	public boolean bAlternateFireMode = false;
	public boolean bAiming            = false;
	public boolean bFiring            = false;
	public boolean bReloading         = false;
	
	public boolean bBoxing            = false; 
	public boolean bCarryTorch        = false; 

	// -------------------------------- Climbing ---------------------------------
	final static byte _CLIMBING_FALSE    = 0;
	final static byte _CLIMBING_TRUE  	 = 1;
	final static byte _CLIMBING_LEAVING	 = 2;
	
	/**
	 * Holds a _CLIMBING_ value; IsClimbing treats both TRUE and LEAVING as climbing.
	 */
	public byte nClimbing = 0;
	
	boolean IsClimbing()
	{
		if ( nClimbing > 0 )
			return true;
		else return false;
	}

	// -------------------------------- Jumping ---------------------------------
	final static byte _JUMPING_FALSE     = 0;
	final static byte _JUMPING_TRUE  	 = 1;
	final static byte _JUMPING_OFF_LADDER= 2;
	
	/**
	 * Holds a _JUMPING_ value; IsJumping treats both TRUE and OFF_LADDER as jumping.
	 */
	public byte nJumping = _JUMPING_FALSE;
	
	boolean IsJumping()
	{
		if ( nJumping > 0 )
			return true;
		else return false;
	}


	MotionState()
	{
		super();
		// Reset calls Stop, so a new state starts still but with iSpeed at SPEED_RUN rather than
		// the field's 0.
		Reset();
	}
	
	void Reset()
	{
		Stop();
		bAlternateFireMode = false;
		bAiming            = false; 

		bFiring            = false;
		bReloading         = false;
		
		bBoxing            = false;
		bCarryTorch        = false; 

    	nClimbing = 0;
    	
    	nJumping = _JUMPING_FALSE;
	}
	
	
	MotionState(MotionState motion)
	{
		super();
		Set(motion);
	}
	
	/**
	 * Copies every field except nStackDepth, the saved _copy values included, so a copy taken
	 * while pushed holds the copies but its own Pop returns early because its depth is 0.
	 */
	void Set(MotionState motion)
	{
		iMoveX 	= motion.iMoveX; 
		iMoveY 	= motion.iMoveY; 
		iMoveZ 	= motion.iMoveZ;
		iTurn   = motion.iTurn; 
		iSpeed  = motion.iSpeed;
		
		bFiring = motion.bFiring;
		
		bAlternateFireMode = motion.bAlternateFireMode;
		bAiming            = motion.bAiming;		
		
		nClimbing = motion.nClimbing;
		
		bReloading         = motion.bReloading;
		
		bBoxing            = motion.bBoxing;
		bCarryTorch        = motion.bCarryTorch;
		
		nJumping = motion.nJumping; 


		iMoveX_copy 	= motion.iMoveX_copy; 
		iMoveY_copy 	= motion.iMoveY_copy; 
		iMoveZ_copy 	= motion.iMoveZ_copy;
		iTurn_copy   = motion.iTurn_copy; 
		iSpeed_copy  = motion.iSpeed_copy;

	}

	/**
	 * Takes only the three move axes and their saved copies; turn, speed and all flags stay as
	 * they were.
	 */
	void SetMove(MotionState motion)
	{
		iMoveX 	= motion.iMoveX; 
		iMoveY 	= motion.iMoveY; 
		iMoveZ 	= motion.iMoveZ;

		iMoveX_copy  = motion.iMoveX_copy; 
		iMoveY_copy  = motion.iMoveY_copy; 
		iMoveZ_copy  = motion.iMoveZ_copy;
	}

	/**
	 * Compares movement only (axes, speed, turn); the action flags are ignored, unlike IsEqual.
	 */
	boolean IsEqualMoving(MotionState motion)
	{
		if(
			motion.iMoveX == iMoveX 
			&& motion.iMoveY == iMoveY 
			&& motion.iMoveZ == iMoveZ 
			&& motion.iSpeed == iSpeed
			&& motion.iTurn == iTurn
		  )
		{
				return true;
		}
		return false;
	}
	
	boolean Changed(MotionState old)
	{
		if(IsEqual(old)) return false;
		
		// A jump that has only ended is not counted as a change
		boolean bJumpingOff = false;
		// A jump that ended is not counted on its own: with old nJumping 1, this one 0 and
		// everything else equal, the test copy matches and the result is false. Any other
		// difference still returns true.
		if(old.IsJumping() && !IsJumping())
		{
			bJumpingOff = true;
			MotionState test = new MotionState(old);
			test.nJumping = _JUMPING_FALSE;
			if(IsEqual(test)) return false;
		}
				
		return true;
	}

	/**
	 * The saved _copy values and nStackDepth are not compared.
	 */
	boolean IsEqual(MotionState motion)
	{
		if(
			motion.iMoveX == iMoveX 
			&& motion.iMoveY == iMoveY 
			&& motion.iMoveZ == iMoveZ 
			&& motion.iSpeed == iSpeed
			&& motion.iTurn == iTurn
			&& motion.bFiring == bFiring
			&& motion.bAlternateFireMode == bAlternateFireMode
			&& motion.bAiming == bAiming
			&& motion.bReloading == bReloading
			&& motion.nClimbing == nClimbing
			&& motion.nJumping == nJumping
			&& motion.bBoxing == bBoxing
			&& motion.bCarryTorch == bCarryTorch
		  )
		{
				return true;
		}
		return false;
	}

	boolean IsEqualShow(MotionState motion)
	{
		// Gives the same result as IsEqual, but on a mismatch logs each differing field, with this
		// object's value as org and the argument's as old.
		if(IsEqual(motion)) return true;

		GameObject.Log("IsEqual failed: ");
		if( motion.iMoveX != iMoveX ) 
			GameObject.Log("iMoveX org:" + iMoveX + " old:" + motion.iMoveX + ",");
		if( motion.iMoveY != iMoveY ) 
			GameObject.Log("iMoveY org:" + iMoveY + " old:" + motion.iMoveY + ",");
		if( motion.iMoveZ != iMoveZ ) 
			GameObject.Log("iMoveZ org:" + iMoveZ + " old:" + motion.iMoveZ + ",");
		if( motion.iSpeed != iSpeed ) 
			GameObject.Log("iSpeed org:" + iSpeed + " old:" + motion.iSpeed + ",");
		if( motion.iTurn  != iTurn ) 
			GameObject.Log("iTurn org:" + iTurn + " old:" + motion.iTurn + ",");
		if( motion.bFiring != bFiring ) 
			GameObject.Log("bFiring org:" + bFiring + " old:" + motion.bFiring + ",");
		if( motion.bAlternateFireMode != bAlternateFireMode ) 
			GameObject.Log("bAlternateFireMode org:" + bAlternateFireMode + " old:" + motion.bAlternateFireMode + ",");
		if( motion.bAiming != bAiming ) 
			GameObject.Log("bAiming org:" + bAiming + " old:" + motion.bAiming + ",");
		if( motion.bReloading != bReloading ) 
			GameObject.Log("bReloading org:" + bReloading + " old:" + motion.bReloading + ",");
		if( motion.nClimbing != nClimbing ) 
			GameObject.Log("nClimbing org:" + nClimbing + " old:" + motion.nClimbing + ",");

		if( motion.nJumping != nJumping ) 
			GameObject.Log("nJumping org:" + nJumping + " old:" + motion.nJumping + ",");
		if( motion.bBoxing != bBoxing ) 
			GameObject.Log("bBoxing org:" + bBoxing + " old:" + motion.bBoxing + ",");
		if( motion.bCarryTorch != bCarryTorch ) 
			GameObject.Log("bCarryTorch org:" + bCarryTorch + " old:" + motion.bCarryTorch + ",");

		GameObject.Log("\n"); 
		return false;
	}
	
	/**
	 * Takes back only bReloading and nClimbing from motion; everything else stays.
	 */
	void Recover(MotionState motion)
	{
		bReloading = motion.bReloading;
		
		nClimbing = motion.nClimbing;
	}

	void Stop()
	{
		// Zeroes axes and turn but sets iSpeed to SPEED_RUN, so the next steering input moves at
		// run speed.
		iTurn = 0;
		iMoveX = 0;
		iMoveY = 0;
		iMoveZ = 0;
		iSpeed = SPEED_RUN;
	}
	
	void StopMove()
	{
		// Unlike Stop, keeps iSpeed.
		iTurn = 0;
		iMoveX = 0;
		iMoveY = 0;
		iMoveZ = 0;
	}

	//-----------------------------------------------------------------------------
	boolean IsMoving()
	//-----------------------------------------------------------------------------
	{
		// Turning in place counts as moving here; IsMovingLinear ignores iTurn.
		if(
			iTurn == 0
			&& iMoveX == 0
			&& iMoveY == 0
			&& iMoveZ == 0
		  )
		{
				return false;
		}
		return true;
	}

	//-----------------------------------------------------------------------------
	boolean IsMovingLinear()
	//-----------------------------------------------------------------------------
	{
		if(
			iMoveX == 0
			&& iMoveY == 0
			&& iMoveZ == 0
		  )
		{
				return false;
		}
		return true;
	}

	//-----------------------------------------------------------------------------
	int GetMotionSpeed()
	//-----------------------------------------------------------------------------
	{
		// Backwards speed is capped at walk: iSpeed SPEED_RUN (5) with iMoveZ -1 returns
		// SPEED_WALK (4), while SPEED_DUCK (3) is returned unchanged.
		if ( iMoveZ < 0 )
		{
			if ( iSpeed > SPEED_WALK ) return SPEED_WALK; // moving backwards is never faster than walking
			else return iSpeed;
		}
		// iMoveY and iTurn are not looked at, so a state moving only vertically or only turning
		// reports SPEED_STILL.
		if (iMoveZ > 0 || iMoveX != 0)
		{
			return iSpeed;
		}
		return SPEED_STILL;
	}
	
	//-----------------------------------------------------------------------------
	boolean CanRun()
	//-----------------------------------------------------------------------------
	{
		// iMoveZ > -1 rules out backwards movement only; standing still or moving sideways with a
		// run speed still passes.
		if( (iSpeed == SPEED_RUN || iSpeed == SPEED_HIDEOUT_RUN) && iMoveZ > -1 )
			return true;
		else return false;
	}

	//-----------------------------------------------------------------------------
	void IncMoveZ()
	//-----------------------------------------------------------------------------
	{
		// Keeps the axis within -1..1, so a call at 1 does nothing. While pushed the step goes to
		// iMoveZ_copy and shows only after Pop: Push at 0, IncMoveZ, Pop leaves iMoveZ at 1.
		if( nStackDepth == 0 )
		{
			if ( iMoveZ < 1 ) 
				iMoveZ += 1;
		}
		else
		{
			if ( iMoveZ_copy < 1 ) 
				iMoveZ_copy += 1;
		}
	}

	//-----------------------------------------------------------------------------
	void DecMoveZ()
	//-----------------------------------------------------------------------------
	{
		// Stops at -1, and while pushed changes the copy, as in IncMoveZ.
		if( nStackDepth == 0 )
		{
			if ( iMoveZ > -1 ) 
				iMoveZ -= 1;
		}
		else
		{
			if ( iMoveZ_copy > -1 ) 
				iMoveZ_copy -= 1;
		}
	}

	//-----------------------------------------------------------------------------
	void IncMoveY()
	//-----------------------------------------------------------------------------
	{
		// Same clamp and push rule as IncMoveZ, for the vertical axis.
		if( nStackDepth == 0 )
		{
			if ( iMoveY < 1 ) 
				iMoveY += 1;
		}
		else
		{
			if ( iMoveY_copy < 1 ) 
				iMoveY_copy += 1;
		}
	}

	//-----------------------------------------------------------------------------
	void DecMoveY()
	//-----------------------------------------------------------------------------
	{
		// Same clamp and push rule as DecMoveZ, for the vertical axis.
		if( nStackDepth == 0 )
		{
			if ( iMoveY > -1 ) 
				iMoveY -= 1;
		}
		else
		{
			if ( iMoveY_copy > -1 ) 
				iMoveY_copy -= 1;
		}
	}
	
	
	//-----------------------------------------------------------------------------
	void IncMoveX()
	//-----------------------------------------------------------------------------
	{
		// Same clamp and push rule as IncMoveZ, for the sideways axis.
		if( nStackDepth == 0 )
		{
			if ( iMoveX < 1 ) 
				iMoveX += 1;
		}
		else
		{
			if ( iMoveX_copy < 1 ) 
				iMoveX_copy += 1;
		}
	}
	
	//-----------------------------------------------------------------------------
	void DecMoveX()
	//-----------------------------------------------------------------------------
	{
		// Same clamp and push rule as DecMoveZ, for the sideways axis.
		if( nStackDepth == 0 )
		{
			if ( iMoveX > -1 ) 
				iMoveX -= 1;
		}
		else
		{
			if ( iMoveX_copy > -1 ) 
				iMoveX_copy -= 1;
		}
	}

	//-----------------------------------------------------------------------------
	void IncTurn()
	//-----------------------------------------------------------------------------
	{
		// Same clamp and push rule as IncMoveZ, for turning.
		if( nStackDepth == 0 )
		{
			if ( iTurn < 1 ) 
				iTurn += 1;
		}
		else
		{
			if ( iTurn_copy < 1 ) 
				iTurn_copy += 1;
		}
	}
	
	//-----------------------------------------------------------------------------
	void DecTurn()
	//-----------------------------------------------------------------------------
	{
		// Same clamp and push rule as DecMoveZ, for turning.
		if( nStackDepth == 0 )
		{
			if ( iTurn > -1 ) 
				iTurn -= 1;
		}
		else
		{
			if ( iTurn_copy > -1 ) 
				iTurn_copy -= 1;
		}
	}
	
	//-----------------------------------------------------------------------------
	void SetMoveFromKeysState(boolean bForward,boolean bBackward,boolean bRight,boolean bLeft)
	//-----------------------------------------------------------------------------
	{
		// StopMove zeroes the live values even while pushed, and the copies are then zeroed as
		// well, so in that case the keys set only what Pop will restore.
		StopMove();
		if( nStackDepth > 0 )
		{
			iTurn_copy = 0;
			iMoveX_copy = 0;
			iMoveY_copy = 0;
			iMoveZ_copy = 0;
		}
		// Opposite keys cancel: forward with backward gives 0 + 1 - 1 = 0. Right lowers X and left
		// raises it, matching the sign rule on iMoveX.
		if ( bForward  )
			IncMoveZ();
		if ( bBackward )
			DecMoveZ();
		if ( bRight    )
			DecMoveX();
		if ( bLeft     )
			IncMoveX();
	}
	/**
	 * Only ever 0 or 1, because Push refuses to nest.
	 */
	int nStackDepth = 0;
	// Values saved by Push() and restored by Pop()
	byte  iMoveX_copy;
	byte  iMoveY_copy;
	byte  iMoveZ_copy;
	byte  iTurn_copy;
	byte  iSpeed_copy;
	
	//-----------------------------------------------------------------------------
	public void Push()
	//-----------------------------------------------------------------------------
	{
		//no stack inside stack 
		if(nStackDepth>0) return;
		
		// A second Push while pushed returns early, so a single Pop ends it.
		nStackDepth++;
		
		iMoveX_copy  = iMoveX; 
		iMoveY_copy  = iMoveY; 
		iMoveZ_copy  = iMoveZ; 
		iTurn_copy   = iTurn; 
		iSpeed_copy  = iSpeed;

	}
	
	//-----------------------------------------------------------------------------
	public void Pop()
	//-----------------------------------------------------------------------------
	{
		// A Pop without a Push is ignored.
		if(nStackDepth==0) return;
		
		nStackDepth--;
		
		iTurn = iTurn_copy;
		iMoveX = iMoveX_copy;
		iMoveY = iMoveY_copy;
		iMoveZ = iMoveZ_copy;
		// iSpeed is restored too, so any speed change made while pushed is lost.
		iSpeed = iSpeed_copy;		
	}
	
	//-----------------------------------------------------------------------------
	public String toString()
	//-----------------------------------------------------------------------------
	{
		String result = "X:" + iMoveX + " Z:" + iMoveZ + " speed:"+ iSpeed;
		// The saved values are shown only while pushed.
		if(nStackDepth>0) result += "\n stack(X:" + iMoveX_copy + " Z:" + iMoveZ_copy + " speed:"+ iSpeed_copy + ")";
		return result;
	}

    //---------------------------------------------------------------------------------------------
    public void SGLoadChunk(FileChunk cParentFC)
    //---------------------------------------------------------------------------------------------	
	{
        FileChunk.Log("[MotionState.SGLoadChunk]\n");
        FileChunk cFC = GameObject.LoadChunk(cParentFC);
        // Fields are read only when the chunk id is 1201, the id SGSaveChunk writes; with another
        // id nothing is read and the current values stay. The read order has to match the write
        // order in SGSaveChunk field for field.
        if(cFC.GetID() == 1201)
        {
		    // Each byte was written as an int, so values saved by SGSaveChunk come back unchanged
		    // after the cast.
		    iMoveX =  (byte)cFC.LoadInt();
		    iMoveY =  (byte)cFC.LoadInt();
		    iMoveZ =  (byte)cFC.LoadInt();
		    iTurn =   (byte)cFC.LoadInt();
		    iSpeed =  (byte)cFC.LoadInt();

		    bAlternateFireMode = cFC.LoadBool();
		    bAiming =            cFC.LoadBool();
		    bFiring =            cFC.LoadBool();
		    bReloading =         cFC.LoadBool();

		    nClimbing =  (byte)cFC.LoadInt();
		    nJumping =   (byte)cFC.LoadInt();
		    bBoxing    =  cFC.LoadBool();
		    bCarryTorch =  cFC.LoadBool();
		}
		// The chunk is deleted in both branches.
		cFC.delete();
	}
    //---------------------------------------------------------------------------------------------
    public void SGSaveChunk(FileChunk cFCParent)
    //---------------------------------------------------------------------------------------------
	{
        FileChunk.Log("[MotionState.SGSaveChunk]\n");
        // The _copy values and nStackDepth are neither written nor read, so a pushed state is not
        // carried through a save and load.
        FileChunk cFC = GameObject.NewChunk(1201, cFCParent);
        
        cFC.SaveInt(iMoveX);
        cFC.SaveInt(iMoveY);
        cFC.SaveInt(iMoveZ);
        cFC.SaveInt(iTurn);
        cFC.SaveInt(iSpeed);

        cFC.SaveBool(bAlternateFireMode);
        cFC.SaveBool(bAiming);
        cFC.SaveBool(bFiring);
        cFC.SaveBool(bReloading);

        cFC.SaveInt(nClimbing);
        cFC.SaveInt(nJumping);
        cFC.SaveBool(bBoxing);
        cFC.SaveBool(bCarryTorch);
        cFC.delete();
	}
    public void SGUpdate(){}
	
}
