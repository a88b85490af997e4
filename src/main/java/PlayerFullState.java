/*
 * Routes a player state toward a destination: each destination maps to a NextStateWay holding the
 * next state, whether the current animation may be cut short, and the blend points in both
 * animations. Destinations without their own route use a single catch-all route. Routes are
 * registered first, and only then can their advance codes be set. The machine asks GetNextState
 * for the next hop, CanChangeState whether to leave now, and GetPrevAdvance/GetNextAdvance for
 * blend points, which GetAdvance turns from codes into fractions.
 */
import java.util.TreeMap;

public class PlayerFullState extends PlayerState
{
	//-------------------------------------------------------------------------------------------

	public static class NextStateWay
	{

		public BaseState	m_sNextState			= null;		// куда переходим
		public boolean		m_bCanBeBroken			= false;	// можно выйти из анимации или нет

		// точки выхода и входа
		public byte			m_iPrevAnimAdvance	= 1;		// от куда переходим - 0 начало, 1 конец,
																// 2 fIn(min), 3 fMaxIn, 4 fOut(min), 5 fMaxOut	
		public byte			m_iNextAnimAdvance	= 0;		// куда переходим - 0 начало, 1 конец,
																// 2 fIn(min), 3 fMaxIn, 4 fOut(min), 5 fMaxOut			

		public NextStateWay(BaseState sNextState, boolean bCanBeBroken)
		{
			m_sNextState = sNextState;
			m_bCanBeBroken = bCanBeBroken;
		}
	}
	;

	//-------------------------------------------------------------------------------------------

	protected TreeMap<BaseState, NextStateWay>	m_aDestWays	= new TreeMap<BaseState, NextStateWay>(
																	new StateComparator() ); // маршруты

	/**
	 * Catch-all route for any destination without an entry in m_aDestWays; null means such
	 * destinations have no route.
	 */
	protected NextStateWay						m_cOtherWay	= null;
	/**
	 * Defaults to true, so until SetLooped(false) the state returns itself when it is the
	 * destination and CanChangeState always allows leaving.
	 */
	protected boolean							m_bLooped	= true;

	//-------------------------------------------------------------------------------------------

	public PlayerFullState(int iStateID)
	{
		super( iStateID );
	}

	//-------------------------------------------------------------------------------------------

	public void SetNextStateForDestState(BaseState sNextState, boolean bCanBeBroken, BaseState sDestState)
	{
		// Null arguments are ignored; keys are compared with StateComparator, so a state it ranks
		// equal to an existing key counts as a duplicate.
		if( sNextState == null || sDestState == null )
			return;

		// если такой маршрут есть - выходим
		if( m_aDestWays.get( sDestState ) != null )
			return;

		// добавляем следующее состояние
		m_aDestWays.put( sDestState, new NextStateWay( sNextState, bCanBeBroken ) );
	}

	//-------------------------------------------------------------------------------------------

	public void SetDestStateAnimAdvance(BaseState sDestState, byte iPrevAdvance, byte iNextAdvance)
	{
		if( sDestState == null )
			return;

		// Only an existing route can be tuned, so this must follow SetNextStateForDestState for
		// the same destination or it does nothing.
		NextStateWay cNextWay = m_aDestWays.get( sDestState );
		if( cNextWay == null )
			return;

		cNextWay.m_iPrevAnimAdvance = iPrevAdvance;
		cNextWay.m_iNextAnimAdvance = iNextAdvance;
	}

	//-------------------------------------------------------------------------------------------

	public void SetOtherState(BaseState sOtherState, boolean bCanBeBroken)
	{
		// Each call builds a fresh NextStateWay, so advance codes set earlier revert to the
		// defaults 1 and 0.
		if( sOtherState != null )
			m_cOtherWay = new NextStateWay( sOtherState, bCanBeBroken );
		else
			m_cOtherWay = null;
	}

	public void SetOtherStateAnimAdvance(byte iPrevAdvance, byte iNextAdvance)
	{
		if( m_cOtherWay == null )
			return;

		m_cOtherWay.m_iPrevAnimAdvance = iPrevAdvance;
		m_cOtherWay.m_iNextAnimAdvance = iNextAdvance;
	}

	public void SetLooped(boolean bLooped)
	{
		m_bLooped = bLooped;
	}

	//-------------------------------------------------------------------------------------------

	public boolean IsLooped(StateMashine sParent)
	{
		return m_bLooped;
	}

	//-------------------------------------------------------------------------------------------

	public BaseState GetNextState(StateMashine sParent, BaseState sDestState)
	{
		// A looped state that is itself the destination repeats instead of following a route.
		if( IsLooped( sParent ) && sDestState == this )
			return this;

		NextStateWay cDestWay = GetDestStateWay( sParent, sDestState );
		// Null when neither a specific nor a catch-all route exists.
		BaseState sNextState = ( cDestWay != null ? cDestWay.m_sNextState : null );

		return sNextState;
	}

	//-------------------------------------------------------------------------------------------

	protected NextStateWay GetDestStateWay(StateMashine sParent, BaseState sDestState)
	{
		// ищем в маршрутах до конкретного состояния
		NextStateWay cNextWay = m_aDestWays.get( sDestState );
		if( cNextWay != null )
			return cNextWay;

		// берем маршрут "иначе"
		if( m_cOtherWay != null )
			return m_cOtherWay;

		return null;
	}

	//-------------------------------------------------

	protected NextStateWay GetNextStateWay(StateMashine sParent, BaseState sNextState)
	{
		// пытаемся найти указанное состояние в маршрутах
		NextStateWay cNextWay = m_aDestWays.get( sParent.GetDestState() );
		// Unlike GetDestStateWay, the catch-all route is tried only when the destination has no
		// route of its own; if it has one leading elsewhere, the result is null.
		if( cNextWay != null )
		{
			if( cNextWay.m_sNextState == sNextState )
				return cNextWay;
		}
		else
		{
			// берем маршрут "иначе"
			if( m_cOtherWay != null && m_cOtherWay.m_sNextState == sNextState )
				return m_cOtherWay;
		}

		return null;
	}

	//-------------------------------------------------------------------------------------------

	@Override
	public boolean CanChangeState(StateMashine sParent, BaseState sNextState)
	{
		// если на себя идем (может и на следующее, но не суть) - разрешаем всегда переводить
		if( IsLooped( sParent ) )
			return true;

		// A non-looped state may leave early only when the route toward the current destination
		// leads to sNextState and is marked breakable.
		NextStateWay cNextWay = GetNextStateWay( sParent, sNextState );
		if( cNextWay != null && cNextWay.m_bCanBeBroken )
			return true;			// не на себя идем, а к cNextState можно перейти так

		return super.CanChangeState( sParent, sNextState );
	}

	//-------------------------------------------------------------------------------------------

	// переводим advance переноса анимации в float
	protected float GetAdvance(PlayerStateMashine cPlayerMashine, byte iAdvance)
	{
		// Example: with GetMinAnimAdvance returning 0.2, code 2 gives 0.2 and code 4 gives 0.8;
		// unknown codes act like code 0.
		switch( iAdvance )
		{
			case 0:
				return 0.f;
			case 1:
				return 1.f;
			case 2:
				return cPlayerMashine.GetMinAnimAdvance();
			case 3:
				return cPlayerMashine.GetMaxAnimAdvance();
			case 4:
				return 1.f - cPlayerMashine.GetMinAnimAdvance();
			case 5:
				return 1.f - cPlayerMashine.GetMaxAnimAdvance();
			default:
				return 0.f;
		}
	}

	public float GetPrevAdvance(StateMashine sParent, BaseState sNextState)
	{
		// Falls back to the base class when the transition to sNextState follows no route of this
		// state.
		NextStateWay cNextWay = GetNextStateWay( sParent, sNextState );
		if( cNextWay == null )
			return super.GetPrevAdvance( sParent, sNextState );

		PlayerStateMashine cPlayerMashine = (PlayerStateMashine) sParent;
		if( cPlayerMashine == null )
			return super.GetPrevAdvance( sParent, sNextState );

		// Default code 1 leaves the current animation at its end.
		return GetAdvance( cPlayerMashine, cNextWay.m_iPrevAnimAdvance );
	}

	public float GetNextAdvance(StateMashine sParent, BaseState sNextState)
	{
		NextStateWay cNextWay = GetNextStateWay( sParent, sNextState );
		if( cNextWay == null )
			return super.GetNextAdvance( sParent, sNextState );

		PlayerStateMashine cPlayerMashine = (PlayerStateMashine) sParent;
		if( cPlayerMashine == null )
			return super.GetNextAdvance( sParent, sNextState );

		// Default code 0 starts the next animation from its beginning.
		return GetAdvance( cPlayerMashine, cNextWay.m_iNextAnimAdvance );
	}

	//-------------------------------------------------------------------------------------------

};
