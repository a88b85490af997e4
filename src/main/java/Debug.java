/*
 * Looks up class members by reflection for name completion and checks. Field and method names that
 * start with a given prefix, ignoring case, are gathered from a class and then from each
 * superclass up to and including java.lang.Object. Field existence and method signatures are found
 * the same way, nearest class first. The String overloads load the class with Class.forName; if it
 * is not found they log the name and return null or false. Every walk fills the shared static
 * objectClass on first use and stops once the current class is that Object class.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Debug {

	/**
	 * Cached Class of java.lang.Object, null until the first walk that needs it sets it; each walk
	 * checks for null before comparing against it.
	 */
	static Class	objectClass = null;

	private static void GetClassFieldsNames( Class cClass, String sMethodToComplete, java.util.Vector aNames ) {
		Field	aFields[] = cClass.getDeclaredFields();
		int		nMethodLen = sMethodToComplete.length();
		int		i;
		for ( i = 0; i < aFields.length; i++ ) {
			// regionMatches with ignoreCase true compares only the first nMethodLen characters, so
			// prefix "ge" matches both "getX" and "GetY". An empty prefix matches every name, and
			// a prefix longer than the name never matches.
			if ( sMethodToComplete.regionMatches( true, 0, aFields[i].getName(), 0, nMethodLen ) ) {
				aNames.addElement( new String( aFields[i].getName() ) );
			}
		}
		Class	cSuperClass = cClass.getSuperclass();
		// call for parent:
		Class	cObject = objectClass;
		if ( cObject == null ) {
			try {
				cObject = Class.forName("java.lang.Object");
			} catch ( ClassNotFoundException ex ) {
				// Should not go there
				throw new NoClassDefFoundError( ex.getMessage() );
			}
			objectClass = cObject;
		}
		// Object itself is scanned before the walk stops, so its members are included too.
		if ( cClass != cObject  ) {
			GetClassFieldsNames( cSuperClass, sMethodToComplete, aNames );
		}
	}

	public static boolean CheckClassMember( String	sClassName, String sMemberName ) {
		try {
			Class cClass = Class.forName( sClassName );
			return CheckClassMember( cClass, sMemberName );
		} catch ( ClassNotFoundException ex ) {
			GameObject.LogD( "No such class <" + sClassName + ">\n" );
			return false;
		}
	}

	/**
	 * Only fields are tested, not methods. getDeclaredField throws NoSuchFieldException when this
	 * class lacks the field, and the search then goes on in the superclass; true comes back as
	 * soon as any class in the chain declares it. A SecurityException ends the search with false.
	 */
	public static boolean CheckClassMember( Class cClass, String sMemberName ) {
		try {
			cClass.getDeclaredField( sMemberName );
		} catch ( NoSuchFieldException ex ) {
			// No such field in given class. Check parents
			Class	cSuperClass = cClass.getSuperclass();
			// call for parent:
			Class	cObject = objectClass;
			if ( cObject == null ) {
				try {
					cObject = Class.forName("java.lang.Object");
				} catch ( ClassNotFoundException ex2 ) {
					// Should not go there
					throw new NoClassDefFoundError( ex2.getMessage() );
				}
				objectClass = cObject;
			}
			if ( cClass != cObject  ) {
				return CheckClassMember( cSuperClass, sMemberName );
			}
			return false;
		} catch ( SecurityException ex ) {
			GameObject.LogD( "Security exception\n");
			return false;
		}
		return true;
	}


	public static String[] CompleteFieldMember( String sClassName, String sMethodToComplete ) {
		try {
			Class cClass = Class.forName( sClassName );
			return CompleteFieldMember( cClass, sMethodToComplete );
		} catch ( ClassNotFoundException ex ) {
			GameObject.LogD( "No such class <" + sClassName + ">\n" );
			return null;
		}
	}

	/**
	 * Names come in order from the class up to Object, and a name declared in several classes of
	 * the chain appears once for each.
	 */
	public static String[] CompleteFieldMember( Class cClass, String sMethodToComplete ) {
		java.util.Vector	aNames = new java.util.Vector( 0 );
		GetClassFieldsNames( cClass, sMethodToComplete, aNames );
		// convert to simple table:
		String aRet[] = new String[ aNames.size() ];
		aNames.copyInto( aRet );
		return aRet;
	}


	public static String[] CompleteMethodMember( String	sClassName, String sMethodToComplete ) {
		try {
			Class cClass = Class.forName( sClassName );
			return CompleteMethodMember( cClass, sMethodToComplete );
		} catch ( ClassNotFoundException ex ) {
			GameObject.LogD( "No such class <" + sClassName + ">\n" );
			return null;
		}
	}

	/**
	 * Overloads and overrides are each listed, so the same method name can appear several times.
	 */
	public static String[] CompleteMethodMember( Class cClass, String sMethodToComplete ) {
		java.util.Vector	aNames = new java.util.Vector( 0 );
		GetClassMethodsNames( cClass, sMethodToComplete, aNames );
		// convert to simple table:
		String aRet[] = new String[ aNames.size() ];
		aNames.copyInto( aRet );
		return aRet;
	}

	private static void GetClassMethodsNames( Class cClass, String sMethodToComplete, java.util.Vector aNames ) {
		Method	aMethods[] = cClass.getDeclaredMethods();
		int		nMethodLen = sMethodToComplete.length();
		int		i;
		for ( i = 0; i < aMethods.length; i++ ) {
			if ( sMethodToComplete.regionMatches( true, 0, aMethods[i].getName(), 0, nMethodLen ) ) {
				aNames.addElement( new String( aMethods[i].getName() ) );
			}
		}
		Class	cSuperClass = cClass.getSuperclass();
		// call for parent:
		Class	cObject = objectClass;
		if ( cObject == null ) {
			try {
				cObject = Class.forName("java.lang.Object");
			} catch ( ClassNotFoundException ex ) {
				// Should not go there
				throw new NoClassDefFoundError( ex.getMessage() );
			}
			objectClass = cObject;
		}
		if ( cClass != cObject  ) {
			GetClassMethodsNames( cSuperClass, sMethodToComplete, aNames );
		}
	}


	/**
	 * Returns the first declared method named sName with exactly iNumParams parameters, searching
	 * the class before its superclasses. The result holds the parameter type names followed by the
	 * return type name: int f(String, int) with iNumParams 2 gives {"java.lang.String", "int",
	 * "int"}. Returns null when no class up to Object has such a method.
	 */
	public static String[] GetMethodParameters( Class cClass, String sName, int iNumParams ) {
		Method	aMethods[] = cClass.getDeclaredMethods();
		for ( int i = 0; i < aMethods.length; i++ ) {
			if ( aMethods[i].getName().equals( sName ) ) {
				Class[]	aParams = aMethods[i].getParameterTypes();
				if ( aParams.length == iNumParams ) {
					Class cRetVal = aMethods[i].getReturnType();
					String aRet[] = new String[ aParams.length + 1 ];
					aRet[ aParams.length ] = cRetVal.getName();
					int j;
					for ( j = 0; j < aParams.length; j++ ) {
						aRet[j] = aParams[j].getName();
					}
					return aRet;
				}
			}
		}

		Class	cSuperClass = cClass.getSuperclass();
		// call for parent:
		Class	cObject = objectClass;
		if ( cObject == null ) {
			try {
				cObject = Class.forName("java.lang.Object");
			} catch ( ClassNotFoundException ex ) {
				// Should not go there
				throw new NoClassDefFoundError( ex.getMessage() );
			}
			objectClass = cObject;
		}
		if ( cClass != cObject  ) {
			return GetMethodParameters( cSuperClass, sName, iNumParams );
		}
		return null;
	}
}
