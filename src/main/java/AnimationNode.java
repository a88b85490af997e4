/**
 * Drives one animation element of a MeshObject from a clock kept by the node, optionally following
 * a parent node. NextFrame advances that clock. SetAnimation, or CheckAndSetAnimation, which skips
 * a request matching what is already set, fills the AnimationState and raises m_bRefresh. On its
 * next call PlayAnimation starts the mesh animation once at the right frame offset, and on every
 * call it adjusts the frame speed to follow the parent's cycle or the move speed. Changing the
 * mesh or element releases the animation block on the old element before the new one is blocked.
 */
public class AnimationNode {

	/**
	 * Tolerance used by CheckAndSetAnimation when it compares durations and start times.
	 */
	public static final float _TIME_EPSILON = 0.0001f;
	/**
	 * PlayAnimation caps the move speed at this multiple of frames per second.
	 */
	public static final float _MAX_MOVE_MUL = 2.0f;

	protected AnimationNode m_cParent = null;
	protected MeshObject m_cMesh = null;
	protected int m_iElementID = -1;

	protected AnimationState m_cAnimation = new AnimationState();

	/**
	 * Raised by SetAnimation; PlayAnimation clears it after restarting playback once.
	 */
	protected boolean m_bRefresh = false;

	protected float m_fMoveSpeed = 0.0f;

	/**
	 * Clock of this node; AnimationState.m_fTime0 is measured on this clock, not on the mesh
	 * clock.
	 */
	protected float m_fCurrentTime = 0.0f;
	protected float m_fCurrentDeltaTime = 0.0f;

	public AnimationNode(MeshObject cMesh, int iElementID) {
		InternalSetMesh(cMesh);
		if (m_cMesh != null)
			InternalSetElement(iElementID);
	}

	public void NextFrame(float fDT) {
		m_fCurrentTime += fDT;
		m_fCurrentDeltaTime = fDT;
	}

	public float GetCurrentTime() {
		return m_fCurrentTime;
	}

	public float GetCurrentDeltaTime() {
		return m_fCurrentDeltaTime;
	}

	/**
	 * Converts the start time from node time to mesh time; start 2, node clock 5 and mesh clock
	 * 105 give 102. GetLocalTime0 does the reverse.
	 */
	public float GetRealTime0(AnimationState cAnim) {
		return cAnim.m_fTime0 - m_fCurrentTime + m_cMesh.GetTime();
	}

	public float GetLocalTime0(float fTime) {
		return fTime - m_cMesh.GetTime() + m_fCurrentTime;
	}

	public void SetMesh(MeshObject cMesh, int iElementID) {
		if (m_cMesh == cMesh) {
			SetElement(iElementID);
			return;
		}

		// The block must be released while m_cMesh and m_iElementID still name the old mesh and
		// element.
		if (m_cMesh != null)
			SetAnimationBlock(false);

		InternalSetMesh(cMesh);

		// A new mesh drops the parent and the animation state, so the node starts clean.
		SetParent(null);
		ClearAnimation();
		m_bRefresh = false;
		m_fMoveSpeed = 0.0f;

		if (m_cMesh != null)
			InternalSetElement(iElementID);
	}

	protected void InternalSetMesh(MeshObject cMesh) {
		m_cMesh = cMesh;
		if (m_cMesh == null)
			return;
		m_cMesh.SetFlag(0x100000);
		m_cMesh.ClearFlag(0x0004);
		m_cMesh.ClearFlag(0x0002);
	}

	public MeshObject GetMesh() {
		return m_cMesh;
	}

	public void SetElement(int iElementID) {
		if (m_cMesh == null)
			return;
		if (m_iElementID == iElementID)
			return;

		// Releases the block on the old element before InternalSetElement blocks the new one.
		SetAnimationBlock(false);
		InternalSetElement(iElementID);
	}

	protected void InternalSetElement(int iElementID) {
		// A negative ID means no element: it is stored as -1 and no block is set.
		if (iElementID >= 0) {
			m_iElementID = iElementID;
			SetAnimationBlock(true);
		} else {
			m_iElementID = -1;
		}
	}

	protected void SetAnimationBlock(boolean bBlock) {
		m_cMesh.SetAnimBlock(m_iElementID, bBlock);
	}

	public void SetParent(AnimationNode cParent) {
		m_cParent = cParent;
		// A refresh still pending on the parent is passed to this node; a refresh already pending
		// here is kept.
		if (m_cParent != null && !m_bRefresh)
			m_bRefresh = m_cParent.m_bRefresh;
	}

	public AnimationNode GetParent() {
		return m_cParent;
	}

	public AnimationState GetAnimation() {
		return m_cAnimation;
	}

	public float ClampOffset(float fOffset) {
		// Looped animations wrap into [0,1) by dropping the whole part, so 1.25 gives 0.25 and
		// -0.25 gives 0.75; others are clamped to [0,1].
		if (m_cAnimation.m_bLooped)
			fOffset -= (float) Math.floor(fOffset);
		else if (fOffset < 0.0f)
			fOffset = 0.0f;
		else if (fOffset > 1.0f)
			fOffset = 1.0f;
		return fOffset;
	}

	// Check that exactly the same animation is set as it has been set before
	// if yes, do not set it again
	public void CheckAndSetAnimation(AnimationNodeDefinition cAnimDef) {
		if (m_cMesh == null)
			return;

		// The animation is set again if the parent differs, the animation IDs differ outside their
		// low 16 bits, a positive requested duration differs from frames over fps (or fps is 0),
		// or a non-negative requested start differs from the current start in mesh time.
		if (m_cParent != cAnimDef.m_cParent
				|| (m_cAnimation.m_iAnimID & ~0xFFFF) != (cAnimDef.m_iAnimID0 & ~0xFFFF)
				|| (cAnimDef.m_fDuration > 0.0f && (m_cAnimation.m_fFramesPerSec == 0.0f
						|| !BeingTools.FloatNear(cAnimDef.m_fDuration,
								m_cAnimation.m_fFramesCount / m_cAnimation.m_fFramesPerSec, _TIME_EPSILON)))
				|| (cAnimDef.m_fTime0 >= 0.0f && !BeingTools.FloatNear(GetRealTime0(m_cAnimation), cAnimDef.m_fTime0,
						_TIME_EPSILON)))
			SetAnimation(cAnimDef);
	}

	public void SetAnimation(AnimationNodeDefinition cAnimDef) {
		if (m_cMesh == null)
			return;

		SetParent(cAnimDef.m_cParent);

		if (cAnimDef.m_iAnimID0 >= 0) {
			float fOffset = -1.0f;
			// With sync, the phase of a looped previous animation is kept: the start is later
			// moved back so that the same phase is reached now.
			if (cAnimDef.m_bSyncWithPrev && m_cAnimation.m_fFramesCount > 0.0f && m_cAnimation.m_bLooped) {
				fOffset = m_cMesh.GetAnimFrame(m_cAnimation.m_iAnimID) / m_cAnimation.m_fFramesCount;
				fOffset = ClampOffset(fOffset);
			}

			m_cAnimation.m_iAnimID = BeingTools.GetAnimID(m_iElementID, cAnimDef.m_iAnimID0);
			m_cAnimation.m_iPlayAnimID = -1;
			// A non-negative requested start is given in mesh time and converted to node time;
			// otherwise the animation starts at the current node time.
			m_cAnimation.m_fTime0 = cAnimDef.m_fTime0 >= 0.0f ? GetLocalTime0(cAnimDef.m_fTime0) : m_fCurrentTime;
			m_cAnimation.m_bLooped = cAnimDef.m_bLooped;
			m_cAnimation.m_fMorphTime = cAnimDef.m_fMorphTime;
			m_cAnimation.m_fFramesCount = Math.abs(m_cMesh.GetLastFrame(m_cAnimation.m_iAnimID)
					- m_cMesh.GetFirstFrame(m_cAnimation.m_iAnimID));
			// A positive duration overrides the mesh rate; 60 frames over 2 s gives 30 frames per
			// second.
			if (cAnimDef.m_fDuration > 0.0f) {
				m_cAnimation.m_fDuration = cAnimDef.m_fDuration;
				m_cAnimation.m_fFramesPerSec = m_cAnimation.m_fFramesCount / cAnimDef.m_fDuration;
			} else {
				m_cAnimation.m_fDuration = m_cAnimation.m_iAnimID >= 0 ? m_cMesh
						.GetAnimLength(m_cAnimation.m_iAnimID) : 0.0f;
				m_cAnimation.m_fFramesPerSec = m_cMesh.GetAnimFreq(m_cAnimation.m_iAnimID);
			}
			// A non-looped animation never morphs for longer than it lasts.
			if (!m_cAnimation.m_bLooped && m_cAnimation.m_fMorphTime > m_cAnimation.m_fDuration)
				m_cAnimation.m_fMorphTime = m_cAnimation.m_fDuration;
			m_cAnimation.m_fFramesSpeed = m_cAnimation.m_fFramesPerSec;

			// Phase 0.5 with 60 frames at 30 fps moves the start 1 s earlier.
			if (fOffset >= 0.0f && m_cAnimation.m_fFramesPerSec > 0.0f)
				m_cAnimation.m_fTime0 -= fOffset * m_cAnimation.m_fFramesCount / m_cAnimation.m_fFramesPerSec;
		} else
			ClearAnimation();

		// Raised even after a clear; PlayAnimation then only drops the flag, because no animation
		// is set.
		m_bRefresh = true;
	}

	protected void ClearAnimation() {
		m_cAnimation.m_iAnimID = -1;
		m_cAnimation.m_iPlayAnimID = -1;
		m_cAnimation.m_fTime0 = 0.0f;
		m_cAnimation.m_bLooped = false;
		m_cAnimation.m_fDuration = 0.0f;
		m_cAnimation.m_fMorphTime = 0.0f;
		m_cAnimation.m_fFramesCount = 0.0f;
		m_cAnimation.m_fFramesPerSec = 0.0f;
		m_cAnimation.m_fFramesSpeed = 0.0f;
	}

	public void SetMoveSpeed(float fSpeed) {
		m_fMoveSpeed = fSpeed;
	}

	public float GetOffset() {
		// Phase of the mesh's current frame within the animation, or 0 when no valid animation is
		// set.
		if (m_cAnimation.m_iAnimID >= 0 && m_cAnimation.m_fFramesCount > 0) {
			float fOffset = m_cMesh.GetAnimFrame(m_cAnimation.m_iAnimID) / m_cAnimation.m_fFramesCount;
			return ClampOffset(fOffset);
		} else
			return 0.0f;
	}

	protected void SetAnimationSpeed(float fFramesSpeed) {
		// A speed is sent to the mesh only when it differs from the last one sent.
		if (fFramesSpeed != m_cAnimation.m_fFramesSpeed) {
			m_cAnimation.m_fFramesSpeed = fFramesSpeed;
			m_cMesh.SetAnimSpeed(m_cAnimation.m_iAnimID, m_cAnimation.m_fFramesSpeed, true);
		}
	}

	public void PlayAnimation() {
		if (m_cMesh == null)
			return;

		if (m_bRefresh) {
			m_bRefresh = false;
			if (m_cAnimation.m_iAnimID < 0)
				return;

			float fOffset = 0.0f;
			// A child starts at its parent's phase; a root node takes elapsed node time over
			// duration, so 3 s into a looped 2 s animation gives 0.5.
			if (m_cParent != null) {
				fOffset = m_cParent.GetOffset();
			} else {
				float fTimeOffset = m_fCurrentTime - m_cAnimation.m_fTime0;
				fOffset = ClampOffset(fTimeOffset / m_cAnimation.m_fDuration);
			}
			float fFrameOffset = fOffset * m_cAnimation.m_fFramesCount;

			// Looped animations pass -1 to PlayAnim here, others pass 1.
			int iLoop = m_cAnimation.m_bLooped ? -1 : 1;

			// check time delta, sync morph time
			float fMorphTime = m_cAnimation.m_fMorphTime;
			float fMeshDeltaTime = m_cMesh.GetTimeDelta();
			// Morph time is scaled by mesh step over node step; morph 0.2 with mesh step 0.02 and
			// node step 0.01 gives 0.4.
			if (m_fCurrentDeltaTime > 0.0f && fMeshDeltaTime > 0.0f)
				fMorphTime *= fMeshDeltaTime / m_fCurrentDeltaTime;

			m_cMesh.SetAnimMorphTime(m_iElementID, fMorphTime, true);
			
			m_cAnimation.m_iPlayAnimID = m_cMesh.PlayAnim(m_cAnimation.m_iAnimID, iLoop, false, fFrameOffset);
			
			m_cAnimation.m_fFramesSpeed = m_cAnimation.m_fFramesPerSec;
			m_cMesh.SetAnimSpeed(m_cAnimation.m_iAnimID, m_cAnimation.m_fFramesSpeed, true);
		}

		if (m_cParent != null) {
			if (m_cAnimation.m_fFramesCount <= 0.0f)
				return;

			AnimationState cParentAnim = m_cParent.GetAnimation();

			if (cParentAnim.m_fFramesCount <= 0.0f || cParentAnim.m_fFramesSpeed <= 0.0f)
				return;

			// The child keeps the parent's cycles per second: a parent at 30 fps over 60 frames
			// and a child with 30 frames give 15.
			float fFramesSpeed = cParentAnim.m_fFramesSpeed / cParentAnim.m_fFramesCount * m_cAnimation.m_fFramesCount;
			SetAnimationSpeed(fFramesSpeed);
		} else if (m_cAnimation.m_fFramesCount > 0.0f) {
			float fFramesSpeed = 0.0f;

			if (m_fMoveSpeed > 0.0f) {
				float fMoveSpeed = m_fMoveSpeed;
				// Move speed is capped at twice the frame rate; 60 frames at 30 fps with move
				// speed 1.5 give 60 / 30 * 1.5 = 3.
				float fMaxMoveSpeed = m_cAnimation.m_fFramesPerSec * AnimationNode._MAX_MOVE_MUL;
				if (fMoveSpeed > fMaxMoveSpeed)
					fMoveSpeed = fMaxMoveSpeed;

				fFramesSpeed = m_cAnimation.m_fFramesCount / m_cAnimation.m_fFramesPerSec * fMoveSpeed;
			}
			else
			{
				fFramesSpeed = m_cAnimation.m_fFramesPerSec;
			}
			
			// check time delta, sync animation speed
			float fMeshDeltaTime = m_cMesh.GetTimeDelta();
			if (m_fCurrentDeltaTime > 0.0f && fMeshDeltaTime > 0.0f)
				fFramesSpeed *= m_fCurrentDeltaTime / fMeshDeltaTime;
			SetAnimationSpeed(fFramesSpeed);
		}
	}

	/**
	 * The write order must match SGLoad; the parent is not saved, and the caller supplies it on
	 * load.
	 */
	public void SGSave(FileChunk cFC) {
		cFC.SaveObjectRef(m_cMesh);
		cFC.SaveInt(m_iElementID);
		m_cAnimation.SGSave(cFC);
		cFC.SaveBool(m_bRefresh);
		cFC.SaveFloat(m_fMoveSpeed);
		cFC.SaveFloat(m_fCurrentTime);
		cFC.SaveFloat(m_fCurrentDeltaTime);
	}

	public void SGLoad(FileChunk cFC, AnimationNode cParent) {
		m_cParent = cParent;
		m_cMesh = (MeshObject) cFC.LoadObjectRef();
		m_iElementID = cFC.LoadInt();
		m_cAnimation.SGLoad(cFC);
		m_bRefresh = cFC.LoadBool();
		m_fMoveSpeed = cFC.LoadFloat();
		m_fCurrentTime = cFC.LoadFloat();
		m_fCurrentDeltaTime = cFC.LoadFloat();
	}

}
