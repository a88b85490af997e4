/*
 * Round-trips InputSaveEvent through a Streamer: Event builds events with a full car state, each
 * is saved at a chosen index with the stream handles CreateStreamerStreams returned, and one
 * reused InputSaveEvent loads indices back for field-by-field checks. The same handle array goes
 * to every save and load of a Streamer. The first test covers values that move too little to be
 * stored, the second covers streams that keep small changes and indices before the first record.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Job "recording a car's input": input events with the car's full state are saved into a
 * Streamer one record per index and loaded back; a value that moves less than its stream's
 * omitted difference is not stored, so the one in force is read back.
 */
class WorldInputRecordTest
{
	static InputSaveEvent Event(byte iEvent, int iFrame, float fX, float fEngine, int iGear)
	{
		// The 0.5f comes back as m_fParam1 in the first test.
		InputSaveEvent cEvent = new InputSaveEvent(iEvent, 0.5f, 0.0f, iFrame);
		cEvent.m_vCarMainBodyPos.Set(fX, 10.0f, 0.0f);
		cEvent.m_afCarMainBodyQuaternion[3] = 1.0f;
		// Wheel 2 sits one unit past the body in X, so the load of index 2 expects 5.0 + 1.0 =
		// 6.0.
		cEvent.m_avWheelBodyPos[2].Set(fX + 1.0f, 10.0f, 0.0f);
		cEvent.m_afWheelHealth[1] = 80.0f;
		cEvent.m_fEngineAngSpeed = fEngine;
		cEvent.m_iCurrentGear = iGear;
		cEvent.m_vCarMainBodyLinearVel.Set(0.0f, 0.0f, 30.0f);
		return cEvent;
	}

	@Test
	void RecordedDriveIsLoadedBack()
	{
		Streamer cStreamer = new Streamer();
		int[] aiStreams = InputSaveEvent.CreateStreamerStreams(cStreamer);
		InputSaveEvent[] aDrive = {
			Event(InputSaveEvent._THROTTLE, 0, 0.0f, 100.0f, 1),
			Event(InputSaveEvent._CHANGE_GEAR, 12, 0.5f, 100.5f, 2),	// moved less than omitted
			Event(InputSaveEvent._LEFT, 30, 5.0f, 140.0f, 2) };
		// Each event is stored at its array position, so the records are at indices 0, 1 and 2.
		for (int i = 0; i < aDrive.length; i++)
			aDrive[i].SaveToStream(cStreamer, aiStreams, i);

		InputSaveEvent cLoaded = new InputSaveEvent();
		// Record 1 moved X from 0.0 to 0.5 and engine speed from 100.0 to 100.5, both under their
		// omitted difference, so both read back as record 0's values; event, frame and gear come
		// back as saved.
		cLoaded.LoadFromStream(cStreamer, aiStreams, 1);
		assertEquals(InputSaveEvent._CHANGE_GEAR, cLoaded.m_iEvent);
		assertEquals(12, cLoaded.m_iFrame);
		assertEquals(2, cLoaded.m_iCurrentGear);
		assertEquals(0.0f, cLoaded.m_vCarMainBodyPos.fX);		// the position in force
		assertEquals(100.0f, cLoaded.m_fEngineAngSpeed);

		cLoaded.LoadFromStream(cStreamer, aiStreams, 2);
		assertEquals(InputSaveEvent._LEFT, cLoaded.m_iEvent);
		assertEquals(5.0f, cLoaded.m_vCarMainBodyPos.fX);
		assertEquals(6.0f, cLoaded.m_avWheelBodyPos[2].fX);
		assertEquals(10.0f, cLoaded.m_avWheelBodyPos[2].fY);
		assertEquals(140.0f, cLoaded.m_fEngineAngSpeed);
		assertEquals(1.0f, cLoaded.m_afCarMainBodyQuaternion[3]);
		assertEquals(80.0f, cLoaded.m_afWheelHealth[1]);
		assertEquals(30.0f, cLoaded.m_vCarMainBodyLinearVel.fZ);
		assertEquals(0.5f, cLoaded.m_fParam1);
		assertEquals(1.0f, cLoaded.m_fTimeScale);
	}

	@Test
	void ExactStreamsKeepEveryChangeAndNothingReadsZeroBeforeTheFirstRecord()
	{
		Streamer cStreamer = new Streamer();
		int[] aiStreams = InputSaveEvent.CreateStreamerStreams(cStreamer);
		InputSaveEvent cFirst = Event(InputSaveEvent._THROTTLE, 5, 3.0f, 50.0f, 1);
		// Saving first at index 4 leaves indices 0 to 3 with no record.
		cFirst.SaveToStream(cStreamer, aiStreams, 4);
		InputSaveEvent cSecond = Event(InputSaveEvent._THROTTLE, 6, 3.0f, 50.0f, 1);
		// Quaternion 1.0 to 0.999 and clutch to 0.01 are small changes, yet both are read back
		// exactly.
		cSecond.m_afCarMainBodyQuaternion[3] = 0.999f;
		cSecond.m_fClutchValue = 0.01f;
		cSecond.SaveToStream(cStreamer, aiStreams, 5);

		InputSaveEvent cLoaded = new InputSaveEvent();
		cLoaded.LoadFromStream(cStreamer, aiStreams, 5);
		assertEquals(0.999f, cLoaded.m_afCarMainBodyQuaternion[3]);
		assertEquals(0.01f, cLoaded.m_fClutchValue);
		assertEquals(6, cLoaded.m_iFrame);

		// Before the first record every checked field reads zero, even m_fTimeScale, which reads
		// 1.0 at an index with a record.
		cLoaded.LoadFromStream(cStreamer, aiStreams, 3);
		assertEquals(0, cLoaded.m_iEvent);
		assertEquals(0.0f, cLoaded.m_vCarMainBodyPos.fY);
		assertEquals(0.0f, cLoaded.m_fTimeScale);
	}
}
