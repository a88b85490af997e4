/*
 * Tests how actions and chains run in a level: each test places switches, builds actions that turn
 * them off, starts them through a Trigger, GameObject.InvokeActionChain or a direct Invoke, and
 * advances the level clock with Run. A switch that is still enabled after a Run shows that its
 * action has not yet run.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Jobs "an action chain runs its actions in order, waiting where an action waits" (Action,
 * ActionWait, act_Wait, ActionChain, act_Run, act_RandomAction, act_InstantActions) and
 * "parameters change a being" (act_ChangeParams with Param*): the actions are placed in a level
 * module as the engine places them and run by the stand-in's frames on its virtual clock.
 */
class ActionTest extends ScriptingLevelTest
{
	@Test
	void TriggeredChainRunsInOrderAndHoldsAtAWait() throws Exception
	{
		sensor_Track cFirst = Switch();
		sensor_Track cAfterWait = Switch();
		Place("Trigger", (Trigger c) -> c.aActions = new Action[]
		{
			TurnOff(cFirst),
			Place("act_Wait", (act_Wait w) -> w.fDelay = 1),
			TurnOff(cAfterWait)
		});

		// The trigger has no condition, so within 0.2 s it fires: the first action runs at once,
		// and the one-second wait holds the third action until about 1.2 s.
		Run(0.2f);
		assertFalse(cFirst.IsEnabled());
		assertTrue(cAfterWait.IsEnabled());
		Run(1);
		assertFalse(cAfterWait.IsEnabled());
	}

	@Test
	void DelayDefersItsOwnActionAndTheNextOnlyWhenItWaits() throws Exception
	{
		sensor_Track cDelayed = Switch(), cNext = Switch(), cDelayedWaiting = Switch(), cNextWaiting = Switch();
		// Without bDelayWaits the delay postpones only its own action, so cNext turns off at once
		// while cDelayed waits out its second.
		GameObject.InvokeActionChain(new Action[] { TurnOff(cDelayed, c -> c.fDelay = 1), TurnOff(cNext) });
		// With bDelayWaits the next action of this chain waits as well, so cNextWaiting stays on
		// until the delay ends.
		GameObject.InvokeActionChain(new Action[] { TurnOff(cDelayedWaiting, c -> { c.fDelay = 1; c.bDelayWaits = true; }), TurnOff(cNextWaiting) });

		assertTrue(cDelayed.IsEnabled());
		assertFalse(cNext.IsEnabled());
		assertTrue(cDelayedWaiting.IsEnabled());
		assertTrue(cNextWaiting.IsEnabled());
		Run(1.1f);
		assertFalse(cDelayed.IsEnabled());
		assertFalse(cDelayedWaiting.IsEnabled());
		assertFalse(cNextWaiting.IsEnabled());
	}

	@Test
	void ActionWhoseConditionFailsIsSkippedAndTheChainGoesOn() throws Exception
	{
		sensor_Track cGate = SwitchedOff();
		sensor_Track cSkipped = Switch(), cNext = Switch();
		// cGate is off, so the first action's condition fails and the action is passed over; the
		// null slot is passed over too, and cNext still runs at once.
		GameObject.InvokeActionChain(new Action[] { TurnOff(cSkipped, c -> c.cCondition = IsOn(cGate)), null, TurnOff(cNext) });

		assertTrue(cSkipped.IsEnabled());
		assertFalse(cNext.IsEnabled());
	}

	@Test
	void WaitingActionHoldsTheNextUntilItFinishes() throws Exception
	{
		// Outside a level module there is no fade window: the fade waits its plain time
		sensor_Track cGate = SwitchedOff();
		sensor_Track cAfterFade = Switch(), cAfterSkippedFade = Switch();
		act_FadeInOut cFade = (act_FadeInOut)engine.Objects.CreateObject(null, "act_FadeInOut");
		cFade.bWait = true;
		cFade.fFadeInOutTime = 0.5f;
		act_FadeInOut cSkippedFade = (act_FadeInOut)engine.Objects.CreateObject(null, "act_FadeInOut");
		cSkippedFade.bWait = true;
		cSkippedFade.cCondition = IsOn(cGate);

		// cFade holds cAfterFade for its 0.5 s, which the 0.6 s run releases; cSkippedFade fails
		// its condition, so its wait never starts and cAfterSkippedFade turns off during the call.
		GameObject.InvokeActionChain(new Action[] { cFade, TurnOff(cAfterFade) });
		GameObject.InvokeActionChain(new Action[] { cSkippedFade, TurnOff(cAfterSkippedFade) });
		assertTrue(cAfterFade.IsEnabled());
		assertFalse(cAfterSkippedFade.IsEnabled());
		Run(0.6f);
		assertFalse(cAfterFade.IsEnabled());
	}

	@Test
	void RandomOrderRunsEveryActionOncePerRound() throws Exception
	{
		sensor_Track[] aLamps = { Switch(), Switch(), Switch(), Switch() };
		act_RandomAction cRandom = Place("act_RandomAction", (act_RandomAction c) ->
		{
			c.bUseRandomOrder = true;
			c.aActions = new Action[] { TurnOff(aLamps[0]), TurnOff(aLamps[1]), TurnOff(aLamps[2]), TurnOff(aLamps[3]) };
		});

		// Four calls turn off four different lamps, so within a round of four no action is
		// repeated.
		for (int i = 0; i < aLamps.length; i++)
			cRandom.Invoke();
		for (sensor_Track cLamp : aLamps)
			assertFalse(cLamp.IsEnabled());
	}

	@Test
	void InstantActionCallsTheNamedMethodThroughTheEngine() throws Exception
	{
		sensor_Track cLamp = Switch();
		act_InstantActions cInstant = Place("act_InstantActions", (act_InstantActions c) -> c.aInstantActions = new InstantAction[]
		{
			null,
			Place("InstantCallMethod", (InstantCallMethod m) -> { m.cTarget = cLamp; m.sMethod = "Disable"; })
		});

		// The null entry in aInstantActions is skipped, and Disable is reached only once the clock
		// has moved on by 0.04 s.
		GameObject.InvokeActionChain(new Action[] { cInstant });
		assertTrue(cLamp.IsEnabled());		// called in, not from within the chain
		Run(0.04f);
		assertFalse(cLamp.IsEnabled());
	}

	@Test
	void RunStartsAChainOnlyWhenItsConditionHolds() throws Exception
	{
		sensor_Track cGate = SwitchedOff();
		sensor_Track cLamp = Switch();
		act_Run cRun = Place("act_Run", (act_Run c) -> c.cChain = Place("ActionChain", (ActionChain a) ->
		{
			a.cCondition = IsOn(cGate);
			a.aChain = new Action[] { TurnOff(cLamp) };
		}));

		// The chain's condition is checked each time cRun runs: with cGate off nothing happens,
		// and once cGate is enabled the same cRun turns the lamp off.
		GameObject.InvokeActionChain(new Action[] { cRun });
		assertTrue(cLamp.IsEnabled());
		cGate.Enable();
		GameObject.InvokeActionChain(new Action[] { cRun });
		assertFalse(cLamp.IsEnabled());
	}

	@Test
	void ChangeParamsSetsHealthAndDamageThresholdOfABeing() throws Exception
	{
		Actor cBeing = Place("Actor", (Actor c) -> {});
		Place("Trigger", (Trigger c) -> c.aActions = new Action[]
		{
			Place("act_ChangeParams", (act_ChangeParams a) -> a.aParams = new Param[]
			{
				Place("ParamHealth", (ParamHealth p) -> { p.cTarget = cBeing; p.fHealth = 30; }),
				null,
				Place("ParamDamageThreshold", (ParamDamageThreshold p) -> { p.cTarget = cBeing; p.fDamageThreshold = 20; })
			})
		});
		Run(0.2f);

		assertEquals(30, cBeing.fHealth);
		cBeing.Damage(10);
		assertEquals(30, cBeing.fHealth);		// below the new threshold
		// A hit of 25 is above the threshold of 20 and comes off whole, 30 - 25 = 5, not just its
		// excess over the threshold.
		cBeing.Damage(25);
		assertEquals(5, cBeing.fHealth);
	}

	@Test
	void DeletingAnActionDeletesTheParamsAndConditionsItOwns() throws Exception
	{
		Actor cBeing = Place("Actor", (Actor c) -> {});
		ParamHealth cParam = Place("ParamHealth", (ParamHealth p) -> { p.cTarget = cBeing; p.fHealth = 30; });
		act_ChangeParams cChange = Place("act_ChangeParams", (act_ChangeParams a) -> a.aParams = new Param[] { cParam });
		cnd_IsEnabled cAnd = IsOn(cBeing);
		act_EnableDisable cAct = TurnOff(cBeing, c -> c.cCondition = Place("cnd_IsEnabled", (cnd_IsEnabled i) -> i.and = cAnd));

		// Deleting each action also deletes what it owns: cChange deletes its param, and cAct
		// deletes its condition and, through that condition's and, cAnd.
		cChange.delete();
		cAct.delete();
		assertTrue(cParam.bDeletedInEngine);
		assertTrue(cAnd.bDeletedInEngine);
		// Invoked after deletion, cChange leaves the being at its placed health of 100, so the
		// deleted param no longer changes it.
		cChange.InvokeAction();
		assertEquals(100, cBeing.fHealth);
	}
}
