/**
 * Holds ten action chains set in the editor and runs one of them on demand. Each ExecuteN method
 * passes its matching array to InvokeActionChain, so callers pick a chain by calling the method
 * with that name. OnCreate activates the object independently of the module grid and switches its
 * rendering off.
 */
public class MovieActionExecutor extends MeshObject
{

	/**
	 * The unnumbered chain is run by Execute, and aChain1 to aChain9 are run by the Execute method
	 * with the same digit.
	 */
	public			Action[]	aChain = null;					//	Actions to run
	static String	aChainInfo="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	
	public			Action[]	aChain1 = null;					//	Actions to run
	static String	aChain1Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain2 = null;					//	Actions to run
	static String	aChain2Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain3 = null;					//	Actions to run
	static String	aChain3Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain4 = null;					//	Actions to run
	static String	aChain4Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain5 = null;					//	Actions to run
	static String	aChain5Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain6 = null;					//	Actions to run
	static String	aChain6Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain7 = null;					//	Actions to run
	static String	aChain7Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain8 = null;					//	Actions to run
	static String	aChain8Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	public			Action[]	aChain9 = null;					//	Actions to run
	static String	aChain9Info="f:EDIT;e:EXPANDABLE;c:ACTION;d:Actions to run;";
	
	
	MovieActionExecutor()
	{
		bSG = true;
	}
	public void OnCreate()
	{
		super.OnCreate();
        ActivateOnModuleGridIndependent();
        ClearFlag( 33558825 );	// combined object flag bits
        // The mesh is never drawn, so the object serves only to carry and run chains.
        EnableRendering( false );
	}
	/**
	 * A null or empty chain is passed on to InvokeActionChain unchanged, and its handling there
	 * decides the outcome.
	 */
	public void Execute()
	{
		InvokeActionChain( aChain );	
	}
	public void Execute1()
	{
		InvokeActionChain( aChain1 );	
	}
	public void Execute2()
	{
		InvokeActionChain( aChain2 );	
	}
	public void Execute3()
	{
		InvokeActionChain( aChain3 );	
	}
	public void Execute4()
	{
		InvokeActionChain( aChain4 );	
	}
	public void Execute5()
	{
		InvokeActionChain( aChain5 );	
	}
	public void Execute6()
	{
		InvokeActionChain( aChain6 );	
	}
	public void Execute7()
	{
		InvokeActionChain( aChain7 );	
	}
	public void Execute8()
	{
		InvokeActionChain( aChain8 );	
	}
	public void Execute9()
	{
		InvokeActionChain( aChain9 );	
	}
	
}
