/**
 * A one-shot decorative bird that flies from a start point to an end point. Start checks the
 * inputs, starts the flight animation and sounds, picks a random speed and maybe a point for a
 * mid-flight call. OnPostUpdate then moves it by elapsed time along a straight line bent into a
 * sine arc, until the distance is covered and Stop ends the flight. fStartTime of -1 marks a bird
 * that is not flying.
 */
public class TreeBird extends MeshObject {

public static final String	_MESH_NAME						= "Parrot.msh";
float					_TRAJECTORY_DISTORTION			= 300.0f;
float					_SPEED							= 700.0f;
float					_SPEED_VARIANCE					= 200.0f;
float                   _BIRD_VOICE_CHANCE              = 0.3f;

static float				_FLY_START_SOUND_VOLUME			= 0.2f;
static float				_FLY_END_SOUND_VOLUME			= 0.2f;
static float                _VOICE_SOUND_VOLUME             = 0.5f;

static StringBuffer				_FLY_START_SOUND				= new StringBuffer("bird_tree_departure_XX.ogg");
static StringBuffer				_FLY_END_SOUND					= new StringBuffer("bird_tree_arrival_XX.ogg");
static StringBuffer				_FLY_LOOP_SOUND					= new StringBuffer("bird_take_off_XX.ogg");
static StringBuffer				_VOICE_SOUND					= new StringBuffer("bird_voice_XX.ogg");

private final Vector		m_vStartPos						= new Vector();
private final Vector		m_vEndPos						= new Vector();

float					fSpeed;
float					fStartTime						= -1f;
float					fDistance;
int						nFlySoundID						= -1;
float                   fBirdVoicePos                   = -1f; // if not -1 this is when we play a bird voice

public TreeBird() {
	m_sMeshName = "Parrot.msh";
	bSG	= false;
}

public static void PrecacheMeshes() {
	GamePrecache.AddMeshToPrecache(_MESH_NAME);
}

public void OnCreate() {
	super.OnCreate();

	ClearFlag(7);
	SetFlag(1048576);
}

public void OnDestroy() {
	DetachAllSounds();
	nFlySoundID = -1;
	
	super.OnDestroy();
}

	

public void Start(Vector startPos, Vector endPos) {
	if (startPos == null || endPos == null) return;
	
	fDistance = endPos.Distance(startPos);
	// The negated test rejects both zero and NaN distances, which matters because OnPostUpdate
	// divides by fDistance.
	if (!(fDistance > 0)) return;
	
	ActivateOnModule();
	EnableRendering(true);
	PlayAnim("BoneBody", "ParrotFly", -1);
	nFlySoundID = AttachSound(Tools.GetRandomFileName_XXFormat(_FLY_LOOP_SOUND));
				
	PlaySound3DVol(Tools.GetRandomFileName_XXFormat(_FLY_START_SOUND), _FLY_START_SOUND_VOLUME, false);
				
	SetPosition(startPos);
	m_vStartPos.Set(startPos);
	m_vEndPos.Set(endPos);
	// With the defaults, the speed is between 500 and 900, so a 1400-unit flight at 700 takes 2
	// seconds.
	fSpeed = RandomFloat(_SPEED - _SPEED_VARIANCE, _SPEED + _SPEED_VARIANCE);
	fStartTime = GetTime();
	
	if (RandomFloat(1.0f) < _BIRD_VOICE_CHANCE) {
	    // play a voice during the flight
	    fBirdVoicePos =  RandomFloat(0.1f, 0.8f);
	} else fBirdVoicePos = -1f;
}

public void Stop() {
	DeactivateOnModuleAlways();
	if(nFlySoundID != -1) {
		StopSound(nFlySoundID);
		nFlySoundID = -1;
	}
	PlaySound3DVol(Tools.GetRandomFileName_XXFormat(_FLY_END_SOUND), _FLY_END_SOUND_VOLUME, false);

	// The object is deleted 5 seconds later, and resetting fStartTime keeps OnPostUpdate from
	// moving it in the meantime.
	CallMethodIn("delete", 5f);
	fStartTime = -1f;
}

private static final Vector sm_vrPos						= new Vector();
private static final Vector sm_vrFwd						= new Vector();
private static final Vector sm_vrUp							= new Vector();
private static final Vector sm_vrTrajectoryDist				= new Vector();

public void OnPostUpdate() {
	if (fStartTime != -1f) {
		float time = GetTime();
		// pos is the distance flown so far, and posNormalized below is its fraction of the full
		// path.
		float pos = fSpeed * (time - fStartTime);
		if (pos < fDistance) {
			sm_vrFwd.Set(m_vEndPos);
			sm_vrFwd.Sub(m_vStartPos);
			sm_vrFwd.Mul(1f / fDistance); // now fwd direction is set
			sm_vrPos.CalcCross(sm_vrFwd, Vector.Up );
			// fwd × world up gives a side vector, and side × fwd gives an up vector perpendicular
			// to the flight direction.
			sm_vrUp.CalcCross(sm_vrPos, sm_vrFwd);
			sm_vrPos.Set(sm_vrFwd);
			sm_vrPos.Mul(pos);
			sm_vrPos.Add(m_vStartPos);
			float posNormalized = pos / fDistance;
			calcTrajectoryDistortion(posNormalized, sm_vrFwd, sm_vrUp, sm_vrTrajectoryDist);
			sm_vrPos.Add(sm_vrTrajectoryDist);
			FromUpForwardPos(sm_vrUp, sm_vrFwd, sm_vrPos);
			
			// The call plays once, the first time the bird passes its chosen fraction, and is then
			// disabled.
			if (fBirdVoicePos != -1.0f && posNormalized > fBirdVoicePos) {
			    PlaySound3DVol(Tools.GetRandomFileName_XXFormat(_VOICE_SOUND), _VOICE_SOUND_VOLUME, false);
			    fBirdVoicePos = -1f;
			} 
		} else {
			Stop();
		}
	} 
}

private static final Vector sm_vrTraDist					= new Vector();

boolean calcTrajectoryDistortion(float time, Vector dir, Vector perpUp, Vector vResult) {
	if(vResult == null) return false;
	vResult.Set(perpUp);
	// The offset is zero at both ends and largest at the midpoint: at t = 0.5 it is 300 units
	// opposite perpUp, and at t = 0.25 it is about 212.
	vResult.Mul(-_TRAJECTORY_DISTORTION * (float)Math.sin(time * 3.141592653589793));
	return true;
}

}
