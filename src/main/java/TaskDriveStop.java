/**
 * Stops the vehicle after TaskDrive; as a cleaning task it also stops it when the drive is broken
 * off. As in TaskDrive, only the driver acts. Finishes at once.
 */
public class TaskDriveStop extends Task
{
	public void Perform()
	{
		super.Perform();

		// Passengers and AIs with no driven vehicle only finish the task.
		if (m_cAI.GetMesh().cGetInAs.GetValue() == EnumGetInType._DRIVER && m_cAI.GetDrivenVehicle() != null)
			m_cAI.GetDrivenVehicle().PatrolBreak();

		m_cAI.Notify(100);
	}

	public String toString()
	{
		return "DriveStop";
	}
}
