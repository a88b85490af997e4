//-----------------------------------------------------------------------------
// Событие ввода в авто с полным состоянием авто
//-----------------------------------------------------------------------------
public class InputSaveEvent
{
	// типы событий
	static final byte _THROTTLE = 1;
	/**
	 * Codes 1 to 13 have a case in GetEventString; codes 14 to 17 have none, so GetEventString
	 * returns "UNKNOWN" for them.
	 */
	static final byte _HANDBRAKE = 2;
	static final byte _HANDBRAKE_RELEASE = 3;
	static final byte _LEFT = 4;
	static final byte _LEFT_RELEASE = 5;
	static final byte _RIGHT = 6;
	static final byte _RIGHT_RELEASE = 7;
	static final byte _CHANGE_GEAR = 8;
	static final byte _RESPAWN = 9;
	static final byte _PURE_POS_INFO = 10;
	static final byte _LIGHTS = 11;
	static final byte _CAN_CHANGE_GEAR = 12;
	static final byte _CHECKPOINT_PASSED = 13;
	static final byte _PART_DAMAGE = 14;
	static final byte _BLOW_CAR = 15;
	static final byte _HORN = 16;
	static final byte _ENGINE_TURN_ON = 17;

	InputSaveEvent()
	{
	}

	/**
	 * Sets only the event code, both parameters and the frame. m_fTimeScale stays 1 and the car
	 * state stays zeroed until Set or LoadFromStream fills it.
	 */
	InputSaveEvent( byte iEvent, float fParam1, float fParam2, int iFrame )
	{
		m_iEvent = iEvent;
		m_fParam1 = fParam1;
		m_fParam2 = fParam2;
		m_iFrame = iFrame;
	}

	/**
	 * Takes an int so that m_iEvent can be passed straight in; the byte constants widen to int in
	 * the case labels. For example, GetEventString( 8 ) returns "CHANGE_GEAR", while 14 or any
	 * code outside 1..13 falls through to "UNKNOWN".
	 */
	static String GetEventString( int iEvent )
	{
		switch( iEvent )
		{
			case _THROTTLE:
				return "THROTTLE";

			case _HANDBRAKE:
				return "HANDBRAKE";

			case _HANDBRAKE_RELEASE:
				return "HANDBRAKE_RELEASE";

			case _LEFT:
				return "LEFT";

			case _LEFT_RELEASE:
				return "LEFT_RELEASE";

			case _RIGHT:
				return "RIGHT";

			case _RIGHT_RELEASE:
				return "RIGHT_RELEASE";

			case _CHANGE_GEAR:
				return "CHANGE_GEAR";

			case _RESPAWN:
				return "RESPAWN";

			case _PURE_POS_INFO:
				return "PURE_POS_INFO";

			case _LIGHTS:
				return "LIGHTS";

			case _CAN_CHANGE_GEAR:
				return "CAN_CHANGE_GEAR";

			case _CHECKPOINT_PASSED:
				return "CHECKPOINT_PASSED";
		}

		return "UNKNOWN";
	}

	// параметры события
	public int m_iEvent = 0;					// набор параметров зависит от типа события
	/**
	 * What the two parameters mean depends on m_iEvent; nothing in this class checks or interprets
	 * them.
	 */
	public float m_fParam1 = 0.f;
	public float m_fParam2 = 0.f;
	public int m_iFrame = 0;					// номер кадра события
	/**
	 * The four-argument constructor leaves the time scale at 1. Set copies it, and the stream
	 * methods save and load it as the fifth stream.
	 */
	public float m_fTimeScale = 1.f;

	// полное состояние авто в момент события
	public final Vector m_vCarMainBodyPos = new Vector( 0.f, 0.f, 0.f );
										// позиция основного тела авто
	public float m_afCarMainBodyQuaternion[] = new float[4];
										// кватернион основного тела авто

	public final Vector m_avWheelBodyPos[] = {	new Vector( 0.f, 0.f, 0.f ),
												new Vector( 0.f, 0.f, 0.f ),
												new Vector( 0.f, 0.f, 0.f ),
												new Vector( 0.f, 0.f, 0.f ) };
										// позиции колес
	float m_afWheelCurrentVelocity[] = new float[4];
										// угловые скорости колес
	float m_afWheelTyreHealthPerc[] = new float[4];
										// целостность покрышек всех колес
	float m_afWheelHealth[] = new float[4];
										// целостность всех колес

	float m_fEngineAngSpeed;			// текущая угловая скорость двигателя
	float m_fClutchValue;				// параметр нажатости педали сцепления
	float m_fCurrentGearTransportRatio;	// передаточное отношение в текущей передаче
	int m_iCurrentGear;					// номер текущей передачи

	/**
	 * The velocity vectors are final and are written in place by Set and GetVector, so any Vector
	 * reference taken from an event keeps seeing its current state.
	 */
	final Vector m_vCarMainBodyLinearVel = new Vector( 0.f, 0.f, 0.f );
										// линейная скорость основного тела авто
	final Vector m_vCarMainBodyAngularVel = new Vector( 0.f, 0.f, 0.f );
										// угловая скорость основного тела авто

	void Set( InputSaveEvent cFrom )
	{
		// Copies value by value. Vectors go through Vector.Set into this event's own instances,
		// and arrays are copied element by element, so afterwards the two events share no Vector
		// or array objects. The loops run to this event's array lengths (4), so each source array
		// must hold at least that many entries.
		m_iEvent = cFrom.m_iEvent;
		m_fParam1 = cFrom.m_fParam1;
		m_fParam2 = cFrom.m_fParam2;
		m_iFrame = cFrom.m_iFrame;
		m_fTimeScale = cFrom.m_fTimeScale;

		m_vCarMainBodyPos.Set( cFrom.m_vCarMainBodyPos );

		for( int i = 0; i < m_afCarMainBodyQuaternion.length; i++ )
			m_afCarMainBodyQuaternion[i] = cFrom.m_afCarMainBodyQuaternion[i];

		for( int i = 0; i < m_avWheelBodyPos.length; i++ )
			m_avWheelBodyPos[i].Set( cFrom.m_avWheelBodyPos[i] );

		for( int i = 0; i < m_afWheelCurrentVelocity.length; i++ )
			m_afWheelCurrentVelocity[i] = cFrom.m_afWheelCurrentVelocity[i];

		for( int i = 0; i < m_afWheelTyreHealthPerc.length; i++ )
			m_afWheelTyreHealthPerc[i] = cFrom.m_afWheelTyreHealthPerc[i];

		for( int i = 0; i < m_afWheelHealth.length; i++ )
			m_afWheelHealth[i] = cFrom.m_afWheelHealth[i];

		m_fEngineAngSpeed = cFrom.m_fEngineAngSpeed;
		m_fClutchValue = cFrom.m_fClutchValue;
		m_fCurrentGearTransportRatio = cFrom.m_fCurrentGearTransportRatio;
		m_iCurrentGear = cFrom.m_iCurrentGear;

		m_vCarMainBodyLinearVel.Set( cFrom.m_vCarMainBodyLinearVel );
		m_vCarMainBodyAngularVel.Set( cFrom.m_vCarMainBodyAngularVel );
	}

	/**
	 * Parameters handed to CreateVectorStream, one value per component: 1 for the body and every
	 * wheel position, 4 for linear velocity and 0.5 for angular velocity. How Streamer uses them
	 * is up to Streamer.
	 */
	private static final Vector sm_vPosOmittedDiff = new Vector( 1.f, 1.f, 1.f );
	private static final Vector sm_vLinVelOmittedDiff = new Vector( 4.f, 4.f, 4.f );
	private static final Vector sm_vAngVelOmittedDiff = new Vector( 0.5f, 0.5f, 0.5f );

	// создание потоков для сохранения событий ввода в авто в файл блоком
	static int[] CreateStreamerStreams( Streamer cStreamer )
	{
		// Scratch array for the stream ids. Tracing the calls below gives 5 scalars, 1 position, 1
		// quaternion, 4 wheels, 3 wheel tables, 4 engine fields and 2 velocities, which is 20
		// streams.
		int aiTmp[] = new int[1000];
		int i = 0;

		// The quaternion table stream gets an all-zero parameter for each of its 4 components,
		// unlike the wheel tables, which pass the scalar 1.
		float afQuaternionOmittedDiff[] = new float[4];

		afQuaternionOmittedDiff[0] = 0;
		afQuaternionOmittedDiff[1] = 0;
		afQuaternionOmittedDiff[2] = 0;
		afQuaternionOmittedDiff[3] = 0;

		// The order of creation fixes each field's slot in the returned array. SaveToStream and
		// LoadFromStream walk aiStreams in this same order, so a new field must be added at the
		// same position in all three methods or every later field will go to the wrong stream.
		aiTmp[i++] = cStreamer.CreateIntStream( 0 );			// m_iEvent
		aiTmp[i++] = cStreamer.CreateFloatStream( 0.f );		// m_fParam1
		aiTmp[i++] = cStreamer.CreateFloatStream( 0.f );		// m_fParam2
		aiTmp[i++] = cStreamer.CreateIntStream( 0 );			// m_iFrame
		aiTmp[i++] = cStreamer.CreateFloatStream( 0.f );		// m_fTimeScale
		aiTmp[i++] = cStreamer.CreateVectorStream( sm_vPosOmittedDiff );// m_vCarMainBodyPos
		aiTmp[i++] = cStreamer.CreateFloatTabStream( 4, afQuaternionOmittedDiff );// m_afCarMainBodyQuaternion
		// One vector stream per wheel fills slots 7 to 10, matching the wheel loops in
		// SaveToStream and LoadFromStream.
		for( int wheel = 0; wheel < 4; wheel++ )
			aiTmp[i++] = cStreamer.CreateVectorStream( sm_vPosOmittedDiff );// m_avWheelBodyPos

		aiTmp[i++] = cStreamer.CreateFloatTabStream( 4, 1.f );	// m_afWheelCurrentVelocity
		aiTmp[i++] = cStreamer.CreateFloatTabStream( 4, 1.f );	// m_afWheelTyreHealthPerc
		aiTmp[i++] = cStreamer.CreateFloatTabStream( 4, 1.f );	// m_afWheelHealth

		aiTmp[i++] = cStreamer.CreateFloatStream( 1.f );		// m_fEngineAngSpeed
		aiTmp[i++] = cStreamer.CreateFloatStream( 0.f );		// m_fClutchValue
		aiTmp[i++] = cStreamer.CreateFloatStream( 0.f );		// m_fCurrentGearTransportRatio
		aiTmp[i++] = cStreamer.CreateIntStream( 0 );			// m_iCurrentGear

		aiTmp[i++] = cStreamer.CreateVectorStream( sm_vLinVelOmittedDiff );// m_vCarMainBodyLinearVel
		aiTmp[i++] = cStreamer.CreateVectorStream( sm_vAngVelOmittedDiff );	// m_vCarMainBodyAngularVel

		// Trims the scratch array to the exact count, 20 in the current layout, so callers can
		// rely on aiStreams.length.
		int aiStreams[] = new int[i];

		for( int j = 0; j < i; j++ )
			aiStreams[j] = aiTmp[j];

		return aiStreams;
	}

	// сохранение события ввода в авто в файл блоком с помощью Streamer
	void SaveToStream( Streamer cStreamer, int aiStreams[],
		int iStreamIndex )
	{
		// BeginSave and EndSave bracket one event's writes under record iStreamIndex. aiStreams
		// must be the array that CreateStreamerStreams returned for this same Streamer.
		cStreamer.BeginSave( iStreamIndex );

		int i = 0;
		// The index i advances once per stream in creation order, so slot 0 is m_iEvent and slot
		// 19 is the angular velocity.
		cStreamer.SetInt( aiStreams[i++], m_iEvent );
		cStreamer.SetFloat( aiStreams[i++], m_fParam1 );
		cStreamer.SetFloat( aiStreams[i++], m_fParam2 );
		cStreamer.SetInt( aiStreams[i++], m_iFrame );
		cStreamer.SetFloat( aiStreams[i++], m_fTimeScale );

		cStreamer.SetVector( aiStreams[i++], m_vCarMainBodyPos );
		cStreamer.SetFloatTab( aiStreams[i++], m_afCarMainBodyQuaternion );
		for( int wheel = 0; wheel < 4; wheel++ )
			cStreamer.SetVector( aiStreams[i++], m_avWheelBodyPos[wheel] );

		cStreamer.SetFloatTab( aiStreams[i++], m_afWheelCurrentVelocity );
		cStreamer.SetFloatTab( aiStreams[i++], m_afWheelTyreHealthPerc );
		cStreamer.SetFloatTab( aiStreams[i++], m_afWheelHealth );

		cStreamer.SetFloat( aiStreams[i++], m_fEngineAngSpeed );
		cStreamer.SetFloat( aiStreams[i++], m_fClutchValue );
		cStreamer.SetFloat( aiStreams[i++], m_fCurrentGearTransportRatio );
		cStreamer.SetInt( aiStreams[i++], m_iCurrentGear );

		cStreamer.SetVector( aiStreams[i++], m_vCarMainBodyLinearVel );
		cStreamer.SetVector( aiStreams[i++], m_vCarMainBodyAngularVel );

		// Closes the record opened by BeginSave; a later save presumably has to open its own
		// record through BeginSave.
		cStreamer.EndSave( );
	}

	// чтение события ввода в авто из файла блоком с помощью Streamer
	void LoadFromStream( Streamer cStreamer, int aiStreams[],
		int iStreamIndex )
	{
		// Reads back the record written by SaveToStream, using the same slot order, with the index
		// i walking aiStreams from 0.
		cStreamer.BeginLoad( iStreamIndex );

		int i = 0;

		m_iEvent = cStreamer.GetInt( aiStreams[i++] );
		m_fParam1 = cStreamer.GetFloat( aiStreams[i++] );
		m_fParam2 = cStreamer.GetFloat( aiStreams[i++] );
		m_iFrame = cStreamer.GetInt( aiStreams[i++] );
		m_fTimeScale = cStreamer.GetFloat( aiStreams[i++] );

		// Vector and array values are written into this event's existing objects rather than
		// replacing them, so the final fields stay valid.
		cStreamer.GetVector( aiStreams[i++], m_vCarMainBodyPos );
		cStreamer.GetFloatTab( aiStreams[i++], m_afCarMainBodyQuaternion );
		for( int wheel = 0; wheel < 4; wheel++ )
			cStreamer.GetVector( aiStreams[i++], m_avWheelBodyPos[wheel] );

		cStreamer.GetFloatTab( aiStreams[i++], m_afWheelCurrentVelocity );
		cStreamer.GetFloatTab( aiStreams[i++], m_afWheelTyreHealthPerc );
		cStreamer.GetFloatTab( aiStreams[i++], m_afWheelHealth );

		m_fEngineAngSpeed = cStreamer.GetFloat( aiStreams[i++] );
		m_fClutchValue = cStreamer.GetFloat( aiStreams[i++] );
		m_fCurrentGearTransportRatio = cStreamer.GetFloat( aiStreams[i++] );
		m_iCurrentGear = cStreamer.GetInt( aiStreams[i++] );

		cStreamer.GetVector( aiStreams[i++], m_vCarMainBodyLinearVel );
		cStreamer.GetVector( aiStreams[i++], m_vCarMainBodyAngularVel );

		// Closes the record opened by BeginLoad.
		cStreamer.EndLoad( );
	}
}

//-----------------------------------------------------------------------------
// end of InputSaveEvent.java
//-----------------------------------------------------------------------------
