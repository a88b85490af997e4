/**
 * Starts driving only when the mesh got in as the driver. It completes only when notice 106
 * arrives, which applies to passengers as well.
 */
public class TaskDrive extends Task {

	public void Perform() {

		super.Perform();

		// only the driver drives
		if (m_cAI.GetMesh().cGetInAs.GetValue() == EnumGetInType._DRIVER)
			m_cAI.Drive();
	}

	public void ServeNotice(int nNotice) {

		super.ServeNotice(nNotice);

		switch (nNotice) {
		
		case 106:
			m_cAI.Notify(100);
			break;
		}
	}

	void OnEndTask()  {

		super.OnEndTask();
	}
}
