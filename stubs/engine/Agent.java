// Part of a plain stand-in for the game engine, not the engine: the Java agent.
// As each script class (default package) loads, every `native` method in it is rewritten into a
// normal method that hands the owner class, the method's name and descriptor, `this` (or null)
// and the boxed arguments to engine.Natives.call, and unboxes / casts the answer to the return type.
package engine;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class Agent implements ClassFileTransformer
{
	public static void premain(String sArgs, Instrumentation cInst)
	{
		cInst.addTransformer(new Agent());
	}

	// Script classes are the ones of the default package
	static boolean IsScriptClass(String sName)
	{
		return sName != null && sName.indexOf('/') < 0;
	}

	public byte[] transform(ClassLoader cLoader, String sName, Class<?> cRedefined, ProtectionDomain cDomain, byte[] aClass)
	{
		if (!IsScriptClass(sName))
			return null;
		try
		{
			return Rewrite(aClass);
		}
		catch (Throwable e)
		{
			System.err.println("[engine.Agent] cannot rewrite " + sName + ": " + e);
			return null;
		}
	}

	// Returns the rewritten class, or null when the class declares no native method
	static byte[] Rewrite(byte[] aClass)
	{
		ClassReader cReader = new ClassReader(aClass);
		boolean[] bFound = { false };
		ClassWriter cWriter = new ClassWriter(cReader, ClassWriter.COMPUTE_MAXS);
		cReader.accept(new ClassVisitor(Opcodes.ASM9, cWriter)
		{
			String m_sOwner;

			public void visit(int nVersion, int nAccess, String sName, String sSignature, String sSuper, String[] aInterfaces)
			{
				m_sOwner = sName;
				super.visit(nVersion, nAccess, sName, sSignature, sSuper, aInterfaces);
			}

			public MethodVisitor visitMethod(int nAccess, String sName, String sDesc, String sSignature, String[] aExceptions)
			{
				if ((nAccess & Opcodes.ACC_NATIVE) == 0)
					return super.visitMethod(nAccess, sName, sDesc, sSignature, aExceptions);
				bFound[0] = true;
				MethodVisitor cMV = super.visitMethod(nAccess & ~Opcodes.ACC_NATIVE, sName, sDesc, sSignature, aExceptions);
				WriteBody(cMV, m_sOwner, nAccess, sName, sDesc);
				return null;
			}
		}, 0);
		return bFound[0] ? cWriter.toByteArray() : null;
	}

	static void WriteBody(MethodVisitor cMV, String sOwner, int nAccess, String sName, String sDesc)
	{
		boolean bStatic = (nAccess & Opcodes.ACC_STATIC) != 0;
		Type[] aArgs = Type.getArgumentTypes(sDesc);
		Type cRet = Type.getReturnType(sDesc);

		cMV.visitCode();
		cMV.visitLdcInsn(Type.getObjectType(sOwner));
		cMV.visitLdcInsn(sName);
		cMV.visitLdcInsn(sDesc);
		if (bStatic)
			cMV.visitInsn(Opcodes.ACONST_NULL);
		else
			cMV.visitVarInsn(Opcodes.ALOAD, 0);

		cMV.visitLdcInsn(Integer.valueOf(aArgs.length));
		cMV.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
		int nSlot = bStatic ? 0 : 1;
		for (int i = 0; i < aArgs.length; i++)
		{
			cMV.visitInsn(Opcodes.DUP);
			cMV.visitLdcInsn(Integer.valueOf(i));
			cMV.visitVarInsn(aArgs[i].getOpcode(Opcodes.ILOAD), nSlot);
			Box(cMV, aArgs[i]);
			cMV.visitInsn(Opcodes.AASTORE);
			nSlot += aArgs[i].getSize();
		}
		cMV.visitMethodInsn(Opcodes.INVOKESTATIC, "engine/Natives", "call",
			"(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;[Ljava/lang/Object;)Ljava/lang/Object;", false);

		switch (cRet.getSort())
		{
			case Type.VOID:
				cMV.visitInsn(Opcodes.POP);
				cMV.visitInsn(Opcodes.RETURN);
				break;
			case Type.BOOLEAN:	Unbox(cMV, "toBoolean", "Z"); cMV.visitInsn(Opcodes.IRETURN); break;
			case Type.CHAR:		Unbox(cMV, "toChar", "C"); cMV.visitInsn(Opcodes.IRETURN); break;
			case Type.BYTE:		Unbox(cMV, "toByte", "B"); cMV.visitInsn(Opcodes.IRETURN); break;
			case Type.SHORT:	Unbox(cMV, "toShort", "S"); cMV.visitInsn(Opcodes.IRETURN); break;
			case Type.INT:		Unbox(cMV, "toInt", "I"); cMV.visitInsn(Opcodes.IRETURN); break;
			case Type.LONG:		Unbox(cMV, "toLong", "J"); cMV.visitInsn(Opcodes.LRETURN); break;
			case Type.FLOAT:	Unbox(cMV, "toFloat", "F"); cMV.visitInsn(Opcodes.FRETURN); break;
			case Type.DOUBLE:	Unbox(cMV, "toDouble", "D"); cMV.visitInsn(Opcodes.DRETURN); break;
			default:
				cMV.visitTypeInsn(Opcodes.CHECKCAST, cRet.getInternalName());
				cMV.visitInsn(Opcodes.ARETURN);
				break;
		}
		cMV.visitMaxs(0, 0);
		cMV.visitEnd();
	}

	static void Unbox(MethodVisitor cMV, String sMethod, String sType)
	{
		cMV.visitMethodInsn(Opcodes.INVOKESTATIC, "engine/Natives", sMethod, "(Ljava/lang/Object;)" + sType, false);
	}

	static void Box(MethodVisitor cMV, Type cType)
	{
		String sBox;
		switch (cType.getSort())
		{
			case Type.BOOLEAN:	sBox = "java/lang/Boolean"; break;
			case Type.CHAR:		sBox = "java/lang/Character"; break;
			case Type.BYTE:		sBox = "java/lang/Byte"; break;
			case Type.SHORT:	sBox = "java/lang/Short"; break;
			case Type.INT:		sBox = "java/lang/Integer"; break;
			case Type.LONG:		sBox = "java/lang/Long"; break;
			case Type.FLOAT:	sBox = "java/lang/Float"; break;
			case Type.DOUBLE:	sBox = "java/lang/Double"; break;
			default:			return;
		}
		cMV.visitMethodInsn(Opcodes.INVOKESTATIC, sBox, "valueOf", "(" + cType.getDescriptor() + ")L" + sBox + ";", false);
	}
}
