import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "a sensor runs its enter and leave actions as a tracked object passes through it"
 * (sensor_Track, Sensor, cnd_Sensor): the sensor is placed, scaled, in a level module as the engine
 * places it and polled by the stand-in's frames while the object moves.
 */
class TriggerSensorTest extends ScriptingLevelTest
{
	MeshObject m_cWalker;
	sensor_Track m_cEnterLamp, m_cLeaveLamp;

	// An object far from the sensor and two switches for the sensor's actions to turn off
	@BeforeEach
	void PlaceWalker()
	{
		// At X 1000 the walker is far outside the sensor's radius of 200.
		m_cWalker = Place("MeshObject", (MeshObject c) -> c.SetPosition(1000, 0, 0));
		m_cEnterLamp = Switch();
		m_cLeaveLamp = Switch();
	}

	// A sensor at the origin scaled (2, 1, 3): its radius is 200, from the larger of X and Y
	sensor_Track Sensor(Consumer<sensor_Track> cMore)
	{
		return Place("sensor_Track", (sensor_Track c) ->
		{
			c.SetScale(2, 1, 3);
			c.cObject = m_cWalker;
			c.cOnEnter = new Action[] { TurnOff(m_cEnterLamp) };
			c.cOnLeave = new Action[] { TurnOff(m_cLeaveLamp) };
			cMore.accept(c);
		});
	}

	void WalkTo(float fX) throws Exception
	{
		m_cWalker.SetPosition(fX, 0, 0);
		// 0.2 s of frames after each move lets the sensor be polled at the new position.
		Run(0.2f);
	}

	@Test
	void SensorRunsItsEnterAndLeaveActionsAsAnObjectPasses() throws Exception
	{
		sensor_Track cSensor = Sensor(c -> {});
		cnd_Sensor cEntered = Place("cnd_Sensor", (cnd_Sensor c) -> { c.cTarget = cSensor; c.cType = new EnumSensorCondition(EnumSensorCondition._ENTERED); });
		cnd_Sensor cLeft = Place("cnd_Sensor", (cnd_Sensor c) -> { c.cTarget = cSensor; c.cType = new EnumSensorCondition(EnumSensorCondition._LEFT); });

		WalkTo(250);
		assertTrue(m_cEnterLamp.IsEnabled());
		// At 250 the walker is outside the radius of 200, so no action has run and _ENTERED is
		// false.
		assertFalse(cEntered.Evaluate());
		WalkTo(150);
		assertFalse(m_cEnterLamp.IsEnabled());
		assertTrue(m_cLeaveLamp.IsEnabled());
		assertTrue(cEntered.Evaluate());
		assertFalse(cLeft.Evaluate());
		WalkTo(250);
		assertFalse(m_cLeaveLamp.IsEnabled());
		assertTrue(cLeft.Evaluate());
	}

	@Test
	void EnterTimesRunOut() throws Exception
	{
		// With nOnEnterTimes 1, only the first entry turns off the enter lamp; leave actions still
		// run on the second pass.
		Sensor(c -> c.nOnEnterTimes = 1);

		WalkTo(0);
		WalkTo(1000);
		// The lamp is lit again so a second enter action would show.
		m_cEnterLamp.Enable();
		WalkTo(0);
		assertTrue(m_cEnterLamp.IsEnabled());
		WalkTo(1000);
		assertFalse(m_cLeaveLamp.IsEnabled());
	}

	@Test
	void DisabledSensorIgnoresTheObjectUntilEnabled() throws Exception
	{
		sensor_Track cSensor = Sensor(c -> c.bEnabled = false);

		// An entry while the sensor is disabled is ignored; after Enable, a fresh entry runs the
		// action.
		WalkTo(0);
		assertTrue(m_cEnterLamp.IsEnabled());
		WalkTo(1000);
		cSensor.Enable();
		WalkTo(0);
		assertFalse(m_cEnterLamp.IsEnabled());
	}
}
