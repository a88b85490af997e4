/**
 * Holds the numbers that drive an AI-controlled weapon: melee reach, hit box and damage,
 * single-shot and burst timing with random extra delays, bullet counts per burst, distance bands,
 * aiming readiness, accuracy changes and fire modes. SGSaveChunk writes them as chunk 1730 nested
 * under the given parent, with the WpnParam data first, and SGLoadChunk reads them back in exactly
 * the same order, so adding, removing or reordering a field needs matching changes in both methods
 * or older saves misread. A chunk with another ID leaves every field at its current value.
 */
public class WpnAI extends WpnParam
{
	// block of parameters for AI
	public float m_fMeleeAttackRange = 0.0f;

	/**
	 * Melee box corners, both null until set; WpnAIHands gives them -30 and 30 on each axis.
	 */
	public Vector m_vMeleeExtentsMin = null;
	public Vector m_vMeleeExtentsMax = null;

	public float m_fMeleeDamage = 0.0f;
	public float m_fMeleeSpeed = 0.0f;
	public float m_fDamageMult = 1.0f;

	/**
	 * Each fixed delay is paired with a random part, e.g. bursts wait 0.5 plus up to 1.5 more by
	 * name.
	 */
	public float m_fSingleFireDelay = 1.0f;
	public float m_fRandomSingleFireDelay = 1.0f;
	public float m_fSingleBulletDelay = 0.5f;
	public float m_fRandomSingleBulletDelay = 0.2f;
	public float m_fBurstFireDelay = 0.5f;
	public float m_fRandomBurstFireDelay = 1.5f;
	/**
	 * Bullet count range used for single fire, 1 to 5 by default.
	 */
	public int m_iMinSingleFireBullets = 1;
	public int m_iMaxSingleFireBullets = 5;
	public float m_fBurstTime = 0.2f;
	public float m_fRandomBurstTime = 1.8f;
	public float m_fMaxBurstDistance = 1500.0f;

	public int m_iReadinessToAim = 0;
	public int m_iReadinessToStopAiming = 100;
	
	public float m_fNearTargetDistance = 300.0f;
	public float m_fMaxAimingChanceDistance = 2000.0f;
	public float m_fFarTargetDistance = 1000.0f;
	public float m_fEffectiveRange = 2000.0f;
	public float m_fFiringDeviation = 0.038f;
	public float m_fMinDesiredHitRatio = 5.0f;
	public float m_fMaxDesiredHitRatio = 35.0f;

	public float m_fAimingAccAdd = 0.0f;
	public float m_fSingleFireAccAdd = 0.0f;

	public int m_iFireModes = 1;
	
	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WpnAI.SGSaveChunk]\n");
		FileChunk cFC=NewChunk(1730,cFCParent);
		
		// The parent class data goes inside this chunk before this class's fields, matching the
		// order in SGLoadChunk.
		super.SGSaveChunk(cFC);

		cFC.SaveFloat(m_fMeleeAttackRange); //< melee atack
		// The vectors are saved as they are; SaveVector gets null when no subclass has set them.
		cFC.SaveVector(m_vMeleeExtentsMin);
		cFC.SaveVector(m_vMeleeExtentsMax);
		cFC.SaveFloat(m_fMeleeDamage);
		cFC.SaveFloat(m_fMeleeSpeed);
		
		cFC.SaveFloat(m_fDamageMult);
		cFC.SaveFloat(m_fSingleFireDelay);
		cFC.SaveFloat(m_fRandomSingleFireDelay);
		cFC.SaveFloat(m_fSingleBulletDelay);
		cFC.SaveFloat(m_fRandomSingleBulletDelay);
		cFC.SaveFloat(m_fBurstFireDelay);
		cFC.SaveFloat(m_fRandomBurstFireDelay);
		cFC.SaveInt(m_iMinSingleFireBullets);
		cFC.SaveInt(m_iMaxSingleFireBullets);
		cFC.SaveFloat(m_fBurstTime);
		cFC.SaveFloat(m_fRandomBurstTime);
		cFC.SaveFloat(m_fMaxBurstDistance);

		cFC.SaveInt(m_iReadinessToAim);
		cFC.SaveInt(m_iReadinessToStopAiming);
		cFC.SaveFloat(m_fNearTargetDistance);
		cFC.SaveFloat(m_fMaxAimingChanceDistance);
		cFC.SaveFloat(m_fFarTargetDistance);
		cFC.SaveFloat(m_fEffectiveRange);
		cFC.SaveFloat(m_fFiringDeviation);
		cFC.SaveFloat(m_fMinDesiredHitRatio);
		cFC.SaveFloat(m_fMaxDesiredHitRatio);

		cFC.SaveFloat(m_fAimingAccAdd);
		cFC.SaveFloat(m_fSingleFireAccAdd);

		cFC.SaveInt(m_iFireModes);

		// The chunk object is released once all fields are written.
		cFC.delete();
	}

	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[WpnAI.SGLoadChunk]\n");
	
		// Reads the next chunk under the parent; its ID decides whether this data is read at all.
		FileChunk cFC=GameObject.LoadChunk(cParentFC);
	
		if(cFC.GetID()==1730)
		{
			// Must read in the same order SGSaveChunk wrote, parent data first.
			super.SGLoadChunk(cFC);

			m_fMeleeAttackRange=cFC.LoadFloat(); //< melee atack
			m_vMeleeExtentsMin=cFC.LoadVector();
			m_vMeleeExtentsMax=cFC.LoadVector();
			m_fMeleeDamage=cFC.LoadFloat();
			m_fMeleeSpeed=cFC.LoadFloat();
	
			m_fDamageMult=cFC.LoadFloat();
			m_fSingleFireDelay=cFC.LoadFloat();
			m_fRandomSingleFireDelay=cFC.LoadFloat();
			m_fSingleBulletDelay=cFC.LoadFloat();
			m_fRandomSingleBulletDelay=cFC.LoadFloat();
			m_fBurstFireDelay=cFC.LoadFloat();
			m_fRandomBurstFireDelay=cFC.LoadFloat();
			m_iMinSingleFireBullets=cFC.LoadInt();
			m_iMaxSingleFireBullets=cFC.LoadInt();
			m_fBurstTime=cFC.LoadFloat();
			m_fRandomBurstTime=cFC.LoadFloat();
			m_fMaxBurstDistance=cFC.LoadFloat();
	
			m_iReadinessToAim=cFC.LoadInt();
			m_iReadinessToStopAiming=cFC.LoadInt();
			m_fNearTargetDistance=cFC.LoadFloat();
			m_fMaxAimingChanceDistance=cFC.LoadFloat();
			m_fFarTargetDistance=cFC.LoadFloat();
			m_fEffectiveRange=cFC.LoadFloat();
			m_fFiringDeviation=cFC.LoadFloat();
			m_fMinDesiredHitRatio=cFC.LoadFloat();
			m_fMaxDesiredHitRatio=cFC.LoadFloat();

			m_fAimingAccAdd=cFC.LoadFloat();
			m_fSingleFireAccAdd=cFC.LoadFloat();

			m_iFireModes=cFC.LoadInt();
		}
	
		// Released on both paths, including a chunk whose ID does not match.
		cFC.delete();
	}// end of Load
}
