// Part of a plain stand-in for the game engine, not the engine: the dispatcher.
// Every rewritten native of a script class lands in call(). The stand-in's implementation is a
// public static method of one of the HANDLERS, named "Owner_Name" or "Name", taking the object
// (null for a static native) and then the native's arguments: primitives, String and java.* types
// as they are, script types (and arrays of them) as Object. A native with no implementation answers
// its type's default (0, false, null): rendering, sound, effects, physics, movies.
package engine;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.objectweb.asm.Type;

public class Natives
{
	static final Class<?>[] HANDLERS = { Objects.class, Clock.class, Logs.class, Files.class, Scripts.class, Chunks.class, Space.class, Machine.class,
		Levels.class, World.class, Sight.class, Recording.class, Net.class, Editor.class, Bodies.class };

	static final Map<String, Method> sm_mFound = new HashMap<>();
	static final Method NONE;
	static
	{
		try
		{
			NONE = Natives.class.getDeclaredMethod("call", Class.class, String.class, String.class, Object.class, Object[].class);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// The loader of the scripts, taken from the first native called
	static ClassLoader sm_cScriptLoader;

	public static Object call(Class<?> cOwner, String sName, String sDesc, Object cThis, Object[] aArgs)
	{
		if (sm_cScriptLoader == null)
			sm_cScriptLoader = cOwner.getClassLoader();
		Method cImpl = Find(cOwner, sName, sDesc);
		if (cImpl == null)
			return null;
		Object[] aAll = new Object[aArgs.length + 1];
		aAll[0] = cThis;
		System.arraycopy(aArgs, 0, aAll, 1, aArgs.length);
		Object cResult;
		try
		{
			cResult = cImpl.invoke(null, aAll);
		}
		catch (InvocationTargetException e)
		{
			Throwable cCause = e.getCause();
			if (cCause instanceof RuntimeException) throw (RuntimeException)cCause;
			if (cCause instanceof Error) throw (Error)cCause;
			throw new RuntimeException(cCause);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
		return ToReturnType(cOwner, Type.getReturnType(sDesc), cResult);
	}

	static synchronized Method Find(Class<?> cOwner, String sName, String sDesc)
	{
		String sKey = cOwner.getName() + "." + sName + sDesc;
		Method cFound = sm_mFound.get(sKey);
		if (cFound == null)
		{
			Type[] aArgs = Type.getArgumentTypes(sDesc);
			Class<?>[] aParams = new Class<?>[aArgs.length + 1];
			aParams[0] = Object.class;
			for (int i = 0; i < aArgs.length; i++)
				aParams[i + 1] = ParamClass(aArgs[i]);
			cFound = NONE;
			String[] aNames = { cOwner.getName() + "_" + sName, sName };
			for (int n = 0; n < aNames.length && cFound == NONE; n++)
			{
				for (int h = 0; h < HANDLERS.length && cFound == NONE; h++)
				{
					try
					{
						cFound = HANDLERS[h].getMethod(aNames[n], aParams);
					}
					catch (NoSuchMethodException e)
					{
					}
				}
			}
			sm_mFound.put(sKey, cFound);
		}
		return cFound == NONE ? null : cFound;
	}

	// The Java type a handler takes for a native's argument
	static Class<?> ParamClass(Type cType)
	{
		switch (cType.getSort())
		{
			case Type.BOOLEAN:	return boolean.class;
			case Type.CHAR:		return char.class;
			case Type.BYTE:		return byte.class;
			case Type.SHORT:	return short.class;
			case Type.INT:		return int.class;
			case Type.LONG:		return long.class;
			case Type.FLOAT:	return float.class;
			case Type.DOUBLE:	return double.class;
			case Type.ARRAY:
				if (cType.getElementType().getSort() != Type.OBJECT)
				{
					try
					{
						return Class.forName(cType.getDescriptor().replace('/', '.'));
					}
					catch (ClassNotFoundException e)
					{
						return Object.class;
					}
				}
				return Object.class;
			default:
				String sClass = cType.getClassName();
				if (sClass.startsWith("java."))
				{
					try
					{
						return Class.forName(sClass);
					}
					catch (ClassNotFoundException e)
					{
						return Object.class;
					}
				}
				return Object.class;
		}
	}

	// A handler may answer a Collection or Object[] where the native returns an array of a script type
	static Object ToReturnType(Class<?> cOwner, Type cRet, Object cResult)
	{
		if (cResult == null || cRet.getSort() != Type.ARRAY)
			return cResult;
		Class<?> cWanted = ScriptClass(cOwner, cRet.getDescriptor().replace('/', '.'));
		if (cWanted == null || cWanted.isInstance(cResult))
			return cResult;
		Object[] aItems = cResult instanceof Collection ? ((Collection<?>)cResult).toArray() : (Object[])cResult;
		Object aArray = Array.newInstance(cWanted.getComponentType(), aItems.length);
		for (int i = 0; i < aItems.length; i++)
			Array.set(aArray, i, aItems[i]);
		return aArray;
	}

	// Loads a script class (or array class) by name through the scripts' own loader; null if none
	static Class<?> ScriptClass(Class<?> cNear, String sName)
	{
		try
		{
			ClassLoader cLoader = cNear != null ? cNear.getClassLoader() : sm_cScriptLoader;
			if (cLoader == null)
				cLoader = ClassLoader.getSystemClassLoader();
			return Class.forName(sName, false, cLoader);
		}
		catch (ClassNotFoundException | NoClassDefFoundError e)
		{
			return null;
		}
	}

	public static boolean toBoolean(Object cValue)
	{
		if (cValue instanceof Boolean) return ((Boolean)cValue).booleanValue();
		return toLong(cValue) != 0;
	}

	public static char toChar(Object cValue)
	{
		if (cValue instanceof Character) return ((Character)cValue).charValue();
		return (char)toInt(cValue);
	}

	public static byte toByte(Object cValue)	{ return (byte)toLong(cValue); }
	public static short toShort(Object cValue)	{ return (short)toLong(cValue); }
	public static int toInt(Object cValue)		{ return (int)toLong(cValue); }

	public static long toLong(Object cValue)
	{
		if (cValue instanceof Number) return ((Number)cValue).longValue();
		if (cValue instanceof Boolean) return ((Boolean)cValue).booleanValue() ? 1 : 0;
		if (cValue instanceof Character) return ((Character)cValue).charValue();
		return 0;
	}

	public static float toFloat(Object cValue)	{ return (float)toDouble(cValue); }

	public static double toDouble(Object cValue)
	{
		if (cValue instanceof Number) return ((Number)cValue).doubleValue();
		return toLong(cValue);
	}

	// --- reflection on script objects (their members are package-private) ---

	// Each member is looked up once per class and name (a missing one is remembered as missing)
	static final Map<Class<?>, Map<String, Optional<Field>>> sm_mFields = new ConcurrentHashMap<>();
	static final Map<Class<?>, Map<List<Object>, Optional<Method>>> sm_mMethods = new ConcurrentHashMap<>();

	static Field FindField(Class<?> cClass, String sName)
	{
		return sm_mFields.computeIfAbsent(cClass, c -> new ConcurrentHashMap<>()).computeIfAbsent(sName, s -> Optional.ofNullable(LookUpField(cClass, s))).orElse(null);
	}

	static Field LookUpField(Class<?> cClass, String sName)
	{
		for (Class<?> c = cClass; c != null; c = c.getSuperclass())
		{
			for (Field cField : c.getDeclaredFields())
			{
				if (cField.getName().equals(sName))
				{
					cField.setAccessible(true);
					return cField;
				}
			}
		}
		return null;
	}

	static Object GetField(Object cObject, String sName)
	{
		try
		{
			Field cField = FindField(cObject.getClass(), sName);
			return cField != null ? cField.get(cObject) : null;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static void SetField(Object cObject, String sName, Object cValue)
	{
		try
		{
			Field cField = FindField(cObject.getClass(), sName);
			if (cField != null)
				cField.set(cObject, cValue);
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	static Method FindMethod(Class<?> cClass, String sName, Class<?>... aParams)
	{
		List<Object> cKey = new ArrayList<>(Arrays.asList((Object[])aParams));
		cKey.add(sName);
		return sm_mMethods.computeIfAbsent(cClass, c -> new ConcurrentHashMap<>()).computeIfAbsent(cKey, k -> Optional.ofNullable(LookUpMethod(cClass, sName, aParams))).orElse(null);
	}

	static Method LookUpMethod(Class<?> cClass, String sName, Class<?>... aParams)
	{
		for (Class<?> c = cClass; c != null; c = c.getSuperclass())
		{
			for (Method cMethod : c.getDeclaredMethods())
			{
				if (cMethod.getName().equals(sName) && Arrays.equals(cMethod.getParameterTypes(), aParams) && !cMethod.isBridge())
				{
					cMethod.setAccessible(true);
					return cMethod;
				}
			}
		}
		return null;
	}

	// Calls a script method; an exception thrown by the script is logged and the caller goes on,
	// as the engine does with a failing callback.
	static Object Invoke(Method cMethod, Object cTarget, Object... aArgs)
	{
		if (cMethod == null)
			return null;
		try
		{
			return cMethod.invoke(cTarget, aArgs);
		}
		catch (InvocationTargetException e)
		{
			System.out.println("[engine] exception in " + cMethod.getDeclaringClass().getName() + "." + cMethod.getName() + ":");
			e.getCause().printStackTrace(System.out);
			return null;
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	// Calls the named method of the object, or of its current state when the state has it
	static boolean CallByName(Object cObject, String sName, Class<?>[] aParams, Object... aArgs)
	{
		Object cState = GetField(cObject, "CurrentState");
		if (cState != null)
		{
			Method cMethod = FindMethod(cState.getClass(), sName, aParams);
			if (cMethod != null)
			{
				Invoke(cMethod, cState, aArgs);
				return true;
			}
		}
		Method cMethod = FindMethod(cObject.getClass(), sName, aParams);
		if (cMethod == null)
			return false;
		Invoke(cMethod, cObject, aArgs);
		return true;
	}
}
