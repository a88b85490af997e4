/*
 * Builds one shared graph of player movement and action states and looks states up in it by
 * numeric ID. Each state object gets its links set first: which next state to enter for a
 * requested destination, which other state follows it, and flags such as looping. It is then added
 * to a static list. The graph is built only once, however many machines are created, so every
 * instance shares the same state objects. FindStateByID scans that list in the order the states
 * were added.
 */
import java.util.ArrayList;

public class PlayerMoveStateMashine extends PlayerStateMashine
{
	/**
	 * Static, so it is shared by every instance. It holds every state node in the order it was
	 * registered, which is the order FindStateByID searches.
	 */
	protected static ArrayList	s_aStates = new ArrayList();
	
	//-------------------------------------------------------------------------------------------------------------------
	
	public PlayerMoveStateMashine()
	{
		// Each constructor call runs the builder, but only the first call finds an empty list and
		// builds anything.
		CreateStateList();
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	// ТАБЛИЦА ПЕРЕХОДОВ
	//-------------------------------------------------------------------------------------------------------------------
	
	protected void CreateStateList()
	{
		// Once any state has been registered the graph counts as built. Later instances reuse the
		// same node objects instead of making duplicates.
		if (s_aStates.size() > 0) return;
		
		// САМИ СОСТОЯНИЯ
		PlayerNodeState		sStand = new PlayerNodeState(0);
		
		PlayerSubState		sDeadBeg = new PlayerSubState(23);
		PlayerLoopedSubState	sDeadLoop = new PlayerLoopedSubState(24);
		PlayerSubState		sDeadEnd = new PlayerSubState(25);
		
		PlayerMoveNodeState	sBreak = new PlayerMoveNodeState(192);
		
		// Holds the ten idle states so that the loop near the end can register them after their
		// links are set.
		PlayerState[]		asIdle = new PlayerState[10];
		
		PlayerMoveNodeState	sWalkF = new PlayerMoveNodeState(128);
		PlayerMoveNodeState	sTrotF = new PlayerMoveNodeState(129);
		PlayerMoveNodeState	sRunF = new PlayerMoveNodeState(130);
		PlayerMoveNodeState	sSprintF = new PlayerMoveNodeState(131);
		
		PlayerMoveNodeState	sWalkB = new PlayerMoveNodeState(144);
		PlayerMoveNodeState	sTrotB = new PlayerMoveNodeState(145);
		PlayerMoveNodeState	sRunB = new PlayerMoveNodeState(146);
		PlayerMoveNodeState	sSprintB = new PlayerMoveNodeState(147);
		
		PlayerMoveNodeState	sWalkR = new PlayerMoveNodeState(160);
		PlayerMoveNodeState	sTrotR = new PlayerMoveNodeState(161);
		PlayerMoveNodeState	sRunR = new PlayerMoveNodeState(162);
		PlayerMoveNodeState	sSprintR = new PlayerMoveNodeState(163);
		
		PlayerMoveNodeState	sWalkL = new PlayerMoveNodeState(176);
		PlayerMoveNodeState	sTrotL = new PlayerMoveNodeState(177);
		PlayerMoveNodeState	sRunL = new PlayerMoveNodeState(178);
		PlayerMoveNodeState	sSprintL = new PlayerMoveNodeState(179);

		PlayerLoopedSubState	sRotR = new PlayerLoopedSubState(18);
		PlayerLoopedSubState	sRotL = new PlayerLoopedSubState(21);

		PlayerFullState	sStepRBeg = new PlayerFullState(3);
		PlayerFullState	sStepREnd = new PlayerFullState(5);
		PlayerFullState	sStepRLoop = new PlayerFullState(4);

		PlayerFullState	sStepLBeg = new PlayerFullState(6);
		PlayerFullState	sStepLEnd = new PlayerFullState(8);
		PlayerFullState	sStepLLoop = new PlayerFullState(7);

		PlayerFullState	sJumpBeg = new PlayerFullState(10);
		PlayerFullState	sJumpEnd = new PlayerFullState(12);
		PlayerFullState	sJumpLoop = new PlayerFullState(11);

		PlayerFullState	sKickBeg = new PlayerFullState(13);
		PlayerFullState	sKickEnd = new PlayerFullState(15);
		PlayerFullState	sKickLoop = new PlayerFullState(14);
		
		// Sets the size of the five per-phase shelf arrays and is the bound of every phase loop
		// below.
		int iPhasesCount = 4;
		
		PlayerNodeState	sShelfBeg = new PlayerNodeState(32);
		PlayerSubState	sShelfEnd = new PlayerSubState(53);
		
		PlayerSubState[]	asPhaseStart = new PlayerSubState[iPhasesCount];
		PlayerSubState[]	asPhasePose = new PlayerSubState[iPhasesCount];
		PlayerNodeState[]	asPhaseLoop = new PlayerNodeState[iPhasesCount];
		PlayerSubState[]	asPhasePrev = new PlayerSubState[iPhasesCount];
		PlayerSubState[]	asPhaseNext = new PlayerSubState[iPhasesCount];		
		
		// ОПРЕДЕЛЯЕМ ПЕРЕХОДЫ
		sStand.SetNextStateForDestState(sBreak, sBreak);

		sStand.SetNextStateForDestState(sWalkF, sWalkF);
		sStand.SetNextStateForDestState(sWalkF, sTrotF);
		sStand.SetNextStateForDestState(sWalkF, sRunF);
		sStand.SetNextStateForDestState(sWalkF, sSprintF);

		sStand.SetNextStateForDestState(sWalkB, sWalkB);
		sStand.SetNextStateForDestState(sWalkB, sTrotB);
		sStand.SetNextStateForDestState(sWalkB, sRunB);
		sStand.SetNextStateForDestState(sWalkB, sSprintB);

		sStand.SetNextStateForDestState(sWalkR, sWalkR);
		sStand.SetNextStateForDestState(sWalkR, sTrotR);
		sStand.SetNextStateForDestState(sWalkR, sRunR);
		sStand.SetNextStateForDestState(sWalkR, sSprintR);

		sStand.SetNextStateForDestState(sWalkL, sWalkL);
		sStand.SetNextStateForDestState(sWalkL, sTrotL);
		sStand.SetNextStateForDestState(sWalkL, sRunL);
		sStand.SetNextStateForDestState(sWalkL, sSprintL);
		
		// Rotations have no lead-in state: asking for one from standing enters it at once.
		sStand.SetNextStateForDestState(sRotL, sRotL);
		sStand.SetNextStateForDestState(sRotR, sRotR);
		
		// For the multi-part actions the destination is the loop part and the way in is the Beg
		// part. For example, standing asked for sJumpLoop enters sJumpBeg.
		sStand.SetNextStateForDestState(sStepRBeg, sStepRLoop);
		sStand.SetNextStateForDestState(sStepLBeg, sStepLLoop);
		sStand.SetNextStateForDestState(sJumpBeg, sJumpLoop);
		sStand.SetNextStateForDestState(sKickBeg, sKickLoop);
		sStand.SetNextStateForDestState(sDeadBeg, sDeadLoop);

		// Death is a fixed chain of next states: Beg, then Loop, then End, then back to standing.
		sDeadBeg.SetNextState(sDeadLoop);
		sDeadLoop.SetNextState(sDeadEnd);
		sDeadEnd.SetNextState(sStand);

		sBreak.SetStandState(sStand);
		
		int	iIdx;
		// the first idle states fall back to standing, the rest just run to completion
		for (iIdx = 0; iIdx < 2; ++iIdx)
		{		
			// Idle IDs come from EBeingSpeedStates by index, so indices 0 to 9 fill asIdle in
			// order.
			PlayerFullState	sIdleState = new PlayerFullState(EBeingSpeedStates.GetIdleState(iIdx));
			sIdleState.SetLooped(false);
			sIdleState.SetOtherState(sStand, true);		
			sIdleState.SetNextStateForDestState(sStand, false, sStand);
			sIdleState.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
			sIdleState.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);
			// Each idle state is both the destination and the next state, so asking standing for
			// an idle state enters it directly.
			sStand.SetNextStateForDestState(sIdleState, sIdleState);
			
			asIdle[iIdx] = sIdleState;		
		}
		
		for (; iIdx < 10; ++iIdx)
		{		
			PlayerFullState	sIdleState = new PlayerFullState(EBeingSpeedStates.GetIdleState(iIdx));
			sIdleState.SetLooped(false);
			sIdleState.SetOtherState(sStand, false);		
			sIdleState.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
			sIdleState.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);
			sStand.SetNextStateForDestState(sIdleState, sIdleState);
			
			asIdle[iIdx] = sIdleState;		
		}		
		
		// All sixteen gait nodes get the same standing node through SetStandState.
		sWalkF.SetStandState(sStand);
		sTrotF.SetStandState(sStand);
		sRunF.SetStandState(sStand);
		sSprintF.SetStandState(sStand);

		sWalkB.SetStandState(sStand);
		sTrotB.SetStandState(sStand);
		sRunB.SetStandState(sStand);
		sSprintB.SetStandState(sStand);

		sWalkR.SetStandState(sStand);
		sTrotR.SetStandState(sStand);
		sRunR.SetStandState(sStand);
		sSprintR.SetStandState(sStand);

		sWalkL.SetStandState(sStand);
		sTrotL.SetStandState(sStand);
		sRunL.SetStandState(sStand);
		sSprintL.SetStandState(sStand);
		
		sRotR.SetNextState(sStand);
		sRotL.SetNextState(sStand);
		
		// The step, jump and kick groups each have a non-looped Beg, a Loop and a non-looped End.
		// Only the step and jump Loop parts are set to loop. Each part registers the same death
		// and shelf destinations.
		sStepRBeg.SetLooped(false);
		sStepRBeg.SetOtherState(sStepREnd, true);
		sStepRBeg.SetOtherStateAnimAdvance((byte) 2, (byte) 4);
		sStepRBeg.SetNextStateForDestState(sStepRLoop, false, sStepRLoop);
		sStepRBeg.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sStepRBeg.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);
		
		sStepRLoop.SetLooped(true);
		sStepRLoop.SetOtherState(sStepREnd, true);
		sStepRLoop.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sStepRLoop.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		sStepREnd.SetLooped(false);
		sStepREnd.SetOtherState(sStand, false);
		sStepREnd.SetNextStateForDestState(sStepRBeg, true, sStepRLoop);
		// The two byte arguments are passed as given. What they mean is decided inside
		// PlayerFullState.
		sStepREnd.SetDestStateAnimAdvance(sStepRLoop, (byte) 2, (byte) 4);
		sStepREnd.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sStepREnd.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		sStepLBeg.SetLooped(false);
		sStepLBeg.SetOtherState(sStepLEnd, true);
		sStepLBeg.SetOtherStateAnimAdvance((byte) 2, (byte) 4);
		sStepLBeg.SetNextStateForDestState(sStepLLoop, false, sStepLLoop);
		sStepLBeg.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sStepLBeg.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);
		
		sStepLLoop.SetLooped(true);
		sStepLLoop.SetOtherState(sStepLEnd, true);
		sStepLLoop.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sStepLLoop.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		sStepLEnd.SetLooped(false);
		sStepLEnd.SetOtherState(sStand, false);
		sStepLEnd.SetNextStateForDestState(sStepLBeg, true, sStepLLoop);
		sStepLEnd.SetDestStateAnimAdvance(sStepLLoop, (byte) 2, (byte) 4);
		sStepLEnd.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sStepLEnd.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		sJumpBeg.SetLooped(false);
		sJumpBeg.SetOtherState(sJumpEnd, true);
		sJumpBeg.SetOtherStateAnimAdvance((byte) 2, (byte) 4);
		sJumpBeg.SetNextStateForDestState(sJumpLoop, false, sJumpLoop);
		sJumpBeg.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sJumpBeg.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);
		
		sJumpLoop.SetLooped(true);
		sJumpLoop.SetOtherState(sJumpEnd, true);
		sJumpLoop.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sJumpLoop.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		sJumpEnd.SetLooped(false);
		sJumpEnd.SetOtherState(sStand, false);
		sJumpEnd.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sJumpEnd.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		// The kick parts are chained through their other states, Beg then Loop then End then
		// standing, and none of them is set to loop.
		sKickBeg.SetLooped(false);
		sKickBeg.SetOtherState(sKickLoop, false);
		sKickBeg.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sKickBeg.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);
		
		sKickLoop.SetLooped(false);
		sKickLoop.SetOtherState(sKickEnd, false);
		sKickLoop.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sKickLoop.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		sKickEnd.SetLooped(false);
		sKickEnd.SetOtherState(sStand, false);
		sKickEnd.SetNextStateForDestState(sDeadBeg, true, sDeadLoop);
		sKickEnd.SetNextStateForDestState(sShelfBeg, true, sShelfBeg);

		// Registration order matters. FindStateByID returns the first state whose ID matches, so
		// if two states share an ID, the earlier one here wins.
		s_aStates.add(sStand);

		s_aStates.add(sDeadBeg);
		s_aStates.add(sDeadLoop);
		s_aStates.add(sDeadEnd);
		
		s_aStates.add(sBreak);
		
		for (iIdx = 0; iIdx < 10; ++iIdx)
		{
			s_aStates.add(asIdle[iIdx]);
		}
		
		s_aStates.add(sWalkF);
		s_aStates.add(sTrotF);
		s_aStates.add(sRunF);
		s_aStates.add(sSprintF);

		s_aStates.add(sWalkB);
		s_aStates.add(sTrotB);
		s_aStates.add(sRunB);
		s_aStates.add(sSprintB);

		s_aStates.add(sWalkR);
		s_aStates.add(sTrotR);
		s_aStates.add(sRunR);
		s_aStates.add(sSprintR);

		s_aStates.add(sWalkL);
		s_aStates.add(sTrotL);
		s_aStates.add(sRunL);
		s_aStates.add(sSprintL);

		s_aStates.add(sRotR);
		s_aStates.add(sRotL);

		s_aStates.add(sStepRBeg);
		s_aStates.add(sStepREnd);
		s_aStates.add(sStepRLoop);

		s_aStates.add(sStepLBeg);
		s_aStates.add(sStepLEnd);
		s_aStates.add(sStepLLoop);

		s_aStates.add(sJumpBeg);
		s_aStates.add(sJumpEnd);
		s_aStates.add(sJumpLoop);

		s_aStates.add(sKickBeg);
		s_aStates.add(sKickEnd);
		s_aStates.add(sKickLoop);
		
		int iPhase;
		
		// Five states are made for each shelf phase, with IDs taken from the EBeingSpeedStates
		// shelf getters by phase index.
		for (iPhase = 0; iPhase < iPhasesCount; ++iPhase)
		{
			asPhaseStart[iPhase] = new PlayerSubState(EBeingSpeedStates.GetShelfStartState(iPhase));		
			asPhasePose[iPhase] = new PlayerSubState(EBeingSpeedStates.GetShelfPoseState(iPhase));		
			asPhaseLoop[iPhase] = new PlayerNodeState(EBeingSpeedStates.GetShelfLoopState(iPhase));
			asPhasePrev[iPhase] = new PlayerSubState(EBeingSpeedStates.GetShelfPrevState(iPhase));		
			asPhaseNext[iPhase] = new PlayerSubState(EBeingSpeedStates.GetShelfNextState(iPhase));		
		}

		// Standing reaches every shelf phase only through sShelfBeg.
		sStand.SetNextStateForDestState(sShelfBeg, sShelfBeg);
		
		sShelfBeg.SetSpecial(true);
		sShelfBeg.SetMorphType((byte) 2);
		
		sShelfEnd.SetSpecial(true);
		sShelfEnd.SetNextState(sStand);
		sShelfEnd.SetMorphType((byte) 2);
		
		for (iPhase = 0; iPhase < iPhasesCount; ++iPhase)
		{
			// sShelfBeg asked for phase i's loop enters phase i's start state. The chain then runs
			// start, pose, loop.
			sShelfBeg.SetNextStateForDestState(asPhaseStart[iPhase], asPhaseLoop[iPhase]);
			
			asPhaseStart[iPhase].SetNextState(asPhasePose[iPhase]);		
			asPhaseStart[iPhase].SetCanBeBrokenForSpecial(true);
			asPhaseStart[iPhase].SetMorphType((byte) 2);
			asPhaseStart[iPhase].SetCanBeBrokenForSpecial(true);
			
			asPhasePose[iPhase].SetNextState(asPhaseLoop[iPhase]);		
			asPhasePose[iPhase].SetCanBeBrokenForSpecial(true);
			asPhasePose[iPhase].SetMorphType((byte) 3);
			asPhasePose[iPhase].SetCanBeBrokenForSpecial(true);
			
			asPhaseLoop[iPhase].SetOtherState(sShelfEnd);
			asPhaseLoop[iPhase].SetMorphType((byte) 3);
			
			int iDestPhase;
			
			// A phase loop reaches lower-phase loops through its prev state and higher-phase loops
			// through its next state. No entry is made for its own phase. For example, loop 1
			// asked for loop 3 enters next 1, which leads to loop 2. Loop 2 then enters next 2,
			// which leads to loop 3.
			for (iDestPhase = 0; iDestPhase < iPhasesCount; ++iDestPhase)
			{
				if (iDestPhase < iPhase)
				{
					asPhaseLoop[iPhase].SetNextStateForDestState(asPhasePrev[iPhase], asPhaseLoop[iDestPhase]);
				}
				else if (iDestPhase > iPhase)
				{
					asPhaseLoop[iPhase].SetNextStateForDestState(asPhaseNext[iPhase], asPhaseLoop[iDestPhase]);
				}
			}
			
			// The next state of phase i leads to loop i+1. For phase 3 the index would be 4, which
			// is out of range, so no next state is set. Loop 3 never asks for next 3 anyway,
			// because no phase lies above it.
			iDestPhase = iPhase + 1;
			
			asPhaseNext[iPhase].SetMorphType((byte) 3);

			if (iDestPhase < iPhasesCount)
			{
				asPhaseNext[iPhase].SetNextState(asPhaseLoop[iDestPhase]);			
			}
			
			asPhaseNext[iPhase].SetCanBeBrokenForSpecial(true);
			
			// This mirrors the next-state setup: prev of phase 0 gets no next state, and loop 0
			// never routes to it.
			iDestPhase = iPhase - 1;

			asPhasePrev[iPhase].SetMorphType((byte) 3);

			if (iDestPhase >= 0)
			{
				asPhasePrev[iPhase].SetNextState(asPhaseLoop[iDestPhase]);
			}
			
			asPhasePrev[iPhase].SetCanBeBrokenForSpecial(true);
		}
		
		// The shelf states are registered last. For each phase they go in the order start, pose,
		// loop, next, prev.
		s_aStates.add(sShelfBeg);
		s_aStates.add(sShelfEnd);

		for (iPhase = 0; iPhase < iPhasesCount; ++iPhase)
		{
			s_aStates.add(asPhaseStart[iPhase]);			
			s_aStates.add(asPhasePose[iPhase]);			
			s_aStates.add(asPhaseLoop[iPhase]);			
			s_aStates.add(asPhaseNext[iPhase]);			
			s_aStates.add(asPhasePrev[iPhase]);			
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------------

	public PlayerState FindStateByID(int iStateID)
	{
		// The scan is linear over the shared list. Null entries are skipped, and null is returned
		// when no ID matches.
		for (int i = 0; i < s_aStates.size(); ++i)
		{
			PlayerState		sState = (PlayerState) s_aStates.get(i);
			
			if (sState != null && sState.m_iStateID == iStateID)
			{
				return sState;
			}
		}
		
		return null;
	}
	
	//-------------------------------------------------------------------------------------------------------------------
	// END OF CLASS
	//-------------------------------------------------------------------------------------------------------------------
}
