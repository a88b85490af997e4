/**
 * Full-screen sprite on which IntroModule plays its movies. PlayAVI remembers the module method to
 * call when the movie is over and has the module call it once the movie's length has passed; a
 * skip calls it at once, and MovieFinished cancels the pending call by that name.
 */
public class IntroMovieWindow extends Sprite
{
	String sCallBackMethod = null;

	public void PlayAVI( String sFile, int nScaleTo, String sCallBack, boolean bChromaKey, boolean bStopOnLastFrame )
	{
		// Stored before the movie starts, so a skip or MovieFinished can find the method by name.
		sCallBackMethod = sCallBack;
		PlayAVI( sFile, nScaleTo, bChromaKey, bStopOnLastFrame );
		// Scheduled for the movie's full length from now.
		GetModule( ).CallMethodIn( sCallBackMethod, MovieGetLength( sFile ) );
	}
}
