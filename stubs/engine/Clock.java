// Part of a plain stand-in for the game engine, not the engine: the virtual clock and the calls by name.
// Each object has a schedule of its methods to call (once after a time, or every period); the frame
// loop (engine.Host) advances the clock, runs the calls that are due, then the frame-end calls. The
// named method is called by reflection, on the object's current state when the state has it.
// An object's pending calls go in its save-game chunk and come back from it (NativeSGSave, NativeSGLoad).
package engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Clock
{
	// One scheduled call
	static class Call
	{
		Object m_cObject;
		String m_sMethod;
		double m_dDue;
		float m_fMinPeriod;		// 0: called once
		float m_fMaxPeriod;
		boolean m_bFrozen;
		double m_dLeft;			// time left when frozen
	}

	static final double EPSILON = 1e-5;	// float times are due within this much of the clock
	static double sm_dTime;
	static double sm_dLastTime;
	static double sm_dAbsolute;
	static float sm_fSpeed = 1.0f;
	static float sm_fSpeedUp = 1.0f;	// the level's (Module.TimerSetSpeedUp): one clock serves every module
	static boolean sm_bStopped;

	static final List<Call> sm_lCalls = new ArrayList<>();
	static final List<Object[]> sm_lFrameEnd = new ArrayList<>();
	static final Map<Object, Boolean> sm_mFrozen = new IdentityHashMap<>();
	static final Map<String, Integer> sm_mMethodIDs = new HashMap<>();
	static final List<String> sm_lMethodNames = new ArrayList<>();
	static final Random sm_cRandom = new Random(0);

	static void Reset()
	{
		sm_dTime = sm_dLastTime = sm_dAbsolute = 0;
		sm_fSpeed = sm_fSpeedUp = 1.0f;
		sm_bStopped = false;
		sm_lCalls.clear();
		sm_lFrameEnd.clear();
		sm_mFrozen.clear();
	}

	// Advances the clock by one frame of fStep seconds and runs the calls that are due
	static void Advance(float fStep)
	{
		sm_dAbsolute += fStep;
		sm_dLastTime = sm_dTime;
		if (!sm_bStopped)
			sm_dTime += (double)fStep * sm_fSpeed * sm_fSpeedUp;

		List<Call> lDue = new ArrayList<>();
		for (Call cCall : sm_lCalls)
		{
			if (!cCall.m_bFrozen && cCall.m_dDue <= sm_dTime + EPSILON)
				lDue.add(cCall);
		}
		lDue.sort((a, b) -> Double.compare(a.m_dDue, b.m_dDue));
		for (Call cCall : lDue)
		{
			if (!sm_lCalls.contains(cCall))
				continue;			// disabled by an earlier call of this frame
			if (cCall.m_fMinPeriod > 0)
			{
				double dNext = cCall.m_dDue + Period(cCall.m_fMinPeriod, cCall.m_fMaxPeriod);
				cCall.m_dDue = dNext > sm_dTime ? dNext : sm_dTime + cCall.m_fMinPeriod;
			}
			else
				sm_lCalls.remove(cCall);
			Run(cCall.m_cObject, cCall.m_sMethod);
		}
	}

	// Runs the frame-end calls, also those asked for while running them
	static void FrameEnd()
	{
		while (!sm_lFrameEnd.isEmpty())
		{
			Object[] aCall = sm_lFrameEnd.remove(0);
			Run(aCall[0], (String)aCall[1]);
		}
	}

	static void Run(Object cObject, String sMethod)
	{
		if (!Natives.CallByName(cObject, sMethod, new Class<?>[0]))
			Logs.Print("[engine] no method " + cObject.getClass().getName() + "." + sMethod + "()\n");
	}

	static float Period(float fMin, float fMax)
	{
		return fMax > fMin ? fMin + sm_cRandom.nextFloat() * (fMax - fMin) : fMin;
	}

	static void Add(Object cObject, String sMethod, float fIn, float fMinPeriod, float fMaxPeriod)
	{
		if (sMethod == null)
			return;
		Objects.Touch(cObject);		// so that its delete drops the schedule
		Call cCall = new Call();
		cCall.m_cObject = cObject;
		cCall.m_sMethod = sMethod;
		cCall.m_dDue = sm_dTime + fIn;
		cCall.m_fMinPeriod = fMinPeriod;
		cCall.m_fMaxPeriod = fMaxPeriod;
		if (sm_mFrozen.containsKey(cObject))
			Freeze(cCall, true);
		sm_lCalls.add(cCall);
	}

	static void Freeze(Call cCall, boolean bFreeze)
	{
		if (bFreeze && !cCall.m_bFrozen)
			cCall.m_dLeft = cCall.m_dDue - sm_dTime;
		else if (!bFreeze && cCall.m_bFrozen)
			cCall.m_dDue = sm_dTime + cCall.m_dLeft;
		cCall.m_bFrozen = bFreeze;
	}

	// Drops the schedule of a deleted object
	static void Forget(Object cObject)
	{
		sm_lCalls.removeIf(c -> c.m_cObject == cObject);
		sm_lFrameEnd.removeIf(a -> a[0] == cObject);
		sm_mFrozen.remove(cObject);
	}

	static String MethodName(int nMethodID)
	{
		return nMethodID >= 1 && nMethodID <= sm_lMethodNames.size() ? sm_lMethodNames.get(nMethodID - 1) : null;
	}

	// --- natives: calls by name ---

	public static int RegisterCallMethod(Object cThis, String sMethod)
	{
		Integer nID = sm_mMethodIDs.get(sMethod);
		if (nID == null)
		{
			sm_lMethodNames.add(sMethod);
			nID = sm_lMethodNames.size();
			sm_mMethodIDs.put(sMethod, nID);
		}
		return nID;
	}

	public static void CallOnFrameEnd(Object cThis, String sMethod)		{ Objects.Touch(cThis); sm_lFrameEnd.add(new Object[] { cThis, sMethod }); }
	public static void CallOnFrameEnd(Object cThis, int nMethodID)		{ CallOnFrameEnd(cThis, MethodName(nMethodID)); }

	public static void CallMethodIn(Object cThis, String sMethod, float fTime)					{ Add(cThis, sMethod, fTime, 0, 0); }
	public static void CallMethodIn(Object cThis, int nMethodID, float fTime)					{ CallMethodIn(cThis, MethodName(nMethodID), fTime); }
	public static void CallMethodInMinMax(Object cThis, String sMethod, float fMin, float fMax)	{ Add(cThis, sMethod, Period(fMin, fMax), 0, 0); }
	public static void CallMethodInMinMax(Object cThis, int nMethodID, float fMin, float fMax)	{ CallMethodInMinMax(cThis, MethodName(nMethodID), fMin, fMax); }

	// Every fPeriod seconds; the first call comes after fOffset when given, else after one period
	public static void CallMethodEvery(Object cThis, String sMethod, float fPeriod)					{ Add(cThis, sMethod, fPeriod, fPeriod, fPeriod); }
	public static void CallMethodEvery(Object cThis, String sMethod, float fPeriod, float fOffset)	{ Add(cThis, sMethod, fOffset, fPeriod, fPeriod); }
	public static void CallMethodEvery(Object cThis, int nMethodID, float fPeriod)					{ CallMethodEvery(cThis, MethodName(nMethodID), fPeriod); }
	public static void CallMethodEvery(Object cThis, int nMethodID, float fPeriod, float fOffset)	{ CallMethodEvery(cThis, MethodName(nMethodID), fPeriod, fOffset); }
	public static void CallMethodEveryMinMax(Object cThis, String sMethod, float fMin, float fMax)					{ Add(cThis, sMethod, Period(fMin, fMax), fMin, fMax); }
	public static void CallMethodEveryMinMax(Object cThis, String sMethod, float fMin, float fMax, float fOffset)	{ Add(cThis, sMethod, fOffset, fMin, fMax); }
	public static void CallMethodEveryMinMax(Object cThis, int nMethodID, float fMin, float fMax)					{ CallMethodEveryMinMax(cThis, MethodName(nMethodID), fMin, fMax); }
	public static void CallMethodEveryMinMax(Object cThis, int nMethodID, float fMin, float fMax, float fOffset)	{ CallMethodEveryMinMax(cThis, MethodName(nMethodID), fMin, fMax, fOffset); }

	// UIWindow: a command of an element handed to this window now, as if the element had sent it
	public static void UIWindow_CallOnUICommand(Object cThis, Object cWnd, int nCommand)
	{
		Class<?>[] aParams = { Natives.ScriptClass(cThis.getClass(), "UIWindow"), int.class };
		if (!Natives.CallByName(cThis, "OnUICommand", aParams, cWnd, nCommand))
			Logs.Print("[engine] no method " + cThis.getClass().getName() + ".OnUICommand\n");
	}

	public static void DisableCallMethod(Object cThis, String sMethod)
	{
		sm_lCalls.removeIf(c -> c.m_cObject == cThis && c.m_sMethod.equals(sMethod));
		sm_lFrameEnd.removeIf(a -> a[0] == cThis && sMethod.equals(a[1]));
	}

	public static void DisableCallMethod(Object cThis, int nMethodID)	{ String s = MethodName(nMethodID); if (s != null) DisableCallMethod(cThis, s); }
	public static void DisableCallMethods(Object cThis)				{ Forget(cThis); }

	public static void FreezeCallMethods(Object cThis)
	{
		sm_mFrozen.put(cThis, Boolean.TRUE);
		for (Call cCall : sm_lCalls)
		{
			if (cCall.m_cObject == cThis)
				Freeze(cCall, true);
		}
	}

	public static void UnfreezeCallMethods(Object cThis)
	{
		sm_mFrozen.remove(cThis);
		for (Call cCall : sm_lCalls)
		{
			if (cCall.m_cObject == cThis)
				Freeze(cCall, false);
		}
	}

	public static void FreezeCallMethod(Object cThis, int nMethodID)	{ FreezeOne(cThis, MethodName(nMethodID), true); }
	public static void UnfreezeCallMethod(Object cThis, int nMethodID)	{ FreezeOne(cThis, MethodName(nMethodID), false); }

	static void FreezeOne(Object cThis, String sMethod, boolean bFreeze)
	{
		for (Call cCall : sm_lCalls)
		{
			if (cCall.m_cObject == cThis && cCall.m_sMethod.equals(sMethod))
				Freeze(cCall, bFreeze);
		}
	}

	// --- natives: an object's pending calls in its save-game chunk (GameObject.SGSaveChunk / SGLoadChunk):
	// each call's method, the time left to it (a load does not set the clock back) and its period. A load
	// gives back the saved calls of the methods the object has no call pending of; the calls it has
	// pending are its own and stay as they are ---

	public static boolean NativeSGSave(Object cThis, Object cFC)
	{
		List<Call> lCalls = new ArrayList<>(sm_lCalls);
		lCalls.removeIf(c -> c.m_cObject != cThis);
		Chunks._SaveInt(cFC, lCalls.size());
		for (Call cCall : lCalls)
		{
			Chunks._SaveString(cFC, cCall.m_sMethod);
			Chunks._SaveFloat(cFC, (float)(cCall.m_bFrozen ? cCall.m_dLeft : cCall.m_dDue - sm_dTime));
			Chunks._SaveFloat(cFC, cCall.m_fMinPeriod);
			Chunks._SaveFloat(cFC, cCall.m_fMaxPeriod);
		}
		return true;
	}

	public static boolean NativeSGLoad(Object cThis, Object cFC)
	{
		List<String> lPending = new ArrayList<>();
		for (Call cCall : sm_lCalls)
		{
			if (cCall.m_cObject == cThis)
				lPending.add(cCall.m_sMethod);
		}
		for (int n = Chunks.LoadInt(cFC); n > 0; n--)
		{
			String sMethod = Chunks._LoadString(cFC);
			float fIn = Chunks.LoadFloat(cFC), fMinPeriod = Chunks.LoadFloat(cFC), fMaxPeriod = Chunks.LoadFloat(cFC);
			if (!lPending.contains(sMethod))
				Add(cThis, sMethod, fIn, fMinPeriod, fMaxPeriod);
		}
		return true;
	}

	// --- natives: time ---

	public static float GetTime(Object cThis)				{ return (float)sm_dTime; }
	public static float GetLastTime(Object cThis)			{ return (float)sm_dLastTime; }
	public static float GetTimeDelta(Object cThis)			{ return (float)(sm_dTime - sm_dLastTime); }
	public static float GetAbsoluteTime(Object cThis)		{ return (float)sm_dAbsolute; }
	public static void TimersStop(Object cThis)				{ sm_bStopped = true; }
	public static void TimersStart(Object cThis)			{ sm_bStopped = false; }
	public static void SetGlobalTimerSpeedUp(Object cThis, float fSpeed)	{ sm_fSpeed = fSpeed; }
	public static void Module_TimerSetSpeedUp(Object cThis, float fSpeedUp)	{ sm_fSpeedUp = fSpeedUp; }
	public static float Module_TimerGetSpeedUp(Object cThis)				{ return sm_fSpeedUp; }
}
