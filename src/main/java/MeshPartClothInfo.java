/**
 * Pairs a cloth physics script path with an activity mode, which defaults to ALWAYS.
 */
class MeshPartClothInfo
{
	String	sScript		 = null;
	int		iActivity	 = EnumMeshPartClothActivity.ALWAYS;
}
