/*
 * Tests conditions by calling Evaluate on them directly, or by letting a Trigger evaluate them
 * while Run advances the clock. Enabled and disabled switches give known true and false inputs,
 * and placed objects and a being give known distances and health.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Job "a condition decides whether a trigger or action goes on" (Condition and its 'and' chain,
 * cnd_AND, cnd_OR, cnd_TimePassed, cnd_ObjectsDistance, cnd_ObjectsHealth): the conditions are
 * placed in a level module as the engine places them and evaluated as triggers evaluate them, on
 * the stand-in's virtual clock and positions.
 */
class ConditionTest extends ScriptingLevelTest
{
	/**
	 * Rebuilt before each test: m_cOn is enabled and m_cOff disabled, and True() and False() read
	 * them through IsOn.
	 */
	sensor_Track m_cOn, m_cOff;

	@BeforeEach
	void Switches()
	{
		m_cOn = Switch();
		m_cOff = SwitchedOff();
	}

	Condition True()	{ return IsOn(m_cOn); }
	Condition False()	{ return IsOn(m_cOff); }

	@Test
	void TriggerWaitsForTheTimeToPass() throws Exception
	{
		sensor_Track cLamp = Switch();
		Place("Trigger", (Trigger c) ->
		{
			c.cCondition = Place("cnd_TimePassed", (cnd_TimePassed t) -> t.fInterval = 2);
			c.aActions = new Action[] { TurnOff(cLamp) };
		});

		// At 1.5 s the 2 s interval has not passed; by 2.5 s the trigger has fired.
		Run(1.5f);
		assertTrue(cLamp.IsEnabled());
		Run(1);
		assertFalse(cLamp.IsEnabled());
	}

	@Test
	void TimePassedStartsOnFirstLookAndRestartsWhenAsked() throws Exception
	{
		cnd_TimePassed cTime = Place("cnd_TimePassed", (cnd_TimePassed t) -> { t.fInterval = 1; t.bRestartAfterTimePassed = true; });

		// The interval starts at this first call, so it is false; after 1.2 s it is true and
		// restarts, so it is false right after, still false 0.6 s later and true again at 1.2 s.
		assertFalse(cTime.Evaluate());
		Run(1.2f);
		assertTrue(cTime.Evaluate());
		assertFalse(cTime.Evaluate());
		Run(0.6f);
		assertFalse(cTime.Evaluate());
		Run(0.6f);
		assertTrue(cTime.Evaluate());
	}

	@Test
	void NegationTurnsTheWholeAndChainOfItsLink() throws Exception
	{
		Condition cFalse = False();
		Condition cTrueAndFalse = IsOn(m_cOn, c -> c.and = cFalse);
		assertFalse(cTrueAndFalse.Evaluate());
		// bNegate turns the result of the link together with its and chain: true and false is
		// false, and negated it is true.
		cTrueAndFalse.bNegate = true;
		assertTrue(cTrueAndFalse.Evaluate());

		Condition cNotFalse = IsOn(m_cOff, c -> c.bNegate = true);
		// A negated link further down the chain turns only its own part: not off is true, so on
		// and not off is true.
		assertTrue(IsOn(m_cOn, c -> c.and = cNotFalse).Evaluate());
		assertTrue(IsOn(m_cOff, c -> { c.bNegate = true; c.and = False(); }).Evaluate());	// false stops the chain
	}

	@Test
	void AndOrCountEmptySlotsAsTrue() throws Exception
	{
		// A null slot counts as true in both cnd_AND and cnd_OR, and a cnd_OR with no array at all
		// is true.
		assertTrue(Place("cnd_AND", (cnd_AND c) -> c.aAND = new Condition[] { True(), null }).Evaluate());
		assertFalse(Place("cnd_AND", (cnd_AND c) -> c.aAND = new Condition[] { True(), False() }).Evaluate());
		assertTrue(Place("cnd_OR", (cnd_OR c) -> c.aOR = new Condition[] { False(), null }).Evaluate());
		assertTrue(Place("cnd_OR", (cnd_OR c) -> c.aOR = new Condition[] { False(), True() }).Evaluate());
		assertFalse(Place("cnd_OR", (cnd_OR c) -> c.aOR = new Condition[] { False(), False() }).Evaluate());
		assertTrue(Place("cnd_OR", (cnd_OR c) -> {}).Evaluate());
	}

	@Test
	void DistanceIsComparedIn3DOr2D() throws Exception
	{
		MeshObject cA = Place("MeshObject", (MeshObject c) -> {});
		MeshObject cB = Place("MeshObject", (MeshObject c) -> {});
		cB.SetPosition(300, 400, 0);		// 500 apart, 300 on the ground plane

		// Dimension 3 compares the full sqrt(300² + 400²) = 500, which is less than 600 and
		// greater than 400; dimension 2 drops the 400 and compares 300 with 400.
		assertTrue(Distance(cA, cB, 600, EnumRelation._LESS, 3).Evaluate());
		assertFalse(Distance(cA, cB, 600, EnumRelation._GREATER, 3).Evaluate());
		assertTrue(Distance(cA, cB, 400, EnumRelation._GREATER, 3).Evaluate());
		assertTrue(Distance(cA, cB, 400, EnumRelation._LESS, 2).Evaluate());
	}

	cnd_ObjectsDistance Distance(ControlObject cA, ControlObject cB, float fDistance, int nRelation, int nDimensions)
	{
		return Place("cnd_ObjectsDistance", (cnd_ObjectsDistance c) ->
		{
			c.cObject1 = cA;
			c.cObject2 = cB;
			c.fDistance = fDistance;
			c.cRelation = new EnumRelation(nRelation);
			c.nDimensions = nDimensions;
		});
	}

	@Test
	void HealthIsComparedWithItsLevel() throws Exception
	{
		Actor cBeing = Place("Actor", (Actor c) -> c.fHealth = 40);

		// Less is strict, so 40 is not less than 40, while equal allows a small tolerance: 40.0005
		// counts as 40, but 41 does not.
		assertTrue(Health(cBeing, 50, EnumRelation._LESS).Evaluate());
		assertFalse(Health(cBeing, 40, EnumRelation._LESS).Evaluate());
		assertTrue(Health(cBeing, 30, EnumRelation._GREATER).Evaluate());
		assertTrue(Health(cBeing, 40.0005f, EnumRelation._EQUAL).Evaluate());
		assertFalse(Health(cBeing, 41, EnumRelation._EQUAL).Evaluate());
	}

	cnd_ObjectsHealth Health(Actor cTarget, float fLevel, int nRelation)
	{
		return Place("cnd_ObjectsHealth", (cnd_ObjectsHealth c) ->
		{
			c.cTarget = cTarget;
			c.fHealthLevel = fLevel;
			c.cRelation = new EnumRelation(nRelation);
		});
	}
}
