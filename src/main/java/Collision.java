//
// Result trace
//
public class Collision
{
	/**
	 * Stays null until something fills it.
	 */
	public Vector		vNormal = null;
	public float		fDistance;
	public ControlObject Obstacle;
	public int			ObstaclePtr;
	public	int			ObstacleElement;

	public int			nMaterial;
	public int			nMaterialFlags;

	public int			TreePtr;

	Collision()
	{}

	/**
	 * Prints only the obstacle and the distance, for example Coll(<obstacle>:2.5).
	 */
	public String toString()
	{
		return new StringBuffer("Coll(")
			.append(Obstacle)
			.append(":")
			.append(fDistance)
			.append(")").toString();
	}
}
