import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/**
 * Job "the property info of a class": the stand-in, as the editor, registers a class's fields
 * through GameObject.RegisterFields and prints them with their info (the setting engine.fields):
 * every info string describes a field of its class, with controls that fit it, so nothing warns.
 */
class EditorPropertyInfoTest
{
	@Test
	void PropertiesPrintWithTheirInfoAndNoWarning() throws Exception
	{
		Method cPrint = Class.forName("engine.Editor").getDeclaredMethod("PrintFields", Object.class, String.class);
		cPrint.setAccessible(true);
		PrintStream cOut = System.out;
		ByteArrayOutputStream cPrinted = new ByteArrayOutputStream();
		// The output is captured so the printed info can be checked.
		System.setOut(new PrintStream(cPrinted, true));
		int nWarnings = 0;
		try
		{
			// PrintFields returns its count of warnings for each class.
			for (String sClass : new String[] { "FXProximityEmitter", "InstantFadeInOut", "InstantSetTimeBTWDynamiteThrow", "cnd_NearFire", "InstantLookAt" })
				nWarnings += (Integer)cPrint.invoke(null, new GameObject(), sClass);
		}
		finally
		{
			// The finally block restores System.out even if printing throws.
			System.setOut(cOut);
		}

		String sPrinted = cPrinted.toString();
		assertEquals(0, nWarnings, sPrinted);
		assertFalse(sPrinted.contains("cannot find attribute"), sPrinted);
		// The info string must carry the field's controls, class and description.
		assertTrue(sPrinted.contains("fRadius : float  f:EDIT;e:EDIT;c:FXProximityEmitter;d:Proximity cylinder/sphere radius;"), sPrinted);
		assertTrue(sPrinted.contains("fFadeInOutTime : float  f:EDIT;d: time"), sPrinted);
	}
}
