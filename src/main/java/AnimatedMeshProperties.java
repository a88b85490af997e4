/**
 * Builds and caches, per mesh file, a table that maps user sequence IDs to the mesh's animation
 * IDs, so the table need not be rebuilt from animation names each time. The constructor creates
 * and initialises a MeshObject, then tries LoadAnimations on a cache file whose name comes from
 * GetCacheFileName. If that fails, it fills m_aiAnimIDs with GenerateAnimations, or with
 * GenerateAnimationsAI when bAI is set, and writes the result back with SaveAnimations.
 * ApplyAnimationsToMesh later copies the stored pairs onto any other MeshObject by animation ID,
 * and RelaseMesh frees the helper mesh once the table exists.
 */
class AnimatedMeshProperties
{
	/**
	 * Helper mesh that this object creates and owns. Generation registers names on it and reads
	 * back animation IDs, and GetCacheFileName reads its name from it. RelaseMesh deletes it and
	 * sets it to null.
	 */
	MeshObject m_cMesh = null;
	/**
	 * A null value means no pairs: an empty or too-short cache file was loaded, or generation
	 * found no animation.
	 */
	int[] m_aiAnimIDs = null;			// pairs: user seq ID = m_aiAnimIDs[i*2+0], anim ID = m_aiAnimIDs[i*2+1], i = 0 to m_aiAnimIDs.length/2-1

	/**
	 * Folder prefix prepended to every cache file name; CheckAndClearCache also hands it to
	 * GameObject.CheckAndClearCache.
	 */
	static final String ms_sCacheDir = "animations/";
	/**
	 * Appended straight after the mesh name minus its last three characters, so it takes the place
	 * of a three-letter extension.
	 */
	static final String ms_sCacheFileExt = "aid";

	/**
	 * Passed to GameObject.CheckAndClearCache together with ms_sCacheDir.
	 */
	static final String ms_sCacheVersionDir = "data/player/";

	/**
	 * The mesh name must be set before InitObject, and the mesh must be initialised before
	 * GetCacheFileName and generation run, because both read from m_cMesh.
	 */
	AnimatedMeshProperties(String sMesh, LawmanModule cModule, boolean bAI)
	{
		m_cMesh = (MeshObject)(cModule.CreateObjectNoInit("MeshObject"));
		m_cMesh.SetMeshName(sMesh);
		m_cMesh.InitObject();

		String sCacheFileName = GetCacheFileName();
		// A false result covers a missing, unopenable or unreadable file and leaves m_aiAnimIDs
		// null, so generation starts from a clean state.
		if (LoadAnimations(sCacheFileName)==false)
		{
			if (bAI)
				GenerateAnimationsAI();
			else
				GenerateAnimations();
			// Saved even when generation found nothing: a null table gives a zero-length file, and
			// LoadAnimations accepts that on the next run without generating again. A failed save
			// is ignored, and the in-memory table is still used.
			SaveAnimations(sCacheFileName);
		}
	}

	/**
	 * Clears the animation cache through GameObject.CheckAndClearCache and logs only when it
	 * reports true, which it passes back to the caller.
	 */
	public static boolean CheckAndClearCache()
	{
		boolean bReturn = GameObject.CheckAndClearCache(ms_sCacheVersionDir, ms_sCacheDir);
		if (bReturn)
			GameObject.CrashLogInfo("[AnimatedMeshProperties] Animation cache removed\n");
		return bReturn;
	}

	/**
	 * Strips the folder part and lowercases the rest; either slash style counts as a separator.
	 * Example: "Data\\Meshes/Hero.MSH" gives "hero.msh". A name with no separator is only
	 * lowercased, and a null name gives null.
	 */
	public static String GetMeshName(String sMesh)
	{
		if (sMesh==null)
			return null;

		String sMeshName = null;
		int iLastSlash = sMesh.lastIndexOf('/');
		int iLastBackslash = sMesh.lastIndexOf('\\');
		// Whichever separator comes later wins, and -1 from both means there is none.
		int iMaxSlash = (iLastSlash>iLastBackslash) ? iLastSlash : iLastBackslash;
		if (iMaxSlash>=0)
		{
			sMeshName = sMesh.substring(iMaxSlash+1).toLowerCase();
		}
		else
		{
			sMeshName = sMesh.toLowerCase();
		}

		return sMeshName;
	}
	
	/**
	 * Returns null when there is no mesh or it has no name, and LoadAnimations and SaveAnimations
	 * both treat null as failure.
	 */
	public String GetCacheFileName()
	{
		if (m_cMesh==null)
			return null;

		String sMeshName = GetMeshName(m_cMesh.GetMeshName());
		if (sMeshName==null)
			return null;

		// Example: mesh "Meshes/Hero.MSH" gives "hero.msh", then "hero." after the last three
		// characters are dropped, then "animations/hero.aid".
		String sFileName = new StringBuffer(ms_sCacheDir).append(sMeshName.substring(0,sMeshName.length()-3)).append(ms_sCacheFileExt).toString();

		return sFileName;
	}

	/**
	 * Reads the file as back-to-back 8-byte records, each a user sequence ID followed by an
	 * animation ID. Returns true when the cache is usable, even if it holds no pairs.
	 */
	public boolean LoadAnimations(String sCacheFileName)
	{
		// Cleared first, so every failed path below leaves no table from an earlier load.
		m_aiAnimIDs = null;

		if (sCacheFileName==null)
			return false;

		// A handle of 0 means the open failed, and nothing needs closing then.
		int iFilePtr = FSFile._open(sCacheFileName, 0, 1);
		if (iFilePtr==0)
			return false;

		long iFileSize = FSFile._length(iFilePtr);
		// A file shorter than one record counts as a valid empty cache: the result is true with a
		// null table, which matches what SaveAnimations writes when there is nothing to store.
		if (iFileSize<8)
		{
			FSFile._close(iFilePtr);
			return true;
		}

		byte[] aBuffor = new byte[(int)iFileSize];
		// A short read is a failure, so the table stays null and the caller regenerates.
		if (FSFile._read(iFilePtr, aBuffor, 0, (int)iFileSize) != iFileSize)
		{
			FSFile._close(iFilePtr);
			return false;
		}

		FSFile._close(iFilePtr);

		// Whole records only. Example: a 20-byte file gives 20/8*2 = 4 ints, which is two pairs,
		// and the last 4 bytes are ignored.
		m_aiAnimIDs = new int[((int)iFileSize)/8*2];
		// i indexes ints, and each int takes 4 bytes, so i*4 is the byte offset of the record that
		// starts at pair index i/2.
		for (int i=0; i<m_aiAnimIDs.length-1; i+=2)
		{
			// Little-endian: byte 0 is the lowest byte. Masking with 0xFF stops sign extension of
			// negative bytes before the shift.
			int iSeqUserID =	(((int)aBuffor[i*4+0]) & 0xFF) << 0 |
								(((int)aBuffor[i*4+1]) & 0xFF) << 8 |
								(((int)aBuffor[i*4+2]) & 0xFF) << 16 |
								(((int)aBuffor[i*4+3]) & 0xFF) << 24;
			int iAnimID0 =		(((int)aBuffor[i*4+4]) & 0xFF) << 0 |
								(((int)aBuffor[i*4+5]) & 0xFF) << 8 |
								(((int)aBuffor[i*4+6]) & 0xFF) << 16 |
								(((int)aBuffor[i*4+7]) & 0xFF) << 24;

			m_aiAnimIDs[i+0] = iSeqUserID;
			m_aiAnimIDs[i+1] = iAnimID0;
		}

		return true;
	}

	/**
	 * Writes m_aiAnimIDs in the exact layout LoadAnimations reads. Returns false when there is no
	 * name, the open fails or the write is short.
	 */
	public boolean SaveAnimations(String sCacheFileName)
	{
		if (sCacheFileName==null)
			return false;

		int iFilePtr = FSFile._open(sCacheFileName, 1, 1);
		if (iFilePtr==0)
			return false;

		// No table gives a zero-length file, which LoadAnimations treats as a successful empty
		// load.
		if (m_aiAnimIDs==null)
		{
			// create empty file
			FSFile._close(iFilePtr);
			return true;
		}

		// Four bytes per int, so each pair takes 8 bytes.
		byte[] aBuffor = new byte[m_aiAnimIDs.length*4];
		for (int i=0; i<m_aiAnimIDs.length-1; i+=2)
		{
			int iSeqUserID = m_aiAnimIDs[i+0];
			// Lowest byte first, the same order LoadAnimations uses to rebuild the value.
			aBuffor[i*4+0] = (byte)((iSeqUserID>>0) & 0xFF);
			aBuffor[i*4+1] = (byte)((iSeqUserID>>8) & 0xFF);
			aBuffor[i*4+2] = (byte)((iSeqUserID>>16) & 0xFF);
			aBuffor[i*4+3] = (byte)((iSeqUserID>>24) & 0xFF);

			int iAnimID0 = m_aiAnimIDs[i+1];
			aBuffor[i*4+4] = (byte)((iAnimID0>>0) & 0xFF);
			aBuffor[i*4+5] = (byte)((iAnimID0>>8) & 0xFF);
			aBuffor[i*4+6] = (byte)((iAnimID0>>16) & 0xFF);
			aBuffor[i*4+7] = (byte)((iAnimID0>>24) & 0xFF);
		}

		// A partial write returns false, but the bytes already written stay in the file.
		if (FSFile._write(iFilePtr, aBuffor, 0, aBuffor.length) != aBuffor.length)
		{
			FSFile._close(iFilePtr);
			return false;
		}

		FSFile._close(iFilePtr);
		return true;
	}

	/**
	 * Player path: loops over every combination of character, weapon, hand, mode, operate and
	 * speed states. For each combination BeingAnimations gives an animation name, that name is
	 * registered on the mesh under its user ID, and the pair is kept when the mesh resolves it.
	 */
	public void GenerateAnimations()
	{
		if (m_cMesh==null)
			return;

		GameObject.CrashLogInfo(new StringBuffer("[AnimatedMeshProperties] Generating animations IDs for \"").append(m_cMesh.GetMeshName()).append("\"\n").toString());

		// Starts with room for 1000 entries and grows by 500 at a time.
		java.util.Vector aAnims = new java.util.Vector(1000,500);

		int[] aCharacter = EBeingCharacterStates._STATES;
		int[] aWeapon = EBeingWeaponStates._STATES;
		// A Weapon mesh is only checked against its own weapon animation type, which cuts the
		// weapon dimension down to one value.
		if (m_cMesh instanceof Weapon)
		{
			aWeapon = new int[1];
			aWeapon[0] = ((Weapon)m_cMesh).GetWeaponAnimType();
		}
		int[] aHand = EBeingHandStates._STATES;
		int[] aMode = EBeingModeStates._STATES;
		int[] aOperate = EBeingOperateStates._STATES;
		int[] aSpeed = EBeingSpeedStates._STATES;

		for (int iCharacter=0; iCharacter<aCharacter.length; iCharacter++)
		{
		for (int iWeapon=0; iWeapon<aWeapon.length; iWeapon++)
		{
		for (int iHand=0; iHand<aHand.length; iHand++)
		{
		for (int iMode=0; iMode<aMode.length; iMode++)
		{
		for (int iOperate=0; iOperate<aOperate.length; iOperate++)
		{
			// Operate states that EBeingOperateStates reports as empty or empty-fast are skipped
			// for every speed.
			if (EBeingOperateStates.IsEmpty(aOperate[iOperate]) || EBeingOperateStates.IsEmptyFast(aOperate[iOperate]))
				continue;

		for (int iSpeed=0; iSpeed<aSpeed.length; iSpeed++)
		{
			String sAnimationName = BeingAnimations.GetAnimationWholeName(aCharacter[iCharacter],
															 aMode[iMode], aSpeed[iSpeed], aWeapon[iWeapon],
															 aHand[iHand], aOperate[iOperate]);
			// A null name means that combination has no animation, so nothing is registered and
			// the speed loop moves on.
			if (sAnimationName!=null)
			{
				int iUserID = BeingAnimations.GetAnimationUserID(aCharacter[iCharacter],
															aMode[iMode], aSpeed[iSpeed], aWeapon[iWeapon],
															aHand[iHand], aOperate[iOperate], 0);
				// The name must be registered under iUserID first, because GetAnimID looks the
				// animation up by that user ID. A negative result means the mesh has no such
				// sequence, and the pair is dropped.
				m_cMesh.SetUserSeqID(sAnimationName, iUserID);
				int iAnimID0 = m_cMesh.GetAnimID(0, iUserID);
				if (iAnimID0>=0)
				{
					aAnims.addElement(new AnimatedMeshAnim(iAnimID0,iUserID));
				}

				// For states that are not moves, only the first speed that yields a name is tried.
				// Null names before it do not end the loop.
				if (EBeingOperateStates.IsMove(aOperate[iOperate])==false)
				{
					// for idle animations check only first speed variation
					break;
				}
			}
		}	// for iSpeed
		}	// for iOperate
		}	// for iMode
		}	// for iHand
		}	// for iWeapon
		}	// for iCharacter

		// copy animations array
		if (aAnims.isEmpty()==false)
		{
			// Stored as user ID then animation ID, the same order the file records use.
			m_aiAnimIDs = new int[aAnims.size()*2];
			for (int i=0; i<aAnims.size(); i++)
			{
				AnimatedMeshAnim cMeshAnim = (AnimatedMeshAnim)aAnims.get(i);
				m_aiAnimIDs[i*2+0] = cMeshAnim.iUserID;
				m_aiAnimIDs[i*2+1] = cMeshAnim.iAnimID0;
			}
		}
		else
			m_aiAnimIDs = null;

		// Logs the number of pairs, or 0 when the table is null.
		GameObject.CrashLogInfo(new StringBuffer("[AnimatedMeshProperties] Generated ").append(m_aiAnimIDs!=null?m_aiAnimIDs.length/2:0).append(" animations IDs\n").toString());
	}

	/**
	 * AI path: builds sequence names by joining an alarm-level prefix, a weapon prefix, a pose
	 * prefix and an action name. Each name is sent through MeshAI_SetUserSeqID with a user ID of
	 * an action constant plus AIAnimationsHuman.BuildSeqID, and the loops cover torch, boxing,
	 * alarm state, weapon type, pose and aiming.
	 */
	public void GenerateAnimationsAI()
	{
		if (m_cMesh==null)
			return;

		java.util.Vector aAnims = new java.util.Vector(1000,500);
		String sRoot = "";

		// Each probe asks whether one fixed sequence name resolves to an ID above 0. Weapon types
		// whose probe fails are skipped below.
		boolean bCanUseHandsAnims = m_cMesh.GetAnimID(sRoot, "C_N_W_Forward")>0;
		boolean bCanUsePistolAnims = m_cMesh.GetAnimID(sRoot, "U_P_W_Forward")>0;
		boolean bCanUseRifleAnims = m_cMesh.GetAnimID(sRoot, "U_R_W_Forward")>0;
		boolean bCanUseHatchetAnims = m_cMesh.GetAnimID(sRoot, "U_H_R_Forward")>0;

		int nUserID = 0;
		byte nWeaponType = 0;
		int nSpeed = 0;
		String sReloadPostfix = "re_1";
		String gs_WeaponPrefix = "";
		String gs_StatePrefix = "";
		String gs_WeaponPosePrefix = "";
		String gs_WeaponPoseAimPrefix = "";
		int bBoxing = 0;
		int bTorch = 0;

		for (bTorch=0; bTorch<2; bTorch++)
		{
		for (bBoxing=0; bBoxing<2; bBoxing++)
		{
		for (int nState=0; nState <= 2; nState++)
		{
			// Each alarm level from 0 to 2 gets its own name prefix from AIAnimationsHuman.
			gs_StatePrefix = AIAnimationsHuman.GetAlarmLevelAnimPrefix(nState);

			for (int i=0; i < AIAnimationsHuman.aWeaponTypes.length; i++)
			{
				nWeaponType = AIAnimationsHuman.aWeaponTypes[i];

				// skip these which animations don't exists
				if (((bCanUseHandsAnims == false) && (nWeaponType == 0)) ||
					((bCanUsePistolAnims == false) && (nWeaponType == 2)) || 
					((bCanUseHatchetAnims == false) && (nWeaponType == 5)) ||
					((bCanUseRifleAnims == false) && (nWeaponType == 3)) ||
					((nWeaponType != 0) && (nState == 0)))
					continue;

				// Restarts from the state prefix, so weapon prefixes do not pile up across loop
				// passes.
				gs_WeaponPrefix = new String(gs_StatePrefix);

				// Boxing takes priority: when bBoxing is set, "B_" is used whatever the torch flag
				// and weapon type are.
				if (bBoxing > 0)
					gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("B_").toString();
				else
				if (bTorch > 0)
					switch (nWeaponType)
					{
						case 0: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("NT_").toString(); break;
						case 1: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("WT_").toString(); break;
						case 2: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("PT_").toString(); break;
						case 3: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("RT_").toString(); break;
						case 4: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("GT_").toString(); break;
						case 5: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("HT_").toString(); break;
						default: gs_WeaponPrefix = "NT_";
					}
				else
					switch (nWeaponType)
					{
						case 0: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("N_").toString(); break;
						case 1: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("W_").toString(); break;
						case 2: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("P_").toString(); break;
						case 3: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("R_").toString(); break;
						case 4: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("G_").toString(); break;
						case 5: gs_WeaponPrefix = new StringBuffer(gs_WeaponPrefix).append("H_").toString(); break;
						default: gs_WeaponPrefix = "N_";
					}

				// Each weapon type has its own prefix. With the torch flag set, a T is added
				// before the underscore.
				nUserID = AIAnimationsHuman.BuildSeqID(nWeaponType, 0, 0, 0, nState, bBoxing, bTorch);

				sReloadPostfix = "re_1";


				// each pose
				for (nSpeed=0; nSpeed <= 11; nSpeed++)
				{
					// Rebuilt from the weapon prefix on each pose. Speed 1 and speed 0 both fall
					// into cases that add "W_", as does speed 4.
					gs_WeaponPosePrefix = new String(gs_WeaponPrefix);

					switch (nSpeed)
					{
						case 0: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("W_").toString(); break;
						case 2: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("C_").toString(); break;
						case 3: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("D_").toString(); break;
						case 4: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("W_").toString(); break;
						case 5: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("R_").toString(); break;
						case 6: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("H_").toString(); break;
						case 7: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("HS_").toString(); break;
						case 8: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("HT_").toString(); break;
						case 9: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("HT_").toString(); break;
						case 10: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("HG_").toString(); break;
						case 11: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("HG_").toString(); break;
						default: gs_WeaponPosePrefix = new StringBuffer(gs_WeaponPosePrefix).append("W_").toString(); break;
					}

					// The weapon reload, get and put-away entries use aim 0 and pump 0, so they
					// are registered once per pose, outside the aim loop.
					nUserID = AIAnimationsHuman.BuildSeqID(nWeaponType, nSpeed, 0, 0, nState, bBoxing, bTorch);

					// The final user ID is the action constant plus the packed seq ID. Different
					// actions only stay apart if BuildSeqID's range does not overlap the gaps
					// between the A_ constants.
					MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPosePrefix).append("Reload").toString(), AIAnimationsHuman.A_WEAPON_RELOAD + nUserID);
					MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPosePrefix).append("ReloadBullet").toString(), AIAnimationsHuman.A_WEAPON_RELOAD_BULLET + nUserID);
					MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPosePrefix).append("ReloadEnd").toString(), AIAnimationsHuman.A_WEAPON_RELOAD_END + nUserID);
					MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPosePrefix).append("WeaponGet").toString(), AIAnimationsHuman.A_WEAPON_GET + nUserID);
					MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPosePrefix).append("WeaponPut").toString(), AIAnimationsHuman.A_WEAPON_PUTAWAY + nUserID);

					// for each aim pose or without aim pose
					for (int bDisableAiming= 0; bDisableAiming <= 1; bDisableAiming++)
					{
						gs_WeaponPoseAimPrefix = gs_WeaponPosePrefix;

						{
						// Recomputed with the current aiming flag. Every action below adds its own
						// constant to this value.
						nUserID = AIAnimationsHuman.BuildSeqID(nWeaponType, nSpeed, bDisableAiming, 0, nState, bBoxing, bTorch);
						
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Stand3").toString(), AIAnimationsHuman.A_STAND + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Stand").toString(), AIAnimationsHuman.A_STAND1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Forward").toString(), AIAnimationsHuman.A_FORWARD + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Backward").toString(), AIAnimationsHuman.A_BACKWARD + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StrafeL").toString(), AIAnimationsHuman.A_STRAFE_LEFT + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StrafeR").toString(), AIAnimationsHuman.A_STRAFE_RIGHT + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("RotateL").toString(), AIAnimationsHuman.A_ROTATE_LEFT + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("RotateR").toString(), AIAnimationsHuman.A_ROTATE_RIGHT + nUserID);

						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim1").toString(), AIAnimationsHuman.A_AIM1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim2").toString(), AIAnimationsHuman.A_AIM2 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim3").toString(), AIAnimationsHuman.A_AIM3 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim4").toString(), AIAnimationsHuman.A_AIM4 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StepL").toString(), AIAnimationsHuman.A_AIM5 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StepR").toString(), AIAnimationsHuman.A_AIM6 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("leanleft_start").toString(), AIAnimationsHuman.A_AIM7 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("leanright_start").toString(), AIAnimationsHuman.A_AIM8 + nUserID);

						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim1_Shot").toString(), AIAnimationsHuman.A_WEAPON_FIRE1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim2_Shot").toString(), AIAnimationsHuman.A_WEAPON_FIRE2 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim3_Shot").toString(), AIAnimationsHuman.A_WEAPON_FIRE3 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Aim4_Shot").toString(), AIAnimationsHuman.A_WEAPON_FIRE4 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StepL_Shot").toString(), AIAnimationsHuman.A_WEAPON_FIRE5 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StepR_Shot").toString(), AIAnimationsHuman.A_WEAPON_FIRE6 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("leanleft_fire").toString(), AIAnimationsHuman.A_WEAPON_FIRE7 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("leanright_fire").toString(), AIAnimationsHuman.A_WEAPON_FIRE8 + nUserID);

						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StepL_Back").toString(), AIAnimationsHuman.A_AIM5_RETURN + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("StepR_Back").toString(), AIAnimationsHuman.A_AIM6_RETURN + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("leanleft_end").toString(), AIAnimationsHuman.A_AIM7_RETURN + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("leanright_end").toString(), AIAnimationsHuman.A_AIM8_RETURN + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("RotateBackL").toString(), AIAnimationsHuman.A_BACK_ROTATE_LEFT + nUserID);		
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("RotateBackR").toString(), AIAnimationsHuman.A_BACK_ROTATE_RIGHT + nUserID);

						
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPosePrefix).append("Dynamite").toString(), AIAnimationsHuman.A_THROW_GRENADE + nUserID);
						
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftThigh_F1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_FRONT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftThigh_B1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_BACK1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftThigh_L1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_LEFT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftThigh_R1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_LEG_RIGHT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightThigh_F1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_FRONT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightThigh_B1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_BACK1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightThigh_L1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_LEFT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightThigh_R1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_LEG_RIGHT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftArm_F1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_FRONT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftArm_B1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_BACK1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftArm_L1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_LEFT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_LeftArm_R1").toString(), AIAnimationsHuman.A_TAKE_HIT_LEFT_ARM_RIGHT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightArm_F1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_FRONT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightArm_B1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_BACK1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightArm_L1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_LEFT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_RightArm_R1").toString(), AIAnimationsHuman.A_TAKE_HIT_RIGHT_ARM_RIGHT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_Torso_F1").toString(), AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_Torso_F2").toString(), AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT2 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_Torso_F3").toString(), AIAnimationsHuman.A_TAKE_HIT_TORSO_FRONT3 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_Torso_B1").toString(), AIAnimationsHuman.A_TAKE_HIT_TORSO_BACK1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_Torso_L1").toString(), AIAnimationsHuman.A_TAKE_HIT_TORSO_LEFT1 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Shot_Torso_R1").toString(), AIAnimationsHuman.A_TAKE_HIT_TORSO_RIGHT1 + nUserID);
						
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("TwistBody").toString(), AIAnimationsHuman.A_BODY_TWIST_ON_HORSE + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Rear").toString(), AIAnimationsHuman.A_HORSE_REAR + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("MeleeHit").toString(), AIAnimationsHuman.A_WEAPON_MELEE_ATTACK + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("MeleeHit2").toString(), AIAnimationsHuman.A_WEAPON_MELEE_ATTACK2 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("MeleeHit3").toString(), AIAnimationsHuman.A_WEAPON_MELEE_ATTACK3 + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("turnover").toString(), AIAnimationsHuman.A_TURNOVER + nUserID);

						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("FlingAside").toString(), AIAnimationsHuman.A_FLING_ASIDE + nUserID);
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("GatlingGun_Aim").toString(), AIAnimationsHuman.A_GATLING_AIM + nUserID);

						// The fire action gets a separate seq ID for each pump flag: "Fire" is
						// registered with pump 0 and "FirePump" with pump 1. Both use
						// A_WEAPON_FIRE as the base.
						for (int bPumpAction=0; bPumpAction <= 1; bPumpAction++)
						{
							if (bPumpAction == 0)
								MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("Fire").toString(), AIAnimationsHuman.A_WEAPON_FIRE + AIAnimationsHuman.BuildSeqID(nWeaponType, nSpeed, bDisableAiming, bPumpAction, nState, bBoxing, bTorch));
							else
								MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("FirePump").toString(), AIAnimationsHuman.A_WEAPON_FIRE + AIAnimationsHuman.BuildSeqID(nWeaponType, nSpeed, bDisableAiming, bPumpAction, nState, bBoxing, bTorch));
						}
						
						MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("JumpForward").toString(), AIAnimationsHuman.A_JUMP + nUserID);

                        MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("GrabObject").toString(), AIAnimationsHuman.A_GRAB_OBJECT + nUserID);
                        MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("ThrowObject").toString(), AIAnimationsHuman.A_THROW_OBJECT + nUserID);
                        MeshAI_SetUserSeqID(aAnims, new StringBuffer(gs_WeaponPoseAimPrefix).append("ThrowLamp").toString(), AIAnimationsHuman.A_THROW_LAMP + nUserID);
						}
					}
				}
			}
		}
		}
		}

		// copy animations array
		if (aAnims.isEmpty()==false)
		{
			m_aiAnimIDs = new int[aAnims.size()*2];
			for (int i=0; i<aAnims.size(); i++)
			{
				AnimatedMeshAnim cMeshAnim = (AnimatedMeshAnim)aAnims.get(i);
				m_aiAnimIDs[i*2+0] = cMeshAnim.iUserID;
				m_aiAnimIDs[i*2+1] = cMeshAnim.iAnimID0;
			}
		}
		else
			m_aiAnimIDs = null;
	}

	/**
	 * Registers one name under one user ID on the helper mesh, then keeps the pair only if
	 * GetAnimID at index 0 gives a non-negative animation ID. The mesh must be set, because this
	 * method makes no null check.
	 */
	public void MeshAI_SetUserSeqID(java.util.Vector aAnims, String sSeqName, int nUserSeqId)
	{
		m_cMesh.SetUserSeqID(sSeqName, nUserSeqId);
		int iAnimID0 = m_cMesh.GetAnimID(0, nUserSeqId);
		if (iAnimID0>=0)
			aAnims.addElement(new AnimatedMeshAnim(iAnimID0,nUserSeqId));
	}

	/**
	 * Copies the stored pairs onto another mesh by animation ID, so no names are needed. It needs
	 * only m_aiAnimIDs, and does nothing when the table or cMesh is null.
	 */
	public void ApplyAnimationsToMesh(MeshObject cMesh)
	{
		if (m_aiAnimIDs==null)
			return;
		if (cMesh==null)
			return;

		// The bound length-1 with a step of 2 stops an odd-length array from reading past its end.
		for (int i=0; i<m_aiAnimIDs.length-1; i+=2)
		{
			int iSeqUserID = m_aiAnimIDs[i+0];
			int iAnimID0 = m_aiAnimIDs[i+1];

			// This overload takes the animation ID first and the user ID second, the reverse of
			// the order stored in the table.
			cMesh.SetUserSeqID(iAnimID0, iSeqUserID);
		}
	}

	/**
	 * After this, GetCacheFileName returns null and GenerateAnimations returns early, but
	 * ApplyAnimationsToMesh still works from the stored table. Calling it a second time does
	 * nothing.
	 */
	public void RelaseMesh()
	{
		if (m_cMesh!=null)
		{
			m_cMesh.delete();
			m_cMesh = null;
		}
	}
}
