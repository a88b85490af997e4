// plays specified sound .wav or .ogg
public class act_PlaySound extends Action {
							act_PlaySound()		{ sEditorComment = "Plays specified sound .wav or .ogg"; }

	/**
	 * When set, the sound is attached to this object using fPlaceMin and fPlaceVol; otherwise it
	 * plays as a plain wave.
	 */
	public ControlObject	cPlace		= null;			static String cPlaceInfo		= "f:EDIT;e:BROWSE_OBJECT;";
	public float			fPlaceMin	= 650.0f;		static String fPlaceMinInfo		= "f:EDIT;";
	public float			fPlaceVol	= 1.0f;			static String fPlaceVolInfo		= "f:EDIT;";
	public String			sSoundFile	= null;			static String sSoundFileInfo	= "f:EDIT;e:BROWSE_FILE;p:sound;";
	/**
	 * Zero plays the whole sound; above zero, StopSoundWave is scheduled after that many seconds.
	 */
	public float			fDuration	= 0.0f; 		static String fDurationInfo		= "f:EDIT;d:Time when stop wave, 0.0 means play all;";

	//------------------------------------------------------------------------------------------------------------
	int nWave = 0;
	/**
	 * nWave holds the handle of a non-attached wave and nWaveAttach that of a sound attached to
	 * cPlace; zero means none.
	 */
	int nWaveAttach = 0;
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		PlaySoundInternal();
	}
	
	void PlaySoundInternal() {
		if (sSoundFile != null) { 

			if (cPlace == null) {
				nWave = PlayWave(sSoundFile, false);
				// With no place and no duration, nothing is scheduled and the wave plays to its
				// end.
				if (fDuration > 0) {
					CallMethodIn("StopSoundWave", fDuration);
				}
				
			} else {
				float fStopSoundDelay;
				if (fDuration > 0) {	// attached sound, detached again after fDuration
					nWaveAttach = cPlace.AttachSound(sSoundFile, fPlaceMin);
					SetSoundVolume(nWaveAttach, fPlaceVol);
					fStopSoundDelay = fDuration;
				} else {
					// Without a duration the attachment is one-shot, and the stop is scheduled
					// after the file's full length.
					nWaveAttach = cPlace.AttachOneShotSoundMinMaxVol(sSoundFile, fPlaceMin, fPlaceVol);
					fStopSoundDelay = GetWaveDuration(sSoundFile);
				}

				CallMethodIn("StopSoundWave", fStopSoundDelay);
			}
		}
	}

	void StopSoundWave() {
		// Only attachments made with a duration are detached; one-shot ones are left alone.
		if (nWaveAttach != 0 && cPlace != null && fDuration > 0)
			cPlace.DetachSound(nWaveAttach);
		// A wave that has already ended is not stopped again.
		if (nWave != 0 && IsWavePlaying(nWave)) {
			StopWave(nWave);
		}
	}
	
	//------------------------------------------------------------------------------------------------------------
	int l_nWavePos = -1;

	public void OnAudioPreReinitialize() {		
		// store position of non-attached waves needed to reinitialize audio
		if (nWave != 0 && IsWavePlaying(nWave)) {
			// The position is saved so OnAudioReinitialize can restart the wave; -1 means there is
			// nothing to restore.
			l_nWavePos = GetPlayingWavePos(nWave);
		}
		if (nWaveAttach != 0 && cPlace != null) {
			GameObject.IsSoundPlaying(nWaveAttach);
		}
	}

	// called after the sound system has been reinitialized
	public void OnAudioReinitialize() {
		// restart the non-attached wave from the stored position
		if (l_nWavePos != -1) {
			nWave = PlayWaveFromPos(sSoundFile, l_nWavePos, false);
		}
		// Reset so a later reinitialization does not replay an old position.
		l_nWavePos = -1;
	}
	//------------------------------------------------------------------------------------------------------------
}
//**************************************************************************************************************
