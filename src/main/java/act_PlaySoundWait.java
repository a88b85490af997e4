// plays specified sound and waits for its end
public class act_PlaySoundWait extends act_PlaySound {
							act_PlaySoundWait()		{ sEditorComment = "Plays specified sound and stops next actions"; }
	//------------------------------------------------------------------------------------------------------------

	void Invoke() {
		InvokeInternal();
	}
	// schedules the action, or skips to the next one if the condition fails
	void InvokeInternal() {
		if (CheckCondition()) {
			// The action is always scheduled after fDelay, even when it is zero.
			CallMethodIn("InvokeAction", fDelay);
			
		} else {
			InvokeNext();
		}
	}
	//------------------------------------------------------------------------------------------------------------

	void InvokeAction() {
		// With no sound file, InvokeNext is never called and the chain stops here.
		if (sSoundFile != null) { 
			PlaySoundInternal();
			// The wait uses the full file length even when fDuration stops the sound earlier.
			float fInterval = GetWaveDuration(sSoundFile);
			CallMethodIn("InvokeNext", fInterval);
		}
	}
	//------------------------------------------------------------------------------------------------------------
}
//**************************************************************************************************************
