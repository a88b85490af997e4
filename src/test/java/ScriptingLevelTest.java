import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;

/**
 * A level module for the mission scripting tests, on a fresh engine stand-in (objects, clock,
 * positions) for each test: objects are placed in it as the engine places them and run by the
 * stand-in's frames on its virtual clock. Sensors with nothing to track serve as switches that
 * actions turn off and conditions look at.
 */
abstract class ScriptingLevelTest
{
	Module m_cModule;

	@BeforeEach
	void NewLevel() throws Exception
	{
		// A fresh engine and random seed 0 for each test, so runs repeat exactly.
		WorkDirTest.ResetEngine();
		GameObject.ResetRandom(0);
		m_cModule = (Module)engine.Objects.CreateObject(null, "Module");
	}

	// Places an object as the engine does: created, its edited fields set, then initialised
	@SuppressWarnings("unchecked")
	<T extends GameObject> T Place(String sClass, Consumer<T> cFields)
	{
		// Fields must be set before InitObject, which is where the object reads them.
		T cObject = (T)m_cModule.CreateObjectNoInit(sClass);
		cFields.accept(cObject);
		cObject.InitObject();
		return cObject;
	}

	// Runs the engine's frames for fSeconds of its virtual clock
	static void Run(float fSeconds) throws Exception
	{
		// One frame is 0.04 s: 1.0 s gives 25 frames, and 0.01 s rounds to 0 frames.
		for (int i = Math.round(fSeconds / 0.04f); i > 0; i--)
			WorkDirTest.Frame();
	}

	sensor_Track Switch()
	{
		return Place("sensor_Track", (sensor_Track c) -> {});
	}

	sensor_Track SwitchedOff()
	{
		// Switched off before its InitObject, so it starts disabled.
		return Place("sensor_Track", (sensor_Track c) -> c.bEnabled = false);
	}

	act_EnableDisable TurnOff(iact_EnableDisable cTarget, Consumer<act_EnableDisable> cMore)
	{
		return Place("act_EnableDisable", (act_EnableDisable c) ->
		{
			c.cTarget = cTarget;
			c.cType = new EnumEnableDisable(EnumEnableDisable._DISABLE);
			cMore.accept(c);
		});
	}

	act_EnableDisable TurnOff(iact_EnableDisable cTarget)
	{
		return TurnOff(cTarget, c -> {});
	}

	cnd_IsEnabled IsOn(iact_EnableDisable cTarget, Consumer<cnd_IsEnabled> cMore)
	{
		return Place("cnd_IsEnabled", (cnd_IsEnabled c) -> { c.cTarget = cTarget; cMore.accept(c); });
	}

	cnd_IsEnabled IsOn(iact_EnableDisable cTarget)
	{
		return IsOn(cTarget, c -> {});
	}
}
