/**
 * Drives camera shake through five Spring objects: three for position offsets (X, Y, Z) and two
 * for direction (horizontal and vertical). Each spring is restarted from amplitude, period and
 * attenuation ranges held in fields. The Start methods pick values randomly, by a factor or from a
 * scaled amplitude range. The Add methods stack the new amplitude onto the spring's current one
 * but replace its period and attenuation. Update must be called with the frame time to advance the
 * springs, and Stop or ForceStop ends the shake. Static factories return tuned instances, and the
 * save and load methods write and read all ranges and springs in one fixed order.
 */
public class CameraShaker
	implements ISaveGame
{
/**
 * Min/max ranges for the three position springs: amplitude (A), period (T, the value GetPeriod
 * later returns) and attenuation (TAtt). TAttStop is used only by Stop, in place of the
 * attenuation.
 */
protected float	m_fPositionAMin		= 5.0f;
protected float	m_fPositionAMax		= 10.0f;
protected float	m_fPositionTMin		= 0.1f;
protected float	m_fPositionTMax		= 0.2f;
protected float	m_fPositionTAttMin		= 5.0f;
protected float	m_fPositionTAttMax	= 6.0f;
protected float	m_fPositionTAttStop		= 1.0f;
/**
 * Same set of ranges for the horizontal and vertical direction springs, with their own stop
 * attenuation.
 */
protected float	m_fDirAMin			= 5.0f;
protected float	m_fDirAMax			= 10.0f;
protected float	m_fDirTMin			= 0.1f;
protected float	m_fDirTMax			= 0.2f;
protected float	m_fDirTAttMin			= 5.0f;
protected float	m_fDirTAttMax		= 6.0f;
protected float	m_fDirTAttStop			= 1.0f;


	/**
	 * SGLoadChunk replaces these objects with loaded references, so a reference taken before a
	 * load no longer points at the live spring.
	 */
	protected Spring	m_cSpringX			= new Spring();
	protected Spring	m_cSpringY			= new Spring();
	protected Spring	m_cSpringZ			= new Spring();
	protected Spring	m_cSpringHorz		= new Spring();
	protected Spring	m_cSpringVert		= new Spring();


	/**
	 * Advances all five springs by the same time step; the shake only progresses while this is
	 * called.
	 */
	public void Update( float fDT )
	{
		m_cSpringX.Update( fDT );
		m_cSpringY.Update( fDT );
		m_cSpringZ.Update( fDT );
		m_cSpringHorz.Update( fDT );
		m_cSpringVert.Update( fDT );
	}


	/**
	 * Each spring draws its own amplitude, period and attenuation, so the axes and directions fall
	 * out of step with each other. Any shake in progress is replaced rather than added to.
	 */
	public void StartRandom()
	{
		m_cSpringX.Start(
			GameObject.RandomFloat( m_fPositionAMin, m_fPositionAMax ),
			GameObject.RandomFloat( m_fPositionTMin, m_fPositionTMax ),
			GameObject.RandomFloat( m_fPositionTAttMin, m_fPositionTAttMax ) );
		m_cSpringY.Start(
			GameObject.RandomFloat( m_fPositionAMin, m_fPositionAMax ),
			GameObject.RandomFloat( m_fPositionTMin, m_fPositionTMax ),
			GameObject.RandomFloat( m_fPositionTAttMin, m_fPositionTAttMax ) );
		m_cSpringZ.Start(
			GameObject.RandomFloat( m_fPositionAMin, m_fPositionAMax ),
			GameObject.RandomFloat( m_fPositionTMin, m_fPositionTMax ),
			GameObject.RandomFloat( m_fPositionTAttMin, m_fPositionTAttMax ) );

		m_cSpringHorz.Start(
			GameObject.RandomFloat( m_fDirAMin, m_fDirAMax ),
			GameObject.RandomFloat( m_fDirTMin, m_fDirTMax ),
			GameObject.RandomFloat( m_fDirTAttMin, m_fDirTAttMax ) );
		m_cSpringVert.Start(
			GameObject.RandomFloat( m_fDirAMin, m_fDirAMax ),
			GameObject.RandomFloat( m_fDirTMin, m_fDirTMax ),
			GameObject.RandomFloat( m_fDirTAttMin, m_fDirTAttMax ) );
	}



	/**
	 * Each new amplitude is the spring's current amplitude plus a fresh draw, so repeated calls
	 * build up. For example, a position spring at amplitude 3 that draws 7 restarts at 10. Period
	 * and attenuation are redrawn, not kept.
	 */
	public void AddRandom()
	{
		m_cSpringX.Start(
			m_cSpringX.GetCurrentAmplitude() + GameObject.RandomFloat( m_fPositionAMin, m_fPositionAMax ),
			GameObject.RandomFloat( m_fPositionTMin, m_fPositionTMax ),
			GameObject.RandomFloat( m_fPositionTAttMin, m_fPositionTAttMax ) );
		m_cSpringY.Start(
			m_cSpringY.GetCurrentAmplitude() + GameObject.RandomFloat( m_fPositionAMin, m_fPositionAMax ),
			GameObject.RandomFloat( m_fPositionTMin, m_fPositionTMax ),
			GameObject.RandomFloat( m_fPositionTAttMin, m_fPositionTAttMax ) );
		m_cSpringZ.Start(
			m_cSpringZ.GetCurrentAmplitude() + GameObject.RandomFloat( m_fPositionAMin, m_fPositionAMax ),
			GameObject.RandomFloat( m_fPositionTMin, m_fPositionTMax ),
			GameObject.RandomFloat( m_fPositionTAttMin, m_fPositionTAttMax ) );

		m_cSpringHorz.Start(
			m_cSpringHorz.GetCurrentAmplitude() + GameObject.RandomFloat( m_fDirAMin, m_fDirAMax ),
			GameObject.RandomFloat( m_fDirTMin, m_fDirTMax ),
			GameObject.RandomFloat( m_fDirTAttMin, m_fDirTAttMax ) );
		m_cSpringVert.Start(
			m_cSpringVert.GetCurrentAmplitude() + GameObject.RandomFloat( m_fDirAMin, m_fDirAMax ),
			GameObject.RandomFloat( m_fDirTMin, m_fDirTMax ),
			GameObject.RandomFloat( m_fDirTAttMin, m_fDirTAttMax ) );
	}






	/**
	 * fFactor, taken against the range 0 to 1, picks each value from its min/max pair through
	 * GetProportional, with no randomness. All three position springs share one set of values and
	 * both direction springs share another, so they move in step.
	 */
	public void StartFactor( float fFactor )
	{
	float		fPositionA;
	float		fPositionT;
	float		fPositionTAtt;
	float		fDirA;
	float		fDirT;
	float		fDirTAtt;


		fPositionA		= BeingTools.GetProportional( m_fPositionAMin, m_fPositionAMax,		fFactor, 0.0f, 1.0f );
		fPositionT		= BeingTools.GetProportional( m_fPositionTMin, m_fPositionTMax,		fFactor, 0.0f, 1.0f );
		fPositionTAtt	= BeingTools.GetProportional( m_fPositionTAttMin, m_fPositionTAttMax,	fFactor, 0.0f, 1.0f );
		m_cSpringX.Start( fPositionA, fPositionT, fPositionTAtt );
		m_cSpringY.Start( fPositionA, fPositionT, fPositionTAtt );
		m_cSpringZ.Start( fPositionA, fPositionT, fPositionTAtt );

		fDirA		= BeingTools.GetProportional( m_fDirAMin, m_fDirAMax,		fFactor, 0.0f, 1.0f );
		fDirT		= BeingTools.GetProportional( m_fDirTMin, m_fDirTMax,		fFactor, 0.0f, 1.0f );
		fDirTAtt	= BeingTools.GetProportional( m_fDirTAttMin, m_fDirTAttMax,	fFactor, 0.0f, 1.0f );
		m_cSpringHorz.Start( fDirA, fDirT, fDirTAtt );
		m_cSpringVert.Start( fDirA, fDirT, fDirTAtt );
	}




	/**
	 * Same derived values as StartFactor, but each amplitude is added onto the spring's current
	 * amplitude. Period and attenuation are replaced outright.
	 */
	public void AddFactor( float fFactor )
	{
	float		fPositionA;
	float		fPositionT;
	float		fPositionTAtt;
	float		fDirA;
	float		fDirT;
	float		fDirTAtt;


		fPositionA		= BeingTools.GetProportional( m_fPositionAMin, m_fPositionAMax,		fFactor, 0.0f, 1.0f );
		fPositionT		= BeingTools.GetProportional( m_fPositionTMin, m_fPositionTMax,		fFactor, 0.0f, 1.0f );
		fPositionTAtt	= BeingTools.GetProportional( m_fPositionTAttMin, m_fPositionTAttMax,	fFactor, 0.0f, 1.0f );
		m_cSpringX.Start( m_cSpringX.GetCurrentAmplitude() + fPositionA, fPositionT, fPositionTAtt );
		m_cSpringY.Start( m_cSpringY.GetCurrentAmplitude() + fPositionA, fPositionT, fPositionTAtt );
		m_cSpringZ.Start( m_cSpringZ.GetCurrentAmplitude() + fPositionA, fPositionT, fPositionTAtt );

		fDirA		= BeingTools.GetProportional( m_fDirAMin, m_fDirAMax,		fFactor, 0.0f, 1.0f );
		fDirT		= BeingTools.GetProportional( m_fDirTMin, m_fDirTMax,		fFactor, 0.0f, 1.0f );
		fDirTAtt	= BeingTools.GetProportional( m_fDirTAttMin, m_fDirTAttMax,	fFactor, 0.0f, 1.0f );
		m_cSpringHorz.Start( m_cSpringHorz.GetCurrentAmplitude() + fDirA, fDirT, fDirTAtt );
		m_cSpringVert.Start( m_cSpringVert.GetCurrentAmplitude() + fDirA, fDirT, fDirTAtt );
	}



	/**
	 * Only the amplitude ranges are multiplied by fScale; period and attenuation ranges pass
	 * through unchanged. With the default fields and fScale 0.5, position amplitudes are drawn
	 * from 2.5 to 5.0 while periods stay within 0.1 to 0.2.
	 */
	public void StartRandomScaleA( float fScale )
	{
	float		fPositionAMin;
	float		fPositionAMax;
	float		fPositionTMin;
	float		fPositionTMax;
	float		fPositionTAttMin;
	float		fPositionTAttMax;
	float		fDirAMin;
	float		fDirAMax;
	float		fDirTMin;
	float		fDirTMax;
	float		fDirTAttMin;
	float		fDirTAttMax;


		fPositionAMin	= m_fPositionAMin * fScale;
		fPositionAMax	= m_fPositionAMax * fScale;
		fPositionTMin	= m_fPositionTMin;
		fPositionTMax	= m_fPositionTMax;
		fPositionTAttMin	= m_fPositionTAttMin;
		fPositionTAttMax	= m_fPositionTAttMax;
		m_cSpringX.Start(
			GameObject.RandomFloat( fPositionAMin, fPositionAMax ),
			GameObject.RandomFloat( fPositionTMin, fPositionTMax ),
			GameObject.RandomFloat( fPositionTAttMin, fPositionTAttMax ) );
		m_cSpringY.Start(
			GameObject.RandomFloat( fPositionAMin, fPositionAMax ),
			GameObject.RandomFloat( fPositionTMin, fPositionTMax ),
			GameObject.RandomFloat( fPositionTAttMin, fPositionTAttMax ) );
		m_cSpringZ.Start(
			GameObject.RandomFloat( fPositionAMin, fPositionAMax ),
			GameObject.RandomFloat( fPositionTMin, fPositionTMax ),
			GameObject.RandomFloat( fPositionTAttMin, fPositionTAttMax ) );

		// The direction amplitude range is scaled by the same fScale as the position range.
		fDirAMin	= m_fDirAMin * fScale;
		fDirAMax	= m_fDirAMax * fScale;
		fDirTMin	= m_fDirTMin;
		fDirTMax	= m_fDirTMax;
		fDirTAttMin	= m_fDirTAttMin;
		fDirTAttMax	= m_fDirTAttMax;
		m_cSpringHorz.Start(
			GameObject.RandomFloat( fDirAMin, fDirAMax ),
			GameObject.RandomFloat( fDirTMin, fDirTMax ),
			GameObject.RandomFloat( fDirTAttMin, fDirTAttMax ) );
		m_cSpringVert.Start(
			GameObject.RandomFloat( fDirAMin, fDirAMax ),
			GameObject.RandomFloat( fDirTMin, fDirTMax ),
			GameObject.RandomFloat( fDirTAttMin, fDirTAttMax ) );
	}




	/**
	 * Stacking form of StartRandomScaleA: the scaled draw is added to each spring's current
	 * amplitude. For example, a current amplitude of 2 plus a draw of 4 gives 6.
	 */
	public void AddRandomScaleA( float fScale )
	{
	float		fPositionAMin;
	float		fPositionAMax;
	float		fPositionTMin;
	float		fPositionTMax;
	float		fPositionTAttMin;
	float		fPositionTAttMax;
	float		fDirAMin;
	float		fDirAMax;
	float		fDirTMin;
	float		fDirTMax;
	float		fDirTAttMin;
	float		fDirTAttMax;


		fPositionAMin	= m_fPositionAMin * fScale;
		fPositionAMax	= m_fPositionAMax * fScale;
		fPositionTMin	= m_fPositionTMin;
		fPositionTMax	= m_fPositionTMax;
		fPositionTAttMin	= m_fPositionTAttMin;
		fPositionTAttMax	= m_fPositionTAttMax;
		m_cSpringX.Start(
			m_cSpringX.GetCurrentAmplitude() + GameObject.RandomFloat( fPositionAMin, fPositionAMax ),
			GameObject.RandomFloat( fPositionTMin, fPositionTMax ),
			GameObject.RandomFloat( fPositionTAttMin, fPositionTAttMax ) );
		m_cSpringY.Start(
			m_cSpringY.GetCurrentAmplitude() + GameObject.RandomFloat( fPositionAMin, fPositionAMax ),
			GameObject.RandomFloat( fPositionTMin, fPositionTMax ),
			GameObject.RandomFloat( fPositionTAttMin, fPositionTAttMax ) );
		m_cSpringZ.Start(
			m_cSpringZ.GetCurrentAmplitude() + GameObject.RandomFloat( fPositionAMin, fPositionAMax ),
			GameObject.RandomFloat( fPositionTMin, fPositionTMax ),
			GameObject.RandomFloat( fPositionTAttMin, fPositionTAttMax ) );

		fDirAMin	= m_fDirAMin * fScale;
		fDirAMax	= m_fDirAMax * fScale;
		fDirTMin	= m_fDirTMin;
		fDirTMax	= m_fDirTMax;
		fDirTAttMin	= m_fDirTAttMin;
		fDirTAttMax	= m_fDirTAttMax;
		m_cSpringHorz.Start(
			m_cSpringHorz.GetCurrentAmplitude() + GameObject.RandomFloat( fDirAMin, fDirAMax ),
			GameObject.RandomFloat( fDirTMin, fDirTMax ),
			GameObject.RandomFloat( fDirTAttMin, fDirTAttMax ) );
		m_cSpringVert.Start(
			m_cSpringVert.GetCurrentAmplitude() + GameObject.RandomFloat( fDirAMin, fDirAMax ),
			GameObject.RandomFloat( fDirTMin, fDirTMax ),
			GameObject.RandomFloat( fDirTAttMin, fDirTAttMax ) );
	}




	/**
	 * Springs already stopped are skipped so they are not started again. A running spring restarts
	 * with its current amplitude and period but with the stop attenuation, so it fades out instead
	 * of cutting off. With the default fields, attenuation drops from 5–6 to 1.
	 */
	public void	Stop()
	{


		if(!m_cSpringX.IsStoped())
		{
			m_cSpringX.Start(
				m_cSpringX.GetCurrentAmplitude(),
				m_cSpringX.GetPeriod(),
				m_fPositionTAttStop );
		}
		if(!m_cSpringY.IsStoped())
		{
			m_cSpringY.Start(
				m_cSpringY.GetCurrentAmplitude(),
				m_cSpringY.GetPeriod(),
				m_fPositionTAttStop );
		}
		if(!m_cSpringZ.IsStoped())
		{
			m_cSpringZ.Start(
				m_cSpringZ.GetCurrentAmplitude(),
				m_cSpringZ.GetPeriod(),
				m_fPositionTAttStop );
		}

		// Direction springs fade with their own stop attenuation rather than the position one.
		if(!m_cSpringHorz.IsStoped())
		{
			m_cSpringHorz.Start(
				m_cSpringHorz.GetCurrentAmplitude(),
				m_cSpringHorz.GetPeriod(),
				m_fDirTAttStop );
		}
		if(!m_cSpringVert.IsStoped())
		{
			m_cSpringVert.Start(
				m_cSpringVert.GetCurrentAmplitude(),
				m_cSpringVert.GetPeriod(),
				m_fDirTAttStop );
		}
	}


	/**
	 * Halts every spring at once through Spring.Stop, with no fade.
	 */
	public void	ForceStop()
	{
		m_cSpringX.Stop();
		m_cSpringY.Stop();
		m_cSpringZ.Stop();
		m_cSpringHorz.Stop();
		m_cSpringVert.Stop();
	}





	/**
	 * Position amplitudes here are 1 to 2 and position periods 0.05 to 0.1, half the default
	 * periods. Attenuation is 1 to 2 instead of 5 to 6, while direction amplitudes stay large at 7
	 * to 10.
	 */
	public static CameraShaker CreateEarthquakeShaker()
	{
	CameraShaker			cShaker;


		cShaker	= new CameraShaker();

		cShaker.m_fPositionAMin	= 1.0f;
		cShaker.m_fPositionAMax	= 2.0f;
		cShaker.m_fPositionTMin	= 0.05f;
		cShaker.m_fPositionTMax	= 0.1f;
		cShaker.m_fPositionTAttMin	= 1.0f;
		cShaker.m_fPositionTAttMax	= 2.0f;
		cShaker.m_fPositionTAttStop	= 0.2f;

		cShaker.m_fDirAMin	= 7.0f;
		cShaker.m_fDirAMax	= 10.0f;
		cShaker.m_fDirTMin	= 0.1f;
		cShaker.m_fDirTMax	= 0.2f;
		cShaker.m_fDirTAttMin	= 1.0f;
		cShaker.m_fDirTAttMax	= 2.0f;
		cShaker.m_fDirTAttStop	= 0.2f;

		return cShaker;
	}






	/**
	 * Attenuation min and max are both 0.2, so every start uses the same short attenuation.
	 * Position amplitudes are only 0.5 to 1.
	 */
	public static CameraShaker CreateTakeHitShaker()
	{
	CameraShaker			cShaker;


		cShaker	= new CameraShaker();

		cShaker.m_fPositionAMin	= 0.5f;
		cShaker.m_fPositionAMax	= 1.0f;
		cShaker.m_fPositionTMin	= 0.1f;
		cShaker.m_fPositionTMax	= 0.2f;
		cShaker.m_fPositionTAttMin	= 0.2f;
		cShaker.m_fPositionTAttMax	= 0.2f;
		cShaker.m_fPositionTAttStop	= 0.2f;

		cShaker.m_fDirAMin	= 5.0f;
		cShaker.m_fDirAMax	= 10.0f;
		cShaker.m_fDirTMin	= 0.1f;
		cShaker.m_fDirTMax	= 0.2f;
		cShaker.m_fDirTAttMin	= 0.2f;
		cShaker.m_fDirTAttMax	= 0.2f;
		cShaker.m_fDirTAttStop	= 0.2f;

		return cShaker;
	}




	/**
	 * Writes chunk 1651 holding the fourteen range floats followed by references to the five
	 * springs. SGLoadChunk reads them back in exactly this order, so both lists must change
	 * together.
	 */
	public void SGSaveChunk( FileChunk cFCParent )
	{
	FileChunk	cFC;


		FileChunk.Log( "[Spring.SGSaveChunk]\n" );
		cFC	= GameObject.NewChunk( 1651, cFCParent );
		cFC.SaveFloat( m_fPositionAMin );
		cFC.SaveFloat( m_fPositionAMax );
		cFC.SaveFloat( m_fPositionTMin );
		cFC.SaveFloat( m_fPositionTMax );
		cFC.SaveFloat( m_fPositionTAttMin );
		cFC.SaveFloat( m_fPositionTAttMax );
		cFC.SaveFloat( m_fPositionTAttStop );
		cFC.SaveFloat( m_fDirAMin );
		cFC.SaveFloat( m_fDirAMax );
		cFC.SaveFloat( m_fDirTMin );
		cFC.SaveFloat( m_fDirTMax );
		cFC.SaveFloat( m_fDirTAttMin );
		cFC.SaveFloat( m_fDirTAttMax );
		cFC.SaveFloat( m_fDirTAttStop );
		cFC.SaveObjectRef( m_cSpringX );
		cFC.SaveObjectRef( m_cSpringY );
		cFC.SaveObjectRef( m_cSpringZ );
		cFC.SaveObjectRef( m_cSpringHorz );
		cFC.SaveObjectRef( m_cSpringVert );
		cFC.delete();
	}

	/**
	 * The chunk is applied only if its ID is 1651; otherwise every field keeps its current value.
	 * The chunk is deleted in both cases.
	 */
	public void SGLoadChunk( FileChunk cParentFC )
	{
	FileChunk	cFC;


		FileChunk.Log( "[Spring.SGLoadChunk]\n" );
		cFC	= GameObject.LoadChunk( cParentFC );
		if( cFC.GetID() == 1651 )
		{
			m_fPositionAMin = cFC.LoadFloat();
			m_fPositionAMax = cFC.LoadFloat();
			m_fPositionTMin = cFC.LoadFloat();
			m_fPositionTMax = cFC.LoadFloat();
			m_fPositionTAttMin = cFC.LoadFloat();
			m_fPositionTAttMax = cFC.LoadFloat();
			m_fPositionTAttStop = cFC.LoadFloat();
			m_fDirAMin = cFC.LoadFloat();
			m_fDirAMax = cFC.LoadFloat();
			m_fDirTMin = cFC.LoadFloat();
			m_fDirTMax = cFC.LoadFloat();
			m_fDirTAttMin = cFC.LoadFloat();
			m_fDirTAttMax = cFC.LoadFloat();
			m_fDirTAttStop = cFC.LoadFloat();

			// The spring fields are reassigned to the loaded objects rather than filled in.
			m_cSpringX = (Spring)cFC.LoadObjectRef();
			m_cSpringY = (Spring)cFC.LoadObjectRef();
			m_cSpringZ = (Spring)cFC.LoadObjectRef();
			m_cSpringHorz = (Spring)cFC.LoadObjectRef();
			m_cSpringVert = (Spring)cFC.LoadObjectRef();
		}
		cFC.delete();
	}


	/**
	 * No work is done after loading; all state comes from SGLoadChunk.
	 */
	public void SGUpdate() {};

}
