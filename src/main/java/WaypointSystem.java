/*
 * Builds, stores and queries a graph of walkable points for one AI actor. GenerateWaypoints floods
 * outward from the actor's position in eight horizontal directions, probes each step with the
 * actor's ellipsoid movement and a downward trace, merges near-identical points and links
 * neighbours both ways, then writes the graph to a per-actor .wp file. LoadWaypoints reads such a
 * graph from a zip in the module folder or from the loose file, and accepts it only if the actor
 * stands on the saved position. FindPath walks greedily from the current waypoint toward a target
 * and fills the instance's path arrays, which the SG methods save and restore. Scratch vectors,
 * the visited set and the returned FindPathInfo are static, so all instances share them and calls
 * must not overlap.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WaypointSystem implements ISaveGame {
	//stale
	static final String _ZIP_FILE_NAME = "Waypoints.zip";
	/**
	 * Used twice: as the height tolerance when InTable compares points, and as the clearance
	 * CorrectPosInBuilding leaves above the ground it finds.
	 */
	static float _CORRECTION = 5.0f; //korekcja odleglosci od poziomu
	/**
	 * Step length of the first generation pass; if that pass yields fewer than
	 * _MIN_GEN_POINTS_COUNT points, generation reruns with _MIN_TEST_VECTOR_LEN.
	 */
	static float _MAX_TEST_VECTOR_LEN = 150.0f;
	static float _MIN_TEST_VECTOR_LEN = 50.0f;
	static int _MIN_GEN_POINTS_COUNT = 50;
	/**
	 * Once pts grows past this count, no further points are taken from the scan queue.
	 */
	static int _MAX_GEN_POINTS = 4000;
	
	//pola
	ArrayList pts = new ArrayList(); //punkty
	/**
	 * Index into pts of the waypoint FindPath starts from and GetCurrWPPos reports.
	 */
	short m_CurrWaypoint = 0; //przechowuje indeks
	NewAI m_Owner = null;
	
	/**
	 * FindPath stores at most this many waypoint indices, and m_aPath one more slot for the final
	 * target.
	 */
	static int _MAX_MOVE_STEPS = 10;
	/**
	 * One visited set serves every instance; FindPath clears it at the start of each search.
	 */
	static HashSet m_CalcSet = new HashSet(_MAX_MOVE_STEPS);//używamy tylko do liczenia drogi
	Vector[] m_aPath = null;
	short[] m_aWayPointsPath = null;
	/**
	 * FindPath returns this same object on every call, so a caller must read its counts before any
	 * instance searches again.
	 */
	static FindPathInfo m_FindPathInfo = new FindPathInfo();
	
	/**
	 * Receives the two neighbour positions CanMakeExactMove selects; the slots end up referring to
	 * the waypoints' own vectors.
	 */
	private static final Vector[] vTemp = { new Vector(), new Vector() };
	static int iNdx = 0;
	
	/**
	 * Leaves the owner and both path arrays null.
	 */
	WaypointSystem()
	{
		
	}
	
	WaypointSystem(NewAI ai)
	{
		m_Owner = ai;
		m_aWayPointsPath = new short[ _MAX_MOVE_STEPS ];
		// One slot more than m_aWayPointsPath, so FindPath can append the target after ten
		// waypoints.
		m_aPath = new Vector[ _MAX_MOVE_STEPS + 1 ];
		for (int i = 0; i < m_aPath.length; i++)
			m_aPath[i] = new Vector();
	}
	
	/**
	 *  Generuje siec waypointow obejmujaca obszar dostepny dla ai
	 */
	public void GenerateWaypoints()
	{
		GenerateWaypoints(_MAX_TEST_VECTOR_LEN);
	}
			
	/**
	 * Refilled per generation call with four axis directions and four diagonals in the XZ plane;
	 * the diagonals are about 1.41 times the step length.
	 */
	private static final Vector[] sm_vrVect = {new Vector(), 
											   new Vector(), 
											   new Vector(), 
											   new Vector(), 
											   new Vector(), 
											   new Vector(), 
											   new Vector(), 
											   new Vector()};
	
	private static final Vector sm_vrS = new Vector();
	private static final Vector sm_vrE = new Vector();
	
	private static final Vector sm_vrMove = new Vector();
	
	@SuppressWarnings("unchecked")
	void GenerateWaypoints(float moveLen)
	{
		pts = null;//stare punkty do GC
		pts = new ArrayList();//wyzerowanie struktury
		
		sm_vrVect[0].Set( 0.0f, 0.0f, moveLen ); sm_vrVect[1].Set( moveLen, 0.0f, 0.0f ); sm_vrVect[2].Set( 0.0f, 0.0f, -moveLen ); sm_vrVect[3].Set( -moveLen, 0.0f, 0.0f );
		sm_vrVect[4].Set( moveLen, 0.0f, moveLen ); sm_vrVect[5].Set( -moveLen, 0.0f, moveLen );
		sm_vrVect[6].Set( moveLen, 0.0f, -moveLen ); sm_vrVect[7].Set( -moveLen, 0.0f, -moveLen );
		
		short iCurrInd = 0; //numer obrabianego punktu
		AIWayPoint currWP = null;//obrabiany punkt
		//na biezaco dodajemy albo wskazujemy indeks do juz dodanego punktu
		
		m_Owner.SetCollAction( 0 );
		
		//start
		AIWayPoint startPoint = new AIWayPoint(m_Owner.GetPositionVectorVolatile());
		pts.add(startPoint);
		// Index 0 is always the actor's starting position, which LoadWaypointsFromStream also
		// relies on.
		SetCurrWaypoint((short)0);
			
		boolean bGenerate = true;
		// pts grows while it is scanned, so each new point is processed later in this loop in
		// insertion order; bGenerate is tested only here, so after the cap trips the current point
		// still tries its remaining directions and the list can end a few entries past
		// _MAX_GEN_POINTS.
		for (; iCurrInd < pts.size() && bGenerate ; iCurrInd++)
		{
			currWP = (AIWayPoint)pts.get(iCurrInd);
			sm_vrS.Set( currWP.m_vPos );
			for( int i = 0; i < sm_vrVect.length; i++ )
			{
				// Each probe restarts from the processed point because the previous probe moved
				// the owner.
				m_Owner.SetPositionWorld( sm_vrS );
				sm_vrE.Set( sm_vrS );
				
				sm_vrMove.Set( sm_vrVect[i] );

				//czy w ogole sie rusza
				if ( m_Owner.MoveByEllipsoidPure(sm_vrMove) )
				{
					sm_vrE.Add( sm_vrMove );
					m_Owner.SetPositionWorld( sm_vrE );
					//czy jest podloze pod spodem i da sie na nim postawic punkt
					if (InBuilding(m_Owner) && !IsOnMovingPlatform(m_Owner) && CorrectPosInBuilding(m_Owner, 0))
					{
						// CorrectPosInBuilding overwrote sm_vrMove, so the return offset is
						// rebuilt; the link is kept only if this move back to the processed point
						// also succeeds.
						sm_vrMove.Set( sm_vrS );
						sm_vrMove.Sub( sm_vrE );
						//czy da sie dotrzec
						if ( m_Owner.MoveByEllipsoidPure(sm_vrMove) )
						{
							sm_vrE.Set( m_Owner.GetPositionVectorVolatile() );
						
							//szukaj jego w tabeli
							short iwp = InTable( sm_vrE );
							if (iwp == -1)
							{
								//jesli takiego nie ma to go dodaj
								AIWayPoint wp = new AIWayPoint( sm_vrE );
								// The new index is the old size; with the cap near 4000 it fits in
								// a short.
								iwp = (short)pts.size();
								pts.add( wp );
								if (pts.size() > _MAX_GEN_POINTS)
									bGenerate = false;
							}
							//uzupelniamy sasiadow w obie strony
							currWP.AddNeighbour( iwp );
							((AIWayPoint)pts.get(iwp)).AddNeighbour( iCurrInd );
						}
					}
				}
			}
		}
		if (!bGenerate)
			GameObject.CrashLogWarning("max num of waypoints reached...");
		
		//powrot na pozycje startowa
		m_Owner.SetPositionWorld( startPoint.m_vPos );
		// Retries once with the shorter step: with the default 150, a pass giving 30 points
		// regenerates at 50, and the second call fails the moveLen test, so recursion stops there.
		// The early return means only the innermost call saves the file and sets the collision
		// action.
		if ( ( pts.size() < _MIN_GEN_POINTS_COUNT ) && ( moveLen > _MIN_TEST_VECTOR_LEN ) )
		{
			pts = null;
			GenerateWaypoints( _MIN_TEST_VECTOR_LEN );
			return;
		}
		SaveWaypoints( pts, m_Owner );
		m_Owner.SetCollAction( 16 );
	}
	
	/**
	 * Linear scan on squared horizontal distance; the first point with the smallest value wins,
	 * and -1 comes back when pts is empty.
	 */
	short FindNearestPoint(Vector vPos)
	{
		float minDist2 = Float.MAX_VALUE;
		short pointIdx = -1;
		float dist2;
		short ptsNum = (short)pts.size();
		//petla po wszystkich punktach
		for (short i = 0; i < ptsNum; i++)
		{
			AIWayPoint point = (AIWayPoint)pts.get(i);
			//zabezpieczenie
			if (point == null)
				continue;
			dist2 = MathUtils.dist2D2(vPos, point.m_vPos);
			if (dist2 < minDist2)
			{
				minDist2 = dist2;
				pointIdx = i;
			}
		}
		return pointIdx;
	}
	
	//szuka punktu o tej samej pozycji, os Y porownywana z tolerancja _CORRECTION
	private short InTable(Vector vPoint)
	{
		AIWayPoint pt;
		// Returns the first match in list order, or -1; every candidate scans the whole list, so
		// generation cost grows with the square of the point count.
		for (short j = 0; j < pts.size(); j++)
		{
			pt = (AIWayPoint)pts.get(j);
			if (
				( Math.abs(pt.m_vPos.fX - vPoint.fX) < AIWayPoint._IDENTITY_DIST_2 ) && 
				( Math.abs(pt.m_vPos.fY - vPoint.fY) < _CORRECTION ) && 
				( Math.abs(pt.m_vPos.fZ - vPoint.fZ) < AIWayPoint._IDENTITY_DIST_2 )
				)
			{
				return j;
			}
		}
		return -1;
	}
	
	private static final Vector sv_vStart = new Vector();
	private static final Vector sv_vEnd = new Vector();
	/**
	 * Traces from 25 units above the actor down to 100 below, ignoring the actor itself; any
	 * obstacle hit counts as ground under it.
	 */
	static boolean InBuilding(LawmanActor actor)
	{
		actor.GetPosition( sv_vStart );
		sv_vEnd.Set( sv_vStart );
		sv_vStart.fY += 25.0f;
		sv_vEnd.fY -= 100.0f;
		
		//sprawdza czy pod aktorem jest przeszkoda
		Collision stCollInfo = actor.GetModule().TraceObjectsExclude( sv_vStart,  sv_vEnd, actor );
		if ( (stCollInfo != null) && (stCollInfo.Obstacle != null) )
			return true;
		return false;
	}
	
	/**
	 * Always false, so this test never rejects a point during generation.
	 */
	static boolean IsOnMovingPlatform(LawmanActor actor)
	{
		return false;
	}
	
	/**
	 * Lifts the actor by fAdditionalUp, then probes 125 units down; a true result from that probe
	 * rejects the point. It overwrites the static sm_vrMove that GenerateWaypoints also uses.
	 */
	static boolean CorrectPosInBuilding(LawmanActor actor, float fAdditionalUp)
	{
		sm_vrMove.Set( 0, fAdditionalUp, 0 );
		sm_vrMove.Add( actor.GetPositionVectorVolatile() );
		actor.SetPositionWorld( sm_vrMove );
		
		sm_vrMove.Set( 0.0f, -125.0f, 0.0f );
		//czy sie w ogole ruszylo
		if ( actor.MoveByEllipsoidPure( sm_vrMove ) )
		{
			return false;
		}
		
		// The length left in sm_vrMove sets the correction: 40 lowers the actor by 35, leaving
		// _CORRECTION above the contact, and 0 raises it by 5.
		float fLen = sm_vrMove.Len();
		if (fLen == 0)
			sm_vrMove.Set( 0, _CORRECTION, 0 );
		else
		{
			fLen -= _CORRECTION;
			sm_vrMove.Set( 0, -fLen, 0 );
		}
		sm_vrMove.Add( actor.GetPositionVectorVolatile());
		actor.SetPositionWorld( sm_vrMove );
		
		return true;
	}
	
	
	private static final Vector sm_vrDist = new Vector();
	/**
	 * Makes one greedy step: the current waypoint and each neighbour are compared by squared XZ
	 * distance to vPos, and a strict comparison means the current waypoint keeps ties.
	 */
	void GetCloserPoint(Vector vPos)
	{
		short nearest = m_CurrWaypoint;
		
		AIWayPoint curr = (AIWayPoint)pts.get(m_CurrWaypoint);
		sm_vrDist.Set( curr.m_vPos );
		sm_vrDist.Sub( vPos );
		//pomijamy os Y
		sm_vrDist.fY = 0;
		
		float fMinDist = sm_vrDist.Len2();
		
		for (int i = 0; i < curr.m_Neighbours.length; i++)
		{
			sm_vrDist.Set( ((AIWayPoint)pts.get( curr.GetNeighbour( i ) )).m_vPos );
			sm_vrDist.Sub( vPos );
			sm_vrDist.fY = 0;
			float fDist = sm_vrDist.Len2();
			if (fDist < fMinDist)
			{
				nearest = curr.GetNeighbour( i );
				fMinDist = fDist;
			}
		}
		
		SetCurrWaypoint( nearest );
	}
	
	boolean GetCurrWPPos(Vector vResult)
	{
		// Otherwise the result is whatever SetIfNotNull reports for the current waypoint's
		// position.
		if (vResult == null)
			return false;
		return vResult.SetIfNotNull( ((AIWayPoint)pts.get(m_CurrWaypoint)).m_vPos );
	}
	
	void SaveWaypoints(ArrayList pts, LawmanActor actor)
	{
		//utworz/znajdz plik
		String sDirectory = actor.GetModule().GetModulePath();
		File directory = new File(sDirectory);
		if ( (!directory.exists()) || (!directory.isDirectory()) )
		{
			// mkdir creates only the last directory level.
			directory.mkdir();
		}
		//nazwa pliku:
		String fileName = new StringBuffer(sDirectory).append(actor.GetName()).append("_").
		append(actor.GetUniqueID()).append(".wp").toString();
		GameObject.CrashLogInfo(new StringBuffer("Saving waypoints:").append(fileName).append("...").toString());
		try
		{
			DataOutputStream output = new DataOutputStream(new FileOutputStream(fileName));
			//zapisac pozycje actora!!!
			actor.GetPositionVectorVolatile().WriteToDisk(output);
			//zapisz liczbę punktow
			output.writeInt(pts.size());
			AIWayPoint pt;
			for (int i = 0; i < pts.size(); i++)
			{
				pt = (AIWayPoint)pts.get(i);
				pt.Save(output);
			}
			for (int i = 0; i < pts.size(); i++)
			{
				pt = (AIWayPoint)pts.get(i);
				pt.SaveReferences(output);
			}
			output.close();
			GameObject.CrashLogInfo("Done.\n");
		}
		catch(Exception e)
		{
			// Failure is only logged; the caller gets no result.
			GameObject.CrashLogError("error in waypoints writing!");
			e.printStackTrace();
		}
	}
	
	/**
	 * Prefers the zip entry whose name matches case-insensitively, unless a loose file is newer. A
	 * missing zip raises IOException, which is logged before the loose file is tried; the same
	 * fallback runs when the zip entry is rejected. Null comes back when the directory is absent
	 * or nothing loads.
	 */
	static WaypointSystem LoadWaypoints(NewAI ai)
	{
		String sDirectory = ai.GetModule().GetModulePath();
		File directory = new File(sDirectory);
		if ( ( directory.exists() ) && ( directory.isDirectory() ) )
		{
			//znajdz plik
			String fileName = new StringBuffer(String.valueOf(ai.GetName())).append("_").
			append(ai.GetUniqueID()).append(".wp").toString();
			String filePath = new StringBuffer(sDirectory).append(fileName).toString();
			WaypointSystem retWS = null;
			File wpFile = new File(filePath);
			try
			{
				String zipPath = new StringBuffer(sDirectory).append(_ZIP_FILE_NAME).toString();
				ZipFile zipFile = new ZipFile(zipPath);
				Enumeration entries = zipFile.entries();
				ZipEntry foundEntry = null;
				while (entries.hasMoreElements())
				{
					ZipEntry entry = (ZipEntry)entries.nextElement();
					if (entry.getName().equalsIgnoreCase(fileName))
					{
						foundEntry = entry;
						break;
					}
				}
				//porownaj date wpisu w zipie z data pliku na dysku
				if ( ( foundEntry != null ) && ( wpFile.exists() ) && (foundEntry.getTime() < wpFile.lastModified()) )
				{
					GameObject.CrashLogWarning("Waypoints in zip file older than on disk");
					foundEntry = null;
				}
				if ( foundEntry != null )
				{
					DataInputStream dataInput = new DataInputStream( zipFile.getInputStream( foundEntry ) );
					retWS = LoadWaypointsFromStream( ai, dataInput, fileName );
				}
			}
			catch (IOException e)
			{
				GameObject.CrashLogError(new StringBuffer("Reading waypoints (").append(fileName).append(") from ").
						append(_ZIP_FILE_NAME).append(" file!").toString() );
			}
			try
			{
				// retWS is still null when no entry matched, the entry was older, the zip failed,
				// or the stream was rejected.
				if (retWS == null)
				{
					if ( wpFile.exists() )
					{
						DataInputStream dataInput = new DataInputStream( new FileInputStream( filePath ) );
						retWS = LoadWaypointsFromStream( ai, dataInput, fileName );
					}
					else
					{
						GameObject.CrashLogError(new StringBuffer("Can't find file ").append(filePath).append(" on disk!").toString());
					}
				}
			}
			catch(IOException e)
			{
				GameObject.CrashLogError( new StringBuffer("reading waypoints from file: ").append(filePath).append("!").toString() );
			}
		
			return retWS;
		}
		GameObject.CrashLogError(new StringBuffer("WaypointSystem.LoadWaypoints(): Directory ").
				append(sDirectory).append("doesn't exist!").toString());
		return null;
	}
	
	private static final Vector sm_vrActorPos = new Vector();
	
	@SuppressWarnings("unchecked")
	static WaypointSystem LoadWaypointsFromStream(NewAI ai, DataInputStream inputStream, String friendlyName)
	{
		// The two-argument constructor sizes the path arrays before loading replaces pts.
		WaypointSystem ws = new WaypointSystem(ai);
		try
		{
			//1. Czytaj pozycje
			sm_vrActorPos.ReadFromDisk(inputStream);
			//plik pasuje tylko do aktora stojacego na zapisanej pozycji
			if ( !AIWayPoint.Equals( ai.GetPositionVectorVolatile(), sm_vrActorPos ) )
				return null;
			
			//2. Czytaj waypointy
			int iPoints = inputStream.readInt();
			//tworzenie nowych waypointow
			ws.pts = new ArrayList();
			for (int i = 0; i < iPoints; i++)
			{
				AIWayPoint pt = new AIWayPoint();
				pt.Load(inputStream);
				ws.pts.add(pt);
			}
			// A second pass, so references are read only after every point exists.
			for (int i = 0; i < iPoints; i++)
			{
				AIWayPoint pt = (AIWayPoint)ws.pts.get(i);
				pt.LoadReferences(inputStream);
			}
			//sprawdz czy kazdy waypoint ma sasiada
			boolean bFound = false;
			for (int i = 0; i < iPoints; i++)
			{
				AIWayPoint pt = (AIWayPoint)ws.pts.get(i);
				if ( ( pt.m_Neighbours == null ) || ( pt.m_Neighbours.length == 0 ))
				{
					bFound = true;
				}
			}
			if (bFound) 
			{
				if (iPoints > 1)
					GameObject.CrashLogWarning(new StringBuffer("Waypoint without exit in file ").
							append(friendlyName).append(". Delete the file!").toString());
				else if (iPoints == 1)
					GameObject.CrashLogWarning(new StringBuffer("File ").append(friendlyName).
							append(" contains only one waypoint. AI won't be able to move!").toString());
			}
			
			ws.SetCurrWaypoint((short)0);
		}
		catch(Exception e)
		{
			GameObject.CrashLogError("Error in waypoints reading!");
			return null;
		}
		return ws;
	}
	
	/**
	 * Holds one VisibleWaypointsHolder per visualized AI.
	 */
	static ArrayList visibleWaypointsSystems=null;

	@SuppressWarnings("unchecked")
	static void VisualizeWaypointSystem(LawmanActor actor)
	{
		//wyswietla siec waypointow danego npca
		if (!(actor instanceof NewAI))
			return;
		NewAI ai = (NewAI)actor;
		
		if (ai.m_WpSystem == null)
			return;
		
		MeshObject cMesh=null;
		if (visibleWaypointsSystems == null)
			visibleWaypointsSystems = new ArrayList();
		//tworzenie tablicy danego npca
		VisibleWaypointsHolder holder = new VisibleWaypointsHolder(ai);
		for (int i=0; i<ai.m_WpSystem.pts.size(); i++)
		{
			cMesh = (MeshObject) actor.CreateObject("MeshObject");
			cMesh.LoadMesh("Data/Interface/zarowka.3da");
			cMesh.ActivateOnModule();
			cMesh.ClearFlag( 1 );
			cMesh.EnableRendering(true);
			cMesh.SetFlag( 2048 );
			cMesh.SetPositionWorld(((AIWayPoint)ai.m_WpSystem.pts.get(i)).m_vPos);
			cMesh.SetName(new StringBuffer("Zarowka").append(i).toString());
			holder.AddMesh(cMesh);
		}
		visibleWaypointsSystems.add(holder);
		
		//znaczniki trasy
		aRoute = new MeshObject[ _MAX_MOVE_STEPS + 1 ];
		for (int i = 0; i < aRoute.length; i++)
		{
			cMesh = (MeshObject) actor.CreateObject("MeshObject");
			cMesh.LoadMesh("data/interface/choragiewka.3da");
			cMesh.ActivateOnModule();
			cMesh.ClearFlag( 1 );
			cMesh.SetFlag( 2048 );
			cMesh.EnableRendering(false);
			cMesh.SetScale( 0.3f, 0.3f, 0.3f);
			aRoute[ i ] = cMesh;
		}
	}

	/**
	 * Deletes the meshes and holder of the first entry for this AI; the route markers in aRoute
	 * stay.
	 */
	static void DevisualizeWaypointSystem(LawmanActor actor)
	{
		if (!(actor instanceof NewAI))
			return;
		if (visibleWaypointsSystems==null)
			return;
		NewAI ai = (NewAI)actor;
		VisibleWaypointsHolder holder = null;
		MeshObject mesh = null;
		for (int i = 0; i < visibleWaypointsSystems.size(); i++)
		{
			holder = (VisibleWaypointsHolder)visibleWaypointsSystems.get(i);
			if (holder.GetAI() == ai)
			{
				for (int j = 0; j < holder.GetMeshesNum(); j++)
				{
					mesh = holder.GetMesh(j);
					mesh.delete();
					mesh = null;
				}
				holder.delete();
				holder = null;
				// Returning right after the removal keeps the shifted indices from mattering.
				visibleWaypointsSystems.remove(i);
				return;
			}
		}
	}
	
	static MeshObject[] aRoute = null;
	private static final Vector sm_vrPos = new Vector();
	private static final Vector sm_vrDir = new Vector();
	private static final Vector sm_vrNeighbourDir = new Vector();
	/**
	 * Greedy descent over XZ distance: starting at the current waypoint, each step takes the
	 * unvisited neighbour strictly closer to vEnd than the current one, stopping when none is
	 * closer or the index array is full.
	 */
	FindPathInfo FindPath(Vector vStart, Vector vEnd)
	{
		int iSteps = 0;
		AIWayPoint currWP = (AIWayPoint)pts.get(m_CurrWaypoint);
		AIWayPoint currNeighbour = null;
		short chosenNeighbour = -1;
		//pierwszy to biezacy waypoint
		m_aPath[0].Set(currWP.m_vPos);
		m_aWayPointsPath[0] = m_CurrWaypoint;
		m_CalcSet.clear();
		m_CalcSet.add(currWP);
		iSteps++;
		// Markers from the previous search are hidden before this one places its own.
		if ( aRoute !=null)
			for (int i = 0; i < aRoute.length; i++)
			{
				aRoute[i].EnableRendering(false);
			}
		//tworzenie sciezki
		for (; iSteps < m_aWayPointsPath.length; iSteps++)
		{
			float fMinDist = MathUtils.dist2D2(currWP.m_vPos, vEnd);
			chosenNeighbour = -1;
			// Both counts are equal here because no straight final move is tried.
			if (currWP.m_Neighbours == null)
			{
				m_FindPathInfo.iWPSteps = iSteps;
				m_FindPathInfo.iRealSteps = iSteps;
				return m_FindPathInfo;
			}
			
			for (int i = 0; i < currWP.m_Neighbours.length; i++)
			{
				// Neighbours are looked up in the owner's waypoint system.
				currNeighbour = (AIWayPoint)m_Owner.m_WpSystem.pts.get(currWP.m_Neighbours[i]);
				float fDist = MathUtils.dist2D2(currNeighbour.m_vPos, vEnd);
				// The visited set stops the walk from returning to a waypoint already on this
				// path.
				if ( (fDist < fMinDist) && ( !m_CalcSet.contains(currNeighbour)) )
				{
					fMinDist = fDist;
					chosenNeighbour = currWP.m_Neighbours[i];
				}
			}
			//nie ma blizszego sasiada
			if (chosenNeighbour == -1)
			{
				break;
			}
			currWP = (AIWayPoint)pts.get(chosenNeighbour);
			m_CalcSet.add(currWP);
			m_aPath[iSteps].Set(currWP.m_vPos);
			m_aWayPointsPath[iSteps] = chosenNeighbour;

			if ( aRoute !=null)
			{
				aRoute[iSteps].EnableRendering(true);
				aRoute[iSteps].SetPositionWorld(currWP.m_vPos);
			}
		}
		
		// Example: current, A, B with no closer neighbour after B gives iSteps 3; if the straight
		// move is allowed, m_aPath[3] becomes vEnd and iRealSteps is 4 while iWPSteps stays 3.
		m_FindPathInfo.iWPSteps = iSteps;
		//czy potrafie iść po prostej
		if (CanMakeExactMove(currWP, vEnd))
		{
			m_aPath[iSteps].Set(vEnd);

			if ( aRoute !=null)
			{
				aRoute[iSteps].EnableRendering(true);
				sm_vrPos.Set(vEnd);
				// The flag takes the last waypoint's height, not the target's.
				sm_vrPos.fY = m_aPath[iSteps - 1].fY;
				aRoute[iSteps].SetPositionWorld(sm_vrPos);
			}
			
			iSteps++;
		}

		m_FindPathInfo.iRealSteps = iSteps;
		return m_FindPathInfo;
	}
	
	boolean CanMakeExactMove(AIWayPoint wp, Vector vEnd)
	{
		// A target within one unit horizontally of the waypoint is never treated as a straight
		// move.
		if (MathUtils.dist2D2(wp.m_vPos, vEnd) < 1)
			return false;
		sm_vrDir.Set(vEnd);
		sm_vrDir.Sub(wp.m_vPos);
		sm_vrDir.fY = 0;
		sm_vrDir.Normalize();
		//szukamy sasiadow lezacych do 45 stopni od kierunku do celu
		iNdx = 0;
		for (int i = 0; i < wp.m_Neighbours.length; i++)
		{
			sm_vrNeighbourDir.Set(((AIWayPoint)pts.get(wp.m_Neighbours[i])).m_vPos);
			sm_vrNeighbourDir.Sub(wp.m_vPos);
			sm_vrNeighbourDir.fY = 0;
			sm_vrNeighbourDir.Normalize();
			// The threshold sits just above cos 45°, so a neighbour exactly 45° away is excluded;
			// a third match is logged and refused.
			if (sm_vrDir.Dot(sm_vrNeighbourDir) > 0.7072f)
			{
				if (iNdx == 2)
				{
					GameObject.CrashLogError("BLAD W CANMAKEEXACTMOVE!!!");
					GameObject.CrashLogError("wp.m_vPos:" + wp.m_vPos);
					GameObject.CrashLogError("vEnd:" + vEnd);
					for (int k = 0; k < wp.m_Neighbours.length; k++)
					{
						GameObject.CrashLogError("NEIGHBOUR[" + k + "]:" + ((AIWayPoint)pts.get(wp.m_Neighbours[k])).m_vPos);
					}
					GameObject.CrashLogError("\n");
					return false;
				}
				vTemp[iNdx] = ((AIWayPoint)pts.get(wp.m_Neighbours[i])).m_vPos;
				iNdx++;
			}
		}
		//za malo sasiadow w kierunku celu
		if (iNdx < 2)
			return false;
		//czy cel i wp leza po tej samej stronie prostej p1p2
		sm_vrDir.Set(vTemp[0]);
		sm_vrDir.Sub(vTemp[1]);
		sm_vrDir.fY = 0;
		sm_vrDir.Normalize();
		sm_vrNeighbourDir.Set(vEnd);
		sm_vrNeighbourDir.Sub(vTemp[1]);
		sm_vrNeighbourDir.fY = 0;
		sm_vrNeighbourDir.Normalize();
		// 2D cross product of p1−p2 with target−p2; its sign tells on which side of the p1p2 line
		// the target lies.
		float fCross = sm_vrDir.fZ * sm_vrNeighbourDir.fX - sm_vrNeighbourDir.fZ * sm_vrDir.fX;
		sm_vrNeighbourDir.Set(wp.m_vPos);
		sm_vrNeighbourDir.Sub(vTemp[1]);
		sm_vrNeighbourDir.fY = 0;
		sm_vrNeighbourDir.Normalize();
		// A non-negative product means the waypoint and the target are on the same side or one is
		// on the line; in the example above, target X 100 and waypoint X 0 both lie left of the
		// line X=150, so the move is allowed.
		if ((sm_vrDir.fZ * sm_vrNeighbourDir.fX - sm_vrNeighbourDir.fZ * sm_vrDir.fX) * fCross >= 0)
			return true;
		return false;
	}
	
	/**
	 * The instance's own array is returned; FindPath overwrites its vectors in place.
	 */
	Vector[] GetPathTab()
	{
		return m_aPath;
	}
	
	void SetCurrWaypoint(short wp)
	{
		m_CurrWaypoint = wp;
	}

	/**
	 * Reads fields in the order SGSaveChunk writes them; a chunk with another id leaves every
	 * field unchanged, and a length of -1 restores a null array. m_FindPathInfo is static, so
	 * loading sets its counts for all instances.
	 */
	public void SGLoadChunk(FileChunk cParentFC)
	{
		FileChunk.Log("[WaypointSystem.SGLoadChunk]\n");
		int iTemp;
		FileChunk cFC = GameObject.LoadChunk( cParentFC );
		if (cFC.GetID() == 1609)
		{
			m_CurrWaypoint = (short) cFC.LoadInt();
			m_Owner = (NewAI) cFC.LoadObjectRef();
			iTemp = cFC.LoadInt();	
			if (iTemp >= 0)
			{	
				m_aPath = new Vector[ iTemp ];
				for (int i = 0; i < iTemp; i++) 
				{	
					m_aPath[i] = cFC.LoadVector();
				}	
			}	
			else
			{
				m_aPath = null;
			}
			iTemp = cFC.LoadInt();
			if (iTemp >= 0)
			{
				m_aWayPointsPath = new short[ iTemp ];
				for (int i = 0; i < iTemp; i++) 
				{
					m_aWayPointsPath[i] = (short) cFC.LoadInt();
				}
			}
			else
			{
				m_aWayPointsPath = null;
			}
			m_FindPathInfo.iRealSteps = cFC.LoadInt();
			m_FindPathInfo.iWPSteps = cFC.LoadInt();
		}
        
		cFC.delete();
	}

	public void SGSaveChunk(FileChunk cFCParent)
	{
		FileChunk.Log("[WaypointSystem.SGSaveChunk]\n");
		// pts is not written here; only the current index, the owner and the last search result
		// are.
		FileChunk cFC = GameObject.NewChunk( 1609, cFCParent );
		cFC.SaveInt( m_CurrWaypoint );
		cFC.SaveObjectRef( m_Owner );
		if (m_aPath != null) {
			cFC.SaveInt( m_aPath.length );
			for (int i = 0; i < m_aPath.length; i++) 
			{	
				cFC.SaveVector( m_aPath[i] );
			}
		} else {
			cFC.SaveInt( -1 );
		}
		if (m_aWayPointsPath != null) {
			cFC.SaveInt( m_aWayPointsPath.length );
			for (int i = 0; i < m_aWayPointsPath.length; i++) 
			{
				cFC.SaveInt( m_aWayPointsPath[i] );
			}
		} else {
			cFC.SaveInt( -1 );
		}
		cFC.SaveInt( m_FindPathInfo.iRealSteps );
		cFC.SaveInt( m_FindPathInfo.iWPSteps );			
		cFC.delete();
	}

	/**
	 * Only logs.
	 */
	public void SGUpdate()
	{
		//nie ma nic do zrobienia
		FileChunk.Log("[WaypointSystem.SGUpdate]\n");
	}
}
