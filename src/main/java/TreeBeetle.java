/**
 * An actor that walks over the surface of one tree. Start binds it to a tree index and records the
 * tree's position and horizontal trace radius. The arrow keys change its walking and turning
 * speed. findDestPoint turns the heading about the up vector, flattens it onto the surface plane
 * and raytraces against the tree to find the next foothold and its normal, and UpdatePosition
 * applies up, heading and position to the mesh. Its helpers share static scratch vectors.
 */
public class TreeBeetle extends Actor {

public static final float	_SMALL_03						= 0.001f;

float m_fScale = 0.2f;

float _MAX_WALK_HEIGTH = 300.0f;

int m_nTree = -1;
final Vector m_vTreePos = new Vector();
float m_fTreeTraceRadius;
final Vector m_vPos = new Vector();
final Vector m_vUp = new Vector();
final Vector m_vDir = new Vector();
final Vector m_vDestPos = new Vector();
final Vector m_vDestNormal = new Vector();
float m_fDestPosInitialDist = 0.0f;
float m_fDestPosAdvance = 5.0f;
float m_fSpeed = 0.0f;
float m_fAngSpeed = 0.0f;
Nature m_Nature = null;



public TreeBeetle() {
	m_sMeshName = "Hare.msh";
	bSG	= false;
}

public void OnCreate() {
	super.OnCreate();

	ClearFlag(7);
	SetFlag(1048576);
	
	RegisterKeyRequest();
}

public void OnDestroy() {
	super.OnDestroy();
}

void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {
	if (bKeyState) {
		// arrow keys: left/right change turning speed, up/down change walking speed
		if (nKeyCode == EKey._LEFT) {
			// Only key-down events count, and each press adds a fixed step with no limit.
			m_fAngSpeed += 30f;
		} else if (nKeyCode == EKey._RIGHT) {
			m_fAngSpeed -= 30f;
		} else if (nKeyCode == EKey._UP) {
			m_fSpeed += 5f;
		} else if (nKeyCode == EKey._DOWN) {
			m_fSpeed -= 5f;
		}
	}
}

private static final Vector sm_vrVec1 = new Vector();
private static final Vector sm_vrVec2 = new Vector();
protected static Collision sm_Collision							= new Collision();	// class instance used for collision
	
public void Start(int tree, Nature nature) {
	m_nTree = tree;
	m_Nature = nature;
	GetTreePos(tree, m_vTreePos);
	GetTreeExtents(tree, sm_vrVec1, sm_vrVec2);
	// The radius is the larger horizontal span of the tree's extents. For example, X from -40 to
	// 60 and Z from -30 to 50 give max(100, 80) = 100.
	m_fTreeTraceRadius = Math.max(sm_vrVec2.fX - sm_vrVec1.fX, sm_vrVec2.fZ - sm_vrVec1.fZ);
}

float m_fLastUpdateTime = -1.0f; 

void OnPostUpdate() {
	if (m_fLastUpdateTime >= 0.0f) {
		float time = GetTime();
		float delta = time - m_fLastUpdateTime;
		m_fLastUpdateTime = time;
		
	} 
}

private static final Vector sm_vTmpLeft = new Vector();
private static final Vector sm_vTmpResult = new Vector();

/**
 * dir × up gives a side vector, and up × side is dir with its component along up removed, which is
 * then normalized. For example, dir (1,1,0) with up (0,1,0) becomes (1,0,0). If dir is nearly
 * parallel to up, dir is left unchanged and false is returned.
 */
protected boolean calcPerpDir(Vector dir, Vector up) {
	// project the directional vector on the plane defined by normal vector
	sm_vTmpLeft.CalcCross(dir, up);
	sm_vTmpResult.CalcCross(up, sm_vTmpLeft);
	float len = sm_vTmpResult.Len();
	if (len > _SMALL_03) {
		sm_vTmpResult.Mul(1 / len);
		dir.Set(sm_vTmpResult);
		return true;
	}
	return false;	
}

/**
 * Rotates start toward end by the fraction time of the angle between them, about their cross
 * product. The acos of the dot product assumes unit vectors. This shares sm_vTmpLeft with
 * calcPerpDir.
 */
protected void slerp(Vector start, Vector end, float time, Vector result) {
	sm_vTmpLeft.CalcCross(start, end);
	float angle = Tools.acos(start.Dot(end));
	RotateVector(start, angle * time, sm_vTmpLeft, result);
}

private static final Vector sm_vMFMove = new Vector();
private static final Vector sm_vMFMoveDown = new Vector();
private static final Vector sm_vMFDir = new Vector();

boolean findDestPoint(float angChange, float posChange) {
	RotateVector(m_vDir, angChange, m_vUp, sm_vMFDir);
	if (calcPerpDir(sm_vMFDir, m_vUp)) {
		// A step of 0.001 or less returns false without any trace.
		if (Math.abs(posChange) > _SMALL_03) {
			// search new dest point
			sm_vMFMove.Set(sm_vMFDir);
			sm_vMFMove.Add(m_vUp); // move up a bit
			// The probe is (dir + up) * posChange from the current position, so a step of 5 with
			// unit vectors lands 5 ahead and 5 up.
			sm_vMFMove.Mul(posChange);
			sm_vMFMove.Add(m_vPos);
			// The move is tried only if the straight segment to the probe misses the tree; a
			// second trace then goes down from the probe by twice the up vector to find a surface
			// and its normal.
			if (!RaytraceTree(m_nTree, m_vPos, sm_vMFMove, null)) {
				sm_vMFMoveDown.Set(m_vUp);
				sm_vMFMoveDown.Mul(-2);
				sm_vMFMoveDown.Add(sm_vMFMove);
				if (RaytraceTree(m_nTree, sm_vMFMove, sm_vMFMoveDown, sm_Collision)) {
					m_vDestPos.Set(sm_vMFMoveDown);
					m_vDestNormal.Set(sm_Collision.vNormal);
					m_fDestPosInitialDist = m_vPos.Distance(m_vDestPos);
					return true;
				} 
			} 
		}
	} 
	return false;
}



void UpdatePosition(){
	LogR(new StringBuffer("UpdatePos = ").append(m_vUp).append(",").append(m_vDir).append(",").append(m_vPos).append("\n").toString());
	FromUpForwardPos(m_vUp, m_vDir, m_vPos);
	// The scale is reapplied on each call, because FromUpForwardPos rebuilds the transform.
	SetScale(m_fScale, m_fScale, m_fScale);
}


}
