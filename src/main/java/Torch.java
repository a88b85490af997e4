/**
 * A throwable physics prop with a flame on a named element and a child light. OnCreate resolves
 * that element, finds or builds the light and records its base colour and local position, then
 * lights or unlights the torch from bLighted. While the dynamic light is on, UpdateLightPos and
 * UpdateLightColor each reschedule themselves through CallMethodIn at random intervals to make the
 * light flicker, and each loop ends once the dynamic light is off. UpdateFire drains fire health
 * until burning stops, which also clears bLighted. SGSaveChunk and SGLoadChunk persist the lit
 * flag, the light reference and its size, and SGUpdate reapplies them.
 */
public class Torch extends ActorSinglePhysics{


	float fStartSpeed			= 100.0f;
	float fStartAngularVel		= 4.0f;
	
	public boolean bLighted = false;
	static String bLightedInfo = "f:EDIT;e:CHECKBOX;c:TORCH;d:Should shine on start;";

public Torch()
{
	fHealth			= 500.0f;
	m_fMass			= 5.5f;
	m_bCanBeCarried = false;
}

public void SetupPhysics() {
	m_eVolumeType	= new EASPVolumeType(EASPVolumeType.BOX);
	super.SetupPhysics();
}

private final void Setup(Vector dir, Vector startVel, Vector startAngularSpeed) 
{
	if(Game.IsGameInEditor()) return; // Editor
	if (bLighted) StartBurning(Vector.Zero, false, m_iFireElemID);
}
public void OnCreate() {
	bSG	= true;
	super.OnCreate();

	// UpdateFire subtracts damage / m_fFireFadeOutCoeff from this fire health on each call and
	// stops burning once it drops below zero.
	m_fInitialHealth		= 1200.0f;
	SetInitialFireHealth(1200.0f);
	// UpdateFire passes this value to GetDamageMadeByFire.
	m_fFlammability			= 0.0f;
	// This has to be resolved before SetupLight, which places a newly created light at this
	// element's position.
	m_iFireElemID			= GetElementID(_FIRE_ELEM_NAME);
	
	// Physics wake-up stays off until Start turns it back on when the torch is thrown.
	ODE_EnableWakeUp(false);
	
	// SetupLight must run before the on/off branch, because TurnOnDynamicLight does nothing while
	// cLight is null.
	SetupLight();
	SetTraceCollType(5);
	
	if (bLighted) {
		TurnOn();
		TurnOnDynamicLight();
	} else {
		TurnOff();
		TurnOffDynamicLight();
	}
}

private static final Vector				sm_vrPos					= new Vector();
private static final Vector				sm_vrColor					= new Vector();
private static final Vector				sm_vrLocalPos				= new Vector();

LightObject				cLight						= null;
int						m_iFireElemID				= -1; 
static String			_FIRE_ELEM_NAME				= "burningelem";

void SetupLight()
{
	// An existing LightObject child is reused, and only the first one found is taken, so a torch
	// that already carries a light does not get a second one.
	ControlObject[] aChildren = GetChildren();
	if (aChildren != null) {
		for (int i = 0; i < aChildren.length; i++) {
			if (aChildren[i] instanceof LightObject) {
				cLight = (LightObject) aChildren[i];
				break;
			}
		}
	}
	if (cLight == null) {
		cLight = (LightObject) CreateObject("LightObject");
		cLight.SetFlag(1048576);
		cLight.SetType(4);
		cLight.SetColor(1f, 0.3019608f, 0f);
		// cLight was assigned on the line above, so SetLightSize does not return early here.
		SetLightSize(600f);
		cLight.SetSpotmap("NoShadows.dds");
		
		GetElementPos(m_iFireElemID, sm_vrPos);
		cLight.SetPosition(sm_vrPos);
		// Attaching while keeping the world position leaves the light at the fire element and
		// makes it follow the torch from then on.
		cLight.AttachAsChildToAndKeepWorldPos(this);
		cLight.ActivateOnModule();
	}
	
	// The flicker loops add random offsets to this colour and position and restore them when the
	// dynamic light is off. The static scratch vectors are shared by every torch, so they are
	// copied out at once.
	cLight.GetColor(sm_vrColor);
	m_vUpdateLightDefaultColor.Set(sm_vrColor);
	cLight.GetLocalPosition(sm_vrLocalPos);
	m_vUpdateLightDefaultPos.Set(sm_vrLocalPos);
}

static float _BASE_SIZE = 1.7320508f;
/**
 * This default equals _BASE_SIZE * 100, so SetLightSize applies a scale of 100.
 */
float	m_fLightSize	= _BASE_SIZE * 100f;

void SetLightSize(float fSize) {
	if (cLight == null) return;	
	
	m_fLightSize = fSize;	
	
	Vector vTempScale = new Vector();
	cLight.GetScale(vTempScale);
	// Scale is set as an absolute value, so the light ends up fSize / _BASE_SIZE times its unit
	// size; with the default size of _BASE_SIZE * 100 that is a factor of 100.
	float fScale = fSize / _BASE_SIZE;
	
	vTempScale.fX = fScale;
	vTempScale.fY = fScale;
	vTempScale.fZ = fScale;
	
	cLight.SetScale(vTempScale);
}

boolean m_bUpdateLightPos = true;

final Vector m_vUpdateLightDefaultPos = new Vector();

static final Vector sm_vUpdateLightCurrPos = new Vector();

/**
 * Each axis of the light's local position is offset independently by up to this amount in either
 * direction on every step.
 */
public float m_fUpdateLightPosDevMax = 0.4f;

float m_fUpdateLightPosTimeMin = 0.02f;

float m_fUpdateLightPosTimeMax = 0.1f;

void UpdateLightPos() {
	if (!m_bUpdateLightPos) return;
	if (cLight == null) return;
	// With the dynamic light off, the light's position is zeroed and the loop is not rescheduled,
	// which ends it.
	if(!cLight.IsDynLightEnabled()) {
		cLight.SetPosition(0.0f, 0.0f, 0.0f);		
		return;
	}

	// For example, a default position (0, 10, 0) plus offsets (0.1, -0.3, 0.2) puts the light at
	// (0.1, 9.7, 0.2) for the next 0.02 to 0.1 seconds.
	float fDevX = RandomFloat(-m_fUpdateLightPosDevMax, m_fUpdateLightPosDevMax);
	float fDevY = RandomFloat(-m_fUpdateLightPosDevMax, m_fUpdateLightPosDevMax);
	float fDevZ = RandomFloat(-m_fUpdateLightPosDevMax, m_fUpdateLightPosDevMax);
	float fTime = RandomFloat(m_fUpdateLightPosTimeMin, m_fUpdateLightPosTimeMax);
	
	sm_vUpdateLightCurrPos.Set(fDevX, fDevY, fDevZ);
	sm_vUpdateLightCurrPos.Add(m_vUpdateLightDefaultPos);
	cLight.SetPosition(sm_vUpdateLightCurrPos);
	
	// Each call schedules the next one, so the loop runs until the flag is cleared, the light is
	// gone or the dynamic light is disabled.
	CallMethodIn("UpdateLightPos", fTime);
}

boolean m_bUpdateLightColor = true;

final Vector m_vUpdateLightDefaultColor = new Vector();

static final Vector sm_vUpdateLightCurrColor = new Vector();

float m_fUpdateLightColorDevMin = 0.f;

float m_fUpdateLightColorDevMax = 0.03137255f;

float m_fUpdateLightColorTimeMin = 0.05f;

float m_fUpdateLightColorTimeMax = 0.2f;

float m_fUpdateLightColorDelayMin = 0.04f;

float m_fUpdateLightColorDelayMax = 0.06f;

/**
 * This is a percentage: on about 5 of every 100 steps, the larger and faster "2" ranges are used.
 */
float m_fUpdateLightColor2Probability = 5.0f;

float m_fUpdateLightColor2DevMin = 0.078431375f;

float m_fUpdateLightColor2DevMax = 0.19607843f;

float m_fUpdateLightColor2TimeMin = 0.02f;

float m_fUpdateLightColor2TimeMax = 0.03f;

float m_fUpdateLightColor2DelayMin = 0.1f;

float m_fUpdateLightColor2DelayMax = 0.15f;

void UpdateLightColor() {
	if (!m_bUpdateLightColor) return;
	if (cLight == null) return;
	if(!cLight.IsDynLightEnabled()) {
		// The colour snaps back to its default with a fade time of zero, and no next step is
		// scheduled.
		cLight.SetColor(m_vUpdateLightDefaultColor, 0.0f);
		return;
	}

	float fDevMin = m_fUpdateLightColorDevMin;
	float fDevMax = m_fUpdateLightColorDevMax;
	float fTimeMin = m_fUpdateLightColorTimeMin;
	float fTimeMax = m_fUpdateLightColorTimeMax;
	float fDelayMin = m_fUpdateLightColorDelayMin;
	float fDelayMax = m_fUpdateLightColorDelayMax;
	if (RandomFloat(100.0f) < m_fUpdateLightColor2Probability) {
		fDevMin = m_fUpdateLightColor2DevMin;
		fDevMax = m_fUpdateLightColor2DevMax;
		fTimeMin = m_fUpdateLightColor2TimeMin;
		fTimeMax = m_fUpdateLightColor2TimeMax;
		fDelayMin = m_fUpdateLightColor2DelayMin;
		fDelayMax = m_fUpdateLightColor2DelayMax;
	}
	
	float fDev = RandomFloat(fDevMin, fDevMax);
	float fTime = RandomFloat(fTimeMin, fTimeMax);
	float fDelay = RandomFloat(fDelayMin, fDelayMax);
	
	// The same signed offset goes on all three channels, so brightness shifts, and each channel is
	// then clamped to 0..1. For example, (1, 0.3019608, 0) plus 0.03 gives (1.03, 0.33, 0.03), and
	// the first channel is clamped to 1.
	float fSign = RandomFloat(1f) < 0.5f ? -1f : 1f;
	sm_vUpdateLightCurrColor.fX = sm_vUpdateLightCurrColor.fY = sm_vUpdateLightCurrColor.fZ
			= fDev * fSign;
	sm_vUpdateLightCurrColor.Add(m_vUpdateLightDefaultColor);
	if (sm_vUpdateLightCurrColor.fX < 0f) sm_vUpdateLightCurrColor.fX = 0f;
		else if (sm_vUpdateLightCurrColor.fX > 1f) sm_vUpdateLightCurrColor.fX = 1f;
	if (sm_vUpdateLightCurrColor.fY < 0f) sm_vUpdateLightCurrColor.fY = 0f;
	else if (sm_vUpdateLightCurrColor.fY > 1f) sm_vUpdateLightCurrColor.fY = 1f;
	if (sm_vUpdateLightCurrColor.fZ < 0f) sm_vUpdateLightCurrColor.fZ = 0f;
	else if (sm_vUpdateLightCurrColor.fZ > 1f) sm_vUpdateLightCurrColor.fZ = 1f;
	
	cLight.SetColor(sm_vUpdateLightCurrColor, fTime);
	// The next step waits for this fade to finish and then for an extra delay on top of it.
	CallMethodIn("UpdateLightColor", fTime + fDelay);
}

void CreateFireEmitter()
{
	// Each call adds at most one emitter at the fire element, up to MAX_FIRE_EMITTERS, and only
	// when fire effects are enabled.
	if(bBurnWithFireFX && m_iFireEmitterNum < MAX_FIRE_EMITTERS) {
		FireEmitterCore cFireEmitter = FireEmitterCore.CreateNewAttachedTo(this, m_iFireElemID, false);
		cFireEmitter.m_bForceDeleteOnStop	= false;
		m_aFireEmitters[m_iFireEmitterNum]	= cFireEmitter;
		m_iFireEmitterNum++;
	}
}

private void TurnOn() {
	bLighted = true;			
	StartBurning(GetPositionVectorVolatile(), false, m_iFireElemID);				
}

private void TurnOff() {
	// Only the flag is cleared; the fire and the dynamic light are left as they are.
	bLighted = false;
}

private void TurnOnDynamicLight() {
	if (cLight == null) return;
	cLight.EnableDynLight(true);
	// Enabling the dynamic light starts both flicker loops.
	UpdateLightPos();
	UpdateLightColor();
}

private void TurnOffDynamicLight() {
	if (cLight == null) return;
	cLight.EnableDynLight(false);	
}

public void Die() {
	// A torch loaded in the editor ignores death.
	if(m_bLoadedInEditor)	return;
	super.Die();
}

public void StartBurning(Vector vKindlePos) {
	// This is ignored while the torch is already burning and always kindles at the fire element.
	if(!m_bBurning) {
		super.StartBurning(vKindlePos, false, m_iFireElemID);
	}
}

void StopBurning() {
	super.StopBurning();		
	// Clearing bLighted here means a save made after the flame runs out records the torch as
	// unlit.
	TurnOff();
}


void UpdateFire(){
	if(!ShouldStopUpdateFire()) {
		//	damage	
		float fOldHealth = fHealth;
		float fDamage = GetDamageMadeByFire(m_fFlammability);
		Damage(fDamage, 11);
		// For example, with damage 10 and a fade coefficient of 2, fire health falls by 5 per
		// update: from 1200 it reaches 0 after 240 updates and goes below zero on the 241st.
		SetFireHealth(GetFireHealth() - fDamage / m_fFireFadeOutCoeff);
		if(GetFireHealth() < 0.0f) {
			StopBurning();
		} else {
			for (int i = 0; i < m_iFireEmitterNum; i ++) if (m_aFireEmitters[i] != null) m_aFireEmitters[i].UpdateFXs(0.8f);
			//	mesh color
			SetMeshBurnColor(0.8f);
		}
	} else
		StopUpdateFire();
}


private boolean GetVelocity(Vector vPos, Vector vResult) {
	if (vResult == null) return false;
	
	vResult.Set(0f, -100.0f, 0f);

	int iBody = ODE_GetBody(0);
	if (iBody != 0)	ODE_BodyGetPointVel(iBody, vPos, vResult);
	
	return true;
}

public void SGLoadChunk(FileChunk cParentFC) {
	FileChunk cFC = LoadChunk(cParentFC);
	// The payload is read only when the chunk carries the ID that SGSaveChunk writes. The reads
	// follow the write order: base data, lit flag, has-light flag, optional light reference, size.
	if(cFC.GetID() == 1104){
		super.SGLoadChunk(cFC);
		bLighted = cFC.LoadBool();
		boolean bIsAttachedLight = cFC.LoadBool();
		if (bIsAttachedLight) {
			cLight	= (LightObject) cFC.LoadObjectRef();
		}
		m_fLightSize = cFC.LoadFloat();
	}
	cFC.delete();
}

public void SGSaveChunk(FileChunk cFCParent) {
	FileChunk cFC = NewChunk(1104, cFCParent);
	super.SGSaveChunk(cFC);
	cFC.SaveBool(bLighted);
	cFC.SaveBool(cLight != null);
	if (cLight != null) cFC.SaveObjectRef(cLight);
	cFC.SaveFloat(m_fLightSize);
	cFC.delete();
}

public void SGUpdate() {
	super.SGUpdate();
	if (bLighted) {
		TurnOn();			
		// A dead torch stays flagged as lit but does not get its dynamic light back.
		if (!bDead) TurnOnDynamicLight(); 
	} else {
		TurnOff();			
		TurnOffDynamicLight();
	}		
	// This reapplies the loaded size to the light's scale.
	SetLightSize(m_fLightSize);
}

private static final Vector sm_vrSpeed = new Vector();


 void Start(float fForce, Vector vPos, Vector vDir, float fTime)
{
	SetPositionWorld(vPos);
	SetDir(vDir);

	sm_vrSpeed.Set(vDir);
	// The launch velocity is the direction times 100 times fForce, so a force of 2 along a unit
	// direction gives a speed of 200.
	sm_vrSpeed.Mul(fStartSpeed * fForce);
	
	// Init
	ActivateOnModule();

	// Init physics
	ODESingle_SetMass(m_fMass);
	SetPhysicsType(4, m_sPhysicsScript, true);
	ODE_EnableWakeUp(true);

	// Add starting linear velocity
	int iBody = ODE_GetBody(0);
	if(iBody != 0) ODE_BodySetLinearVel(iBody, sm_vrSpeed);
}

void Start(float fForce, Vector vDir)
{
	// The current time is passed as fTime.
	Start(fForce, vDir, GetTime());
}

void Start(float fForce, Vector vDir, float fTime)
{
	Start(fForce, GetPositionVectorVolatile(), vDir, fTime);
}

void Activate() {
	// Burning and module activation happen only on the switch from inactive to active, while
	// rendering is enabled on every call.
	if(!IsActiveOnModule()) {
		StartBurning(GetPositionVectorVolatile(), false, m_iFireElemID);
		ActivateOnModule();
	}
	EnableRendering(true); 
}

void Deactivate() {
	if(IsActiveOnModule()) {
		StopBurning();		
		DeactivateOnModule();
	}
	EnableRendering(false);
}

}
