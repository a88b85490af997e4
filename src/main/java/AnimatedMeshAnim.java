/**
 * Holds an animation ID and a user ID, both set by the constructor.
 */
class  AnimatedMeshAnim
{
	AnimatedMeshAnim(int p_iAnimID0, int p_iUserID)
		{iAnimID0=p_iAnimID0; iUserID=p_iUserID;}
	int iAnimID0 = -1;
	int iUserID = 0;
};
